package jp.co.solnevan.jalangolf.ws.dto.request.json;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * 単位DB同期 リクエストDto.
 */
public class UnitSyncRequestDto extends BaseJsonRequestDto {

    /**
     * デバイス識別子.
     */
    @SuppressSonar
    public String deviceId;

    /**
     * 処理種別.
     */
    @SuppressSonar
    public String executeType;

    /**
     * OS種別.
     */
    @SuppressSonar
    public String os;

    /**
     * クラブID.
     */
    @SuppressSonar
    public String[] clubId;
}

package jp.co.solnevan.jalangolf.dto;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.ws.dto.request.json.BaseJsonRequestDto;

/**
 * デバイスDto
 *
 *
 */
public class DeviceDto extends BaseJsonRequestDto {

    /** デバイスID */
    @SuppressSonar
    public String deviceId;

    /** オペレーティングシステム */
    @SuppressSonar
    public String os;
}

package jp.co.solnevan.jalangolf.ws.dto.request.json;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * フォトギャラリーリスト取得リクエストDto.
 *
 */
public class PhotoGalleryListRequestDto extends BaseJsonRequestDto {

    /**
     * クラブID
     */
    @SuppressSonar
    public String clubId;
}

package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.dto.AllSyncClubDto;

/**
 * 全データ同期リクエストDto.
 */
public class AllSyncRequestDto extends BaseJsonRequestDto {

    /**
     * 同期日時.
     */
    @SuppressSonar
    public String syncDatetime;

    /**
     * 関連ゴルフ場丁目情報.
     */
    @SuppressSonar
    public List<AllSyncClubDto> club;
}

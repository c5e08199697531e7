package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.dto.RatingHistoryDto;

/**
 * 新着投稿数取得リクエストDto.
 *
 */
public class RatingNewVoteCountRequestDto extends BaseJsonRequestDto {

    // Version 共通
    @SuppressSonar
    public String apiVersion;
    // 履歴情報
    @SuppressSonar
    public List<RatingHistoryDto> ratingHistory;
}

/*
 * Request body that carries the rating history saved on the device.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.List;

import jp.co.solnevan.jalangolf.dto.RatingHistoryDto;

/**
 * 評価履歴取得リクエストDto.
 *
 */
public class RatingHistoryRequestDto extends BaseJsonRequestDto {
    // 履歴情報(端末に保存済みの評価履歴)
    private List<RatingHistoryDto> ratingHistory;

    /**
     * 履歴情報を設定する.
     *
     * @param ratingHistory 端末に保存済みの評価履歴
     */
    public void setRatingHistory(List<RatingHistoryDto> ratingHistory) {
        // The list is kept by reference, so changes the caller makes to it later also appear in
        // this request.
        this.ratingHistory = ratingHistory;
    }
}

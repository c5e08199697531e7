package jp.co.solnevan.jalangolf.listener;

import jp.co.solnevan.jalangolf.dto.PastReserveDto;

/**
 * 過去予約Fragmentリスナー
 *
 */
public interface PastreservationFragmentListener extends AbstractFragmentListener{

	/**
	 * ポイント詳細押下
	 * @param dto PastReserveDto
	 */
	void onPointDetail(PastReserveDto dto);
	/**
	 * ポイント履歴押下
	 */
	void onPointHistory();
	/**
	 * コース詳細押下
	 * @param dto PastReserveDto
	 */
	void onCourseDetail(PastReserveDto dto);
	/**
	 * 同じ内容で予約ボタン押下
	 * @param dto PastReserveDto
	 */
	void onReserveAgain(PastReserveDto dto);
	/**
	 * 評価登録ボタン押下時
	 * @param dto PastReserveDto
	 */
	void onRating(PastReserveDto dto);

	/**
	 * スコア入力押下時
	 * @param dto PastReserveDto
	 */
	void onScoreInput(PastReserveDto dto);

	/**
	 * スコア履歴押下時
	 * @param dto PastReserveDto
	 */
	void onScoreHistory(PastReserveDto dto);
}

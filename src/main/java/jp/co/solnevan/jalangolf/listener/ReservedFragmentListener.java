package jp.co.solnevan.jalangolf.listener;

import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;

/**
 * 予約済みFragmentリスナー
 */
public interface ReservedFragmentListener extends AbstractFragmentListener{
	/**
	 * 予約成功後のワンモア予約
	 * @param dto ReserveSelectDto
	 */
	void onReserveAgain(ReserveSelectDto dto);

	/**
	 * コース詳細
	 * @param dto ReserveSelectDto
	 */
	void onCourseDetail(ReserveSelectDto dto);

	/**
	 * 予約内容シェアボタン
	 * @param dto ReserveSelectDto
	 */
	void onShareButton(ReserveSelectDto dto);
	/**
	 * Same three share channels as in RequestedFragmentListener, but the dto here is a confirmed
	 * reservation. Each must be implemented, since the interface gives no default body.
	 */
	void onShareLineButton(ReserveSelectDto dto);
	void onShareSmsButton(ReserveSelectDto dto);
	void onShareMailButton(ReserveSelectDto dto);

	/**
	 * ゴルフ場へ問い合わせ
	 * @param dto ReserveSelectDto
	 */
	void onGolfCourseInquiry(ReserveSelectDto dto);
	/**
	 * 同伴者登録
	 * @param dto ReserveSelectDto
	 */
	void onRegistrationOfAccompanyingPerson(ReserveSelectDto dto);
	/**
	 * 最新の予約情報を確認する
	 * @param dto ReserveSelectDto
	 */
	void onReservationsInquiry(ReserveSelectDto dto);
	/**
	 * 同伴者変更
	 * @param dto ReserveSelectDto
	 */
	void onChangeOfAccompanyingPerson(ReserveSelectDto dto);
	/**
	 * 予約変更
	 * @param dto ReserveSelectDto
	 */
	void onChangeOfReservations(ReserveSelectDto dto);
	/**
	 * キャンセル
	 * @param dto ReserveSelectDto
	 */
	void onCancel(ReserveSelectDto dto);
	/**
	 * スコア入力
	 * @param dto ReserveSelectDto
	 */
	void onScoreInput(ReserveSelectDto dto);

}

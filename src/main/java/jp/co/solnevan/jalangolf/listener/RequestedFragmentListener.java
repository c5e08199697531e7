package jp.co.solnevan.jalangolf.listener;

import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;

/**
 * 予約リクエストFragmentリスナー
 */
public interface RequestedFragmentListener extends AbstractFragmentListener{
	/**
	 * コース詳細
	 * @param dto ReserveSelectDto
	 */
	void onCourseDetail(ReserveSelectDto dto);

	/**
	 * 予約リクエスト共有
	 * @param dto ReserveSelectDto
	 */
	void onShareButton(ReserveSelectDto dto);
	/**
	 * Channel-specific variants of onShareButton: each shares the same request dto through LINE,
	 * SMS or mail. These have no default body, so every implementation must provide all three.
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
	 * キャンセル
	 * @param dto ReserveSelectDto
	 */
	void onCancel(ReserveSelectDto dto);

	/**
	 * 予約リクエスト内容確認・再送
	 * @param dto ReserveSelectDto
	 */
	void onConfirmationOfRequest(ReserveSelectDto dto);

	/**
	 * 予約リクエスト変更
	 * @param dto ReserveSelectDto
	 */
	void onChangeOfRequest(ReserveSelectDto dto);

	/**
	 * 同じ内容で予約
	 * @param dto ReserveSelectDto
	 */
	void onReserveAgain(ReserveSelectDto dto);

	/**
	 * 予約リクエスト 詳細
	 * @param dto ReserveSelectDto
	 */
	void onDetailOfRequest(ReserveSelectDto dto);
}

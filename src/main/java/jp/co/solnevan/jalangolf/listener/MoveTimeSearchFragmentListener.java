package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

/**
 * TOP画面リスナー
 *
 */
public interface MoveTimeSearchFragmentListener extends EventListener{
	/**
	 * プレー予定日タップ
	 */
	void playDayLinearLayoutOnClick();
	/**
	 * 検索履歴削除ボタン押下時リスナ
	 * @param dto 検索条件
	 * @param isSD SD判定フラグ
	 */
	void searchHistoryInsertListener(ClubSearchDto dto, boolean isSD);
}

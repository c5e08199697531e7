package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

/**
 * スコア入力選択画面リスナー
 *
 */
public interface ScoreCalendarActivityListener extends EventListener{
	/**
	 * 選択条件の確定
	 */
	void setOkButtonVisible();
}

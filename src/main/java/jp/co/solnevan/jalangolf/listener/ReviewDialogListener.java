/*
 * Callbacks through which a review dialog reports its button presses and its dismissal.
 */
package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

public interface ReviewDialogListener extends EventListener{
	/**
	 * ダイアログ表示
	 */
	void onReviewClick();
	void onReviewAfterClick();
	/**
	 * 後で
	 */
	void onReviewCancelClick();
	/**
	 * メイン画面に遷移
	 */
	void onReviewDismiss();
}

package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

/**
 * 汎用的な使い方のできるダイアログBooleanダイアログリスナー.
 */
public interface CommonDialogListener extends EventListener{
	/**
	 * ポジティブ処理
	 * @param requestCode リクエストコード
	 */
	void onPositiveClick(int requestCode);
	/**
	 * ニュートラル処理（3つ目のボタン）
	 * @param requestCode リクエストコード
	 */
	void onNeutralClick(int requestCode);
	/**
	 * ネガティブ処理
	 * @param requestCode リクエストコード
	 */
	void onNegativeClick(int requestCode);
	/**
	 * ダイアログキャンセル処理
	 * @param requestCode リクエストコード
	 */
	void onDismiss(int requestCode );
	/**
	 * ラウンドメモキャンセル処理
	 */
	void onRoundMemoCancel();
	/**
	 * ラウンドメモ保存処理
	 * @param msg ラウンドメモ内容
	 */
	void onRoundMemoOk(String msg);

	/**
	 * TeeShotクラブ選択処理
	 * @param activityPosition ScorePagerActivityからの位置
	 * @param clubName クラブ名
	 */
	void onTeeShotClubSelected(int activityPosition,String clubName);

	/**
	 * スコア確定取消処理
	 */
	void onDeleteSuspendScore();
}

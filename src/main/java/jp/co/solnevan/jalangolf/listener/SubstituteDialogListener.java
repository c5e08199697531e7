package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

/**
 * ラウンドメモダイアログリスナー
 *
 */
public interface SubstituteDialogListener extends EventListener{
	/**
	 * ダイアログキャンセル処理
	 * @param dialogCode
	 */
	void onSubstituteDismiss(int dialogCode);

}

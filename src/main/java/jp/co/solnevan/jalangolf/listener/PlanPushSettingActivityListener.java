package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

/**
 * Reports a check toggle for the item at index in the settings list.
 */
public interface PlanPushSettingActivityListener extends EventListener{
	/**
	 * アイテムクリック
	 * @param index 選択対象index
	 * @param isChecked チェック状態(true：選択)
	 */
	void onCheckClub(int index, boolean isChecked);
}

/*
 * Forwards a compound button's checked-state changes to a registered listener, tagged with the
 * index given at construction.
 */
package jp.co.solnevan.jalangolf.notify;

import android.widget.CompoundButton;

import jp.co.solnevan.jalangolf.listener.PlanPushSettingActivityListener;

/**
 * ビューにイベントリスナが組み込まれてるのに対応
 *
 */
public class PlanPushSettingNotify implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must be set through setListener before the button changes state, since onCheckedChanged
     * calls it directly.
     */
    private PlanPushSettingActivityListener mListener = null;
    /**
     * With index 2, every change reports as onCheckClub(2, isChecked).
     */
    private int mIdx = 0;

    public PlanPushSettingNotify(int idx) {
        mIdx = idx;
    }

    /**
     * リスナーを登録
     * @param listener
     */
    public void setListener(PlanPushSettingActivityListener listener) {
        mListener = listener;
    }

    //リスナーに処理を転送
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        mListener.onCheckClub(mIdx, isChecked);
    }
}

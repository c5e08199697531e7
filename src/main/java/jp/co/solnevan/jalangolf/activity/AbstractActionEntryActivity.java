package jp.co.solnevan.jalangolf.activity;

import android.os.Bundle;

/**
 * 遷移元の操作(アクションエントリ)を引き継ぐ画面の基底クラス.<br>
 * 起動Intentの "ACTION_ENTRY" (例."ACTION_ENTRY_RESERVATIONS_INQUIRY": 予約確認から来た)を
 * mActionEntry に保持し、画面の再生成後も復元する. 次の画面へ遷移する時は同じキーで引き渡す.
 */
public abstract class AbstractActionEntryActivity extends AbstractCommonDialogSetActivity {

    /** 起動Intent・保存状態のキー */
    private static final String KEY_ACTION_ENTRY = "ACTION_ENTRY";

    /** 遷移元の操作. 指定されていない場合はnull */
    protected String mActionEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the launch Intent, so a recreated screen keeps its saved
        // value. A missing extra leaves the value null.
        if (savedInstanceState != null) {
            mActionEntry = savedInstanceState.getString(KEY_ACTION_ENTRY);
        } else if (getIntent() != null) {
            mActionEntry = getIntent().getStringExtra(KEY_ACTION_ENTRY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null value is saved as well, so a recreated screen reads back null.
        outState.putString(KEY_ACTION_ENTRY, mActionEntry);
    }
}

/*
 * Contract between the choose-account activity and its presenter. It holds the extra and
 * saved-state keys, a no-selection marker, and the calls the presenter makes to draw or close the
 * screen.
 */
package jp.co.prilelor.ridsso.view.chooseaccount;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import java.util.List;

interface RSOChooseAccountView {

    /**
     * Index meaning no row is checked; list positions start at 0, so -1 never matches a row.
     */
    int SELECTED_ITEM_NONE = -1;

    // intent parameters
    String KEY_EXTRA_ACCOUNT_LIST = "accountList";
    String KEY_EXTRA_OVERRIDE_DESCRIPTION = "overrideDescription";
    String KEY_EXTRA_CLIENT_PARAM = "clientParam";

    // instance parameters
    String KEY_INSTANCE_STATE_ACCOUNT_LIST = "accountList";
    String KEY_INSTANCE_STATE_OVERRIDE_DESCRIPTION = "overrideDescription";
    String KEY_INSTANCE_STATE_CLIENT_PARAM = "clientParam";
    String KEY_INSTANCE_STATE_SELECTED_ACCOUNT = "selectedAccount";

    /**
     * アプリケーションコンテキストを取得する
     *
     * @return アプリケーションコンテキスト
     */
    Context getApplicationContextFromView();

    /**
     * 画面の生成
     *
     * @param accountList       アカウントリスト
     * @param selectedItem      選択状態のインデックス
     * @param overrideDescription    オーバーライドのメッセージ
     */
    void createView(List<Account> accountList,
                    int selectedItem,
                    String overrideDescription);

    /**
     * Implementations finish the activity; the presenter calls this after setting the result.
     */
    void destroyView();

    Activity getActivity();
}

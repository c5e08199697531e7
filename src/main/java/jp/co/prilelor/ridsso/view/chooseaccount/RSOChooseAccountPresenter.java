/*
 * Holds the account-choice state and decides the screen's result. onCreate reads the account list,
 * client parameters, description and earlier selection from saved state or the launching intent.
 * It ends at once for zero or one account, and otherwise asks the view to draw the list. Clicks
 * update selectedAccount. finishSuccess and finishCancel write RESULT_OK or RESULT_CANCELED with
 * the client parameters attached, then close the view. After onDestroy clears the view, both
 * finish methods do nothing.
 */
package jp.co.prilelor.ridsso.view.chooseaccount;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.internal.Logger;

class RSOChooseAccountPresenter {

    private static final String TAG = "RSOChooseAccountPresenter";
    private static final String LOG_PREFIX = "[" + "ChooseAccount" + "] ";

    private ArrayList<Account> accountList;
    private RSOClientParam clientParam;
    private String overrideDescription;
    private Account selectedAccount;
    private RSOChooseAccountView view;

    /*
     * LifeCycle
     */

    void onCreate(RSOChooseAccountView view, Bundle savedInstanceState) {
        this.view = view;

        Intent intent = view.getActivity().getIntent();
        // Saved state takes priority over the intent, so a recreated screen keeps the user's
        // selection; a fresh launch starts with none.
        if (savedInstanceState != null) {
            // 保存された状態から復帰する場合.
            clientParam = savedInstanceState.getParcelable(RSOChooseAccountView.KEY_INSTANCE_STATE_CLIENT_PARAM);
            accountList = savedInstanceState.getParcelableArrayList(RSOChooseAccountView.KEY_INSTANCE_STATE_ACCOUNT_LIST);
            overrideDescription = savedInstanceState.getString(RSOChooseAccountView.KEY_INSTANCE_STATE_OVERRIDE_DESCRIPTION);
            selectedAccount = savedInstanceState.getParcelable(RSOChooseAccountView.KEY_INSTANCE_STATE_SELECTED_ACCOUNT);
        } else {
            // 通常起動の場合.
            clientParam = intent.getParcelableExtra(RSOChooseAccountView.KEY_EXTRA_CLIENT_PARAM);

            accountList = intent.getParcelableArrayListExtra(RSOChooseAccountView.KEY_EXTRA_ACCOUNT_LIST);
            overrideDescription = intent.getStringExtra(RSOChooseAccountView.KEY_EXTRA_OVERRIDE_DESCRIPTION);
            selectedAccount = null;
        }

        if (accountList == null || accountList.size() == 0) {
            // 106: アカウントリストが空
            finishCancel(RIDSSO.Result.Error.Code.EMPTY_ACCOUNT_LIST,
                    "account list is empty.");
            return;
        }

        // A single account needs no choice, so it is returned as RESULT_OK without showing the
        // list.
        if (accountList.size() == 1) {
            //アカウントリストに1件の場合は、アカウント選択画面を表示せずに処理を完了する
            Account account = accountList.get(0);
            finishSuccess(account.name, account.type);
            return;
        }

        int selectedItemIndex = RSOChooseAccountView.SELECTED_ITEM_NONE;
        // The saved account is matched by name. For example, the list [a, b, c] with saved b gives
        // index 1, and no match leaves SELECTED_ITEM_NONE.
        if (selectedAccount != null) {
            for (int index = 0; index < accountList.size(); index++) {
                if (accountList.get(index).name.equals(selectedAccount.name)) {
                    selectedItemIndex = index;
                    break;
                }
            }
        }

        view.createView(accountList, selectedItemIndex, overrideDescription);
    }

    void onDestroy() {
        view = null;
    }

    void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }

        outState.putParcelable(RSOChooseAccountView.KEY_INSTANCE_STATE_CLIENT_PARAM, clientParam);
        outState.putParcelableArrayList(RSOChooseAccountView.KEY_INSTANCE_STATE_ACCOUNT_LIST, accountList);
        outState.putString(RSOChooseAccountView.KEY_INSTANCE_STATE_OVERRIDE_DESCRIPTION, overrideDescription);
        outState.putParcelable(RSOChooseAccountView.KEY_INSTANCE_STATE_SELECTED_ACCOUNT, selectedAccount);
    }

    /*
     * Main logic
     */

    void onBackPressed() {
        // 100: アカウント選択のキャンセル
        finishCancel(RIDSSO.Result.Error.Code.OPERATION_CANCELED,
                "Cancel choose an account.");
    }

    void onClickPositiveButton() {
        // Ignored until a row has been clicked or a selection restored.
        if (selectedAccount != null) {
            finishSuccess(selectedAccount.name, selectedAccount.type);
        }
    }

    void onClickNegativeButton() {
        view.getActivity().onBackPressed();
    }

    void onItemClick(int selectedItemIndex) {
        // An index past the end of the list is ignored, keeping the previous selection.
        if (accountList == null || accountList.size() <= selectedItemIndex) {
            return;
        }

        selectedAccount = accountList.get(selectedItemIndex);
    }

    /*
     * Utility
     */

    private boolean isViewNull() {
        if (view == null) {
            Logger.d(TAG, LOG_PREFIX + "view is null.");
            return true;
        } else {
            return false;
        }
    }

    private void finishSuccess(String authAccountName, String accountType) {
        Logger.d(TAG, LOG_PREFIX + "finishSuccess. account name:" + authAccountName + " type:" + accountType);
        if (isViewNull()) {
            return;
        }

        Bundle bundle = new Bundle();
        // The caller receives the client parameters under loginParam, plus the chosen account name
        // and type.
        bundle.putParcelable("loginParam", clientParam);
        bundle.putString("authAccount", authAccountName);
        bundle.putString("accountType", accountType);
        view.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));

        view.destroyView();
    }

    private void finishCancel(int code, String message) {
        Logger.d(TAG, LOG_PREFIX + "finishCancel. code:" + RIDSSO.Result.Error.Code.toStringFromCode(code) + " msg:" + message);
        if (isViewNull()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("loginParam", clientParam);
        bundle.putInt("error_code", code);
        // For example, an empty list yields the message "[ChooseAccount] account list is empty."
        // with EMPTY_ACCOUNT_LIST.
        bundle.putString("error_message", LOG_PREFIX + message);
        view.getActivity().setResult(Activity.RESULT_CANCELED, new Intent().putExtras(bundle));

        view.destroyView();
    }
}

/*
 * Screen that lets the user pick one of several accounts and returns the choice as an activity
 * result. createIntent packs the accounts, client parameters and optional description into extras.
 * onCreate passes the activity to the presenter, which either finishes at once or calls back
 * createView to build the list. Row clicks, button presses, Back and state saving are forwarded to
 * the presenter, which sets the result and closes the screen through destroyView.
 */
package jp.co.prilelor.ridsso.view.chooseaccount;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.R;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.internal.Logger;

public class RSOChooseAccountActivity extends AppCompatActivity implements RSOChooseAccountView {

    private static final String TAG = "RSOChooseAccountActivity";
    RSOChooseAccountPresenter presenter;

    /**
     * インテントを生成する
     *
     * @param context                 コンテキスト
     * @param accountList             アカウントリスト
     * @param overrideClientParam     ID連携のー通信に使用されるパラメタ
     * @param overrideDescription     オーバーライドメッセージ
     * @return インテント
     */
    public static Intent createIntent(@NonNull Context context,
                                      @NonNull ArrayList<Account> accountList,
                                      @NonNull RSOClientParam overrideClientParam,
                                      @Nullable String overrideDescription) {
        return new Intent(context, RSOChooseAccountActivity.class)
                .putExtra(RSOChooseAccountView.KEY_EXTRA_ACCOUNT_LIST, accountList)
                .putExtra(RSOChooseAccountView.KEY_EXTRA_CLIENT_PARAM, overrideClientParam)
                .putExtra(RSOChooseAccountView.KEY_EXTRA_OVERRIDE_DESCRIPTION, overrideDescription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate. savedInstanceState:" + savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridsso_activity_choose_account);

        // The presenter may finish the activity here without building any UI, when the list is
        // empty or holds a single account.
        presenter = new RSOChooseAccountPresenter();
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "onStart.");
        super.onStart();

    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume.");
        super.onResume();

    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause.");
        super.onPause();

    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop.");
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy.");
        super.onDestroy();
        // Clearing the presenter's view reference makes any later finish request from it return
        // without setting a result.
        presenter.onDestroy();

    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "call onBackPressed.");
        // The presenter sets the cancel result and requests finish before the default Back
        // handling runs, so a result is in place when the activity closes.
        presenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d(TAG, "onSaveInstanceState. outState:" + outState);
        super.onSaveInstanceState(outState);
        // Runs after super so the presenter's keys go into the same bundle the activity saves.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public Context getApplicationContextFromView() {
        return getApplicationContext();
    }

    /**
     * Builds the choice list. selectedItemIndex is either a row to pre-check or
     * SELECTED_ITEM_NONE; a real row arrives when state is restored with an earlier selection.
     */
    @Override
    public void createView(final List<Account> accountList,
                           final int selectedItemIndex,
                           String overrideDescription) {

        setTitle(R.string.ridsso_choose_account_actionbar_title);

        TextView descriptionView = findViewById(R.id.ridsso_choose_account_override_description_text);
        final ListView listView = findViewById(R.id.ridsso_choose_account_list);
        final Button positiveButton = findViewById(R.id.ridsso_choose_account_positive_button);
        Button negativeButton = findViewById(R.id.ridsso_choose_account_negative_button);

        // If the layout lacks any of the four views, the screen stays blank and no listeners are
        // wired.
        if (descriptionView == null
                || listView == null
                || positiveButton == null
                || negativeButton == null) {
            return;
        }

        // check and set override description text
        if (TextUtils.isEmpty(overrideDescription)) {
            // A null or empty description hides the text view entirely.
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(overrideDescription);
        }

        // create list item
        int accountNumber = accountList.size();
        // Rows show only account names, and their positions match accountList indexes, which the
        // presenter relies on in onItemClick.
        String[] items = new String[accountNumber];
        for (int index = 0; index < accountNumber; index++) {
            items[index] = accountList.get(index).name;
        }
        listView.setAdapter(new ArrayAdapter<>(this
                , android.R.layout.simple_list_item_single_choice
                , items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positive button becomes usable on the first row click and stays enabled
                // afterwards.
                positiveButton.setEnabled(true);
                presenter.onItemClick(position);
            }
        });

        if (selectedItemIndex != SELECTED_ITEM_NONE) {
            // For example, a restored index of 1 re-checks the second row.
            listView.setItemChecked(selectedItemIndex, true);
        }

        // With nothing selected, the positive button stays disabled until a row is clicked.
        positiveButton.setEnabled(selectedItemIndex != SELECTED_ITEM_NONE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickPositiveButton();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the activity's Back handling so Cancel and Back share one cancel
                // path.
                presenter.onClickNegativeButton();
            }
        });
    }

    @Override
    public void destroyView() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

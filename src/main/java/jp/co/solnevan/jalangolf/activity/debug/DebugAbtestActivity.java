/*
 * Debug screen that lists every A/B test case with its current variant and lets a tester switch
 * between remote and local mode. The mode is kept in the default SharedPreferences under
 * "is_abtest_remote", which is true when absent, and the toggle shows it inverted, so checked
 * means local. In local mode, tapping a row remembers its position and opens a single-choice
 * dialog of A, B, C, D and X. The chosen letter is stored in preferences under that test ID, and
 * the list is rebuilt. In remote mode the rows have no click listener, so no override can be
 * picked.
 */
package jp.co.solnevan.jalangolf.activity.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil.ABTestCase;

/**
 * ABtest調整Activity
 * リモートConfigメインリスト、選択リスト、切り替えボタンの3種セットを行う
 * <ol>
 * <li>リモートメインでは、FirebaseRemoteConfigより取得されたテストに対応した情報を保持しているのみ</li>
 * <li>選択選択を行うことにより、リモートより取得された情報を上書きし、挙動を強制する</li>
 * <li>切り替えにより、リモートConfigモードとローカルConfigモードの切り替えを行う</li>
 * </ol>
 */

public class DebugAbtestActivity extends AbstractCommonDialogSetActivity implements  View.OnClickListener,
        AdapterView.OnItemClickListener, DialogItemClickListenerInterface {

    /**
     * Read only in onCreate; after that, the toggle's checked state decides the mode.
     */
    private boolean isRemote;
    private ToggleButton mToggleButton;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private AbstractDialogFragment mDialogFragment;
    //選択順序保持用
    private int mCurrentPosition;
    //固定リスト保持
    private ArrayList<String> mTestIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_abtest);
        // リモートABTest有効ステータス取得(Default:有効)
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        isRemote = sharedPreferences.getBoolean("is_abtest_remote", true);
        // ツールバー画像セット
        setToolbar(R.id.tool_bar, "", R.drawable.ic_back);
        // トグルボタンセット
        mToggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        mToggleButton.setOnClickListener(this);
        // The toggle shows the opposite of isRemote: unchecked is remote mode and checked is local
        // mode.
        mToggleButton.setChecked(!isRemote);
        // リスト表示
        mListView = (ListView) findViewById(android.R.id.list);
        // FirebaseRemoteConfigからの読み込み
        mTestIds = new ArrayList<String>();
        for(ABTestCase abtc : ABTestCase.values()){
            mTestIds.add(abtc.getTestCase());
        }
        ArrayList<String> mTestCaseList = new ArrayList<>();
        for(String id : mTestIds){
            // Each row shows the test ID and, on a second line, the value that
            // FirebaseRemoteConfigUtil.getAbTest returns for it.
            mTestCaseList.add(  id + "\n" +
                    FirebaseRemoteConfigUtil.getAbTest(FirebaseRemoteConfig.getInstance(),id));
        }
        // リスト値反映
        mAdapter = new ArrayAdapter<String>(DebugAbtestActivity.this, android.R.layout.simple_list_item_1, mTestCaseList);
        mListView.setAdapter(mAdapter);
        // トグルモードでの処理振り分け
        if(isRemote){
            setToolbar(R.id.tool_bar, R.string.title_debug_abtest_remote, R.drawable.ic_back);
            // Removing the item listener in remote mode is what keeps rows from opening the
            // override dialog.
            mListView.setOnItemClickListener(null);
        }else{
            setToolbar(R.id.tool_bar, R.string.title_debug_abtest_local, R.drawable.ic_back);
            mListView.setOnItemClickListener(this);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.debug_ab_parent), (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom);
            return insets;
        });
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mToggleButton)){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DebugAbtestActivity.this).edit();
            // The stored mode is the inverse of the checked state, matching how onCreate set the
            // toggle; apply() writes asynchronously.
            editor.putBoolean("is_abtest_remote", !mToggleButton.isChecked());
            editor.apply();
            // The rows are rebuilt from getAbTest alone, without the stored overrides that
            // onDialogItemClick reads.
            ArrayList<String> mTestCaseList = new ArrayList<>();
            for (String id : mTestIds) {
                mTestCaseList.add(id + "\n" +
                        FirebaseRemoteConfigUtil.getAbTest(FirebaseRemoteConfig.getInstance(), id));
            }
            // A new adapter over the rebuilt rows replaces the old one instead of being updated in
            // place.
            mListView.setAdapter(null);
            mAdapter = null;
            mAdapter = new ArrayAdapter<String>(DebugAbtestActivity.this, android.R.layout.simple_list_item_1, mTestCaseList);
            mListView.setAdapter(mAdapter);
            if (!mToggleButton.isChecked()) {
                setToolbar(R.id.tool_bar, R.string.title_debug_abtest_remote, R.drawable.ic_back);
                mListView.setOnItemClickListener(null);
            }else{
                setToolbar(R.id.tool_bar, R.string.title_debug_abtest_local, R.drawable.ic_back);
                mListView.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ダイアログ表示
        mCurrentPosition = position;
        menuActionButton();
    }

    @Override
    public void onDialogItemClick(int dialogId, int index) {
        // Only dialog ID 0, the one menuActionButton registers, writes an override. Index 0 to 4
        // maps to A, B, C, D and X in the order the dialog lists them, so picking the third entry
        // for row 1 stores "C" under mTestIds.get(1); any other index stores nothing.
        if(dialogId == 0) {
            mDialogFragment.dismissDialog();
            if(index == 0){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DebugAbtestActivity.this).edit();
                editor.putString(mTestIds.get(mCurrentPosition),"A");
                editor.apply();
            }else if(index == 1){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DebugAbtestActivity.this).edit();
                editor.putString(mTestIds.get(mCurrentPosition),"B");
                editor.apply();
            }else if(index == 2){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DebugAbtestActivity.this).edit();
                editor.putString(mTestIds.get(mCurrentPosition),"C");
                editor.apply();
            }else if(index == 3){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DebugAbtestActivity.this).edit();
                editor.putString(mTestIds.get(mCurrentPosition),"D");
                editor.apply();
            }else if(index == 4){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DebugAbtestActivity.this).edit();
                editor.putString(mTestIds.get(mCurrentPosition),"X");
                editor.apply();
            }
        }
        // 表示
        ArrayList<String> mTestCaseList = new ArrayList<>();
        for(String id : mTestIds){
            mTestCaseList.add(  id + "\n" +
                    PreferenceManager.getDefaultSharedPreferences(this).getString(id,
                            FirebaseRemoteConfigUtil.getAbTest(FirebaseRemoteConfig.getInstance(), id)));
        }
        mListView.setAdapter(null);
        mAdapter = null;
        mAdapter = new ArrayAdapter<String>(DebugAbtestActivity.this, android.R.layout.simple_list_item_1, mTestCaseList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * AlertDialogを表示する
     */
    private void menuActionButton() {
        // The dialog is built and shown only while mShowDialog is false.
        if (!this.mShowDialog) {
            // 要素追加
            final ArrayList<String> query = new ArrayList<String>();
            query.add(0,"A");
            query.add(1,"B");
            query.add(2,"C");
            query.add(3,"D");
            query.add(4,"X");
            // リスト選択位置判定
            int selectcase = 0;
            String testCaseStr = FirebaseRemoteConfigUtil.getAbTest(FirebaseRemoteConfig.getInstance(), mTestIds.get(mCurrentPosition));
            if(testCaseStr != null){
                if("A".equals(testCaseStr)){
                    selectcase = 0;
                }else if("B".equals(testCaseStr)){
                    selectcase = 1;
                }else if("C".equals(testCaseStr)){
                    selectcase = 2;
                }else if("D".equals(testCaseStr)){
                    selectcase = 3;
                }else if("X".equals(testCaseStr)){
                    selectcase = 4;
                }
            }
            // ダイアログ作成
            this.mDialogFragment = AbstractDialogFragment.newInstance(this);
            // Choices are reported to onDialogItemClick under dialog ID 0, which is the ID that
            // method checks before storing anything.
            this.mDialogFragment.setTitle("条件変更")
                    .setTitleColor(R.color.golf_02_main_green)
                    .setCanceledOnTouchOutside(true)
                    .setDialogSelect(2)
                    .setContents(query, selectcase)
                    .setItemClickListener(0, this)
                    .showDialog(getSupportFragmentManager());
            this.mShowDialog = false;
        }
    }
}

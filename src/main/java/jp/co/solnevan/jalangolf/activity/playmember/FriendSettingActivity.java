/*
 * Edits an existing play companion. The caller passes it in as a PlayMemberDto extra together with
 * its list position. The name and mail fields are filled from that DTO, and saving runs the same
 * two-step chain as registration: a one-time token request, then the update endpoint with the
 * friend's id added. Both loaders report to the shared onLoadFinished, which destroys each loader
 * after use. On success, the trimmed name and mail are written back into the same DTO, a
 * placeholder text is used when the mail has no "@", and the DTO and position are returned under
 * the keys they were read from.
 */
package jp.co.solnevan.jalangolf.activity.playmember;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.solnevan.jalangolf.CommonDialog;
import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.JsonUtil.JsonManager;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.network.netWorkManager;
import jp.co.solnevan.jalangolf.ws.dto.OnetimeWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountAuthDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ErrorResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PlayMemberDto;
import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

/**
 * プレー仲間編集画面クラス
 */
public class FriendSettingActivity extends AbstractAuthActivity implements LoaderManager.LoaderCallbacks<String> {

    // loaderのKey
    private static final int ONETIMETOKEN_API = 0;
    /**
     * These ids are the cases in onLoadFinished, so they must stay distinct.
     */
    private static final int FRIEND_UPDATE_API = 1;

    /**
     * Serves the whole chain: onClick shows its progress dialog, and the step that ends the chain
     * dismisses it.
     */
    private CommonDialog dialog = new CommonDialog(this);

    //友達名・友達メールアドレス
    private TextView saveButtonTextView;
    private EditText friendNameEditText;
    private EditText friendMailAddressEditText;
    /**
     * Overwritten with trimmed values by getFriendParamsAdd; saveFriendSettingActivityFinish
     * copies them into the DTO.
     */
    private String friendName;
    private String friendMailaddress;
    /**
     * Supplies the prefilled values and friendId, and is the same object sent back to the caller,
     * changed only on success.
     */
    private PlayMemberDto playMemberDto;
    /**
     * Not used here; it is returned unchanged so the caller can find the edited row. It defaults
     * to 0 when the extra is missing.
     */
    private int listPosition;
    private void friendSettingActivityInit() {
        friendNameEditText = (EditText) findViewById(R.id.friend_name_edittext);
        friendNameEditText.setHint(Html.fromHtml("<font color=\"#808080\">" + "氏名" + "</font>" + "<font color=\"#cc5252\">" + "(必須)" + "</font>"));
        friendMailAddressEditText = (EditText) findViewById(R.id.friend_mailaddress_edittext);

        // フォーカスを外すために 説明文にフォーカスを設定してみる
        TextView discriptionTextView = (TextView) findViewById(R.id.description_textview);
        discriptionTextView.requestFocus();

        saveButtonTextView = (TextView) findViewById(R.id.save_button_textview);
        saveButtonTextView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleText = "プレー仲間編集";
        int titleLeftImage = R.drawable.ic_back;

        setContentView(R.layout.activity_friend_setting);
        setToolbar(R.id.tool_bar, titleText, titleLeftImage);
        friendSettingActivityInit();
        // Read after the init method, because editTextDefaltSetting needs the edit texts that the
        // init method looks up.
        playMemberDto = getIntent().getParcelableExtra("activity_data");
        listPosition = getIntent().getIntExtra("list_position", 0);

        editTextDefaltSetting(playMemberDto);

        // Pads the root layout by the system bar insets and returns them unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.friend_setting_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page event is sent on every resume.
        SiteCatalystWrapper.getInstance(FriendSettingActivity.this.getApplication()).trackPlayMemberSetting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result for request code 10001 ends the screen with the login-canceled code;
        // super still receives every result.
        if (10001 == requestCode && RESULT_CANCELED == resultCode) {
            // ログインキャンセル時は結果コード3を返す
            setResult(JalanGolfConstants.RESULT_LOGIN_CANCELED, new Intent());
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setLoginFirstPageUrl(String returnUrl) {
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), returnUrl);
    }

    /**
     * The name is always copied, but the mail only when it contains "@". The placeholder written
     * on save has no "@", so reopening such an entry leaves the mail field empty and shows its
     * hint.
     */
    private void editTextDefaltSetting(PlayMemberDto playMemberDto){
        friendNameEditText.setText(playMemberDto.friendName);
        if(playMemberDto.friendMailaddress.indexOf("@") != -1){
            friendMailAddressEditText.setText(playMemberDto.friendMailaddress);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.save_button_textview) {
            // Tracked before validation, so taps with an empty name are counted too.
            SiteCatalystWrapper.getInstance(FriendSettingActivity.this.getApplication()).trackUpdateFriend();
            if(editTextCheck()){
                dialog.showProgressDialog();
                startOnetimeTokenApi();
            }else{
                dialog.showNetworkErrdialog("エラー", "氏名が未入力のため登録できません。");
            }
        }
    }

    /**
     * An empty name, or one made only of spaces, is rejected.
     */
    private boolean editTextCheck(){
        //　友達名が入力かチェック
        friendName = ((SpannableStringBuilder)friendNameEditText.getText()).toString();
        // The check trims the text; friendName still keeps the untrimmed text until
        // getFriendParamsAdd replaces it.
        if("".equals(friendName.trim())){
            return false;
        }
        return true;
    }

    /**
     * 通信エラー時などのダイアログ挙動
     */
    @Override
    public void onDismiss(int dialogId) {
        mShowDialog = false;
    }

    /************ Api通信関係 ******************/
    private void startOnetimeTokenApi() {
        // Offline: closes the progress dialog and posts the network error dialog through a Handler
        // rather than showing it inline.
        if(!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            // UIスレッドでの実行アクション
            Handler mHandler;
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            });
            return;
        }
        // パラメータ作成
        AccountAuthDto dto = new AccountAuthDto(this);
        // Loader作成
        Bundle args = new Bundle();
        String requestParams = dto.getRequestPrameter();
        args.putString("url", "/onetimeToken/");
        args.putString("prams", requestParams);
        // Loader Load
        getSupportLoaderManager().initLoader(ONETIMETOKEN_API, args, this).forceLoad();
    }

    /**
     * Runs only after a valid token response and checks connectivity again before the second
     * request.
     */
    private void startFriendSettingApi(OnetimeWsResponseDto onetimeWsResponse) {
        if(!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            // UIスレッドでの実行アクション
            Handler mHandler;
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 通信異常エラーダイアログを表示
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            });
            return;
        }
        // パラメータ作成
        AccountAuthDto dto = new AccountAuthDto(this);//認証パラメータ作成
        String requestParams = dto.getRequestPrameter();//認証パラメータ取得
        requestParams = getFriendParamsAdd(requestParams, onetimeWsResponse);//Api→ワンタイムトークン追加
        // Loader作成
        Bundle args = new Bundle();
        // Targets the update endpoint; the parameters now also identify the friend by friendId.
        args.putString("url", "/friend/update/");
        args.putString("prams", requestParams);
        // Loader Load
        getSupportLoaderManager().initLoader(FRIEND_UPDATE_API, args, this).forceLoad();
    }

    /**
     * Appends the fields in the order friendId, token, name, mail. For example, "X" with id 5,
     * token T and name Taro gives
     * "X&friendId=5&onetimeToken=T&friendName=Taro&friendMailaddress=". Only the name and mail are
     * URL-encoded.
     */
    private String getFriendParamsAdd(String requestParams, OnetimeWsResponseDto onetimeWsResponse){
        /*アップデート*/
        requestParams += "&friendId=" + playMemberDto.friendId;
        requestParams += "&onetimeToken=" + onetimeWsResponse.onetime.onetimeToken;
        friendName = ((SpannableStringBuilder)friendNameEditText.getText()).toString().trim();
        requestParams += "&friendName=" + Uri.encode(friendName);
        friendMailaddress = ((SpannableStringBuilder)friendMailAddressEditText.getText()).toString().trim();
        // A blank mail address still sends the key, with an empty value.
        if(StringUtil.isNotBlank(friendMailaddress)){
            requestParams +="&friendMailaddress=" + Uri.encode(friendMailaddress);
        }else{
            requestParams +="&friendMailaddress=";
        }
        return requestParams;
    }
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Each id gets the same netWorkManager; the args Bundle selects the endpoint.
        return new netWorkManager(this, args, true);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Dispatches by loader id to the matching parser and checker; the loader is destroyed
        // afterwards so the next tap's initLoader gets fresh args.
        switch (loader.getId()) {
            case ONETIMETOKEN_API:
                onetimeTokenWsResponseCheker(JsonManager.apiObjectResultCallback(data, OnetimeWsResponseDto.class));
                break;
            case FRIEND_UPDATE_API:
                wsResponseCheker(JsonManager.apiObjectResultCallback(data, WsResponseDto.class));
                break;
            default:
                break;
        }
        // ロードがダブってしまわないようどうようのタスクを破棄
        getSupportLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * レスポンスの判別
     *
     * @param dto
     */
    private void onetimeTokenWsResponseCheker(OnetimeWsResponseDto dto) {
        // 結果をcheck
        if (dto == null) {
            // UIスレッドでの実行アクション
            Handler mHandler;
            mHandler = new Handler();
            // Progress is closed before the error dialog is posted to run after this callback
            // returns.
            dialog.dismissProgressDialog();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 通信異常エラーダイアログを表示
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            });
            return;
        }
        // （ログイン必要）の場合
        if ("AUTH_FAILED".equals(dto.status)) {
            // On AUTH_FAILED, the update request is never sent; the login flow starts instead.
            dialog.dismissProgressDialog();
            // ログインを受けるにはリダイレクト先URLを設定する必要がある
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Cookieのクリア
            clearCookie();
            // ログイン処理の開始
            login();
            return;
        }
        // プレー仲間更新API開始
        startFriendSettingApi(dto);
    }

    /**
     * レスポンスの判別
     *
     * @param dto
     */
    private void wsResponseCheker(WsResponseDto dto) {
        // Dismissed up front, so every outcome of the update request closes the progress dialog.
        dialog.dismissProgressDialog();
        // 結果をcheck
        if (dto == null) {
            // UIスレッドでの実行アクション
            Handler mHandler;
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 通信異常エラーダイアログを表示
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            });
            return;
        }
        // （ログイン必要）の場合
        if (dto.statusCode == 401) {
            // ログインを受けるにはリダイレクト先URLを設定する必要がある
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Cookieのクリア
            clearCookie();
            // ログイン処理の開始
            login();
            return;
            // Erroが発生している場合
        } else if (dto.statusCode >= 400) {
            String errorText = "";
            for (ErrorResponseDto errDto : dto.error) {
                errorText += "・" + errDto.message + "\n";
            }
            // 最後の[\n]を削除
            errorText = errorText.substring(0, errorText.length() - 1);
            dialog.showNetworkErrdialog("", errorText);
            return;
        }
        // 更新後のデータを親画面へ返して画面を閉じる
        saveFriendSettingActivityFinish();
    }

    private void saveFriendSettingActivityFinish(){
        //データを直接渡す
        playMemberDto.friendName = friendName;
        // Uses the trimmed mail that was sent. "taro" has no "@", so the placeholder is stored; ""
        // is caught by both tests and also gets it.
        if(friendMailaddress.indexOf("@") == -1 || "".equals(friendMailaddress)){
            playMemberDto.friendMailaddress = "メールアドレスなし";
        }else{
            playMemberDto.friendMailaddress = friendMailaddress;
        }
        Intent intent = new Intent();
        // The same keys used on input let the caller replace the row at list_position with the
        // edited DTO.
        intent.putExtra("activity_data", playMemberDto);
        intent.putExtra("list_position",listPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

}

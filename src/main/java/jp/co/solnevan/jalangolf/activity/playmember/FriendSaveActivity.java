/*
 * Registers a new play companion from a required name and an optional mail address. Tapping save
 * starts two chained loader requests: the first fetches a one-time token, and its result feeds the
 * second, which posts the auth parameters plus token, name and mail to the register endpoint. Both
 * loaders report to the shared onLoadFinished, which dispatches on loader id and then destroys
 * that loader so the next initLoader builds a fresh one with new args. An auth failure at either
 * step clears cookies and restarts login, success closes the screen with RESULT_OK, and a canceled
 * login closes it with the login-canceled code.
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
import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

import calvizo.core.util.ApplicationUtil;

/**
 * プレー仲間登録画面クラス
 */
public class FriendSaveActivity extends AbstractAuthActivity implements LoaderManager.LoaderCallbacks<String> {

    // loaderのKey
    private static final int ONETIMETOKEN_API = 0;
    /**
     * The two loader ids are also the cases onLoadFinished switches on, so they must stay
     * distinct.
     */
    private static final int FRIEND_SAVE_API = 1;

    /**
     * One dialog helper serves the whole request chain: onClick shows its progress dialog, and
     * whichever step ends the chain dismisses it.
     */
    private CommonDialog dialog = new CommonDialog(this);

    //友達名・友達メールアドレス
    private TextView saveButtonTextView;
    private EditText friendNameEditText;
    private EditText friendMailAddressEditText;
    /**
     * Rewritten from the edit texts on each check: editTextCheck stores the raw name, and
     * getFriendParamsAdd later overwrites both fields with trimmed values.
     */
    private String friendName;
    private String friendMailaddress;

    private void friendSaveActivityInit() {
        friendNameEditText = (EditText) findViewById(R.id.friend_name_edittext);
        // The hint is built from HTML font tags so the label shows in grey and the required marker
        // in red.
        friendNameEditText.setHint(Html.fromHtml("<font color=\"#808080\">" + "氏名" + "</font>" + "<font color=\"#cc5252\">" + "(必須)" + "</font>"));
        friendMailAddressEditText = (EditText) findViewById(R.id.friend_mailaddress_edittext);

        // フォーカスを外すために 説明文にフォーカスを設定してみる
        TextView discriptionTextView = (TextView) findViewById(R.id.description_textview);
        discriptionTextView.requestFocus();

        saveButtonTextView = (TextView) findViewById(R.id.save_button_textview);
        // Clicks arrive at this activity's onClick, which reacts only to this view's id.
        saveButtonTextView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleText = "プレー仲間登録";
        int titleLeftImage = R.drawable.ic_close;
        // The layout must be set before setToolbar and the init method, because both look views up
        // by id.
        setContentView(R.layout.activity_friend_save);
        setToolbar(R.id.tool_bar, titleText, titleLeftImage);
        friendSaveActivityInit();

        // Pads the root layout by the system bar insets so the content stays clear of the status
        // and navigation bars, and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.friend_save_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the analytics page event on every resume, including returns from the login flow.
        SiteCatalystWrapper.getInstance(FriendSaveActivity.this.getApplication()).trackPlayMemberSave();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a canceled result for request code 10001 closes the screen with the login-canceled
        // code; super still receives every result afterwards.
        if (10001 == requestCode && RESULT_CANCELED == resultCode) {
            // ログインキャンセル時は結果コード3を返す
            setResult(JalanGolfConstants.RESULT_LOGIN_CANCELED, new Intent());
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.save_button_textview) {
            // Tracked before validation, so a tap with an empty name is counted as well.
            SiteCatalystWrapper.getInstance(FriendSaveActivity.this.getApplication()).trackRegisterFriend();
            // Only a valid name starts the chain; the progress dialog shown here is dismissed by a
            // later step.
            if (editTextCheck()) {
                dialog.showProgressDialog();
                startOnetimeTokenApi();
            } else {
                dialog.showNetworkErrdialog("エラー", "氏名が未入力のため登録できません。");
            }
        }
    }

    /**
     * Casts the field's text to SpannableStringBuilder and keeps the untrimmed name in friendName;
     * only the trimmed form is tested.
     */
    private boolean editTextCheck() {
        //　友達名が入力かチェック
        friendName = ((SpannableStringBuilder) friendNameEditText.getText()).toString();
        // An empty field or a name of only spaces is rejected.
        if ("".equals(friendName.trim())) {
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

    @Override
    protected void setLoginFirstPageUrl(String returnUrl) {
        // Fills the login URL format with the site domain and the given return URL and stores it
        // in the inherited mFirstPageUrl; callers set it just before clearCookie and login.
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), returnUrl);
    }

    /************ Api通信関係 ******************/
    private void startOnetimeTokenApi() {
        // Offline: dismisses the progress dialog shown by onClick and shows the network error
        // dialog instead of starting a loader.
        if(!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }
        // パラメータ作成
        AccountAuthDto dto = new AccountAuthDto(this);
        // Loader作成
        Bundle args = new Bundle();
        String requestParams = dto.getRequestPrameter();
        // The "url" and "prams" keys, spelled as they are, form the Bundle handed to
        // netWorkManager in onCreateLoader; forceLoad starts the request at once.
        args.putString("url", "/onetimeToken/");
        args.putString("prams", requestParams);
        // Loader Load
        getSupportLoaderManager().initLoader(ONETIMETOKEN_API, args, this).forceLoad();
    }

    /**
     * Second step, reached only from a token response that is neither null nor AUTH_FAILED; it
     * repeats the offline check because time has passed since the first request.
     */
    private void startFriendSaveApi(OnetimeWsResponseDto onetimeWsResponse) {
        if(!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }
        // パラメータ作成
        AccountAuthDto dto = new AccountAuthDto(this);//認証パラメータ作成
        String requestParams = dto.getRequestPrameter();//認証パラメータ取得
        // The auth parameters come first and the token and friend fields are appended after them.
        requestParams = getFriendParamsAdd(requestParams, onetimeWsResponse);//Api→ワンタイムトークン追加
        // Loader作成
        Bundle args = new Bundle();
        args.putString("url", "/friend/register/");
        args.putString("prams", requestParams);
        // Loader Load
        getSupportLoaderManager().initLoader(FRIEND_SAVE_API, args, this).forceLoad();
    }

    /**
     * Builds the form string by appending to the auth parameters, e.g.
     * "X&onetimeToken=T&friendName=Taro&friendMailaddress=". Values are trimmed and URL-encoded.
     */
    private String getFriendParamsAdd(String requestParams, OnetimeWsResponseDto onetimeWsResponse) {

        //ワンタイムトークン
        requestParams += "&onetimeToken=" + onetimeWsResponse.onetime.onetimeToken;
        // Trimmed here, so leading or trailing spaces are never sent, and the field now holds the
        // sent value.
        friendName = ((SpannableStringBuilder) friendNameEditText.getText()).toString().trim();
        requestParams += "&friendName=" + Uri.encode(friendName);
        /*メールアドレスは未入力なら空で送信*/
        friendMailaddress = ((SpannableStringBuilder) friendMailAddressEditText.getText()).toString().trim();
        // The friendMailaddress key is always sent; an empty mail address gives it an empty value.
        if ("".equals(friendMailaddress)) {
            requestParams += "&friendMailaddress=";
        } else {
            requestParams += "&friendMailaddress=" + Uri.encode(friendMailaddress);
        }
        return requestParams;
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Both ids get the same netWorkManager; only the Bundle differs between the two requests.
        return new netWorkManager(this, args, true);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // The token response is parsed into OnetimeWsResponseDto and the register response into
        // WsResponseDto; the checkers treat a null result as a communication failure.
        switch (loader.getId()) {
            case ONETIMETOKEN_API:
                onetimeTokenWsResponseCheker(JsonManager.apiObjectResultCallback(data, OnetimeWsResponseDto.class));
                break;
            case FRIEND_SAVE_API:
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
            // The Handler is bound to the current thread's looper, so the error dialog is shown
            // after this callback and the loader teardown have finished.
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
        // （ログイン必要）の場合
        if ("AUTH_FAILED".equals(dto.status)) {
            // An AUTH_FAILED token response stops the chain before the register request is sent.
            dialog.dismissProgressDialog();
            // ログインを受けるにはリダイレクト先URLを設定する必要がある
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Cookieのクリア
            clearCookie();
            // ログイン処理の開始
            login();
            return;
        }
        // プレー仲間登録API開始
        startFriendSaveApi(dto);
    }

    /**
     * レスポンスの判別
     *
     * @param dto
     */
    private void wsResponseCheker(WsResponseDto dto) {
        // Dismissed first, so the progress dialog closes for every outcome of the register
        // request.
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
        // 保存完了後に画面を閉じる
        saveFriendSaveActivityFinish();
    }

    private void saveFriendSaveActivityFinish(){
        Intent intent = new Intent();
        // Success returns RESULT_OK with an empty Intent; no data is passed back.
        setResult(RESULT_OK, intent);
        finish();
    }

}

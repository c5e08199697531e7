package jp.co.solnevan.jalangolf.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.login.SsoLoginActivity;
import jp.co.solnevan.jalangolf.util.AuthUtil;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.ws.dto.response.AuthWsResponseDto;
import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;

/**
 * 会員向けの画面(ログインが必要なAPIを使う画面)の基底クラス.<br>
 * <p>
 * ログイン状態は保存済みのアクセストークンの有無(AuthUtil.isLogined)で判定する.
 * </p>
 * <p>
 * ログインの流れ:
 * <ol>
 * <li>サブクラスは setLoginFirstPageUrl(state) でログインページのURLを mFirstPageUrl に設定し
 * (サイトの OIDC ログインURL R.string.format_oidc_login_url にサイトドメインと state を埋める)、
 * 必要なら clearCookie() で前回のセッションのCookieを消してから login() を呼ぶ.
 * APIが 401 / AUTH_FAILED を返した時も同じ手順で再ログインする.</li>
 * <li>login() はログイン画面 SsoLoginActivity を mRequestCode (既定 10001) で起動する.
 * ログイン画面は WebView でログインページを開き、SSOライブラリ(RIDSSO)で認可コードを得て、
 * サイトから受け取ったアクセストークンを保存し、会員情報を取得して RESULT_OK で閉じる.
 * 中止・失敗時は RESULT_CANCELED.</li>
 * <li>結果は onActivityResult(mRequestCode, resultCode, data) でサブクラスに届く. それより前の
 * onRestart でこの基底クラスが getToken() で新しいトークンを mAuthWsResponseDto に読み込むので、
 * サブクラスは onRestart(super の後)でも onActivityResult でも、そのままAPIを呼び直せる.</li>
 * </ol>
 * checkLoginStatus() は、ログイン済みなら doRequest() を呼び、未ログインならログインを始める.
 * </p>
 */
public abstract class AbstractAuthActivity extends AbstractActionEntryActivity {

    /** ログイン画面の起動リクエストコード(既定値) */
    private static final int REQUEST_CODE_LOGIN = 10001;

    /** checkLoginStatus で未ログインだった時にログインページへ渡す state (サブクラスと同じ値) */
    private static final String LOGIN_STATE =
            "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd";

    /** SSOのアカウント追加で認証結果を受けるサイトのパス(ログイン画面のコールバックURLと同じ) */
    private static final String SSO_REDIRECT_PATH = "/my/oidcLogin/rikuponCallback";

    /** ログイン画面で最初に開くURL. setLoginFirstPageUrl で設定する */
    protected String mFirstPageUrl;

    /** API認証用のトークン. getToken() で保存済みの値を読み込む */
    protected AuthWsResponseDto mAuthWsResponseDto = new AuthWsResponseDto();

    /** ログイン画面の起動リクエストコード. 結果を呼び出し元ごとに分けたい時は login() の前に変える */
    protected int mRequestCode = REQUEST_CODE_LOGIN;

    /**
     * ログイン画面で最初に開くURLを mFirstPageUrl に設定する.
     * @param state ログインページに渡す state
     */
    protected abstract void setLoginFirstPageUrl(String state);

    /**
     * ログイン確認後に呼ばれる処理(APIの呼び出し). checkLoginStatus から呼ばれる.
     */
    protected void doRequest() {
    }

    /**
     * @return ログイン済みならtrue
     */
    public boolean loginStatus() {
        return AuthUtil.isLogined(this);
    }

    /**
     * @return 保存済みのアクセストークン. 未ログインの場合は空文字
     */
    public String getAccessToken() {
        return CipherAccessTokenUtils.get(this);
    }

    /**
     * 保存済みのアクセストークンを mAuthWsResponseDto に読み込む.
     */
    public void getToken() {
        mAuthWsResponseDto = AuthUtil.getToken(this);
    }

    /**
     * 画面が使う会員の値(アクセストークン)を保存済みの値に戻す. リクエストの前に呼ぶ.
     */
    public void restoreTextLabel() {
        getToken();
    }

    /**
     * ログイン済みなら doRequest() を呼ぶ. 未ログインならログインを始め、結果は
     * onActivityResult(mRequestCode, ...) で届く.
     */
    public void checkLoginStatus() {
        if (loginStatus()) {
            doRequest();
        } else {
            setLoginFirstPageUrl(LOGIN_STATE);
            clearCookie();
            login();
        }
    }

    /**
     * 画面に戻った時(ログイン画面からを含む)は、サブクラスがAPIを呼び直す前に保存済みのトークンを読み込む.
     * ログイン画面の結果(onActivityResult)は onRestart・onStart の後に届くため、ここで読む.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getToken();
    }

    /**
     * WebView のCookieを全て消す. 前回のログインのセッションを持ち越さないため login() の前に呼ぶ.
     */
    public void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * スコア入力画面のツールバー(タイトル・ナビゲーションなし)を設定する. 戻る操作は画面が処理する.
     * @param toolbarId ツールバーのID
     */
    public void setToolbarScore(int toolbarId) {
        mToolbar = findViewById(toolbarId);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    /**
     * スコア画面のツールバーを設定する. ナビゲーションのタップで画面を閉じ、スコアのトップへ戻る.
     * @param toolbarId ツールバーのID
     * @param titleId タイトルの文字列ID
     * @param navigationIconId ナビゲーションアイコン
     */
    public void setToolbarScoreBackScoreTop(int toolbarId, int titleId, int navigationIconId) {
        setToolbar(toolbarId, titleId, navigationIconId);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 予約確認から開いたスコア画面のツールバーを設定する. ナビゲーションのタップで、予約確認へ
     * 戻ったことを結果("ACTION_ENTRY_RESULT")に設定して画面を閉じる.
     * @param toolbarId ツールバーのID
     * @param titleId タイトルの文字列ID
     * @param navigationIconId ナビゲーションアイコン
     */
    public void setToolbarScoreBackReserveSetResult(int toolbarId, int titleId, int navigationIconId) {
        setToolbar(toolbarId, titleId, navigationIconId);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("ACTION_ENTRY_RESULT", "ACTION_ENTRY_RESULT_BACK_INQUIRY"));
                finish();
            }
        });
    }

    /**
     * ログイン画面を開く. mFirstPageUrl を先に設定しておくこと.<br>
     * 端末のアカウント一覧を読む権限があればSSO(アカウント選択)、なければOIDCログインで行う.
     */
    public void login() {
        boolean isSso = RIDSSO.isSupportToCurrentSdkVersion() && RIDSSO.checkNeedsPermission(this);
        RSOClientParam clientParam = RSOClientParam.builder()
                .setSelfIssuedIdPRedirectUriEndpoint(
                        WsSettings.getApiProtocol(this) + WsSettings.getSiteDomain(this) + SSO_REDIRECT_PATH)
                .build();
        startActivityForResult(SsoLoginActivity.createIntent(this, clientParam, mFirstPageUrl, isSso),
                mRequestCode);
    }
}

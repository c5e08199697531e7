/*
 * Hosts the add-account login flow in a WebView activity, with RSOAddAccountPresenter making the
 * decisions. onCreate inflates the layout, sets the toolbar and hands control to the presenter.
 * The presenter calls back through RSOAddAccountView to build the WebView, toggle progress, load
 * authorization URLs or open an external browser. WebView events from the client made in
 * createWebViewClient are forwarded to the presenter, as are saved state, back presses, menu
 * selections, finish and destroy. Closing always runs presenter.finish before the activity
 * finishes, whether the user starts it or destroyView does.
 */
package jp.co.prilelor.ridsso.view.addaccount;

import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import jp.co.prilelor.ridsso.R;
import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.internal.Logger;

public class RSOAddAccountActivity extends AppCompatActivity implements RSOAddAccountView {

    private final static String TAG = "RSOAddAccountActivity";

    RSOAddAccountPresenter presenter;
    WebView webView;
    ProgressBar progressView;
    WebViewClient webViewClient;

    /**
     * 認証画面作成時、呼び出し元から渡ってくるオブジェクト
     *
     * @return Intent
     */
    public static Intent createIntent(Context context, final RSOClientParam ssoClientParam, final String baseAuthZRequestUriString, final String oneTimeToken, final AccountAuthenticatorResponse response) {
        // Packs the client parameters, base authorization request URI string, one-time token and
        // authenticator response into extras keyed by the RSOAddAccountView constants.
        Intent createIntent = new Intent(context, RSOAddAccountActivity.class)
                .putExtra(EXTRA_SSO_CLIENT_PARAM, ssoClientParam)
                .putExtra(EXTRA_ONE_TIME_TOKEN, oneTimeToken)
                .putExtra(EXTRA_AUTHENTICATOR_RESPONSE, response)
                .putExtra(EXTRA_BASE_AUTHZ_REQUEST_URI_STRING, baseAuthZRequestUriString);
        return createIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "call onCreate");
        super.onCreate(savedInstanceState);
        // The layout and toolbar must be in place before the presenter starts, because createView
        // looks up the action bar, progress bar and WebView from them.
        setContentView(R.layout.ridsso_activity_add_account);

        // Activityの親にあたるDecorViewをEdge-to-Edge表示に変更
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setSupportActionBar((Toolbar) findViewById(R.id.ridsso_add_account_toolbar));
        presenter = new RSOAddAccountPresenter(this);
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter adds its own entries after the activity's, into the same Bundle that
        // onCreate later receives.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "call onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "call onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "call onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "call onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "call onDestroy");
        super.onDestroy();
        // The presenter is told only after the activity has run its own teardown.
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "call onBackPressed");
        // Back first navigates within the WebView history. Only when there is no history does the
        // presenter get the press and the activity close.
        if (webView != null && webView.canGoBack()) {
            // WebViewで戻れるなら、入力画面をさかのぼる
            webView.goBack();
        } else {
            // 戻れないなら、認証を終了する
            presenter.onBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d(TAG, "call onOptionsItemSelected");
        if (presenter.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Every close passes through here, including the one from destroyView, so the presenter
        // runs before the activity actually finishes.
        presenter.finish();
        super.finish();
    }

    @Override
    public Context getApplicationContextFromView() {
        return getApplicationContext();
    }

    @Override
    public void createView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ridsso_ic_close_black_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.ridsso_add_account_actionbar_title);
        }
        // progressView must be assigned before hideProgress runs, and both showProgress and
        // hideProgress rely on createView having run.
        progressView = findViewById(R.id.ridsso_add_account_progress);
        hideProgress();
        webView = findViewById(R.id.ridsso_add_account_webview);
        if (webView != null) {
            final WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // The cache is bypassed, so each login page load goes to the network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // <meta name="viewport" content="width=device-width"> をサポートする
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            webViewClient = createWebViewClient();
            webView.setWebViewClient(webViewClient);
        }
        // WebView remote debugging is switched on or off from the library config each time the
        // view is built, and the setting applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(RIDSSO.getConfig().isWebContentsDebuggingEnabled());
    }

    @Override
    public void destroyView() {
        // Routes through finish so the presenter still sees the close.
        finish();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void startAuthZRequest(String authZRequest) {
        // Both loads need createView to have found the WebView first.
        webView.loadUrl(authZRequest);
    }

    @Override
    public void startAuthZResponse(String authZResponse) {
        webView.loadUrl(authZResponse);
    }

    @Override
    public boolean openExternalWebBrowser(String authZRequestUriText) {
        return RIDSSO.openExternalWebBrowser(this, authZRequestUriText);
    }

    /**
     * WebView Client
     */
    WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String overrideUrl) {
                // Returning true tells the WebView that the presenter has handled the URL and that
                // the WebView must not load it.
                if (presenter.shouldOverrideUrlLoading(overrideUrl)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, overrideUrl);
            }

            @Override
            public void onPageStarted(WebView view, String loadedUrl, Bitmap favicon) {
                presenter.onPageStarted(loadedUrl);
            }

            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                presenter.onPageFinished(loadedUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources such as images are ignored, so only a failed main page
                // reaches the presenter.
                if (request.isForMainFrame() == false) {
                    return;
                }
                presenter.onReceivedError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            /**
             * WebViewError
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback form reports the same error fields without the main-frame
                // filter.
                presenter.onReceivedError(errorCode, description, failingUrl);
            }

            /**
             * BASIC認証処理
             */
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Basic auth challenges are answered with the configured credentials when present;
                // otherwise the default handling cancels the request.
                if (RIDSSO.getConfig().getSSOFrontBasicAuthNUser() != null) {
                    handler.proceed(RIDSSO.getConfig().getSSOFrontBasicAuthNUser().name, RIDSSO.getConfig().getSSOFrontBasicAuthNUser().pass);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }
        };
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

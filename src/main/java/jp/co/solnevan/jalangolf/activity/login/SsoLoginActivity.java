/*
 * Runs a WebView login for the booking site in one of two modes, chosen by the isSSO extra: the
 * SSO SDK client flow (account chooser, then authorization request and response) or a non-SSO OIDC
 * flow. The WebViewClient sees each navigation. It writes tracking cookies and picks up
 * accessTokenGolf and expire query parameters from site-host URLs. It stores them, syncs the
 * consider list and, on the login-complete URL, fetches account info, whose response ends the
 * activity. Reservation complete and confirm URLs hand off to other screens. Completion page
 * titles reveal a share button that fetches reservation detail and opens a share chooser. Request
 * tasks live in fields, are replaced on each call and are cancelled in onDestroy, and all paths
 * share one progress dialog.
 */
package jp.co.solnevan.jalangolf.activity.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.party.PartyRegisterActivity;
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.service.FavoriteClubSyncService;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.CipherAccountUtils;
import jp.co.solnevan.jalangolf.util.CipherCapIdUtils;
import jp.co.solnevan.jalangolf.util.CipherExpireUtils;
import jp.co.solnevan.jalangolf.util.CipherMainPointUtils;
import jp.co.solnevan.jalangolf.util.CipherPointUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.util.ScVisitorUtils;
import jp.co.solnevan.jalangolf.util.SnackBarUtils;
import jp.co.solnevan.jalangolf.util.SystemUtils;
import jp.co.solnevan.jalangolf.util.TemplateStringUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListInfoResponseType;
import jp.co.solnevan.jalangolf.ws.task.AccountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;
import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.account.RSOAccountRepository;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.view.clientflow.RSOClientFlow;
import jp.co.prilelor.ridsso.view.clientflow.RSOClientFlowHelper;
import jp.co.prilelor.ridsso.view.clientflow.RSOClientFlowSession;
import jp.co.prilelor.ridsso.view.clientflow.RSONonSSOOIDCLoginFlow;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * Implements the three task callback interfaces so the account, consider-list and reserve-detail
 * request tasks deliver their results back to this activity, passed as both context and listener.
 */
public class SsoLoginActivity extends AbstractAuthActivity implements
        AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
        ConsiderListInfoRequestTask.ConsiderListInfoResponse<ConsiderListInfoResponseType>,
	ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto> {

	/**
	 * Keys of the launch extras; createIntent writes them and onCreate reads them back.
	 */
	private static final String EXTRA_KEY_SSO_CLIENT_PARAM = "ssoClientParam";
	private static final String EXTRA_KEY_FIRST_URL = "firstUrl";
	private static final String EXTRA_KEY_IS_SSO = "isSSO";

	/**
	 * Path and expiry attributes, each sent to CookieManager in its own setCookie call after the
	 * tracking cookies in shouldOverrideUrlLoading.
	 */
	private static final String COOKIE_PARAMETER = "path=/; ";
	private static final String COOKIE_EXPIRES = "expires=Sun, 17-Jan-2038 19:14:07 GMT; ";

	/**
	 * Pattern used to parse storedDto.ymd before the share subject is formatted.
	 */
	private static final String DATE_FORMAY = "yyyyMMdd";

	/**
	 * Error codes from either login flow that get the "login stopped" toast instead of the generic
	 * failure toast in showLoginFailToast.
	 */
	private static final int ERROR_OPERATION_CANCELED = 100;
	private static final int ERROR_UNSUPPORTED_OPERATION = 105;

	/**
	 * The url must be non-empty, and ssoParam must be non-null when isSSO is true; onCreate
	 * finishes the activity if either rule is broken.
	 */
	public static Intent createIntent(Context context, RSOClientParam ssoParam, String url,
			boolean isSSO) {
		return new Intent(context, SsoLoginActivity.class).putExtra(EXTRA_KEY_SSO_CLIENT_PARAM,
				ssoParam).putExtra(EXTRA_KEY_FIRST_URL, url).putExtra(EXTRA_KEY_IS_SSO, isSSO);
	}

	private WebView mWebView;
	private View mBackButton;
	private View mForwardButton;
	private View mReloadButton;
	private View mSeparate;
	private View mShareButton;
	private ProgressDialog progressDialog;

	/**
	 * Created only in SSO mode and null otherwise; the SSO-only paths reach it behind mIsSso, and
	 * onDestroy and the home button check it for null.
	 */
	private RSOClientFlowHelper mClientFlowHelper;
	/**
	 * Built during field initialisation, before onCreate; its owner refers to mWebView only inside
	 * callbacks, which fire after createView has set it. Used only when mIsSso is false.
	 */
	private final RSONonSSOOIDCLoginFlow nonSSOOIDCLoginFlow =
			new RSONonSSOOIDCLoginFlow(createNonSSOOIDCLoginFlowOwner());
	private boolean mIsSso;
	/**
	 * Stays true until the first account-chooser result is handled. That first result loads or
	 * posts the login page, and every later result starts the client flow instead.
	 */
	private boolean mIsNotFirstPageLoaded = true;

	/**
	 * Set by setSiteCatalystParameter; read for the domain cookie and by isSiteHost, which gates
	 * token capture.
	 */
	private String mSiteDomain;
	/**
	 * Holds the launch URL with tracking query parameters appended by setSiteCatalystParameter.
	 */
	private String mLoginPageUrl;
	private ConsiderListInfoRequestTask mConsiderListInfoTask;
	private AccountRequestTask mAccountRequestTask;

	private View mTransBackground;
	private View mFirstVisitBubble;
	private View mFrameTransFooter;
	private View mShareFirstVisit;
	private ConsiderListDao mConsiderListDao;
	private View snackBarView;

	private ReserveDetailCassetteDao mReserveDetailCassetteDao;
	private ReserveDetailRequestTask mReserveDetailRequestTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sso_login);
		setToolbar(R.id.tool_bar, R.drawable.ic_back);

		Intent intent = getIntent();
		// Defaults to the non-SSO flow when the extra is absent.
		mIsSso = intent.getBooleanExtra(EXTRA_KEY_IS_SSO, false);
		mLoginPageUrl = intent.getStringExtra(EXTRA_KEY_FIRST_URL);
		if (StringUtil.isEmpty(mLoginPageUrl)) {
			finish();
		}
		// SSO mode needs the parcelled client param to build the flow helper; non-SSO mode only
		// resets the OIDC flow's login state.
		if (mIsSso) {
			RSOClientParam rsoClientParam = intent.getParcelableExtra(EXTRA_KEY_SSO_CLIENT_PARAM);
			if (rsoClientParam == null) {
				finish();
			}
			mClientFlowHelper = new RSOClientFlowHelper(rsoClientParam);
		} else {
			nonSSOOIDCLoginFlow.initLoginState();
		}

		// SiteCatalyst計測用のパラメータを設定
		setSiteCatalystParameter();

		// setSiteCatalystParameter has already run at this point, so mSiteDomain and the rewritten
		// mLoginPageUrl are ready before the first load.
		createView();

		// In SSO mode nothing is loaded here; onChooseAccountResult later loads the login page, or
		// posts to it with a login hint.
		if (mIsSso) {
			chooseAccount();
		} else {
			mWebView.loadUrl(mLoginPageUrl);
		}

		// Only read in considerListInfoResponse, which arrives after a network round trip, so
		// creating it after the load has started is enough.
		mConsiderListDao = new ConsiderListDao(getApplicationContext());

		snackBarView = findViewById(R.id.snack_bar_sso_login_layout);

		// RootView
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.sso_login_parent), (view, insets) -> {
			// Pads the root by the system bar insets and sets the snack bar's bottom margin to
			// minus the bottom inset. For a 48px nav bar, padding is 48 and margin is -48, so the
			// snack bar reaches past the padding to the screen's bottom edge.
			Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			view.setPadding(i.left, i.top, i.right, i.bottom);
			ViewGroup.LayoutParams layoutParams = snackBarView.getLayoutParams();
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
				mlp.bottomMargin = -i.bottom;
				snackBarView.setLayoutParams(mlp);
			}
			return insets;
		});
	}

	@Override
	public void onDestroy() {
		// Cancels each pending task and clears its field; the response callbacks also return early
		// when isFinishing is true.
		if (mAccountRequestTask != null) {
			mAccountRequestTask.cancel(true);
			mAccountRequestTask = null;
		}

		if (mConsiderListInfoTask != null){
			mConsiderListInfoTask.cancel(true);
			mConsiderListInfoTask = null;
		}

		// Dismisses the dialog while the window still exists, before super.onDestroy.
		hideProgress();

		super.onDestroy();

		// Stops an SSO client flow that may still be running.
		if (mClientFlowHelper != null) {
			mClientFlowHelper.cancel();
		}

		if(mReserveDetailRequestTask != null) {
			mReserveDetailRequestTask.cancel(true);
			mReserveDetailRequestTask = null;
		}
	}

    /**
     * Overridden to ignore its argument, so the call made on AUTH_FAILED in
     * reserveDetailWsResponse changes nothing in this class.
     */
    @Override
    protected void setLoginFirstPageUrl(String firstPageUrl) {
	// ここでセットしたルートURLは使わない
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Cancels an active SSO flow before leaving so it does not keep running after the
			// activity is gone.
			if (mClientFlowHelper != null && mClientFlowHelper.isActive()) {
				mClientFlowHelper.cancel();
			}

			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 goes to onChooseAccountResult; every result is still passed to super
		// afterwards.
		if (1 == requestCode) {
			onChooseAccountResult(resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 画面を作成する.<br>
	 */
	public void createView() {
		// The dialog stays up until onPageFinished or accountWsResponse hides it.
		showProgress();

		// Webビューコントロール
		mWebView = (WebView)findViewById(R.id.app_client_sso_webview);
		// Returns before any button is wired when the layout has no WebView.
		if (mWebView == null) {
			return;
		}

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// WebViewのUAにアプリ識別子(AppVer)を付けて設定
		webSettings.setUserAgentString(webSettings.getUserAgentString() + "(AppVer:"
			+ getVersionName(this) + ")" + "SSOAPL");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		mWebView.setWebViewClient(createWebViewClient());

		mBackButton = findViewById(R.id.back);
		mForwardButton = findViewById(R.id.forward);
		mReloadButton = findViewById(R.id.reload);
		mSeparate = findViewById(R.id.separate);
		mShareButton = findViewById(R.id.share);
		mTransBackground = findViewById(R.id.trans_background);
		mFrameTransFooter = findViewById(R.id.frame_trans_footer);
		mFirstVisitBubble = findViewById(R.id.first_visit_bubble);
		mShareFirstVisit = findViewById(R.id.share_first_visit);

		// Both start disabled because history is empty; switchBackForwardButtons updates them
		// after each navigation.
		mBackButton.setEnabled(false);
		mForwardButton.setEnabled(false);
		mReloadButton.setEnabled(true);

		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.goBack();
			}
		});

		mForwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mWebView.goForward();
			}
		});

		((ImageView) findViewById(R.id.reloadButtonImage)).setImageResource(R.drawable.ic_reload);

		mReloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the dialog again because onPageFinished hides it when the reload ends.
				showProgress();
				mWebView.reload();
			}
		});

		// Remote WebView debugging is turned on only in debug builds.
		if (JalanGolfApplication.isDebug()) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	/**
	 * Keeps a single dialog, so calls made while one is showing do nothing. Failures such as
	 * showing on a finishing activity go to Crashlytics and are not thrown.
	 */
	public void showProgress() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("読み込み中");
				progressDialog.show();
			}
		}catch(Exception e){
			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			crashlytics.recordException(e);
		}
	}

	/**
	 * Clears the field in finally, so the next showProgress builds a fresh dialog even if dismiss
	 * threw.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			}catch(Exception e){
				FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
				crashlytics.recordException(e);
			}finally{
				progressDialog = null;
			}
		}
	}

	WebViewClient createWebViewClient() {
		return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Runs for each navigation the WebView offers. Returning true cancels the
                // WebView's own load; returning false lets it proceed.
                Logger.d("shouldOverrideUrlLoading", url);
				// tel:で始まるURLはダイヤル画面に回す
				if (url.startsWith("tel:")) {
					// Phone links open the dialer and are never loaded in the WebView.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				Uri uri = Uri.parse(url);
				// Cookieのセット
				String v1Cookie =
						"sc_vid="
								+ SiteCatalystWrapper.getInstance(getApplication()).getUUID() + "; ";
				String v2Cookie =
						"s_nr="
								+ ScVisitorUtils.get(getApplication()) + "; ";
				String v3Cookie =
						"s_fr="
								+ SiteCatalystWrapper.getInstance(getApplication()).getDaysFromFirst()
								+ "; ";
				String v4Cookie =
						"s_rsid="
								+ SiteCatalystWrapper.getInstance(getApplication()).getAccount() + "; ";
				String v5Cookie =
						"domain=" + mSiteDomain + "; ";
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setCookie(url, v1Cookie);
				cookieManager.flush();
				cookieManager.setCookie(url, v2Cookie);
				cookieManager.flush();
				cookieManager.setCookie(url, v3Cookie);
				cookieManager.flush();
				cookieManager.setCookie(url, v4Cookie);
				cookieManager.flush();
				cookieManager.setCookie(url, v5Cookie);
				cookieManager.flush();
				cookieManager.setCookie(url, COOKIE_PARAMETER);
				cookieManager.flush();
				cookieManager.setCookie(url, COOKIE_EXPIRES);
				cookieManager.flush();
				// Third-party cookies are enabled on every intercepted navigation.
				cookieManager.setAcceptThirdPartyCookies(mWebView, true);

				// The token is read only when the host belongs to mSiteDomain, while expire is
				// read from any URL; both must be non-empty for the token branch.
				String tokenParam = isSiteHost(uri) ? uri.getQueryParameter("accessTokenGolf") : null;
				String expireParam = uri.getQueryParameter("expire");

				// Shown for each navigation that gets this far, even ones cancelled below;
				// onPageFinished hides it.
				showProgress();

				// トークンがある場合は保存
				if (StringUtil.isNotEmpty(tokenParam) && StringUtil.isNotEmpty(expireParam)) {
					// Saving first is needed because callConsiderListInfoApi reads the token back
					// from CipherAccessTokenUtils.
					saveAccessToken(tokenParam, expireParam);
					callConsiderListInfoApi();

					// ログイン完了時はアカウント情報を取得
					if (url.matches(".*booking.example/my/oidcLogin/loginComplete.*")) {
						callGetAccountInfoApi(tokenParam);
						// 以降endpointごとの処理は行わない
						return false;
					}
				} else {

					// 予約完了(仮予約完了)を取得しParty画面に遷移する
					if (url.matches(".*booking.example/my/goingwith/reserveComplete.*")) {
						// Passes the reserveId query parameter, which may be null, and finishes
						// this screen so back navigation skips it.
						Intent intent = new Intent(SsoLoginActivity.this, PartyRegisterActivity.class);
						intent.putExtra("RESERVEDETAIL_RESERVEID", uri.getQueryParameter("reserveId"));
						startActivity(intent);
						finish();
						return false;
					}

					// 予約確認を取得しReserveDetail画面に遷移する
					if (url.matches(".*booking.example/my/goingwith/reserveConfirm.*")) {
						Intent intent = new Intent(SsoLoginActivity.this, ReserveDetailActivity.class);
						intent.putExtra("RESERVEDETAIL_RESERVEID", uri.getQueryParameter("reserveId"));
						startActivity(intent);
						finish();
						return false;
					}
				}

				// From here the active login flow decides whether to take over the URL, with the
				// SSO helper or the OIDC flow depending on the mode.
				if (mIsSso) {
					// SSO SDKの処理
					if (RIDSSO.checkSSOLoginStart(uri) && !mClientFlowHelper.isActive()) {
						if (mClientFlowHelper.hasChosenAccount()) {
							mClientFlowHelper.startClientFlow(getApplicationContext(), url,
									createRSOClientFlowOwner());
						} else {
							mClientFlowHelper.keepSsoLoginStartUrlString(url);
							chooseAccount();
						}
						return true;
					}

					// Lets the running SSO flow consume URLs it recognises, such as its redirects.
					if (mClientFlowHelper.shouldOverrideUrlLoading(url)) {
						return true;
					}
				}
				else {
					if (nonSSOOIDCLoginFlow.shouldOverrideUrlLoading(url)) {
						return true;
					}
				}

				// Falls back to the default handling.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Page callbacks can arrive after destruction, when views and dialog must not be
				// touched.
				if (isDestroyed()) {
					return;
				}
				// The progress stays up on the callback URL; accountWsResponse or a later page
				// finish hides it.
				if (!url.matches(".*booking.example/my/oidcLogin/rikuponCallback.*")){
					// コールバックURL以外ではプログレスを閉じる
					hideProgress();
				}

				setToolbarTitle(view.getTitle());

				// 進むと戻るボタンの表示切替
				switchBackForwardButtons(view);
				String strTitle = view.getTitle();
				// The reservation-complete title shows the share UI and stores a timestamp string
				// in private prefs. It also logs the analytics event and both Adjust events and
				// calls reviewSet and reviewCount with 3.
				if (StringUtil.isNotEmpty(strTitle) && strTitle.matches(".*予約完了.*")) {
					shareReserveInfo(view);
					String cookieDate = DateFormatUtils.getDateTimeString2(new Date());
					SharedPreferences sp = getSharedPreferences("oJ6d169EO1", Activity.MODE_PRIVATE);
					sp.edit().putString("8\uff4aHaSkKt823", cookieDate).commit();
					FirebaseAnalyticsUtils.logEvent(getApplicationContext(),"reserve_completed", null);
					Adjust.trackEvent(new AdjustEvent("4gkbm4"));
					Adjust.trackEvent(new AdjustEvent("x2vobj"));
					reviewSet(3);
					reviewCount(3);

				} else if (StringUtil.isNotEmpty(strTitle) && strTitle.matches(".*受付完了.*")) {
					shareReserveInfo(view);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {

				// Only the SSO helper is told about load errors; in non-SSO mode they are ignored
				// here.
				if (mIsSso) {
					mClientFlowHelper.onReceivedError(errorCode, description, failingUrl);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			// Also runs for history changes that do not fire onPageFinished, keeping the buttons
			// current.
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				// 進むと戻るボタンの表示切替
				switchBackForwardButtons(view);
			}

			private void shareReserveInfo(WebView view) {
				// The pref flag is false until createShareReserveFirstVisitLayout sets it, so the
				// bubble and footer overlay appear on the first share only.
				SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(SsoLoginActivity.this);
				boolean isShareReserve = s.getBoolean("is_share_reserve", false);
				if (!isShareReserve) {
					//初めての訪問の時のみ吹き出しを表示
					new Handler().postDelayed(() -> openShareReserveFirstVisit(), 100L);
					mFrameTransFooter.setVisibility(View.VISIBLE);
				}
				mSeparate.setVisibility(View.GONE);
				// A tap on the dim overlay hides all four first-visit views.
				mTransBackground.setOnClickListener(v -> {
					mTransBackground.setVisibility(View.GONE);
					mFrameTransFooter.setVisibility(View.GONE);
					mFirstVisitBubble.setVisibility(View.GONE);
					mShareFirstVisit.setVisibility(View.GONE);
				});
				mShareButton.setVisibility(View.VISIBLE);
				mShareButton.setOnClickListener(v -> {
					SiteCatalystWrapper.getInstance(getApplication()).trackShareReserveComplete();

					// 予約ID取得 JS
					String javascript =
							"document.querySelector('meta[name=\"reserveId\"]').getAttribute('content');";

					// The result comes back as a JSON-encoded string.
					view.evaluateJavascript(javascript, new ValueCallback<String>() {
						@Override public void onReceiveValue(String data) {
							// Covers both a null callback value and a JSON null result; either
							// shows an error snack bar and sends no request.
							if (data == null || "null".equals(data)) {
								SnackBarUtils.showSnackBar(snackBarView, getResources(),
										getApplicationContext(), "ERROR",
										"システムエラーが発生しました",
										"予約IDを取得できませんでした");
								return;
							}
							String reserveId = data;
							// Strips only the surrounding quotes of the JSON string, turning
							// "\"12345\"" into "12345"; escapes inside are left as they are.
							if (data.charAt(0) == '\"' && data.charAt(data.length() - 1) == '\"') {
								reserveId = data.substring(1, data.length() - 1);
							}

							doReserveDetailRequest(reserveId);
                        }
                    });
                });
			}
		};
	}

	private void chooseAccount() {
		// When checkNeedsPermission returns false the chooser is not opened.
		if (!RSOPermissions.checkNeedsPermission(this)) {
			return;
		}

		RIDSSO.chooseAccount(this, mClientFlowHelper.getSsoClientParam());
	}

	private void onChooseAccountResult(final int resultCode, final Intent data) {
		// A null result is ignored, leaving the WebView as it was.
		if (data == null) {
			return;
		}

		if (Activity.RESULT_OK == resultCode) {
			// Rebuilds the chosen Account from the chooser's name and type extras, then fetches
			// its login hint asynchronously.
			String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
			final Account chosenAccount = new Account(accountName, accountType);

			RSOAccountRepository accountRepository = new RSOAccountRepository(this);
			accountRepository.requestLoginHint(chosenAccount,
					new RSOAccountRepository.Callbacks<String>() {

						@Override
						public void onSuccess(String loginHint) {
							// For a first result the account and hint are kept and the login page
							// is posted as a form body. With name "taro" and hint "abc" the body
							// is "r_user_display_name=taro&r_login_hint=abc". Later results keep
							// the account and start the client flow.
							if (mIsNotFirstPageLoaded) {
								mIsNotFirstPageLoaded = false;
								mClientFlowHelper.keepChosenAccount(chosenAccount, loginHint);

								//"r_user_display_name"と"r_login_hint"を渡して再表示
								Uri.Builder builder = Uri.parse(mLoginPageUrl).buildUpon();

								String post = "r_user_display_name=" + Uri.encode(chosenAccount.name) + "&r_login_hint=" + Uri.encode(loginHint);

								// Both values are URL-encoded, so getBytes yields only ASCII
								// bytes.
								mWebView.postUrl(builder.build().toString(), post.getBytes());
							} else {
								mClientFlowHelper.keepChosenAccount(chosenAccount, loginHint);

								mClientFlowHelper.startClientFlow(getApplicationContext(),
										createRSOClientFlowOwner());
							}
						}

						@Override
						public void onFailure(Throwable cause) {
							// Without a hint, a first result loads the login page plainly, and a
							// later result starts the flow with no new account kept.
							if (mIsNotFirstPageLoaded) {
								mIsNotFirstPageLoaded = false;
								//最初の画面取得のリクエストで失敗した場合はWebViewに対してloadUrlする
								mWebView.loadUrl(mLoginPageUrl);
							} else {
								mClientFlowHelper.startClientFlow(getApplicationContext(),
										createRSOClientFlowOwner());
							}
						}
					});
		} else {
			// A missing error code reads as 999. Code 106 is handled like a hint failure, and any
			// other code finishes the activity with RESULT_CANCELED.
			int errorCode = data.getIntExtra("error_code", 999);
			if (106 == errorCode) {
				if (mIsNotFirstPageLoaded) {
					mIsNotFirstPageLoaded = false;
					//最初の画面取得のリクエストで失敗した場合はWebViewに対してloadUrlする
					mWebView.loadUrl(mLoginPageUrl);
				} else {
					mClientFlowHelper.startClientFlow(getApplicationContext(),
							createRSOClientFlowOwner());
				}
			} else {

				Bundle bundle = new Bundle();
				setResult(RESULT_CANCELED, new Intent().putExtras(bundle));
				finish();
			}
		}
	}

	/**
	 * Gives the SDK control of the WebView: it loads its authorization request and response URLs
	 * here and reports the outcome through onSucceeded or onFail.
	 */
	private RSOClientFlow.RSOClientFlowOwner createRSOClientFlowOwner() {
		return new RSOClientFlow.RSOClientFlowOwner() {
			@Override
			public Activity getActivity() {
				return SsoLoginActivity.this;
			}

			@Override
			public void startAuthZRequest(String authZRequestUrl) {
				mWebView.loadUrl(authZRequestUrl);
			}

			@Override
			public void startAuthZResponse(String authZResponseUrl) {
				mWebView.loadUrl(authZResponseUrl);
			}

			@Override
			public void onSucceeded(String state, String codeVerifier, String authZCode,
									RSOClientFlowSession session, Uri callbackUriWithAuthZCode) {
				if (isDestroyed()) {
					return;
				}

				// Appends the PKCE verifier to the callback, turning ".../callback?code=X" into
				// ".../callback?code=X&code_verifier=Y", so the site can redeem the code when the
				// WebView loads it.
				Uri.Builder uriBuilder = callbackUriWithAuthZCode.buildUpon();
				uriBuilder.appendQueryParameter("code_verifier", codeVerifier);

				//code_verifierを付与したコールバックURLを読み込む
				 mWebView.loadUrl(uriBuilder.build().toString());
			}

			@Override
			public void onFail(int errorCode, String errorMessage, RSOClientFlowSession session) {
				// Codes 100 and 105 show "login stopped", all others the generic failure, and the
				// screen always closes.
				showLoginFailToast(errorCode);
				finish();
			}
		};
	}

	/**
	 * Same job for the non-SSO flow, which also loads its own URLs through loadUrl and asks for
	 * the application context. Unlike the SSO owner, onSucceeded has no isDestroyed check.
	 */
	private RSONonSSOOIDCLoginFlow.RSONonSSOOIDCLoginFlowOwner createNonSSOOIDCLoginFlowOwner() {
		return new RSONonSSOOIDCLoginFlow.RSONonSSOOIDCLoginFlowOwner() {

			@Override
			public void onSucceeded(String state, String codeVerifier, String authZCode,
			                        Uri callbackUriWithAuthZCode) {
				Uri.Builder builder = callbackUriWithAuthZCode.buildUpon();
				builder.appendQueryParameter("code_verifier", codeVerifier);

				//code_verifierを付与したコールバックURLを読み込む
				mWebView.loadUrl(builder.build().toString());
			}

			@Override
			public void onFail(int errorCode, String errorMessage) {
				showLoginFailToast(errorCode);
				finish();
			}

			@Override
			public void loadUrl(String url) {
				mWebView.loadUrl(url);
			}

			@Override
			public Context getApplicationContext() {
				return SsoLoginActivity.this.getApplicationContext();
			}
		};
	}

	private boolean isSiteHost(Uri uri) {
		// Returns false for a null host or an empty mSiteDomain.
		String host = uri.getHost();
		if (host == null || StringUtil.isEmpty(mSiteDomain)) {
			return false;
		}
		String domain = mSiteDomain.startsWith(".") ? mSiteDomain.substring(1) : mSiteDomain;
		host = host.toLowerCase(Locale.ROOT);
		domain = domain.toLowerCase(Locale.ROOT);
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * Writes the token and its expiry through separate utilities; callers then read the token back
	 * through CipherAccessTokenUtils.get.
	 */
	private void saveAccessToken(String accessToken, String accessTokenExpire) {
		CipherAccessTokenUtils.put(this, accessToken);
		CipherExpireUtils.put(this, accessTokenExpire);
	}

	// =========================
	// Request
	// =========================
	/** アカウント情報を取得する */
	private void callGetAccountInfoApi(String accessToken) {

		// Cancels any earlier account request so only one is held.
		if (mAccountRequestTask != null) {
			mAccountRequestTask.cancel(true);
			mAccountRequestTask = null;
		}

		AccountWsRequestDto requestDto = new AccountWsRequestDto();
		requestDto.accessToken = accessToken;
		mAccountRequestTask = new AccountRequestTask(this, this);
		mAccountRequestTask.execute(requestDto);
	}
	// =========================
	// Response
	// =========================
	@Override
	public void accountWsResponse(AccountWsResponseDto dto) {
		// Skipped once finishing. Every other path hides the progress and finishes, with RESULT_OK
		// set only when the status is "OK".
		if (isFinishing()) {
			return;
		}

		hideProgress();
		if (dto != null) {
			// An HTTP error clears the login via LogoutUtils and shows the generic failure toast,
			// since 999 is not a cancel code.
			if (dto.statusCode >= 400) {
				// ログアウト処理を行う
				LogoutUtils.logout(this);

				showLoginFailToast(999);

			} else {
				if (dto.status.equals("OK")) {
					// Stores the account, points, main point and cap id before the flag, the sync
					// service and the analytics below.
					CipherAccountUtils.put(this, dto.accountDto);
					CipherPointUtils.put(this, dto.accountDto.point);
					CipherMainPointUtils.put(this, dto.accountDto);
					CipherCapIdUtils.put(this, getApplication(), dto.accountDto.capId);

					SharedPreferences sp = getSharedPreferences("oJ6d169EO1", Activity.MODE_PRIVATE);
					sp.edit().putBoolean("51a0923kSS", true).commit();

					// The favourite-club sync service starts only when it is not already running.
					if (!SystemUtils.isServieceRunning(this, FavoriteClubSyncService.class)) {
						startService(FavoriteClubSyncService.createIntent(this,
								FavoriteClubSyncService.class, true));
					}

					// Must follow CipherCapIdUtils.put above, because it reads the cap id back.
					sendCapIdToFirebase();
					SiteCatalystWrapper.getInstance(getApplication()).trackActionLogin();

					setResult(RESULT_OK, new Intent());

				}
			}
		}

		finish();
	}
	/**
	 * Stores a timestamp under a private pref key and sets both hashed and raw cap id user
	 * properties from the stored value.
	 */
	private void sendCapIdToFirebase() {
		SharedPreferences sp = getSharedPreferences("oJ6d169EO1", Activity.MODE_PRIVATE);
		String cookieDate = DateFormatUtils.getDateTimeString2(new Date());
		sp.edit().putString("D46S12\uff4aSakP", cookieDate).commit();
		FirebaseAnalyticsUtils.setUserProperty(getApplicationContext(), "rls_cap_id_hash", CipherCapIdUtils.get(this));
		FirebaseAnalyticsUtils.setUserProperty(getApplicationContext(), "rls_cap_id", CipherCapIdUtils.getNoHash(this));
	}

	/**
	 * Reads mSiteDomain first, then appends each tracking parameter only when its "name=" text is
	 * absent anywhere in the URL. For ".../login?sc_vid=abc", s_nr, s_fr, s_rsid and domain are
	 * added but sc_vid is not.
	 */
	private void setSiteCatalystParameter() {
		mSiteDomain = WsSettings.getSiteDomain(this);

		Uri.Builder builder = Uri.parse(mLoginPageUrl).buildUpon();

		if (!mLoginPageUrl.contains("sc_vid=")) {
			builder.appendQueryParameter("sc_vid", SiteCatalystWrapper.getInstance(getApplication())
					.getUUID());
		}

		if (!mLoginPageUrl.contains("s_nr=")) {
			builder.appendQueryParameter("s_nr",
					ScVisitorUtils.get(getApplication()));
		}

		if (!mLoginPageUrl.contains("s_fr=")) {
			builder.appendQueryParameter("s_fr", SiteCatalystWrapper.getInstance(getApplication())
					.getDaysFromFirst());
		}

		if (!mLoginPageUrl.contains("s_rsid=")) {
			builder.appendQueryParameter("s_rsid", SiteCatalystWrapper.getInstance(getApplication())
					.getAccount());
		}

		if (!mLoginPageUrl.contains("domain=")) {
			builder.appendQueryParameter("domain", mSiteDomain);
		}

		mLoginPageUrl = builder.build().toString();
	}

	/**
	 * 進むと戻るボタンの表示切替。<br>
	 *
	 * @param webView WebView
	 */
	private void switchBackForwardButtons(WebView webView) {
		// Reads the WebView's own history state, so the buttons follow in-page navigation too.
		boolean isBack = webView.canGoBack();
		boolean isForward = webView.canGoForward();
		canGoBack(isBack);
		canGoForward(isForward);
	}

	/**
	 * 戻るボタン切替.<br>
	 *
	 * @param isCanBack 戻るボタンが有効するかどうかのflag
	 */
	public void canGoBack(boolean isCanBack) {
		// Enables the button and swaps in the matching icon.
		mBackButton.setEnabled(isCanBack);

		if (isCanBack) {
			((ImageView) findViewById(R.id.backButtonImage))
				.setImageResource(R.drawable.ic_browserback);
		} else {
			((ImageView) findViewById(R.id.backButtonImage))
			.setImageResource(R.drawable.ic_browserback_disabled);
		}
	}

	/**
	 * 進むボタン切替.<br>
	 *
	 * @param isCanForward 進むボタンが有効するかどうかのflag
	 */
	public void canGoForward(boolean isCanForward) {
		// Same logic as canGoBack, for the forward button.
		mForwardButton.setEnabled(isCanForward);

		if (isCanForward) {
			((ImageView) findViewById(R.id.forwardButtonImage))
				.setImageResource(R.drawable.ic_forward);
		} else {
			((ImageView) findViewById(R.id.forwardButtonImage))
			.setImageResource(R.drawable.ic_forward_disabled);
		}
	}

	/**
	 * Codes 100 and 105 show the "login stopped" text; any other code, including 999, shows the
	 * generic failure.
	 */
	private void showLoginFailToast(int errorCode) {
		final String defaultToastText =
			getResources().getString(R.string.toast_failed_login);
		// キャンセル・未サポートの場合はログイン中止の旨を表示
		String toastText;
		if (ERROR_OPERATION_CANCELED == errorCode ||
				ERROR_UNSUPPORTED_OPERATION == errorCode) {
			toastText = getResources().getString(R.string.toast_stop_login);
		} else {
			toastText = defaultToastText;
		}
		ToastUtil.showToast(this, toastText);
	}

	/**
	 * Returns null when the package is not found; createView uses the result in the user agent
	 * string.
	 */
	public String getVersionName(Activity activity) {
		try {
			String packageName = activity.getPackageName();
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

    private void callConsiderListInfoApi() {

	// Cancels the previous request before the offline check, so going offline also drops any
	// request still pending.
	if (mConsiderListInfoTask != null) {
	    mConsiderListInfoTask.cancel(true);
	    mConsiderListInfoTask = null;
	}

	if (!ApplicationUtil.isNetworkConnected(this)) {
	    return;
	}

	final ConsiderListInfoWsRequestDto requestDto = new ConsiderListInfoWsRequestDto();
	// Sends the token last stored by saveAccessToken.
	requestDto.accessToken = CipherAccessTokenUtils.get(this);

	mConsiderListInfoTask = new ConsiderListInfoRequestTask(this, this);
	mConsiderListInfoTask.execute(requestDto);
    }

	/**
	 * Returns unless the dto is non-null with a status code under 400 and status "OK". It also
	 * returns when the response list is empty or the DB list is null.
	 */
	@Override
	public void considerListInfoResponse(ConsiderListInfoResponseType dto) {

		if (isFinishing()) {
			return;
		}

		if (dto != null && dto.statusCode < 400) {
			if (!dto.status.equals("OK")) {
				return;
			}
		} else {
			return;
		}

		List<ConsiderListDto> responseList = dto.considerList;
		List<ConsiderListDto> databaseList = mConsiderListDao.findAll();

		if (responseList == null || responseList.isEmpty() || databaseList == null) {
			return;
		}

		// An empty table gets every response item. Otherwise an item is inserted only when no
		// stored row matches it on clubId, searchDate and planDetailId together.
		if (databaseList.isEmpty()) {
			for (ConsiderListDto item : responseList) {
				mConsiderListDao.insert(item);
			}
		} else {
			//レスポンスとDBの内容を比較し、一致しなかったものをINSERTする。
			List<ConsiderListDto> willInsertItemList = new ArrayList<>();
			// The labelled continue skips an item on its first match. Response {A,B} against
			// stored {A} inserts only B. Rows are never deleted, and duplicates inside one
			// response that are absent from the table are all inserted.
			responseLabel: for (ConsiderListDto responseItem : responseList) {
				for (ConsiderListDto databaseItem : databaseList) {
					if (responseItem.clubId.equals(databaseItem.clubId)) {
						if (responseItem.searchDate.equals(databaseItem.searchDate)) {
							if (responseItem.planDetailId.equals(databaseItem.planDetailId)) {
								continue responseLabel;
							}
						}
					}
				}
				willInsertItemList.add(responseItem);
			}

			if (!willInsertItemList.isEmpty()) {
				for (ConsiderListDto insertItem : willInsertItemList) {
					mConsiderListDao.insert(insertItem);
				}
			}
		}

	}

	/**
	 * Posting to the footer runs the layout code after its pending layout pass, so window
	 * coordinates are final.
	 */
	private void openShareReserveFirstVisit() {
		//座標変更のタイミングを合わす
		mFrameTransFooter.post(new Runnable() {
			@Override public void run() {
				createShareReserveFirstVisitLayout();
			}
		});
	}

	private void createShareReserveFirstVisitLayout() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Setting the flag here means the first-visit bubble appears only once.
		sp.edit().putBoolean("is_share_reserve", true).apply();
		int[] location = new int[2];
		View shareView = findViewById(R.id.first_visit_share);
		shareView.getLocationInWindow(location);
		int shareX = location[0];
		int shareWidth = shareView.getMeasuredWidth();
		//吹き出しの直径
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVisitBubble.getLayoutParams();
		// Bubble size is width times √2 over 2, truncated, so a width of 100px gives 70.
		int bubbleSize = (int) ((layoutParams.width * Math.sqrt(2)) / 2);
		//吹き出しと端のmargin
		int bubbleMargin = DisplayUtils.dipToPx(this, 78);
		//共有ボタンの中心x座標に合わせてleftMarginを設定する
		layoutParams.leftMargin = shareX + shareWidth/2 - bubbleSize - bubbleMargin;
		mFirstVisitBubble.setLayoutParams(layoutParams);

		mFirstVisitBubble.setVisibility(View.VISIBLE);
		mShareFirstVisit.setVisibility(View.VISIBLE);
		mTransBackground.setVisibility(View.VISIBLE);
	}

	private void doReserveDetailRequest(String _reserveId) {
		ReserveDetailWsRequestDto requestDto = new ReserveDetailWsRequestDto();

		// Calls getToken() before reading mAuthWsResponseDto.accessToken into the request.
		getToken();
		requestDto.reserveId = _reserveId;
		requestDto.accessToken = mAuthWsResponseDto.accessToken;

		// Cancels any earlier reserve-detail request so only the newest is kept.
		if (mReserveDetailRequestTask != null) {
			mReserveDetailRequestTask.cancel(true);
			mReserveDetailRequestTask = null;
		}

		mReserveDetailRequestTask = new ReserveDetailRequestTask(this, this);
		mReserveDetailRequestTask.execute(requestDto);
	}

	@Override
	public void reserveDetailWsResponse(RetroFitWsResponseDto dto) {
		if (isFinishing()) {
			return;
		}

		// A dto with status code 400 or more shows a status dialog; a null dto shows a
		// system-error snack bar.
		if (dto != null) {
			if (dto.statusCode >= 400) {
				showDialogStatusCode(dto.statusCode);

			} else if (dto.status.equals("OK")) {
				if (mReserveDetailCassetteDao == null) {
					mReserveDetailCassetteDao = new ReserveDetailCassetteDao(this);
				}

				// The share content comes from the cassette DAO's stored detail, not from the
				// response body, and needs resultsAvailable above zero.
				if (dto.resultsAvailable > 0) {
					ReserveDetailDto storedDto = mReserveDetailCassetteDao.getReserveDetailDto();

					if (storedDto != null) {
						//シェアしたい文字列を作る
						String shareText = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), storedDto);

						// Parses ymd with DATE_FORMAY and builds the subject as the "yyyy年M月d日(E)"
						// date plus the subject string resource.
						final Date baseDate = JGFDateUtils.parse(storedDto.ymd, DATE_FORMAY);
						String shareSubject = JGFDateUtils.format(baseDate, "yyyy年M月d日(E)") + getResources().getString(R.string.mail_subject_reserve_info);
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);//共有の件名
						intent.putExtra(Intent.EXTRA_TEXT, shareText);//共有本文
						startActivity(Intent.createChooser(intent, null));
					}
				}

			} else {
				// AUTH_FAILED clears cookies and calls login(); any other non-OK status shows a
				// status dialog.
				if ("AUTH_FAILED".equals(dto.status)) {
					//ログインからやりなおし
					setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
					//Cookieをクリア
					clearCookie();
					login();
				} else {
					showDialogStatusCode(dto.statusCode);
				}
			}
		} else {
			SnackBarUtils.showSnackBar(snackBarView, getResources(), getApplicationContext(), "ERROR", "システムエラーが発生しました", null);
		}
	}
}

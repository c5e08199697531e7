/*
 * Shows a web page passed in as a Param extra inside a WebView. Only URLs on a fixed set of
 * domains load in the app; any other URL opens in an external app. onCreate builds the WebView and
 * sets the tracking values both as cookies and as query parameters on the first URL.
 * WebViewClientEx then handles the links it intercepts: it sets the cookies again, sends
 * login-check links through the inherited login flow, and closes the activity through the injected
 * history.back and WebAppInterface once history runs out. On reservation, request and cancel
 * pages, a footer backed by ConsiderListDao lets the user share the page or keep the plan in the
 * consider list.
 */
package jp.co.solnevan.jalangolf.activity.webpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.MobileCore
import java.util.Date
import jp.co.solnevan.jalangolf.JalanGolfApplication
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.playmember.PlayMemberActivity
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.Ogp
import jp.co.solnevan.jalangolf.util.OgpData
import jp.co.solnevan.jalangolf.util.ScVisitorUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import calvizo.core.util.StringUtil

/**
 * WebPageActivity
 */
@SuppressLint("SetJavaScriptEnabled")
class WebPageActivity : AbstractAuthActivity(), View.OnClickListener {
    /**
     * Lateinit and set only for reserve, request and cancel URLs. settingConsiderListButton,
     * registerConsiderList and showConsiderListSnackBar all read it, so they may only run on those
     * pages.
     */
    private lateinit var considerListDao: ConsiderListDao
    /**
     * Read from the "checkAppPushClubCoupon" extra, which defaults to false. When true, onCreate
     * sends one push-coupon tracking action.
     */
    private var checkAppPushClubCoupon: Boolean = false

    private lateinit var progressBar: LinearLayout
    private lateinit var backButton: View
    private lateinit var forwardButton: View
    private lateinit var reloadButton: View
    /**
     * The page to open. It comes from the intent extras, or from the "COOKIE_WAP" key written by
     * onSaveInstanceState. onCreate dereferences it with !!, so the activity must be started with
     * a Param.
     */
    private var webPageActivityParam: Param? = null
    private lateinit var webView: WebView
    private lateinit var playMemberTextView: TextView
    /**
     * Set only when the activity was started for a result. onDestroy compares it with
     * TopActivity's class name.
     */
    private var mCallClassName: String? = null
    private lateinit var playMemberButton: FrameLayout
    /**
     * vid, nr, fr, rsid and domain each hold one "name=value; " cookie string. They are built in
     * onCreate before WebViewClientEx is created, and that class copies them into its own fields.
     */
    private var vid: String? = null
    private var nr: String? = null
    private var fr: String? = null
    private var rsid: String? = null
    private var domain: String? = null
    /**
     * mSiteDomain and mRaftelDomain come from WsSettings. matchesDomain treats a null or empty
     * value as matching nothing.
     */
    private var mSiteDomain: String? = null
    private var mRaftelDomain: String? = null

    private lateinit var ogp: Ogp
    private lateinit var shareLayout: View
    private lateinit var considerListLayout: View
    private lateinit var considerListImgOff: ImageView
    private lateinit var considerListImgOn: ImageView
    private lateinit var webViewFooterButtons: View
    private lateinit var snackBarView: View

    /**
     * The plan the footer stands for. initConsiderListFooter fills it with clubId, planDetailId
     * and searchDate, and it is stored as the tag of the keep button.
     */
    private var considerListDto: ConsiderListDto = ConsiderListDto()
    private var clubSearchDto: ClubSearchDto? = ClubSearchDto()
    /**
     * Set by registerConsiderList before showConsiderListSnackBar reads it, so the snackbar and
     * broadcasts use the date of the plan just registered.
     */
    private var searchDate: String? = null

    private lateinit var mWebContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webpage)
        // Sends any hits that Adobe Analytics has queued before the page loads.
        Analytics.sendQueuedHits()
        setToolbar(R.id.tool_bar, R.drawable.ic_back)

        // Intentのパラメータを取得する
        var extras = intent.extras
        if (extras != null) {
            // Param is stored under its class's canonical name. The same key is used wherever this
            // activity is started with a Param.
            webPageActivityParam = BundleCompat.getParcelable(
                extras,
                Param::class.java.canonicalName,
                Param::class.java
            )
            checkAppPushClubCoupon = extras.getBoolean("checkAppPushClubCoupon", false)
            // The saved-state fallback is only tried when the intent has extras. With no extras at
            // all, webPageActivityParam stays null.
            if (webPageActivityParam == null && savedInstanceState != null) {
                // 取得できなかった場合は、保存された状態から復元する
                webPageActivityParam = BundleCompat.getParcelable(
                    savedInstanceState,
                    "COOKIE_WAP",
                    Param::class.java
                )
            }
        }

        // CallingActivityのクラス名を取得する
        if (callingActivity != null) {
            // callingActivity is non-null only for startActivityForResult launches, so ordinary
            // launches leave mCallClassName null.
            mCallClassName = callingActivity!!.getClassName()
        }

        // ProgressBar
        progressBar = findViewById<LinearLayout>(R.id.progress_bar).apply {
            // The overlay takes clicks, so onClick can hide it by hand. Until then it also blocks
            // touches on the page below it.
            setOnClickListener(this@WebPageActivity)
        }

        // Back
        backButton = findViewById<View>(R.id.back).apply {
            // Back and forward start disabled. canGoBack and canGoForward enable them after the
            // first page finishes or history changes.
            isEnabled = false
            setOnClickListener(View.OnClickListener { webView.goBack() })
        }

        // Forward
        forwardButton = findViewById<View>(R.id.forward).apply {
            isEnabled = false
            setOnClickListener(View.OnClickListener { webView.goForward() })
        }

        // Reload
        reloadButton = findViewById<View>(R.id.reload).apply {
            isEnabled = true
            setOnClickListener(View.OnClickListener { webView.reload() })
        }

        // WebViewの新規作成
        webView = WebView(this).apply {
            // The WebView is built in code rather than inflated, and is added to mWebContainer
            // below. clearCache(true) clears the cache on every launch.
            clearCache(true)
            setOnLongClickListener(null)
            // Returning true consumes every long press, so the WebView's default long-press
            // handling never runs.
            setOnLongClickListener { true }
            // Exposes WebAppInterface to page scripts as the global "Android". The history.back
            // override injected in onPageFinished calls Android.noHistory().
            addJavascriptInterface(WebAppInterface(), "Android")
        }

        // WebContainerにwebViewを追加する
        mWebContainer = findViewById<FrameLayout>(R.id.web_FrameLayout).apply {
            addView(webView)
        }

        // フラグ指定時はプレーメンバーボタンを表示する
        if (intent.getBooleanExtra("WEBVIEW_ITEM_FLAG", false)) {
            // These views are looked up only when the flag is set. Otherwise playMemberButton and
            // playMemberTextView stay uninitialized, and the play member button keeps its layout
            // visibility.
            playMemberButton = findViewById<FrameLayout>(R.id.play_member_button)
            playMemberTextView = findViewById<TextView>(R.id.play_member_textview)
            playMemberButton.visibility = View.VISIBLE
            playMemberTextView.setOnClickListener(this@WebPageActivity)
        }
        findViewById<ImageView>(R.id.reloadButtonImage).setImageResource(R.drawable.ic_reload)

        // トラッキング用のCookie値を生成する
        vid = "sc_vid=" + SiteCatalystWrapper.getInstance(application).getUUID() + "; "
        // Cookie values end in "; ". The query string built further down uses the same values
        // without that suffix.
        nr = "s_nr=" + ScVisitorUtils.get(application) + "; "
        fr = "s_fr=" + SiteCatalystWrapper.getInstance(application).getDaysFromFirst() + "; "
        rsid = "s_rsid=" + SiteCatalystWrapper.getInstance(application).getAccount() + "; "

        // ドメインを設定する
        mSiteDomain = WsSettings.getSiteDomain(this)
        mRaftelDomain = WsSettings.getReqponFrontDomain(this)
        // Produces "domain=" followed by the site domain. If mSiteDomain is null, this gives
        // "domain=null; ".
        domain = "domain=" + mSiteDomain + "; "

        // CookieManagerを取得する
        val cookieManager = CookieManager.getInstance()
        // Each string goes in its own setCookie call, and flush runs after each one to persist it.
        // All of this happens before the first loadUrl, so the first request already carries them.
        cookieManager.setCookie(webPageActivityParam!!.url, vid)
        cookieManager.flush()
        cookieManager.setCookie(webPageActivityParam!!.url, nr)
        cookieManager.flush()
        cookieManager.setCookie(webPageActivityParam!!.url, fr)
        cookieManager.flush()
        cookieManager.setCookie(webPageActivityParam!!.url, rsid)
        cookieManager.flush()
        cookieManager.setCookie(webPageActivityParam!!.url, domain)
        cookieManager.flush()
        cookieManager.setCookie(webPageActivityParam!!.url, COOKIE_PARAMETER)
        cookieManager.flush()
        cookieManager.setCookie(webPageActivityParam!!.url, COOKIE_EXPIRES)
        cookieManager.flush()
        // Also accepts cookies set by third parties inside this WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        val trackingStr = getString(R.string.jalangolf_debug_tracking)
        // The empty branches are allowed hosts: the site domain, the request domain and two fixed
        // domains. Those fall through to load in the app. Any other host is handed to the system
        // as ACTION_VIEW and the activity finishes at once. The return keeps the rest of onCreate
        // from running.
        if (matchesDomain(webPageActivityParam!!.url!!, mSiteDomain)) {
        } else if (matchesDomain(webPageActivityParam!!.url!!, mRaftelDomain)) {
        } else if (matchesDomain(webPageActivityParam!!.url!!, "solnevan.co.jp")) {
        } else if (matchesDomain(webPageActivityParam!!.url!!, "docomo.ne.jp")) {
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webPageActivityParam!!.url!!))
            startActivity(intent)
            finish()
            return
        }

        findViewById<View>(R.id.ScrollView).visibility = View.GONE

        // WebViewClient をセットする
        webView.webViewClient = WebViewClientEx(this)
        webView.webChromeClient = ChromeClientEx(this)

        // User Agent を設定する
        with(webView.settings) {
            // For example, a default agent string plus version "1.2.3" becomes
            // "<default>(AppVer:1.2.3)SSOAPL". A null from getVersionName gives
            // "(AppVer:null)SSOAPL".
            userAgentString = userAgentString + "(AppVer:" + getVersionName(this@WebPageActivity) + ")SSOAPL"
        }

        with(webView.settings) {
            // ズームボタンを表示する
            builtInZoomControls = true

            // JavaScriptを許可する（必須）
            javaScriptCanOpenWindowsAutomatically = true
            // Must stay on. onPageFinished injects its history.back override as a javascript: URL.
            javaScriptEnabled = true

            if (StringUtil.equals(trackingStr, "jalangolfDebugTrackingON")) {
                webView.addJavascriptInterface(this@WebPageActivity, "activity")
            }
            // ローカルストレージを有効にする
            domStorageEnabled = true
        }

        // URLがプライバシーポリシーor利用規約だったらパラメータをつけない
        if (webPageActivityParam!!.url!!.matches(".*recruit.co.jp/terms/.*".toRegex()) ||
            webPageActivityParam!!.url!!.matches(".*recruit.co.jp/privacy/.*".toRegex())
        ) {
            // URLs on the terms or privacy paths are loaded exactly as given, with no tracking
            // parameters.
            webView.loadUrl(webPageActivityParam!!.url!!)
            Log.v("********", "webPageActivityParam.url:" + webPageActivityParam!!.url)
        } else {
            val sb = StringBuilder()
            if (webPageActivityParam!!.url!!.indexOf("?") == -1) {
                sb.append("?")
            } else {
                sb.append("&")
            }
            sb.append("sc_vid=" + SiteCatalystWrapper.getInstance(application).getUUID())
                .append("&s_nr=" + ScVisitorUtils.get(application))
                .append("&s_fr=" + SiteCatalystWrapper.getInstance(application).getDaysFromFirst())
                .append("&s_rsid=" + SiteCatalystWrapper.getInstance(application).getAccount())
                .append("&domain=" + mSiteDomain)
            webView.loadUrl(webPageActivityParam!!.url + sb)
            Log.v("********", "webPageActivityParam.url:" + webPageActivityParam!!.url)
        }

        // The consider-list footer is wired up only when the first URL contains one of these path
        // fragments. Later navigation inside the WebView does not change it.
        if (webPageActivityParam!!.url!!.contains("/reserve/start/")
            || webPageActivityParam!!.url!!.contains("/request/start/")
            || webPageActivityParam!!.url!!.contains("/cancel/")
        ) {
            considerListDao = ConsiderListDao(applicationContext)
            webViewFooterButtons = findViewById(R.id.webview_footer_buttons)
            shareLayout = findViewById(R.id.share_layout)
            considerListLayout = findViewById(R.id.consider_list_layout)
            considerListImgOff = findViewById(R.id.consider_list_img_off)
            considerListImgOn = findViewById(R.id.consider_list_img_on)
            snackBarView = findViewById(R.id.snack_bar_consider_list_layout)
            extras?.let {
                clubSearchDto = BundleCompat.getParcelable(
                    it,
                    ConsiderListActivity::class.java.name,
                    ClubSearchDto::class.java
                )
            }
            // Runs after the footer views are found. It reads the CalendarDto and the ymd key from
            // the same extras.
            initConsiderListFooter(extras)
        }
        ogp = Ogp(applicationContext)

        if (checkAppPushClubCoupon) {
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickAppPushCoupon()
        }

        // for consider list
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            settingConsiderListButton()
        }

        // Apply padding to the main layout when system bars are visible
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.web_page_parent)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root view by the system-bar insets so the page sits inside them.
            v.updatePadding(left = insets.left, top = insets.top, right = insets.right, bottom = insets.bottom)

            // Adjust Snackbar position
            if (::snackBarView.isInitialized) {
                val layoutParams = snackBarView.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = -insets.bottom
                    snackBarView.layoutParams = layoutParams
                }
            }

            windowInsets
        }
    }

    // キープリスト画面からのコールバック
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 10001 is the request code set in shouldOverrideUrlLoading before login(). A cancelled
        // login closes the page.
        if (resultCode == RESULT_CANCELED && requestCode == 10001) {
            finish()
        } else {
            if (resultCode == RESULT_OK && requestCode == 10001) {
                // A successful login must return an intent with a "web_return_path" string. That
                // URL is loaded in place of the SSO check page.
                val returnUrl = intent!!.getStringExtra("web_return_path")
                webView.loadUrl(returnUrl!!)
            } else {
                super.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    override fun setLoginFirstPageUrl(firstPageUrl: String) {
        // Adds a fixed "state" query parameter to the login start URL and stores the result in
        // mFirstPageUrl, which the inherited login flow uses.
        val uriBuilder = Uri.parse(firstPageUrl).buildUpon()
        uriBuilder.appendQueryParameter(
            "state",
            "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd"
        )
        mFirstPageUrl = uriBuilder.build().toString()
    }

    /**
     * Dialogをサポートする為、WebChromeClient を拡張する
     *
     */
    class ChromeClientEx(private val activity: Activity) : WebChromeClient(),
        DialogInterface.OnClickListener {

        /**
         * Shows JavaScript alerts as native dialogs. result.confirm() is called right away, so the
         * script continues without waiting for OK. An empty message returns false and leaves the
         * alert to the WebView's default handling.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            if (message.length > 0) {
                val builder = android.app.AlertDialog.Builder(activity)
                builder.setMessage(message)
                builder.setPositiveButton("OK", this)
                builder.create()
                builder.show()
                result.confirm()
                return true
            }

            return false
        }

        /**
         * The dialog's OK button uses this listener only to close the dialog.
         */
        override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {

        }
    }

    /**
     * Activityをコールバックする為のparams
     *
     */
    class Param : Parcelable {
        /**
         * Fields are public Java fields so callers can fill a Param directly before putting it in
         * an intent.
         */
        @JvmField
        var url: String? = null
        @JvmField
        var titleResId: Int = 0
        @JvmField
        var title: String? = null
        @JvmField
        var naviLeftButtonResId: Int = 0

        constructor() {
            titleResId = 0
        }

        /**
         * writeToParcel and the Parcel constructor must keep the same order: url, titleResId,
         * title, naviLeftButtonResId. Any change to one must be made in the other.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeInt(titleResId)
            dest.writeString(title)
            dest.writeInt(naviLeftButtonResId)
        }

        constructor(source: Parcel) {
            url = source.readString()
            titleResId = source.readInt()
            title = source.readString()
            naviLeftButtonResId = source.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR, so Kotlin exposes it as the static CREATOR field that
         * Parcelable lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                return Param(parcel)
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * アクティビティにコールバックする為の Inner class
     *
     */
    inner class WebViewClientEx(private val activity: WebPageActivity) : WebViewClient() {
        /**
         * These copies are taken once, at construction. Values changed later in the activity do
         * not reach this client.
         */
        private val vid: String?
        private val nr: String?
        private val fr: String?
        private val rsid: String?
        private val domain: String?
        private val mSiteDomain: String?
        private val mRaftelDomain: String?

        init {
            this.vid = activity.vid
            this.nr = activity.nr
            this.fr = activity.fr
            this.rsid = activity.rsid
            this.domain = activity.domain
            this.mSiteDomain = activity.mSiteDomain
            this.mRaftelDomain = activity.mRaftelDomain
        }

        private fun switchBackForwardButtons(webView: WebView) {
            // Both flags are read from the WebView's current history and passed to the activity's
            // button updaters.
            activity.canGoBack(webView.canGoBack())
            activity.canGoForward(webView.canGoForward())
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Every navigation start shows the overlay, even after the user hid it with a tap.
            showProgressDialog()
        }

        /**
         * onPageFinishedをOverrideする為のメソッドです.<br>
         * WebViewの Backボタン/ForwardボタンのImageを変更する為、 下記メソッドからの切り替えを実装します.<br>
         * ・ {@link WebViewClient#onPageFinished(WebView, String)}<br>
         * ・ {@link WebViewClient#doUpdateVisitedHistory(WebView, String, boolean)}<br>
         */
        override fun onPageFinished(view: WebView, url: String) {
            dismissProgressDialog()
            switchBackForwardButtons(view)

            val title = view.title

            if (StringUtil.isNotEmpty(title)) {
                // A page title containing "予約完了" counts as a finished reservation. The current
                // time goes to private preferences, then Firebase, two Adjust events and the
                // review counters are updated. A reload of that page repeats all of this.
                if (title!!.matches((".*" + "予約完了" + ".*").toRegex())) {
                    val dateTimeString = DateFormatUtils.getDateTimeString2(Date())

                    val sharedPreferences = activity.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("8\uff4aHaSkKt823", dateTimeString)
                    // commit writes synchronously, so the timestamp is on disk before the tracking
                    // calls run.
                    editor.commit()

                    FirebaseAnalyticsUtils.logEvent(this@WebPageActivity.applicationContext, "reserve_completed", null)
                    Adjust.trackEvent(AdjustEvent("4gkbm4"))
                    Adjust.trackEvent(AdjustEvent("x2vobj"))

                    activity.reviewSet(3)
                    activity.reviewCount(3)
                }
            }

            // ToolBarタイトルの変更
            activity.setToolbarTitle(view.getTitle())

            // 履歴がない場合は history.back でActivityを閉じる
            webView.loadUrl(
                "javascript:"
                        + "history.back = function() {"
                        + "    if (window.history.length > 1) {"
                        + "        window.history.go(-1);"
                        + "    } else {"
                        + "        Android.noHistory();"
                        + "    }"
                        + "};"
            )

        }

        /**
         * doUpdateVisitedHistoryをOverrideする為のメソッドです.<br>
         * WebViewの Backボタン/ForwardボタンのImageを変更する為、 下記メソッドからの切り替えを実装します.<br>
         * ・ {@link WebViewClient#onPageFinished(WebView, String)}<br>
         * ・ {@link WebViewClient#doUpdateVisitedHistory(WebView, String, boolean)}<br>
         */
        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            // History can change without a full page load, such as after in-page navigation, so
            // the buttons are refreshed here too.
            switchBackForwardButtons(view)
        }

        /**
         * WebView内でのページ遷移を行います.<br>
         * 1.SSOCheckURL(/ssoCheck/fromApp/)の場合は、stateパラメータを付加してログイン処理を行う<br>
         * 2.telの場合は、ダイヤル画面を起動する<br>
         * 3.対象ドメインの場合は、Cookieをセットして WebView 内で読み込む<br>
         * 4.それ以外の場合は、外部ブラウザで開く
         *
         * @see WebViewClient#shouldOverrideUrlLoading(WebView, String)
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Checked first, so an SSO check URL on an allowed domain still goes to login.
            // mRequestCode 10001 matches the check in onActivityResult.
            if (url.matches(".*/ssoCheck/fromApp/.*".toRegex())) {
                // ログインチェックの為にActivityを遷移させる
                mRequestCode = 10001
                setLoginFirstPageUrl(url)
                login()
                return true
            } else if (url.startsWith("tel:")) {
                // 電話番号の場合はダイヤル画面を開く
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                // The dialer opens with the number filled in. The WebView does not navigate.
                activity.startActivity(intent)
                return true
            } else if (matchesDomain(url, "point.solnevan.co.jp")
                || matchesDomain(url, mSiteDomain)
                || matchesDomain(url, mRaftelDomain)
                || matchesDomain(url, "solnevan.co.jp")
                || matchesDomain(url, "docomo.ne.jp")
            ) {

                val cookieManager = CookieManager.getInstance()
                cookieManager.setCookie(url, vid)
                cookieManager.flush()
                cookieManager.setCookie(url, nr)
                cookieManager.flush()
                cookieManager.setCookie(url, fr)
                cookieManager.flush()
                cookieManager.setCookie(url, rsid)
                cookieManager.flush()
                cookieManager.setCookie(url, domain)
                cookieManager.flush()
                cookieManager.setCookie(url, COOKIE_PARAMETER)
                cookieManager.flush()
                cookieManager.setCookie(url, COOKIE_EXPIRES)
                cookieManager.flush()

                return false
            } else {
                // Any other scheme or host is handed to an external app, and the WebView stays on
                // the current page.
                val intent: Intent
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                this@WebPageActivity.startActivity(intent)
                return true
            }
        }

        /**
         * onFormResubmissionをOverrideする為のメソッドです.<br>
         *
         * @see WebViewClient#onFormResubmission(WebView, Message, Message)
         */
        override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
            // Always resends the form data without asking the user.
            resend.sendToTarget()
        }

        /**
         * SSL証明書エラーハンドラ
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            if (JalanGolfApplication.isDebug()) {
                handler.proceed()
            } else {
                handler.cancel()
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
            handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD")
        }

        /**
         * Progressを表示する
         */
        private fun showProgressDialog() {
            this@WebPageActivity.progressBar.visibility = View.VISIBLE
        }

        /**
         * Progressを隠す
         */
        private fun dismissProgressDialog() {
            this@WebPageActivity.progressBar.visibility = View.GONE
        }
    }

    /**
     * ハードウェアボタンBack押下時のCallBack.<br>
     * 1.戻れるページのHistory数が残っていたら、WebView.goBackの実行 2.それ以外は既定の処理を行う
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware Back steps back through WebView history first. Only at the first page does
            // it reach the default behaviour, which closes the activity.
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Keeps the enabled state and the icon in step. A disabled button shows the disabled image and
     * ignores taps.
     */
    fun canGoBack(canGoBack: Boolean) {
        backButton.isEnabled = canGoBack
        if (canGoBack) {
            findViewById<ImageView>(R.id.backButtonImage).setImageResource(R.drawable.ic_browserback)
        } else {
            findViewById<ImageView>(R.id.backButtonImage).setImageResource(R.drawable.ic_browserback_disabled)
        }
    }

    fun canGoForward(canGoForward: Boolean) {
        forwardButton.isEnabled = canGoForward
        if (canGoForward) {
            findViewById<ImageView>(R.id.forwardButtonImage).setImageResource(R.drawable.ic_forward)
        } else {
            findViewById<ImageView>(R.id.forwardButtonImage).setImageResource(R.drawable.ic_forward_disabled)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 再生成時に復元できるように、Paramを保持する
        super.onSaveInstanceState(outState)
        // Written under the key onCreate reads as its fallback.
        outState.putParcelable("COOKIE_WAP", webPageActivityParam)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Button onClick Callback
     */
    override fun onClick(v: View) {
        when (v.id) {
            // A tap on the loading overlay hides it. onPageStarted shows it again on the next
            // navigation.
            R.id.progress_bar -> progressBar.visibility = View.GONE
            R.id.play_member_textview -> {
                val intent = Intent(this, PlayMemberActivity::class.java)
                startActivity(intent)
                // Opens the play member screen and closes this page.
                finish()
            }
            R.id.share_layout -> {

                SiteCatalystWrapper.getInstance(application).trackShareReserveStart()

                // OGP is fetched for the first URL the activity opened, not the page shown now.
                // Failures and HTTP errors are ignored, so nothing is shared in that case.
                ogp.getOgp(webPageActivityParam!!.url, object : Ogp.OgpListener {
                    override fun onSuccess(aOgpData: OgpData) {
                        val lineSeparator: String = System.lineSeparator()
                        // For example, title "T", description "D" and url "U" give "T", a blank
                        // line, "D", a blank line, "U".
                        val shareSource = "${aOgpData.title}$lineSeparator$lineSeparator${aOgpData.description}$lineSeparator$lineSeparator${aOgpData.url}"

                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, aOgpData.title)
                        intent.putExtra(Intent.EXTRA_TEXT, shareSource)
                        startActivity(Intent.createChooser(intent, null))
                    }

                    override fun onError(aErrorCode: Int) {
                        // do nothing
                    }

                    override fun onHttpError(aHttpStatusCode: Int) {
                        // do nothing
                    }
                })
            }
            R.id.consider_list_layout -> {
                // The tag set in initConsiderListFooter holds the plan. The icon visibility shows
                // whether that plan is kept.
                val listDto = v.getTag(R.id.consider_list_layout) as ConsiderListDto

                if (considerListImgOff.visibility == View.VISIBLE && View.GONE == considerListImgOn.visibility) {
                    // 未登録の場合は登録処理を行う
                    registerConsiderList(listDto)
                } else {
                    considerListDao.insert(listDto)
                    considerListImgOff.visibility = View.VISIBLE
                    considerListImgOn.visibility = View.GONE
                    // Tells other screens in the app that the plan for this date and plan id was
                    // removed.
                    val intent = Intent("CONSIDER_PLAN_DELETE_EVENT").apply {
                        putExtra("date",listDto.searchDate)
                        putExtra("planDetailId", listDto.planDetailId)
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Activityのリソースを破棄する
     *
     * @see Activity.onDestroy
     */
    override fun onDestroy() {
        // Only when this page was opened for a result by TopActivity does it return
        // RESULT_CANCELED with an intent naming TopActivity.
        if (StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
            setResult(Activity.RESULT_CANCELED, Intent(this, TopActivity::class.java))
        }
        // Loading stops and the chrome client is detached. The WebView is then taken out of its
        // container before destroy, so no view still holds it.
        webView.stopLoading()
        webView.setWebChromeClient(null)
        mWebContainer.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    /**
     * URLのホストが指定ドメイン（またはそのサブドメイン）かどうかを判定する
     */
    private fun matchesDomain(url: String, domain: String?): Boolean {
        if (domain.isNullOrEmpty()) {
            return false
        }
        val host = Uri.parse(url).host?.lowercase() ?: return false
        val target = domain.lowercase()
        return host == target || host.endsWith(".$target")
    }

    /**
     * アプリのバージョン名を取得する
     *
     * @return バージョン名
     */
    private fun getVersionName(activity: Activity): String? {
        // Returns null when the package cannot be found. The caller then appends "null" to the
        // user agent.
        var ret: String? = null
        try {
            val packageName = activity.getPackageName()
            val packageInfo = activity.getPackageManager().getPackageInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            ret = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * Inner class for Javascript Interface
     */
    inner class WebAppInterface {

        /**
         * Called from page script by the injected history.back when no history is left. It closes
         * the activity.
         */
        @JavascriptInterface
        fun noHistory() {
            finish()
        }
    }


    /**
     * キープリスト用のフッターを初期化する
     */
    private fun initConsiderListFooter(intentExtras: Bundle?) {
        var calendarDto: CalendarDto? = null
        var ymdStr = ""
        if (intentExtras != null) {
            calendarDto = BundleCompat.getParcelable(
                intentExtras,
                CalendarDto::class.java.canonicalName,
                CalendarDto::class.java
            )
            ymdStr = intentExtras.getString(YMD_KEY) ?: ""
        }
        // The footer stays hidden unless clubId, planDetailId and the ymd date are all non-empty.
        // In that case none of the click listeners are attached either.
        if (calendarDto == null || StringUtil.isEmpty(calendarDto.clubId) || StringUtil.isEmpty(calendarDto.planDetailId) || StringUtil.isEmpty(ymdStr)) {
            return
        }
        considerListDto = ConsiderListDto().apply {
            clubId = calendarDto.clubId
            planDetailId = calendarDto.planDetailId
            searchDate = ymdStr
        }

        // キープリストに登録されている場合はオンアイコンを表示
        settingConsiderListButton()
        webViewFooterButtons.visibility = View.VISIBLE

        shareLayout.setOnClickListener(this)
        considerListLayout.setOnClickListener(this)
        // onClick reads the plan back from this tag, so it must be set before the button can be
        // tapped.
        considerListLayout.setTag(R.id.consider_list_layout, considerListDto)
    }

    private fun settingConsiderListButton() {
        // キープリストに登録されている場合はオンアイコンを表示
        if (!StringUtil.isEmpty(considerListDao.findBySameConsiderList(considerListDto))) {
            considerListImgOff.visibility = View.GONE
            considerListImgOn.visibility = View.VISIBLE
        } else {
            considerListImgOff.visibility = View.VISIBLE
            considerListImgOn.visibility = View.GONE
        }
    }

    /**
     * create snackbar and show
     */
    private fun showConsiderListSnackBar() {
        // Checked again after any insert. If the date can no longer take entries, the error
        // snackbar is shown instead of the success one.
        if (considerListDao.isAbleToInsert(searchDate)) {
            // Snackbar表示して、その場でキープリスト一覧に遷移できるようにする
            val listener = View.OnClickListener {
                SiteCatalystWrapper.getInstance(application).trackActionConsiderListSnackbar()

                // The A pattern of the remote-config test opens ConsiderPlanListActivity. Other
                // patterns open ConsiderListPlanSetActivity.
                val intent2 = if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                    Intent(this@WebPageActivity, ConsiderPlanListActivity::class.java)
                } else {
                    Intent(this@WebPageActivity, ConsiderListPlanSetActivity::class.java)
                }
                val dto = ConsiderListDto()
                val same1List = considerListDao.findClubIdBySearchDate(searchDate)
                val same2List = considerListDao.findPlanDetailIdBySearchDate(searchDate)
                val combinedList = ArrayList<String>()
                // Pairs club and plan ids by index, so same2List must have at least as many
                // entries as same1List. Clubs [c1, c2] with plans [p1, p2] give "c1:p1,c2:p2".
                for (i in same1List.indices) {
                    val item1 = same1List[i]
                    val item2 = same2List[i]
                    combinedList.add("$item1:$item2")
                }
                val joinResult = StringUtil.join(combinedList, ",")
                dto.searchDate = searchDate
                dto.clubIdAndPlanDetailIdPair = joinResult
                dto.planDetailIdList = same2List
                intent2.putExtra(ConsiderListDto::class.java.canonicalName, dto)
                // Launched through resultLauncher, so the keep icon is refreshed when the list
                // screen returns.
                resultLauncher.launch(intent2)
            }
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                SnackBarUtils.showSnackBar(
                    snackBarView, resources, applicationContext, "SUCCESS",
                    this.getString(R.string.msg_consider_list_on_a),
                    this.getString(R.string.msg_consider_list_on_detail),
                    this.getString(R.string.msg_consider_list_on_active_button), listener
                )
            } else {
                SnackBarUtils.showSnackBar(
                    snackBarView, resources, applicationContext, "SUCCESS",
                    this.getString(R.string.msg_consider_list_on),
                    this.getString(R.string.msg_consider_list_on_detail),
                    this.getString(R.string.msg_consider_list_on_active_button), listener
                )
            }
            // Tells other screens in the app that a plan was added for this date.
            val intent = Intent("CONSIDER_PLAN_ADD_EVENT").apply {
                putExtra("date",searchDate)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {
            SnackBarUtils.showSnackBar(
                snackBarView, resources, applicationContext, "ERROR",
                this.getString(R.string.msg_consider_list_error), null
            )
        }
    }

    private fun registerConsiderList(considerListDto: ConsiderListDto) {
        val listCount = considerListDao.findCountBySearchDate(considerListDto.searchDate)
        searchDate = considerListDto.searchDate
        // At ten or more entries for the date, the plan is inserted only after the user confirms
        // in the dialog. For example, 10 existing entries bring up the dialog, while 9 insert
        // right away.
        if (listCount >= 10) {
            val listener = DialogInterface.OnClickListener { _, _ ->
                considerListDao.insert(considerListDto)
                considerListImgOff.visibility = View.GONE
                considerListImgOn.visibility = View.VISIBLE
                showConsiderListSnackBar()
            }
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.consider_list_dialog_title_a)
                    .setMessage(R.string.consider_list_dialog_message)
                    .setPositiveButton(R.string.register_button_text, listener)
                    .setNegativeButton(R.string.cancel_button_text_jpn, null)
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.consider_list_dialog_title)
                    .setMessage(R.string.consider_list_dialog_message)
                    .setPositiveButton(R.string.register_button_text, listener)
                    .setNegativeButton(R.string.cancel_button_text_jpn, null)
                    .show()
            }

        } else {
            // Below the limit, the plan is inserted only if the DAO allows it. The snackbar still
            // runs either way and shows success or error by checking the same condition.
            if (considerListDao.isAbleToInsert(searchDate)) {
                considerListDao.insert(considerListDto)
                considerListImgOff.visibility = View.GONE
                considerListImgOn.visibility = View.VISIBLE
            }
            showConsiderListSnackBar()
        }
    }

    companion object {
        /**
         * Extra cookie strings, each passed to setCookie in its own call after the tracking
         * cookies.
         */
        private const val COOKIE_EXPIRES = "expires=Sun, 17-Jan-2038 19:14:07 GMT; "
        private const val COOKIE_PARAMETER = "path=/; "
        /**
         * Intent extra key holding the search date string used by initConsiderListFooter.
         */
        private const val YMD_KEY = "ymd"
    }
}

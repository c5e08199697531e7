/*
 * Shows the member's coupons grouped by category, and checks each obtain or use tap before leaving
 * the screen. startCouponList and startCouponCheck both need a connection. Each shows the blocking
 * progress overlay, cancels any earlier job of its kind and launches its request in
 * lifecycleScope. couponListResponse and couponCheckResponse hide the overlay and branch in the
 * same order: a missing result shows the retry panel, 401 restarts login, and other errors show a
 * dialog. A successful list rebuilds the category views. A successful check opens the coupon
 * detail or the search condition screen, using the coupon and button stored when the check
 * started.
 */
package jp.co.solnevan.jalangolf.activity.coupon

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity
import jp.co.solnevan.jalangolf.adapter.CouponListAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.dto.CouponCategoryDto
import jp.co.solnevan.jalangolf.dto.CouponInfoDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponListRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponListResponseType
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.CouponListRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil

/**
 * クーポン一覧アクティビティ
 *
 * 会員のクーポンをカテゴリ(取得できるクーポン・取得済みのクーポン)ごとに並べる.
 * 取得ボタン・利用ボタンはどちらもクーポンチェックAPIで利用可否を確かめてから、
 * 取得はクーポン詳細(獲得)へ、利用はクーポン条件での検索条件画面へ進む.
 */
class CouponListActivity : AbstractAuthActivity(), CouponListAdapter.OnItemClickListener, View.OnTouchListener {

    /**
     * Cleared and refilled on every successful list load, with one inflated category view per
     * category that has coupons.
     */
    private lateinit var mCouponCategoryLayout: LinearLayout //カテゴリごとのクーポン一覧
    /**
     * Shown only when the loaded categories hold no coupon at all.
     */
    private lateinit var mEmptyCouponList: TextView //クーポンなし

    /**
     * Progress overlay shown while either request runs. It has this activity as its touch listener
     * while visible and loses it when a response arrives.
     */
    private lateinit var mProgressReadingLayout: RelativeLayout
    private lateinit var mErrorMessagePanel: LinearLayout
    /**
     * Retry button inside the error panel; tapping it hides the panel and requests the list again.
     */
    private lateinit var mReadErrorButton: FrameLayout

    /**
     * A new task is created for each request, so this field only holds the latest one.
     */
    private lateinit var mCouponListRequestTask: CouponListRequestTask
    private lateinit var mCouponCheckRequestTask: CouponCheckRequestTaskCoroutines

    /**
     * Kept so that starting a new list request cancels the previous one, and only the latest
     * response updates the views.
     */
    private var mCouponListRequestJob: Job? = null
    private var mCouponCheckRequestJob: Job? = null

    /** チェック中のクーポンと押されたボタン(OBTAIN_COUPON / SEARCH_COUPON) */
    private var mCheckCouponInfoDto: CouponInfoDto? = null
    /**
     * Set in startCouponCheck and read in couponCheckResponse: OBTAIN_COUPON leads to the detail
     * screen, and any other value leads to the search condition screen.
     */
    private var mClickButton: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)

        setToolbar(R.id.tool_bar, R.string.coupon_list_toolbar_label, R.drawable.ic_back)

        init()

        // ダイナミックリンクから開いた場合の起動計測(起動元はアプリインデックスと同じくvos、arkの順)
        val uri = intent.data
        if (uri != null) {
            // Example: a link carrying both vos and ark sends the vos value, one carrying only ark
            // sends ark, and one carrying neither sends "default".
            SiteCatalystWrapper.getInstance(application).trackActionDynamicLink(
                uri.getQueryParameter("vos") ?: uri.getQueryParameter("ark") ?: "default")
        }

        // A logged-in member gets the list at once. Otherwise the login flow runs, and the list is
        // loaded from onActivityResult when login returns RESULT_OK.
        if (loginStatus()) {
            startCouponList()
        } else {
            setLoginFirstPageUrl(LOGIN_STATE)
            clearCookie()
            login()
        }

        //システムバー部分のInsetsをPaddingとして設定する
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coupon_list_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returning the insets unconsumed leaves them available to child views.
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so coming back from the detail or search screen
        // is tracked again.
        SiteCatalystWrapper.getInstance(application).trackCouponList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The login request is checked first, so its result never reaches the
        // RESULT_LOGIN_CANCELED branch. For any other request, that result closes the screen
        // before the coupon detail reload is considered.
        if (requestCode == REQUEST_CODE_LOGIN) {
            // ログイン成功で一覧を読み直し、中止したら閉じる
            if (resultCode == RESULT_OK) {
                startCouponList()
            } else {
                finish()
            }
        } else if (resultCode == JalanGolfConstants.RESULT_LOGIN_CANCELED) {
            finish()
        } else if (requestCode == REQUEST_CODE_COUPON_DETAIL) {
            // 獲得したクーポンは取得済みに移るため読み直す
            startCouponList()
        }
    }

    override fun onClick(v: View) {
        if (v === mReadErrorButton) {
            mErrorMessagePanel.visibility = View.GONE
            startCouponList()
        }
    }

    override fun setLoginFirstPageUrl(state: String) {
        // Builds the login start URL from the format resource, filling in the site domain
        // currently set in WsSettings and the given state.
        this.mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), state)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }

    private fun init() {
        mCouponCategoryLayout = findViewById(R.id.coupon_category_layout)
        mEmptyCouponList = findViewById(R.id.coupon_list_empty)

        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        mReadErrorButton.setOnClickListener(this)
    }

    private fun startCouponList() {
        // Without a connection only the network error dialog is shown; the overlay and any running
        // job are left as they are.
        if (!ApplicationUtil.isNetworkConnected(this@CouponListActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            mCouponListRequestJob?.cancel()
            mProgressReadingLayout.visibility = View.VISIBLE
            mProgressReadingLayout.setOnTouchListener(this)

            // The access token is read from mAuthWsResponseDto right after getToken(), so that
            // call has to come first.
            getToken()

            val dto = CouponListRequestDto()
            dto.key = WsTaskUtil.getApiKey(this@CouponListActivity)
            dto.accessToken = mAuthWsResponseDto.accessToken

            mCouponListRequestTask = CouponListRequestTask(this@CouponListActivity)
            // lifecycleScope cancels this job when the activity is destroyed, so the response
            // handler does not run after that.
            mCouponListRequestJob = lifecycleScope.launch {
                couponListResponse(mCouponListRequestTask.doInBackground(arrayOf(dto)))
            }
        }
    }

    private fun couponListResponse(result: CouponListResponseType?) {
        // A response that arrives while the screen is closing is dropped without touching the
        // views.
        if (isFinishing) {
            return
        }

        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        // A null result shows the error panel, whose retry button restarts the list load.
        if (result == null) {
            //ErrorMessagePanelが表示されていない場合
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
            return
        }
        // Status 401 sends the member through login again; a RESULT_OK from that login reloads the
        // list in onActivityResult.
        if (result.statusCode == 401) {
            setLoginFirstPageUrl(LOGIN_STATE)
            clearCookie()
            login()
        } else if (result.statusCode >= 400 || "OK" != result.status) {
            showDialogStatusCode(result.statusCode)
        } else {
            // The view time saved after this is a 12-digit yyyyMMddHHmm string in the device's
            // default time zone, and it is stored only on this success path.
            setCouponCategory(result.couponCategoryList)
            // 一覧を見た日時を保存し、トップのクーポンバッジは次の新しいクーポンまで出さない
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(JalanGolfConstants.SharedPrefereceKey.LATEST_DATE_COUPON_LIST,
                    SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(Date()))
                .apply()
        }
    }

    /**
     * カテゴリごとに見出しとクーポンのリストを並べる. クーポンのないカテゴリは出さない.
     */
    private fun setCouponCategory(couponCategoryList: List<CouponCategoryDto>?) {
        // Clearing first keeps a reload from duplicating the categories.
        mCouponCategoryLayout.removeAllViews()
        var couponCount = 0
        // A null list counts as empty: nothing is added, couponCount stays 0, and the empty
        // message is shown.
        for (category in couponCategoryList.orEmpty()) {
            val couponInfoList = category.couponInfoList
            // Example: categories holding 3 and 0 coupons give one header with a three-row list,
            // couponCount 3, and the empty message hidden.
            if (couponInfoList.isNullOrEmpty()) {
                continue
            }
            couponCount += couponInfoList.size
            // Inflated with attachToRoot false so the layout parameters come from the parent, then
            // added explicitly at the end of the loop.
            val categoryView = LayoutInflater.from(this).inflate(R.layout.parts_cassette_coupon_category, mCouponCategoryLayout, false)
            categoryView.findViewById<TextView>(R.id.coupon_category_name).text = category.categoryName
            val recyclerView = categoryView.findViewById<RecyclerView>(R.id.coupon_category_list)
            // Each category gets its own RecyclerView, layout manager and adapter, and this
            // activity receives the item taps from all of them.
            recyclerView.layoutManager = LinearLayoutManager(this)
            val adapter = CouponListAdapter(this, couponInfoList)
            adapter.setOnItemClickListener(this)
            recyclerView.adapter = adapter
            mCouponCategoryLayout.addView(categoryView)
        }
        mEmptyCouponList.visibility = if (couponCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Called by the adapter for the obtain and use buttons. The button and coupon are stored
     * before the request so that the response can route to the right screen.
     */
    override fun startCouponCheck(clickButton: String, couponInfoDto: CouponInfoDto) {
        if (!ApplicationUtil.isNetworkConnected(this@CouponListActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            // Cancelling the earlier check keeps mClickButton and mCheckCouponInfoDto matching the
            // only check response that can still arrive.
            mCouponCheckRequestJob?.cancel()
            mProgressReadingLayout.visibility = View.VISIBLE
            mProgressReadingLayout.setOnTouchListener(this)
            mClickButton = clickButton
            mCheckCouponInfoDto = couponInfoDto

            getToken()

            val dto = CouponCheckRequestDto()
            dto.key = WsTaskUtil.getApiKey(this@CouponListActivity)
            dto.accessToken = mAuthWsResponseDto.accessToken
            // The check covers only the tapped coupon, identified by its id.
            dto.couponId = couponInfoDto.couponId

            mCouponCheckRequestTask = CouponCheckRequestTaskCoroutines(this@CouponListActivity)
            mCouponCheckRequestJob = lifecycleScope.launch {
                couponCheckResponse(mCouponCheckRequestTask.doInBackground(arrayOf(dto)))
            }
        }
    }

    private fun couponCheckResponse(result: CouponCheckResponseType?) {
        if (isFinishing) {
            return
        }

        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        if (result == null) {
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
            return
        }
        // Missing results, 401 and other errors take the same branches as in couponListResponse;
        // isUsable is read only after a successful check.
        if (result.statusCode == 401) {
            setLoginFirstPageUrl(LOGIN_STATE)
            clearCookie()
            login()
        } else if (result.statusCode >= 400 || "OK" != result.status) {
            showDialogStatusCode(result.statusCode)
        } else if (result.isUsable) {
            if (CouponListAdapter.OBTAIN_COUPON == mClickButton) {
                goToCouponObtain()
            } else {
                goToSearchCondition()
            }
        } else {
            // 使えないクーポンは理由を出して一覧を読み直す
            Toast.makeText(this, result.terminationMessage, Toast.LENGTH_LONG).show()
            startCouponList()
        }
    }

    /**
     * クーポン詳細を獲得モードで開く
     */
    private fun goToCouponObtain() {
        val intent = Intent(this, CouponDetailActivity::class.java)
        // The !! relies on startCouponCheck having stored the coupon before the request whose
        // response led here.
        intent.putExtra("COUPON_ID", mCheckCouponInfoDto!!.couponId)
        intent.putExtra(FROM_OBTAIN, true)
        // Started for a result so that onActivityResult reloads the list when the detail screen
        // returns.
        startActivityForResult(intent, REQUEST_CODE_COUPON_DETAIL)
    }

    private fun goToSearchCondition() {
        val intent = Intent(this, SearchConditionActivity::class.java)
        intent.putExtra("pageName", "jg_ap_coupon_list_search_condition")
        // The cast to Parcelable? selects the Parcelable overload of putExtra; the key is the
        // canonical class name of ConditionInfoDto.
        intent.putExtra(ConditionInfoDto::class.java.canonicalName, mCheckCouponInfoDto!!.conditionInfo as Parcelable?)
        intent.putExtra("couponId", mCheckCouponInfoDto!!.couponId)
        // Started without a result, so returning from the search condition screen does not reload
        // the list.
        startActivity(intent)
    }

    override fun startCaution() {
        val uri: Uri = Uri.parse("${WsSettings.getApiProtocol(applicationContext)}${WsSettings.getSiteDomain(this)}${JalanGolfConstants.COUPON_CAUTION_URL}")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    companion object {
        /**
         * The two request codes differ so that onActivityResult can tell the login result from the
         * detail screen's result.
         */
        private const val REQUEST_CODE_LOGIN = 10001
        private const val REQUEST_CODE_COUPON_DETAIL = 1
        /** CouponDetailActivity が獲得モードで開くためのキー */
        private const val FROM_OBTAIN = "from_obtain"
        /**
         * Passed as the state each time this activity builds the login URL before starting login.
         */
        private const val LOGIN_STATE = "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd"
    }
}

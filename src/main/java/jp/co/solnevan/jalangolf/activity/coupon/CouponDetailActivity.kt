/*
 * Shows one coupon's details after fetching them from a web service, either by obtaining the
 * coupon first or by reading its detail directly, as chosen by the from_obtain intent extra.
 * onCreate and the retry button start one of these two fetches; each one launches a job on
 * lifecycleScope, and its response handler hides the progress overlay and reacts to the status
 * code. On an OK status with coupon data, the handler stores the data in mCouponInfoDto and calls
 * setCouponDetail to fill the views. The footer then runs a usability check on that stored coupon,
 * which either opens the search-condition screen or closes this one. A signed-out user is sent to
 * login first, and a detail fetch starts once login returns request 10001 with RESULT_OK.
 */
package jp.co.solnevan.jalangolf.activity.coupon

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.adobe.marketing.mobile.MobileCore

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.dto.CouponInfoDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponDetailRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponObtainRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponDetailResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponObtainResponseType
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.CouponDetailRequestTask
import jp.co.solnevan.jalangolf.ws.task.CouponObtainRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.apache.commons.lang3.ArrayUtils

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

/**
 * Acts as its own click listener for the retry button, the footer, the caution image and the
 * caution text. It is also the touch listener placed on the progress overlay while a request runs.
 */
class CouponDetailActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener {

    /**
     * True when the intent asked to obtain the coupon; it decides whether the first load and each
     * retry call startCouponObtain or startCouponDetail.
     */
    private var fromObtain : Boolean = false
    /**
     * Coupon data from the last OK obtain or detail response. Every setCouponInfo* helper and
     * startCouponCheck dereference it with !!, so they must run only after a response has set it.
     */
    private var mCouponInfoDto : CouponInfoDto? = null

    private lateinit var mScrollCouponDetail : ScrollView
    private lateinit var mFooterLayout : FrameLayout
    private lateinit var mFooterText : TextView

    private lateinit var mReservable: TextView //予約可能
    private lateinit var mCouponName : TextView //クーポン情報/クーポン名
    private lateinit var mUsableTypeRepresentative : TextView //クーポン情報/利用可能者(代表者のみ)
    private lateinit var mUsableTypeAll : TextView //クーポン情報/利用可能者(全員)

    private lateinit var mFirstArrivalReservationCount : TextView //先着予約数
    private lateinit var mDiscountPrice: TextView //割引金額
    private lateinit var mObtainTerm: TextView //獲得期間
    private lateinit var mReservationTermBefore : ImageView //予約対象期間[前]
    private lateinit var mReservationTerm: TextView //予約対象期間
    private lateinit var mObtainReservationTerm : TextView //獲得＆予約対象期間
    private lateinit var mObtainTermLayout : LinearLayout //獲得期間layout
    private lateinit var mReservationTermLayout : LinearLayout //予約対象期間layout
    private lateinit var mObtainReservationTermLayout : LinearLayout //獲得＆予約対象期間layout

    private lateinit var mCouponCondition: TextView
    private lateinit var mUsedTimes : TextView //利用/利用回数
    private lateinit var mUsableTimes: TextView //利用/利用上限

    private lateinit var mCouponInfoObtainTerm : TextView //クーポン詳細/獲得期間
    private lateinit var mCouponInfoReservationTerm : TextView //クーポン詳細/予約可能期間
    private lateinit var mCouponInfoUsableTimes : TextView //クーポン詳細/利用上限
    private lateinit var mCouponInfoLowestPlanFee: TextView //クーポン詳細/対象プラン
    private lateinit var mCouponInfoUsableType : TextView //クーポン詳細/対象会員
    private lateinit var mCouponInfoPlayTerm : TextView //クーポン詳細/対象期間
    private lateinit var mCouponInfoExclusionDate : TextView //クーポン詳細/プレー除外日
    private lateinit var mCouponInfoPlayWeekDays : TextView //クーポン詳細/対象曜日
    private lateinit var mCouponInfoStartTime : TextView //クーポン詳細/対象時間
    private lateinit var mCouponInfoGroupPersonLimited : TextView //クーポン詳細/予約条件
    private lateinit var mCouponInfoJalanGolfPlayCount : TextView //クーポン詳細/対象プレー回数(じゃらん)
    private lateinit var mCouponInfoClubPlayCount : TextView //クーポン詳細/対象プレー回数(クラブ)
    private lateinit var mCouponInfoLastPlayDate : TextView //クーポン詳細/未プレーの場合の対象期間
    private lateinit var mCouponInfoTargetClub : TextView //クーポン詳細/対象クラブ
    private lateinit var mDescription: TextView //クーポン詳細/補足情報

    private lateinit var mCouponInfoGroupPersonLimitedLayout : LinearLayout //クーポン詳細/予約条件
    private lateinit var mCouponInfoPlayWeekDaysLayout : LinearLayout //クーポン詳細/対象曜日
    private lateinit var mCouponInfoStartTimeLayout : LinearLayout //クーポン詳細/対象時間
    private lateinit var mCouponInfoJalanGolfPlayCountLayout : LinearLayout //クーポン詳細/対象プレー回数(じゃらん)
    private lateinit var mCouponInfoClubPlayCountLayout : LinearLayout //クーポン詳細/対象プレー回数(クラブ)
    private lateinit var mCouponInfoLastPlayDateLayout : LinearLayout //クーポン詳細/未プレーの場合の対象期間
    private lateinit var mCouponInfoTargetClubLayout : LinearLayout //クーポン詳細/対象クラブ

    private lateinit var mCouponInfoImage : ImageView //クーポン詳細/画像
    private lateinit var mCouponInfoAbout : TextView //クーポン詳細/利用にあたって必要なこと

    private lateinit var mProgressReadingLayout: RelativeLayout
    private lateinit var mErrorMessagePanel: LinearLayout
    private lateinit var mReadErrorButton: FrameLayout

    /**
     * Coupon id taken from the intent and sent by the obtain and detail requests; the check
     * request uses the id inside mCouponInfoDto instead.
     */
    private lateinit var couponId : String

    private lateinit var mCouponObtainRequestTask: CouponObtainRequestTask
    private lateinit var mCouponDetailRequestTask: CouponDetailRequestTask
    private lateinit var mCouponCheckRequestTask: CouponCheckRequestTaskCoroutines

    /**
     * Handles of the launched request coroutines; each start method cancels the previous handle of
     * its own kind before launching again.
     */
    private var mCouponObtainRequestJob: Job? = null
    private var mCouponDetailRequestJob: Job? = null
    private var mCouponCheckRequestJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_detail)

        val intent = getIntent()
        fromObtain = intent.getBooleanExtra(FROM_OBTAIN, false)
        // The string template turns a missing extra into the text null instead of a Kotlin null,
        // so this lateinit field is set before any request reads it.
        couponId = "${intent.getStringExtra("COUPON_ID")}"

        setToolbar(R.id.tool_bar, R.string.CouponObtain_toolbar_label, R.drawable.ic_back)

        // init must run before either fetch, because both fetches touch the lateinit views that
        // init looks up.
        init()
        // When signed out, no fetch starts here; onActivityResult starts one after login, and it
        // is always a detail fetch, even when fromObtain is true.
        if (loginStatus()) {
            if (fromObtain) {
                startCouponObtain()
            } else {
                startCouponDetail()
            }
        } else {
            // The state value is passed unchanged into the login URL built by
            // setLoginFirstPageUrl.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        }

        //システムバー部分のInsetsをPaddingとして設定する
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coupon_detail_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the root by the system-bar insets keeps content from being drawn under the
            // status and navigation bars. The insets are returned unconsumed, so child views still
            // receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK with request 10001 starts a detail fetch. Because && binds tighter than ||,
        // the else branch finishes the screen for RESULT_CANCELED on request 10001, or for
        // RESULT_LOGIN_CANCELED on any request code. Every other result leaves the screen as it
        // is.
        when (resultCode) {
            RESULT_OK -> when(requestCode) {
                10001 -> {
                    startCouponDetail()
                }
            }
            else -> if (resultCode == RESULT_CANCELED && requestCode == 10001 || resultCode == JalanGolfConstants.RESULT_LOGIN_CANCELED) finish()
        }
    }

    /**
     * Dispatches by view identity. The retry button repeats whichever fetch fromObtain selects,
     * the footer records a tracking action and then checks the coupon, and the image and the about
     * text open the caution page.
     */
    override fun onClick(v: View) {
        when (v) {
            mReadErrorButton -> {
                // The panel is hidden before retrying; if the retry again gets no result, the
                // handler makes it visible once more.
                mErrorMessagePanel.visibility = View.GONE
                if (fromObtain) {
                    startCouponObtain()
                } else {
                    startCouponDetail()
                }
            }
            mFooterLayout -> {
                //計測
                val instance = SiteCatalystWrapper.getInstance(MobileCore.getApplication())
                // The tap is tracked before the check request starts, so it is counted even when
                // there is no network.
                instance.trackActionClickRCouponUse()

                startCouponCheck()
            }
            mCouponInfoImage, mCouponInfoAbout -> startCaution()
        }
    }

    /**
     * Formats the login start URL from the resource pattern, the site domain and the given state,
     * and stores it in the inherited mFirstPageUrl field.
     */
    override fun setLoginFirstPageUrl(state : String) {
        val url = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), state)
        this.mFirstPageUrl = url
    }

    /**
     * Returning false leaves the event unconsumed by this listener, so the overlay's own touch
     * handling still decides what happens to it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }

    /**
     * Looks up every view once and wires the click listeners. All lateinit view fields are set
     * here, so nothing may read them before onCreate calls this method.
     */
    private fun init() {
        mScrollCouponDetail = findViewById(R.id.scroll_coupon_list)

        mFooterLayout = findViewById(R.id.footer_bar)
        mFooterLayout.setOnClickListener(this)
        mFooterText = findViewById(R.id.footer_bar_text)
        mFooterText.text = "クーポンが使えるゴルフ場を探す"

        // クーポン情報
        mReservable = findViewById(R.id.reservable)
        mCouponName = findViewById(R.id.coupon_name)
        mUsableTypeRepresentative = findViewById(R.id.usable_type_representative)
        mUsableTypeAll = findViewById(R.id.usable_type_all)

        mFirstArrivalReservationCount = findViewById(R.id.first_arrival_reservation_count)
        mDiscountPrice = findViewById(R.id.discount_price)
        mObtainTerm = findViewById(R.id.obtain_term)
        mReservationTermBefore = findViewById(R.id.reservation_term_before)
        mReservationTerm = findViewById(R.id.reservation_term)
        mObtainReservationTerm = findViewById(R.id.obtain_reservation_term)

        // 利用
        mCouponCondition = findViewById(R.id.coupon_condition)
        mUsedTimes = findViewById(R.id.used_times)
        mUsableTimes = findViewById(R.id.usable_times)

        // クーポン詳細
        mCouponInfoObtainTerm = findViewById(R.id.coupon_info_obtain_term)
        mCouponInfoReservationTerm = findViewById(R.id.coupon_info_reservation_term)
        mCouponInfoLowestPlanFee = findViewById(R.id.coupon_info_lowest_plan_fee)
        mCouponInfoUsableTimes = findViewById(R.id.coupon_info_usable_times)
        mCouponInfoUsableType = findViewById(R.id.coupon_info_usable_type)
        mCouponInfoGroupPersonLimited = findViewById(R.id.coupon_info_group_person_limited)
        mCouponInfoPlayTerm = findViewById(R.id.coupon_info_play_term)
        mCouponInfoExclusionDate = findViewById(R.id.coupon_info_exclusion_date)
        mCouponInfoPlayWeekDays = findViewById(R.id.coupon_info_play_week_days)
        mCouponInfoStartTime = findViewById(R.id.coupon_info_start_time)
        mCouponInfoJalanGolfPlayCount = findViewById(R.id.coupon_info_jalan_golf_play_count)
        mCouponInfoClubPlayCount = findViewById(R.id.coupon_info_club_play_count)
        mCouponInfoLastPlayDate = findViewById(R.id.coupon_info_last_play_date)
        mCouponInfoTargetClub = findViewById(R.id.coupon_info_target_club)
        mDescription = findViewById(R.id.description)

        // These three rows toggle between separate obtain and reservation rows and a single merged
        // row; see setCouponInfoHead.
        mObtainTermLayout = findViewById(R.id.obtain_term_layout)
        mReservationTermLayout = findViewById(R.id.reservation_term_layout)
        mObtainReservationTermLayout = findViewById(R.id.obtain_reservation_term_layout)

        mCouponInfoGroupPersonLimitedLayout = findViewById(R.id.coupon_info_group_person_limited_frame)
        mCouponInfoPlayWeekDaysLayout = findViewById(R.id.coupon_info_play_week_days_frame)
        mCouponInfoStartTimeLayout = findViewById(R.id.coupon_info_start_time_frame)
        mCouponInfoJalanGolfPlayCountLayout = findViewById(R.id.coupon_info_jalan_golf_play_count_frame)
        mCouponInfoClubPlayCountLayout = findViewById(R.id.coupon_info_club_play_count_frame)
        mCouponInfoLastPlayDateLayout = findViewById(R.id.coupon_info_last_play_date_frame)
        mCouponInfoTargetClubLayout = findViewById(R.id.coupon_info_target_club_frame)

        mCouponInfoImage = findViewById(R.id.coupon_info_image)
        mCouponInfoImage.setOnClickListener(this)
        mCouponInfoAbout = findViewById(R.id.coupon_info_about)
        mCouponInfoAbout.setOnClickListener(this)

        // The progress overlay, error panel and retry button are shared by all three requests.
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        mReadErrorButton.setOnClickListener(this)
    }

    /**
     * Asks the service to obtain the coupon for the signed-in user, then shows its details through
     * couponObtainApiResponse.
     */
    private fun startCouponObtain() {
        //クーポン獲得前はクーポン詳細/フッターを非表示
        mScrollCouponDetail.visibility = View.GONE
        mFooterLayout.visibility = View.GONE

        // Without a network, only a dialog is shown, and the detail and footer stay hidden.
        if (!ApplicationUtil.isNetworkConnected(this@CouponDetailActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            if (mCouponObtainRequestJob != null) mCouponObtainRequestJob!!.cancel()
            // The overlay stays visible until the response handler hides it.
            mProgressReadingLayout.visibility = View.VISIBLE
            mProgressReadingLayout.setOnTouchListener(this)

            // getToken runs before the access token is read from mAuthWsResponseDto below.
            getToken()

            val dto = CouponObtainRequestDto()
            dto.key = WsTaskUtil.getApiKey(this@CouponDetailActivity)
            dto.accessToken = mAuthWsResponseDto.accessToken
            dto.couponId = couponId

            mCouponObtainRequestTask = CouponObtainRequestTask(this@CouponDetailActivity)
            // lifecycleScope ties the job to this activity, and the job is cancelled when the
            // activity is destroyed.
            mCouponObtainRequestJob = lifecycleScope.launch {
                val res = mCouponObtainRequestTask.doInBackground(arrayOf(dto))
                couponObtainApiResponse(res)
            }
        }
    }

    /**
     * Handles the obtain response the same way couponDetailApiResponse handles a detail response,
     * and adds a centered success toast when the status is OK.
     */
    private fun couponObtainApiResponse(result: CouponObtainResponseType?) {
        // A finishing activity gets no view updates and no dialogs.
        if (isFinishing) {
            return
        }

        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        // A null result counts as a read failure and shows the error panel with its retry button.
        // A non-null result is judged first by statusCode, then by status.
        if(result != null) {
            // A 401 clears the cookie and restarts login with the same state value that onCreate
            // uses.
            if(result.statusCode == 401) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            }

            // Any status of 400 or above, 401 included, ends in the status-code dialog and leaves
            // the detail hidden.
            if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else {
                // Only the exact text OK counts as success; because equals is called on the
                // literal, a null status is simply not OK.
                if ("OK".equals(result.status)) {
                    mScrollCouponDetail.visibility = View.VISIBLE
                    // The footer, which starts the check, appears only when coupon data came back.
                    // It is hidden at the start of each fetch, so a visible footer means
                    // mCouponInfoDto is set.
                    if (result.couponInfo != null) mFooterLayout.visibility = View.VISIBLE

                    val toast = Toast.makeText(this, "クーポンを\n獲得しました！", Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()

                    // The data is stored before setCouponDetail runs, because setCouponDetail
                    // reads this field rather than the result.
                    mCouponInfoDto = result.couponInfo
                    if (mCouponInfoDto != null) {
                        //計測
                        val instance = SiteCatalystWrapper.getInstance(application)
                        instance.trackCouponDetail(mCouponInfoDto!!.couponCd)

                        setCouponDetail()
                    }
                } else {
                    // A status below 400 that is not OK still goes to the status-code dialog.
                    showDialogStatusCode(result.statusCode)
                }
            }
        } else {
            //ErrorMessagePanelが表示されていない場合
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fetches coupon details without obtaining the coupon; unlike the obtain and check requests,
     * it sends no access token.
     */
    private fun startCouponDetail() {
        //クーポン詳細取得前はクーポン詳細/フッターを非表示
        mScrollCouponDetail.visibility = View.GONE
        mFooterLayout.visibility = View.GONE

        if (!ApplicationUtil.isNetworkConnected(this@CouponDetailActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            if (mCouponDetailRequestJob != null) mCouponDetailRequestJob!!.cancel()
            mProgressReadingLayout.visibility = View.VISIBLE
            mProgressReadingLayout.setOnTouchListener(this)

            getToken()

            val dto = CouponDetailRequestDto()
            dto.key = WsTaskUtil.getApiKey(this@CouponDetailActivity)
            dto.couponId = couponId

            mCouponDetailRequestTask = CouponDetailRequestTask(this@CouponDetailActivity)
            // The result is handed to couponDetailApiResponse inside the same coroutine.
            mCouponDetailRequestJob = lifecycleScope.launch {
                val res = mCouponDetailRequestTask.doInBackground(arrayOf(dto))
                couponDetailApiResponse(res)
            }
        }
    }

    /**
     * Hides the overlay, then shows the error panel, a status dialog or the coupon detail. It
     * follows the same steps as couponObtainApiResponse, minus the success toast.
     */
    private fun couponDetailApiResponse(result: CouponDetailResponseType?) {
        if (isFinishing) {
            return
        }

        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        if(result != null) {
            if(result.statusCode == 401) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            }

            if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else {
                if ("OK".equals(result.status)) {
                    mScrollCouponDetail.visibility = View.VISIBLE
                    if (result.couponInfo != null) mFooterLayout.visibility = View.VISIBLE

                    mCouponInfoDto = result.couponInfo
                    if (mCouponInfoDto != null) {
                        //計測
                        val instance = SiteCatalystWrapper.getInstance(application)
                        instance.trackCouponDetail(mCouponInfoDto!!.couponCd)

                        setCouponDetail()
                    }
                } else {
                    showDialogStatusCode(result.statusCode)
                }
            }
        } else {
            //ErrorMessagePanelが表示されていない場合
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Asks the service whether the stored coupon can still be used. Only the footer click calls
     * this, and the footer is shown only once mCouponInfoDto is set.
     */
    private fun startCouponCheck() {
        if (!ApplicationUtil.isNetworkConnected(this@CouponDetailActivity)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        } else {
            if (mCouponCheckRequestJob != null) mCouponCheckRequestJob!!.cancel()
            mProgressReadingLayout.visibility = View.VISIBLE
            mProgressReadingLayout.setOnTouchListener(this)

            getToken()

            val dto = CouponCheckRequestDto()
            dto.key = WsTaskUtil.getApiKey(this@CouponDetailActivity)
            dto.accessToken = mAuthWsResponseDto.accessToken
            // Uses the coupon id from the fetched data, not the couponId taken from the intent.
            dto.couponId = mCouponInfoDto!!.couponId

            mCouponCheckRequestTask = CouponCheckRequestTaskCoroutines(this@CouponDetailActivity)
            mCouponCheckRequestJob = lifecycleScope.launch {
                val res = mCouponCheckRequestTask.doInBackground(arrayOf(dto))
                couponCheckResponse(res)
            }
        }
    }

    /**
     * Applies the same null and status handling as the other two handlers; an OK status passes the
     * result on to createIntent.
     */
    private fun couponCheckResponse(result: CouponCheckResponseType?) {
        if (isFinishing) {
            return
        }

        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)

        if(result != null) {
            if(result.statusCode == 401) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            }

            if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else {
                if ("OK".equals(result.status)) {
                    createIntent(result)
                } else {
                    showDialogStatusCode(result.statusCode)
                }
            }
        } else {
            //ErrorMessagePanelが表示されていない場合
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A usable coupon opens the search-condition screen and leaves this screen open. Otherwise the
     * service's terminationMessage is shown as a toast and this screen closes.
     */
    private fun createIntent(result: CouponCheckResponseType) {
        if (result.isUsable) {
            goToSearchCondition()
        } else {
            Toast.makeText(this, result.terminationMessage, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Passes the coupon's conditionInfo under ConditionInfoDto's canonical class name, along with
     * the coupon id and a fixed page name.
     */
    private fun goToSearchCondition() {
        val intent = Intent(this, SearchConditionActivity::class.java)
        intent.putExtra("pageName", "jg_ap_coupon_detail_search_condition")
        if (mCouponInfoDto != null) {
            // The cast selects the Parcelable overload of putExtra; a null conditionInfo is stored
            // as a null extra.
            intent.putExtra(ConditionInfoDto::class.java.canonicalName, mCouponInfoDto!!.conditionInfo as Parcelable?)
            intent.putExtra("couponId", mCouponInfoDto!!.couponId)
        }

        startActivity(intent)
    }

    /**
     * Fills the sections in a fixed order. Each helper rereads mCouponInfoDto and does nothing
     * when conditionInfo is null, leaving those views as the layout defines them.
     */
    private fun setCouponDetail() {
        setCouponInfoHead()

        setCouponInfoSimple()
        setCouponInfoFirstHalf()
        setCouponInfoSecondHalf()
    }

    /**
     * Sets the header: the reservable badge, the name, who may use the coupon, the first-come
     * count, the discount, and either two term rows or one merged row.
     */
    private fun setCouponInfoHead() {
        val conditionInfo = mCouponInfoDto!!.conditionInfo
        if (conditionInfo != null) {
            //予約可能
            val isReservable : Boolean = isReservable(conditionInfo.reservationTermFrom!!)
            // The badge shows only when the reservation period starts in the future and
            // couponStatus is the text 1. A start that fails to parse counts as not reservable.
            if (isReservable && mCouponInfoDto!!.couponStatus.equals("1")) {
                mReservable.visibility = View.VISIBLE
                mReservationTermBefore.visibility = View.VISIBLE
            } else {
                mReservable.visibility = View.GONE
                mReservationTermBefore.visibility = View.GONE
            }

            //クーポン情報
            mCouponName.text = setCouponName(mCouponInfoDto!!.couponName!!)
            // Usable type 1 shows the all-players label and 2 shows the representative-only label;
            // any other value leaves both labels as they were.
            val usableType = conditionInfo.usableType
            if (usableType.equals("1")) {
                mUsableTypeAll.visibility = View.VISIBLE
                mUsableTypeRepresentative.visibility = View.GONE
            } else if (usableType.equals("2")) {
                mUsableTypeAll.visibility = View.GONE
                mUsableTypeRepresentative.visibility = View.VISIBLE
            }

            mFirstArrivalReservationCount.text = setFirstArrivalReservationCount(mCouponInfoDto!!.firstArrivalReservationCount)
            mDiscountPrice.text = mCouponInfoDto!!.discountPrice
            mObtainTerm.text = setTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!)
            mReservationTerm.text = setTerm(conditionInfo.reservationTermFrom!!, conditionInfo.reservationTermTo!!)
            // The merged row shows the obtain term, which equals the reservation term whenever
            // that row is visible.
            mObtainReservationTerm.text = setTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!)
            // Equal terms, compared as parsed instants, collapse into the single merged row. A
            // term that fails to parse counts as different, so both separate rows show.
            val isSameTerm : Boolean = setSameTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!, conditionInfo.reservationTermFrom!!, conditionInfo.reservationTermTo!!)
            if (isSameTerm) {
                mObtainTermLayout.visibility = View.GONE
                mReservationTermLayout.visibility = View.GONE
                mObtainReservationTermLayout.visibility = View.VISIBLE
            } else {
                mObtainTermLayout.visibility = View.VISIBLE
                mReservationTermLayout.visibility = View.VISIBLE
                mObtainReservationTermLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the usage section: the condition text, the used count, and the limit, which is
     * highlighted once it is reached.
     */
    private fun setCouponInfoSimple() {
        val conditionInfo = mCouponInfoDto!!.conditionInfo
        if (conditionInfo != null) {
            // Empty limits are passed as null, because setCouponCondition checks only for null.
            // For example, fee 5000 with group limit 2 and an empty person limit gives the fee
            // line plus a line for 2 groups or more.
            mCouponCondition.text = setCouponCondition(conditionInfo.lowestPlanFee!!, conditionInfo.playGroupLimited?.takeIf { StringUtil.isNotEmpty(it) }, conditionInfo.playPersonLimited?.takeIf { StringUtil.isNotEmpty(it) })
            mUsedTimes.text = mCouponInfoDto!!.usedTimes
            mUsableTimes.text = conditionInfo.usableTimes
            // The counts are compared as strings. Used 3 of limit 3 turns the limit pink and bold;
            // used 2 of 3 sets it gray.
            if (mCouponInfoDto!!.usedTimes == conditionInfo.usableTimes) {
                mUsableTimes.setTextColor(Color.parseColor(COLOR_PINK))
                mUsableTimes.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                mUsableTimes.setTextColor(Color.parseColor(COLOR_GRAY))
            }
        }
    }

    /**
     * Fills the first part of the detail table and hides each optional row whose data is empty.
     */
    private fun setCouponInfoFirstHalf() {
        val conditionInfo = mCouponInfoDto!!.conditionInfo
        if (conditionInfo != null) {
            //獲得・予約期間
            mCouponInfoObtainTerm.text = setCouponInfoTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!)
            // Uses the same instants as the header terms, but formatted with the year and split
            // over two lines.
            mCouponInfoReservationTerm.text = setCouponInfoTerm(conditionInfo.reservationTermFrom!!, conditionInfo.reservationTermTo!!)

            //対象
            mCouponInfoLowestPlanFee.text = setCouponInfoLowestPlanFee(conditionInfo.lowestPlanFee!!)
            mCouponInfoUsableTimes.text = setCouponInfoUsableTimes(conditionInfo.usableTimes!!)
            mCouponInfoUsableType.text = setUsableType(conditionInfo.usableType!!)
            // The row is hidden when both limits are null or empty.
            // setCouponInfoGroupPersonLimited itself checks only for null, so an empty limit is
            // passed to it as null.
            if (StringUtil.isNotEmpty(conditionInfo.playGroupLimited) || StringUtil.isNotEmpty(conditionInfo.playPersonLimited)) {
                mCouponInfoGroupPersonLimited.text = setCouponInfoGroupPersonLimited(conditionInfo.playGroupLimited?.takeIf { StringUtil.isNotEmpty(it) }, conditionInfo.playPersonLimited?.takeIf { StringUtil.isNotEmpty(it) })
            } else {
                mCouponInfoGroupPersonLimitedLayout.visibility = View.GONE
            }
            mCouponInfoPlayTerm.text = setCouponInfoPlayTerm(conditionInfo.playTermFrom!!, conditionInfo.playTermTo!!)
            // A null or empty exclusion array hides the text view itself rather than a row layout.
            if(ArrayUtils.isNotEmpty(conditionInfo.playExclusionDate)) {
                mCouponInfoExclusionDate.text = setCouponInfoExclusionDate(conditionInfo.playExclusionDate!!)
            } else {
                mCouponInfoExclusionDate.visibility = View.GONE
            }
            if(ArrayUtils.isNotEmpty(conditionInfo.playWeekDays)) {
                mCouponInfoPlayWeekDays.text = setCouponInfoPlayWeekDays(conditionInfo.playWeekDays)
            } else {
                mCouponInfoPlayWeekDaysLayout.visibility = View.GONE
            }
            if (StringUtil.isNotEmpty(conditionInfo.startTime)) {
                mCouponInfoStartTime.text = setCouponInfoStartTime(conditionInfo.startTime!!)
            } else {
                mCouponInfoStartTimeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the rest of the detail table. Each optional row is hidden when its field is null or
     * empty, and the description is set whenever conditionInfo exists.
     */
    private fun setCouponInfoSecondHalf() {
        val conditionInfo = mCouponInfoDto!!.conditionInfo
        if (conditionInfo != null) {
            //対象
            if (StringUtil.isNotEmpty(conditionInfo.jalanGolfPlayCount)) {
                mCouponInfoJalanGolfPlayCount.text = setCouponInfoPlayCount(conditionInfo.jalanGolfPlayCount!!)
            } else {
                mCouponInfoJalanGolfPlayCountLayout.visibility = View.GONE
            }
            if (StringUtil.isNotEmpty(conditionInfo.clubPlayCount)) {
                mCouponInfoClubPlayCount.text = setCouponInfoPlayCount(conditionInfo.clubPlayCount!!)
            } else {
                mCouponInfoClubPlayCountLayout.visibility = View.GONE
            }

            // The row depends only on the end date; a missing start date still shows an open-ended
            // range that ends at lastPlayDateTo.
            if (StringUtil.isNotEmpty(conditionInfo.lastPlayDateTo)) {
                mCouponInfoLastPlayDate.text = setCouponInfoLastPlayDate(conditionInfo.lastPlayDateFrom, conditionInfo.lastPlayDateTo!!)
            } else {
                mCouponInfoLastPlayDateLayout.visibility = View.GONE
            }

            if (StringUtil.isNotEmpty(conditionInfo.targetClub)) {
                // The target club is shown exactly as received, with no formatting.
                mCouponInfoTargetClub.text = conditionInfo.targetClub
            } else {
                mCouponInfoTargetClubLayout.visibility = View.GONE
            }

            //補足情報
            mDescription.text = (mCouponInfoDto!!.description)
        }
    }

    /**
     * Parses the start as yyyyMMddHHmm in the Japan locale and returns true only when it lies
     * strictly after the current time. A parse failure is logged and gives false.
     */
    private fun isReservable(reservationTermFrom: String): Boolean {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        val now = Date()
        var from: Date? = null
        try {
            from = dateFormat.parse(reservationTermFrom)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return from?.after(now) ?: false
    }

    /**
     * Prefixes the name with a fixed run of spaces and otherwise returns it unchanged.
     */
    private fun setCouponName(couponName: String): String {
        return "       $couponName"
    }

    /**
     * Maps usable type 1 to the all-players text and 2 to the representative-only text. Any other
     * code gives null, which the TextView shows as empty.
     */
    private fun setUsableType(usableType: String): String? {
        return when (usableType) {
            "1" -> "プレーヤー全員"
            "2" -> "代表者のみ"
            else -> null
        }
    }

    /**
     * Wraps the count in fixed text; 10 becomes 先着予約数10予約, and a null count is inserted as the
     * text null.
     */
    private fun setFirstArrivalReservationCount(firstArrivalReservationCount: String?): String {
        return "先着予約数$firstArrivalReservationCount" + "予約"
    }

    /**
     * Parses both ends as yyyyMMddHHmm, formats them month-day-weekday-time and joins them with 〜.
     * If either parse fails, the result is null; a failure on the start skips parsing the end.
     */
    private fun setTerm(termFrom: String, termTo : String): String? {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        var from: Date? = null
        var to: Date? = null
        try {
            from = dateFormat.parse(termFrom)
            to = dateFormat.parse(termTo)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var termFrom: String? = null
        var termTo: String? = null
        // applyPattern switches the same formatter from parsing to display. With Locale.JAPAN, the
        // (E) field yields a Japanese weekday.
        dateFormat.applyPattern("M月d日(E)HH:mm")
        if (from != null && to != null) {
            termFrom = dateFormat.format(from)
            termTo = dateFormat.format(to)
        }

        return if (termFrom != null && termTo != null) termFrom + "〜" + termTo else null
    }

    /**
     * Returns true only when all four strings parse and both the start and end instants match
     * exactly. A parse failure stops the remaining parses and gives false.
     */
    private fun setSameTerm(obtainTermFrom: String, obtainTermTo : String, reservationTermFrom: String, reservationTermTo: String): Boolean {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        var obtainFrom: Date? = null
        var obtainTo: Date? = null
        var reservationFrom: Date? = null
        var reservationTo: Date? = null
        try {
            obtainFrom = dateFormat.parse(obtainTermFrom)
            obtainTo = dateFormat.parse(obtainTermTo)
            reservationFrom = dateFormat.parse(reservationTermFrom)
            reservationTo = dateFormat.parse(reservationTermTo)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (obtainFrom != null && obtainTo != null && reservationFrom != null && reservationTo != null) {
            obtainFrom == reservationFrom && obtainTo == reservationTo
        } else {
            false
        }
    }

    private fun setCouponCondition(lowestPlanFee: String, playGroupLimited: String?, playPersonLimited: String?): String {
        // Always begins with the minimum plan fee line. A second line is added for whichever of
        // the group and person limits are non-null, joined with 組/ when both are present.
        return if(playGroupLimited != null && playPersonLimited != null) {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。\n※" + playGroupLimited + "組/" + playPersonLimited + "名様以上のご予約でご利用いただけます。"
        } else if(playGroupLimited != null) {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。\n※" + playGroupLimited + "組以上のご予約でご利用いただけます。"
        } else if(playPersonLimited != null) {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。\n※" + playPersonLimited + "名様以上のご予約でご利用いただけます。"
        } else {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。"
        }
    }

    /**
     * Works like setTerm, but the display pattern includes the year and the two ends are separated
     * by 〜 and a line break.
     */
    private fun setCouponInfoTerm(termFrom: String, termTo : String): String? {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        var from: Date? = null
        var to: Date? = null
        try {
            from = dateFormat.parse(termFrom)
            to = dateFormat.parse(termTo)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var termFrom: String? = null
        var termTo: String? = null
        dateFormat.applyPattern("yyyy年M月d日(E)HH:mm")
        if (from != null && to != null) {
            termFrom = dateFormat.format(from)
            termTo = dateFormat.format(to)
        }

        return if (termFrom != null && termTo != null) termFrom + "〜\n" + termTo else null
    }

    private fun setCouponInfoLowestPlanFee(lowestPlanFee: String): String {
        return lowestPlanFee + "円(税抜)以上"
    }

    /**
     * Appends the counter word, so 3 becomes 3回.
     */
    private fun setCouponInfoUsableTimes(usableTimes: String): String {
        return usableTimes + "回"
    }

    /**
     * Returns null only when both limits are null. The only caller runs it when at least one limit
     * is non-empty and passes empty limits as null, so that branch is not reached from there.
     */
    private fun setCouponInfoGroupPersonLimited(playGroupLimited: String?, playPersonLimited: String?): String? {
        return if(playGroupLimited != null && playPersonLimited != null) {
            playGroupLimited + "組/" + playPersonLimited + "名様以上"
        } else if(playGroupLimited != null){
            playGroupLimited + "組以上"
        } else if(playPersonLimited != null) {
            playPersonLimited + "名様以上"
        } else {
            null
        }
    }

    /**
     * Parses date-only yyyyMMdd input and outputs year-month-day-weekday, with the two ends on
     * separate lines; a parse failure gives null.
     */
    private fun setCouponInfoPlayTerm(playTermFrom: String, playTermTo: String): String? {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDD, Locale.JAPAN)
        var from: Date? = null
        var to: Date? = null
        try {
            from = dateFormat.parse(playTermFrom)
            to = dateFormat.parse(playTermTo)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var termFrom: String? = null
        var termTo: String? = null
        dateFormat.applyPattern("yyyy年M月d日(E)")
        if (from != null && to != null) {
            termFrom = dateFormat.format(from)
            termTo = dateFormat.format(to)
        }

        return if (termFrom != null && termTo != null) termFrom + "〜\n" + termTo else null
    }

    /**
     * Parses each yyyyMMdd entry, reformats it as yyyy/M/d, and joins the results with 、 inside a
     * parenthesised label.
     */
    private fun setCouponInfoExclusionDate(exclusionDate: Array<String>): String? {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDD, Locale.JAPAN)
        val exclusionDateFormat = arrayOfNulls<Date>(exclusionDate.size)

        try {
            // The try wraps the whole loop, so a parse failure stops it: that entry and every
            // later one stay null and are left out of the text.
            for (i in exclusionDate.indices) {
                exclusionDateFormat[i] = dateFormat.parse(exclusionDate[i])
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        dateFormat.applyPattern("yyyy/M/d")
        val str = arrayOfNulls<String>(exclusionDate.size)
        // This array has the same size as the input, so it is non-empty whenever the input is,
        // even if every slot is null.
        if (ArrayUtils.isNotEmpty(exclusionDateFormat)) {
            for (i in exclusionDateFormat.indices) {
                str[i] = exclusionDateFormat[i]?.let { dateFormat.format(it) }
            }
        }
        if (ArrayUtils.isNotEmpty(str)) {
            val buf = StringBuilder()
            for (i in str.indices) {
                if (str[i] != null) buf.append(str[i]).append("、")
            }
            // If no entry parsed, null is returned rather than an empty label.
            if (buf.isEmpty()) return null
            // buf is not empty here, so this removes exactly the trailing "、" left by
            // the loop.
            buf.setLength(buf.length - 1)
            // For two entries that both parse, the result is （プレー除外日：first、second）, with each date
            // in yyyy/M/d form.
            return "（プレー除外日：" + buf.toString() + "）"
        }
        return null
    }

    /**
     * Joins the day name for each code with 、 and drops the final separator; codes 2 and 4 give
     * 月曜、水曜. The only caller passes a non-empty array, so there is always a separator to drop.
     */
    private fun setCouponInfoPlayWeekDays(playWeekDays: Array<out String?>?): String {
        val buf = StringBuilder()
        for (playWeekDay in playWeekDays!!) {
            buf.append(getWeekDay(playWeekDay!!)).append("、")
        }
        buf.setLength(buf.length - 1)
        return buf.toString()
    }

    private fun getWeekDay(playWeekDay: String): String? {
        var playWeekDay = playWeekDay
        // Code 0 means a public holiday, and codes 1 through 7 run from Sunday to Saturday; any
        // other code returns null.
        when (playWeekDay) {
            "0" -> playWeekDay = "祝日"
            "1" -> playWeekDay = "日曜"
            "2" -> playWeekDay = "月曜"
            "3" -> playWeekDay = "火曜"
            "4" -> playWeekDay = "水曜"
            "5" -> playWeekDay = "木曜"
            "6" -> playWeekDay = "金曜"
            "7" -> playWeekDay = "土曜"
            else -> return null
        }
        return playWeekDay
    }

    /**
     * Appends the start suffix, so 07:30 becomes 07:30のスタート.
     */
    private fun setCouponInfoStartTime(startTime: String): String {
        return startTime + "のスタート"
    }

    /**
     * Appends a second line stating that future reservations count toward the play count.
     */
    private fun setCouponInfoPlayCount(playCount: String): String {
        return playCount + "\n※未来予約はプレー回数に含まれます"
    }

    /**
     * With a start date, both ends are formatted year-month-day and joined with 〜; without one,
     * the result is 〜 followed by the end date. Any parse failure gives null.
     */
    private fun setCouponInfoLastPlayDate(lastPlayDateFrom: String?, lastPlayDateTo: String): String? {
        val dateFormat = SimpleDateFormat(FORMAT_YYYYMMDD, Locale.JAPAN)
        return if(lastPlayDateFrom != null) {
            var from: Date? = null
            var to: Date? = null
            try {
                from = dateFormat.parse(lastPlayDateFrom)
                to = dateFormat.parse(lastPlayDateTo)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            var termFrom: String? = null
            var termTo: String? = null
            dateFormat.applyPattern("yyyy年M月d日")
            if (from != null && to != null) {
                termFrom = dateFormat.format(from)
                termTo = dateFormat.format(to)
            }

            if (termFrom != null && termTo != null) termFrom + "〜" + termTo else null

        } else {
            var to: Date? = null
            try {
                to = dateFormat.parse(lastPlayDateTo)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            var termTo: String? = null
            dateFormat.applyPattern("yyyy年M月d日")
            if (to != null) {
                termTo = dateFormat.format(to)
            }
            if (termTo != null) "〜$termTo" else null
        }
    }

    /**
     * Builds the coupon notice URI from the configured protocol, the site domain and a fixed path,
     * then hands it to an ACTION_VIEW intent.
     */
    private fun startCaution() {
        val uri : Uri = Uri.parse("${WsSettings.getApiProtocol(applicationContext)}${WsSettings.getSiteDomain(this)}/campaign/rsw_coupon_notice/")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    companion object {
        /**
         * #AARRGGBB strings for Color.parseColor; pink marks a limit that has been reached, and
         * gray is the normal limit color.
         */
        private const val COLOR_PINK = "#ffef546b"
        private const val COLOR_GRAY = "#ff333333"
        /**
         * Intent extra key for the obtain-first flag that onCreate reads.
         */
        private const val FROM_OBTAIN = "from_obtain"
        /**
         * Input patterns for the service's date-only and date-time strings; every parser built
         * from them uses Locale.JAPAN.
         */
        private const val FORMAT_YYYYMMDD = "yyyyMMdd"
        private const val FORMAT_YYYYMMDDHHMM = "yyyyMMddHHmm"
    }
}

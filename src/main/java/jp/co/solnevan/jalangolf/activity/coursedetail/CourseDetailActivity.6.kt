package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Context
import androidx.lifecycle.lifecycleScope
import java.util.ArrayList
import java.util.Date
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.fragment.planlist.PlanlistFragment
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.MinPriceWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.MinPriceResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.FloatingCouponRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.MinPriceRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DateUtil

class CourseDetailActivity : AbstractCourseDetailActivity(),
    ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener,
    DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener {

    /** コース情報 */
    private var mClubCourseDto: ClubCourseDto? = null
    /** Widget レイアウト */
    private var mCourseDetailLinearLayout: CourseDetailLinearLayout? = null
    /** 単体WS: minprice */
    private var mMinPriceRequestJob: Job? = null
    private var mMinPriceRequestCoroutines: MinPriceRequestCoroutines? = null
    /** 単体WS: floatingcoupon */
    private var mFloatingCouponRequestJob: Job? = null
    private var mFloatingCouponRequestCoroutines: FloatingCouponRequestCoroutines? = null
    /** minprice完了後にplan wsリクエストするかどうかのフラグ */
    private var mIsPlanListWsRequest = false

    /**
     * Coursetop WS
     * @param result
     */
    private fun courseInfoResponse(result: CourseInfoWsResponseDto?) {
        // The response arrives asynchronously, so the activity may already be finishing; returning
        // here keeps dialogs and views of a closing screen untouched.
        if (isFinishing) {
            return
        }

        // A status code of 400 or more is checked before the status text, so an error code shows
        // its dialog even if the status reads "OK".
        if (result != null && result.statusCode >= 400) {
            showDialogStatusCode(result.statusCode)
            setAppIndexing(false)
        } else if (result != null && "OK" == result.status) {
            if (result.clubCourse == null) {
                mCourseDetailLinearLayout!!.goneProgressReading()

                setAppIndexing(false)
            } else {
                mClubCourseDto = result.clubCourse

                mCourseDetailLinearLayout!!.courseInfoWsResponse(mClubCourseDto!!)

                // Tab 2 is selected only once per app-indexing launch; clearing the flag stops
                // later responses from switching tabs again.
                if (isAppIndexing() && getAppIndexingTab() == 2) {
                    getCourseRadioBtn().isChecked = true
                    setMRadioButtonClickNo(2)
                    courseLinearLayout()
                    setAppIndexing(false)
                }
            }
        } else {
            // While app indexing is active, a failed response shows neither the error panel nor a
            // dismissal of the progress dialog.
            if (!isAppIndexing()) {
                dismissProgressDialog()

                showErrorPanel()
            }
        }
    }

    /** コース詳細画面 */
    private fun startRating() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
        } else {
            if (mCourseListDto != null) {
                mRatingController!!.startRatingCoroutines(mCourseListDto!!)
            }
            setRequestCount()
        }
    }

    /**
     * コース詳細画面 (ratingコールバック)
     */
    fun ratingWsRequest() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
        } else {
            if (mCourseListDto != null) {
                mRatingController!!.ratingRequestCoroutines(mCourseListDto!!, false)

            }
        }
    }

    /**
     * プラン一覧コース詳細画面 (minprice経由)
     */
    private fun startPlanListWrapper() {
        // This goes through minprice first, so calendar prices are set before startPlanList runs.
        startMinPriceCoroutines(false)
    }

    /** コース詳細画面 */
    private fun startPlanList() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
        } else {
            if (mCourseListDto != null) {
                mPlanlistController!!.startPlanlist(mClubSearchDto, mCourseListDto!!, accessToken())
            }
            mPlanlistController!!.requestPlanCoroutines()

            setResultsAvailable()
            setRequestCount()
        }
    }

    /**
     * コース詳細画面 (planlistコールバック)
     * @param needsMinPriceRequest 単体WSが必要であればtrue
     */
    fun planListWsRequestWrapper(needsMinPriceRequest: Boolean) {
        if (needsMinPriceRequest) {
            startMinPriceCoroutines(true)
        } else {
            planListWsRequest()
        }
    }

    /**
     * コース詳細画面 (plan wsコールバック)
     */
    fun planListWsRequest() {
        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
        } else {
            mPlanlistController!!.requestPlanCoroutines()
            setResultsAvailable()
            setRequestCount()
            setResultsAvailable()
        }
    }

    /**
     * 単体WS
     */
    private fun startMinPriceCoroutines(isPlanListWsRequest: Boolean) {
        // Any earlier minprice request is cancelled first, even when offline, so a stale response
        // can never overwrite the flag or the calendar.
        if (mMinPriceRequestJob != null) {
            mMinPriceRequestJob?.cancel()
        }

        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this@CourseDetailActivity)) {
            showDialogFragment(82)
            return
        }

        mCourseDetailLinearLayout!!.showProgressReading()

        // The response handler reads this flag: true sends only the plan request, false runs the
        // full startPlanList setup.
        mIsPlanListWsRequest = isPlanListWsRequest

        // The getter builds a fresh DTO on each access and needs mCourseListDto to be non-null.
        val dto = minPriceWsRequestDto
        dto.calendarType = "1"
        dto.page ="1"
        dto.count = "10"
        dto.apiVersion = "1.57.0"

        // RequestCoroutines.
        mMinPriceRequestCoroutines = MinPriceRequestCoroutines(this@CourseDetailActivity)
        mMinPriceRequestJob = lifecycleScope.launch {
            val result = mMinPriceRequestCoroutines?.doInBackground(dto)
            minPriceResponse(result)
        }
    }

    /**
     * [API種別]minprice
     * @param result
     */
    private fun minPriceResponse(result: MinPriceResponseType?) {
        if (isFinishing) {
            return
        }

        // A null result ends through onActivityFinished instead of a status dialog; a non-OK
        // status below 400 shows the dialog with code 0.
        if (result == null) {
            // データ取得に失敗
            onActivityFinished()

        } else if (400 <= result.statusCode) {
            // error
            showDialogStatusCode(result.statusCode)
        } else if ("OK" != result.status) {
            // error
            showDialogStatusCode(0)
        } else {

            // The cast throws if the plan list fragment is missing or is another type.
            val planlistFragment = supportFragmentManager.findFragmentById(jp.co.solnevan.jalangolf.R.id.planListFragment) as PlanlistFragment

            val minPriceCalendar = result.mMinPriceCalendar
            if (minPriceCalendar == null) {
                // A missing calendar becomes an empty list, so the fragment is always given a
                // list.
                planlistFragment.setCalendarMinPrices(emptyList())

            } else {
                planlistFragment.setCalendarMinPrices(minPriceCalendar)
            }

            if (mIsPlanListWsRequest) {
                planListWsRequest()
            } else {
                startPlanList()
            }
        }
    }


    /**
     * 単体WS
     * @return MinPriceWsRequestDto
     */
    val minPriceWsRequestDto: MinPriceWsRequestDto
        get() {
            val dto = MinPriceWsRequestDto()
            dto.club = mCourseListDto!!.clubId.toString()

            when {
                // With no search conditions the window starts tomorrow and spans 15 days, for
                // example a request on day D sends D+1 as yyyyMMdd; with conditions it starts
                // today and spans 200 days.
                mClubSearchDto == null -> {
                    // 検索条件がない場合は翌日から
                    dto.date = JGFDateUtils.format(
                        JGFDateUtils.getNextDay(
                            DateUtil.truncateTime(
                                Date()
                            )
                        ), "yyyyMMdd"
                    )

                    dto.playAroundDays = "15"
                    dto.searchYmdType = null
                    dto.minimumPrice = null
                    dto.maxPrice = null
                    dto.startTime = null
                    dto.option = null
                    dto.discount = null
                }
                else -> {
                    if (!mIsFromClubListActivity && !mIsPush) {
                        PlayDateUtils.get(this, mClubSearchDto)
                    }
                    dto.date = DateFormatUtils.getDateString(DateUtil.truncateTime(Date()))

                    dto.playAroundDays = "200"

                    dto.searchYmdType = mClubSearchDto!!.searchYmdType
                    dto.minimumPrice = mClubSearchDto!!.minimumPrice
                    dto.maxPrice = mClubSearchDto!!.maxPrice
                    dto.startTime = mClubSearchDto!!.startTime

                    // With search conditions, option is never null; included and excluded options
                    // are merged into this one list, included first.
                    dto.option = ArrayList()
                    if (mClubSearchDto!!.option != null || mClubSearchDto!!.excludesOption != null) {
                        if (mClubSearchDto!!.option != null) {
                            (dto.option as ArrayList<String?>).addAll(mClubSearchDto!!.option!!)
                        }
                        if (mClubSearchDto!!.excludesOption != null) {
                            (dto.option as ArrayList<String?>).addAll(mClubSearchDto!!.excludesOption!!)
                        }
                    }

                    dto.discount = mClubSearchDto!!.discount
                    dto.featureId = mClubSearchDto!!.featureId

                    dto.startYmd = mClubSearchDto!!.startYmd
                    dto.endYmd = mClubSearchDto!!.endYmd
                    dto.searchSortType = mClubSearchDto!!.sort
                    dto.afterPoint = mClubSearchDto!!.afterPoint

                    // 期間指定がある場合は日付指定を外す
                    if (mClubSearchDto!!.startYmd != null || mClubSearchDto!!.endYmd != null) {
                        dto.date = null
                        dto.playAroundDays = null
                        dto.searchYmdType = null
                    }
                }
            }

            dto.amountType = "0"

            val accessToken = accessToken()
            // The token is set only when present; otherwise the DTO keeps its default.
            accessToken?.let {
                dto.accessToken = it
            }

            return dto
        }

    /**
     * フローティングクーポン (単体WS)
     */
    private fun startFloatingCouponCoroutines() {
        if (mFloatingCouponRequestJob != null) {
            mFloatingCouponRequestJob?.cancel()
        }

        // ネットワークに接続されていない場合
        if (!ApplicationUtil.isNetworkConnected(this@CourseDetailActivity)) {
            showDialogFragment(82)
            return
        }

        // RequestCoroutines.
        mFloatingCouponRequestCoroutines = FloatingCouponRequestCoroutines(this@CourseDetailActivity)
        mFloatingCouponRequestJob = lifecycleScope.launch {
            // The DTO is built inside the coroutine, so a null mCourseListDto throws there, not at
            // the call site.
            val requestDto = FloatingCouponRequestDto().apply {
                key = WsTaskUtil.getApiKey(this@CourseDetailActivity)
                accessToken = CipherAccessTokenUtils.get(this@CourseDetailActivity)
                urlCd = mCourseListDto!!.urlCd
                displayArea = "2"
            }
            val result = mFloatingCouponRequestCoroutines?.doInBackground(requestDto)
            floatingCouponResponse(result)
        }
    }

    /**
     * [API種別] floatingcoupon
     * @param result
     */
    private fun floatingCouponResponse(result: FloatingCouponResponseType?) {
        if (isFinishing) {
            return
        }

        // A null result hides both coupon views and sends no tracking; a non-null result whose
        // status is not "OK" changes nothing.
        if (result == null) {
            // データ取得に失敗
            hideRFloatingCoupon()
            hideClFloatingCoupon()
        } else if ("OK" == result.status) {

            val action: String
            if (result.floatingCoupon == null) {
                // クーポンが無い場合
                hideRFloatingCoupon()
                hideClFloatingCoupon()
                action = "floating_0"
            } else {

                // floating_1 means only the r coupon, floating_3 both; floating_2 covers every
                // case without an r coupon, including when both are null.
                action = if (result.floatingCoupon!!.rCoupon != null) {
                    if (result.floatingCoupon!!.clCoupon != null) {
                        // rクーポンとclクーポンの両方がある場合
                        "floating_3"
                    } else {
                        "floating_1"
                    }
                } else {
                    "floating_2"
                }
                buildFloatingCoupon(result)
            }
            // Tracking is sent only for an "OK" status, with floating_0 when there is no coupon at
            // all.
            SiteCatalystWrapper.getInstance(application).trackActionFloatingCoupon(action, "jg_ap_gc_top_floating")
        }
    }
}

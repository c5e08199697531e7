package jp.co.solnevan.jalangolf.activity.coursedetail

import androidx.lifecycle.lifecycleScope
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.PhotoPagerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.ClubDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubAccessInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubDetailRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

class CourseDetailActivity : AbstractCourseDetailActivity(),
    ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener,
    DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener {

    private var mClubAccessInfoRequestJob: Job? = null
    private lateinit var mClubAccessInfoRequestCoroutines: ClubAccessInfoRequestCoroutines
    private lateinit var mClubDetailLinearLayout: ClubDetailLinearLayout
    private lateinit var mCourseInfoRequestCoroutines: CourseInfoRequestCoroutines
    private var mCourseInfoRequestJob: Job? = null
    private var mClubDetailRequestJob: Job? = null
    private lateinit var mClubDetailRequestCoroutines: ClubDetailRequestCoroutines
    private lateinit var mClubDetailWsRequestDto: ClubDetailWsRequestDto
    private var mCourseDetailLinearLayout: CourseDetailLinearLayout? = null
    private lateinit var dialogFragment: AbstractDialogFragment
    private var sortOrder: String? = null

    /**
     * アクセス方法データ
     */
    private var mAccessCar: MutableList<String> = mutableListOf()

    // region Sort系

    /**
     * 指定の並び順でプラン一覧を再取得する
     *
     * @param order
     */
    private fun sortOrder(order: String) {
        // This requires mClubSearchDto to be non-null and throws otherwise.
        mClubSearchDto!!.sort = order

        // The controller is reset and given a fresh request only while mRadioButtonClickNo is not
        // 1. Later calls reuse it and only change the order.
        if (mRadioButtonClickNo != 1) {
            mPlanlistController.init(true)

            // Without mCourseListDto, the controller is still reset but receives no request DTO.
            mCourseListDto?.let {
                mPlanlistController.setPlanListWsRequestDto(
                    mClubSearchDto, it, accessToken()
                )
            }

            mRadioButtonClickNo = 1
        }

        mPlanlistController.sortOrder(order)
        planListWsRequestWrapper(false)
    }

    /**
     * 人気順でソートする
     *
     */
    private fun menuPopularOrder() {
        sortOrder("1")
    }

    /**
     * 最安順でソートする
     *
     */
    private fun menuCheapCharge() {
        sortOrder("4")
    }

    // endregion

    // region データロード系

    /**
     * 条件
     *
     * @param afterPoint
     */
    private fun refinePlan(afterPoint: String) {
        mClubSearchDto!!.afterPoint = afterPoint

        if (mRadioButtonClickNo != 1) {
            mPlanlistController.init(true)

            mCourseListDto?.let {
                mPlanlistController.setPlanListWsRequestDto(
                    mClubSearchDto, it, accessToken()
                )
            }

            mRadioButtonClickNo = 1
        }

        mPlanlistController.refinePlan(afterPoint)
        planListWsRequestWrapper(false)
    }

    /**
     * ポイントアップの条件ダイアログを表示する
     *
     */
    private fun buttonPointUpPlanCondition() {
        // The dialog is only offered while setUpLinearLayout is 0.
        if (setUpLinearLayout != 0) {
            return
        }

        if (!this.mShowDialog) {
            val list = ArrayList<String>()
            // The row order must match the index mapping below.
            list.add(0, getString(R.string.label_all_plan))
            list.add(
                1,
                getString(R.string.Clublist_Menu_500_Point_Up_Condition_Label) + "プラン"
            )
            list.add(
                2,
                getString(R.string.Clublist_Menu_1000_Point_Up_Condition_Label) + "プラン"
            )

            // This maps condition "1" to row 1 and "2" to row 2. Anything else, including null or
            // empty, checks row 0 ("all plans"). For example, "2" checks the 1000 point row.
            var checked = 0
            val pointUpCondition = mPlanlistController.pointUpCondition()
            if (!StringUtil.isEmpty(pointUpCondition)) {
                if ("1" == pointUpCondition) {
                    checked = 1
                } else if ("2" == pointUpCondition) {
                    checked = 2
                }
            }
            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment
                .setTitle("条件")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(
                    list,
                    checked
                )
                .setItemClickListener(
                    2,
                    this
                )
                .setCanceledOnTouchOutside(true)
                .showDialog(this.supportFragmentManager)
            this.mShowDialog = false
        }
    }


    // endregion

    /**
     * アクセス情報取得リクエストを開始する
     */
    private fun startClubAccessInfoCoroutines() {
        mClubDetailRequestJob?.cancel()

        showProgressDialog()

        // When offline, the previous request has already been cancelled and no new one is
        // launched.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
            return
        }

        val reuestDto = ClubAccessInfoWsRequestDto()
        if (mCourseListDto != null) {
            // If mCourseListDto is null, clubId stays unset on the request.
            reuestDto.clubId = mCourseListDto!!.clubId.toString()
        }
        this.mClubAccessInfoRequestCoroutines = ClubAccessInfoRequestCoroutines(this)
        mClubAccessInfoRequestJob = lifecycleScope.launch {
            val result =
                this@CourseDetailActivity.mClubAccessInfoRequestCoroutines.doInBackground(
                    reuestDto
                )
            clubAccessInfoResponse(result)
        }
    }

    // region レスポンス系

    /**
     * アクセス情報取得の結果を取得する
     *
     * @param result
     */
    private fun clubAccessInfoResponse(result: ClubAccessInfoResponseType?) {
        // The response arrives after the coroutine resumes, so the activity may already be
        // closing; nothing is shown in that case.
        if (isFinishing) {
            return
        }

        // A null result means no response could be obtained, and the screen is closed rather than
        // left half-loaded.
        if (result == null) {
            onActivityFinished()
            return
        }
        // An HTTP-level error (400 or above) is checked before the status text. Any other non-"OK"
        // status is reported as status code 0.
        if (400 <= result.statusCode) {
            showDialogStatusCode(result.statusCode)
            return
        } else if ("OK" == result.status) {
            // A missing access list is stored as an empty list, so mAccessCar is never null
            // afterwards.
            if (result.accessCar != null) {
                mAccessCar = result.accessCar!!
            } else {
                mAccessCar = ArrayList()
            }
        } else {
            showDialogStatusCode(0)
            return
        }
        // The club detail request is chained here, so it only starts after the access info has
        // loaded with status "OK".
        startClubDetailCoroutines()
    }

    /**
     * クラブの詳細情報を取得するリクエストを開始する
     *
     */
    private fun startClubDetailCoroutines() {
        this.mClubDetailRequestJob?.cancel()

        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
            return
        }

        // The photo pager is wired up before the request starts, so the layout is ready when the
        // response arrives.
        val adapter: PhotoPagerAdapter =
            PhotoPagerAdapter(
                this,
                mClubDetailLinearLayout.pictureTabHost(),
                mClubDetailLinearLayout.picturePager()
            )
        mClubDetailLinearLayout.setup(adapter)

        this.mClubDetailRequestCoroutines = ClubDetailRequestCoroutines(this)
        mClubDetailRequestJob = lifecycleScope.launch {
            this@CourseDetailActivity.mClubDetailWsRequestDto = ClubDetailWsRequestDto()
            // This requires mCourseListDto to be set. Otherwise the coroutine throws at this
            // point.
            mClubDetailWsRequestDto.urlCd = mCourseListDto!!.urlCd.toString()
            mClubDetailWsRequestDto.photoSize = "2"
            mClubDetailWsRequestDto.apiVersion = "1.74.0"
            val result = this@CourseDetailActivity.mClubDetailRequestCoroutines.doInBackground(
                this@CourseDetailActivity.mClubDetailWsRequestDto
            )
            clubDetailResponse(result)
            // This still runs when clubDetailResponse returned early, because the early returns
            // only leave that handler.
            setRequestCount()
        }
    }

    /**
     * クラブの詳細情報取得の結果を取得する
     *
     */
    private fun clubDetailResponse(result: ClubDetailWsResponseDto?) {

        if (isFinishing) {
            return
        }

        // This runs before the status checks, so it happens for every response, including errors.
        initClubDetailWsResponse()

        if (result != null && 400 <= result.statusCode) {
            showDialogStatusCode(result.statusCode)
            return
        }

        // A null result also falls through to the error panel. An "OK" response without a club
        // leaves the screen as it is.
        if (result != null && "OK" == result.status) {
            if (null != result.club) {
                setClubBaseInfoCassette(result)
            }
        } else if (!isAppIndexing()) {
            showErrorPanel()
        }
    }

    /**
     * コース詳細情報を取得するリクエストを開始する
     *
     */
    private fun startCourseDetailCoroutines() {
        mCourseInfoRequestJob?.cancel()

        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(82)
            return
        }

        // This requires the course detail layout to be assigned before the request starts.
        this.mCourseDetailLinearLayout!!.setup()

        mCourseInfoRequestCoroutines = CourseInfoRequestCoroutines(this)
        mCourseInfoRequestJob = lifecycleScope.launch {
            val courseInfoRequestDto = CourseInfoWsRequestDto()
            courseInfoRequestDto.club = mCourseListDto!!.clubId
            val result =
                this@CourseDetailActivity.mCourseInfoRequestCoroutines.doInBackground(
                    courseInfoRequestDto
                )
            courseInfoResponse(result)
            setRequestCount()
        }
    }

    // endregion

}

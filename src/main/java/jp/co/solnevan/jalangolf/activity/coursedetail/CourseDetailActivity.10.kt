package jp.co.solnevan.jalangolf.activity.coursedetail

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.JalanGolfApplication
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.CourseDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto
import jp.co.solnevan.jalangolf.dto.HoleDto
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.DisplayUtils
import jp.co.solnevan.jalangolf.util.LabelUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil

open class CourseDetailActivity :
    AbstractCourseDetailActivity(),
    ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener,
    DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener {

    /**
     * Holds the value passed to login(); it changes only when a login actually starts.
     */
    private var mLoginCheck = "1"

    private lateinit var mInflater: LayoutInflater
    private lateinit var mClubDetailLinearLayout: ClubDetailLinearLayout
    private var mParWidth: Int = 0
    private var mParHeaderWidth: Int = 0
    private var mDorakonNearPinWidth: Int = 0
    private var mYardageWidth: Int = 0
    private var mHoleNoWidth: Int = 0
    private var mTableHeight: Int = 0
    private var mTableHeightMin: Int = 0
    private var mClubCourseDto: ClubCourseDto? = null
    private lateinit var mAccessCar: List<String>
    private var mVoteInfo: ArrayList<RatingVoteDto>? = null
    private lateinit var mCourseLayoutList: ArrayList<CourseLayoutListDto>
    private lateinit var mLayoutButtonList: ArrayList<View>

    // Rating
    private var ratingLogin = false
    private lateinit var narrowSortFlg: String
    private var sortText: TextView? = null

    /**
     * クラブ基本セット
     */
    private fun setClubBaseInfoCassette(result: ClubDetailWsResponseDto) {

        // クラブ
        val clubDto = result.club

        // An empty clubId stops the setup: the dialog shows the club name from the list entry, and
        // none of the later steps run.
        if (StringUtil.isEmpty(clubDto.clubId)) {
            dismissProgressDialog()
            mPrintingOmissionTitle = mCourseListDto!!.clubName
            showDialogFragment(83)
        } else {

            mClubDto = clubDto
            val access = if (StringUtil.isEmpty(clubDto.access)) "" else clubDto.access

            val sp = SpannableStringBuilder("${clubDto.prefectureName} $access")
            val bss = StyleSpan(Typeface.BOLD)
            val prefectureName = clubDto.prefectureName
            if (prefectureName != null) {
                // The bold span covers only the prefecture name at the start of the text, not the
                // access text after the space.
                sp.setSpan(bss, 0, prefectureName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // 直接呼び出しの場合は、情報をセットする
            if (mIsIntentActionView) {
                // When launched directly, the list entry takes its id and name from the response,
                // so the steps below read the club's values.
                mCourseListDto!!.clubId = mClubDto!!.clubId
                mCourseListDto!!.clubName = mClubDto!!.clubName
            }
            // クリップ状態を設定
            setClipStatus()
            // 履歴を登録
            insertHistory()
            // ブックマークを更新
            updateBookmark()


            // 初期化
            setRadioButton()

            // 基本情報
            val clubName = mCourseListDto!!.clubName
            if (clubName != null) {
                mClubDetailLinearLayout.clubDetailWsResponse(this,
                    clubDto,
                    clubName,
                    mAccessCar)
            }

            // 通信
            if (!ApplicationUtil.isNetworkConnected(this)) {
                showDialogFragment(82)
                showErrorPanel()
            } else {

                // コース詳細取得処理
                startCourseDetailCoroutines()

                // プランリスト取得の起動
                startPlanListWrapper()
                // レーティングリスト取得の起動
                startRating()

            }

            // ポイントUPプランがある場合
            if (mClubDto!!.hasPointUpPlan) {
                // マージンを計算する
                calculateMargin()
            }
        }
    }

    /**
     * 空席の日付を選択された場合の処理
     *
     * @param calendarDto
     */
    fun onItemClickWeeklyCalendarSlot(calendarDto: WeekCalendarDto) {

        // A single chosen date replaces any range search, so the around-days and date-type
        // settings are cleared.
        mClubSearchDto!!.searchDate = calendarDto.ymd
        mClubSearchDto!!.playAroundDays = null
        mClubSearchDto!!.searchYmdType = null
        // The chosen date is saved as the play date only when this screen was not opened from the
        // club list.
        if (!mIsFromClubListActivity) {
            PlayDateUtils.set(this, mClubSearchDto)
        }
        super.setSearchConditionForFragment()

        // プランタブを選択
        plansRadioBtn.isChecked = true

        // プランリスト初期化
        mPlanlistController.init(true)

        // プランリストの日程更新
        mCourseListDto?.let {
            mPlanlistController.setPlanListWsRequestDto(mClubSearchDto, it, accessToken())
        }

        // Records the plan tab as the selected tab, in line with the radio button checked above.
        mRadioButtonClickNo = 1

        // The minimum-price request is skipped for a date picked from the weekly calendar.
        planListWsRequestWrapper(needsMinPriceRequest = false)
    }

    private fun calculationTableSize() {
        val padding = DisplayUtil.dipToPx(this, 22)
        val width = DisplayUtil.getDisplayWidth(this) - padding
        // Column widths come from the display width minus 22dp. Example: width 1000 gives par 125,
        // par header 185, dorakon/near-pin 60 and yardage 690. Par, par header and yardage always
        // add up to the full width.
        mParWidth = (width * 0.125).toInt()
        mParHeaderWidth = (width * 0.185).toInt()
        // The hole number column has the same width as the par column.
        mHoleNoWidth = mParWidth
        mDorakonNearPinWidth = mParHeaderWidth - mParWidth
        mYardageWidth = width - mParWidth - mParHeaderWidth
        mTableHeight = DisplayUtils.dipToPx(this, 60)
        mTableHeightMin = DisplayUtils.dipToPx(this, 30)
    }

    private fun buildIconDescription(linearParentLayout: LinearLayout?) {
        val view = mInflater.inflate(R.layout.parts_coursedetail_icon_description, null)
        val padding = DisplayUtils.dipToPx(this, 10)
        val paddingTop = DisplayUtils.dipToPx(this, 6)
        val paddingBottom = DisplayUtils.dipToPx(this, 8)
        view.setPadding(padding, paddingTop, padding, paddingBottom)
        linearParentLayout!!.addView(view)
    }

    private fun buildCourseLayoutButton(
        linearParentLayout: LinearLayout?,
        courseLayoutListDto: CourseLayoutListDto,
        isExistPhoto: Boolean
    ) {
        val view = mInflater.inflate(R.layout.parts_coursedetail_footer_button, null)
        val padding = DisplayUtils.dipToPx(this, 20)
        val paddingBottom = DisplayUtils.dipToPx(this, 10)
        view.setPadding(padding, 0, padding, paddingBottom)
        val button = view.findViewById<View>(R.id.showLayoutButton)
        button.setOnClickListener(this)
        val text = button.findViewById<TextView>(R.id.text_course_layout)
        if (isExistPhoto) {
            text.text = "コースレイアウト・写真"
        } else {
            text.text = "コースレイアウト"
        }
        // A button and its DTO are appended together, so a button's index in mLayoutButtonList
        // matches its layout's index in mCourseLayoutList.
        mLayoutButtonList.add(button)
        mCourseLayoutList.add(courseLayoutListDto)
        linearParentLayout!!.addView(view)
    }

    /**
     * セパレータのビルド
     *
     * @param linearParentLayout
     * @param holeNo
     */
    private fun buildSeparator(linearParentLayout: LinearLayout?, holeNo: Int) {
        // The separator goes between courses only. holeNo is a 0-based course index here, so none
        // is added after the last course.
        if (holeNo + 1 != mClubCourseDto!!.courseList!!.size) {
            val view = mInflater.inflate(R.layout.parts_separator, null)
            val paddingRight = DisplayUtils.dipToPx(this, 10)
            view.setPadding(paddingRight, 0, paddingRight, 0)
            linearParentLayout!!.addView(view)
        }
    }

    private fun setCourseLayoutParameter(courseLayoutListDto: CourseLayoutListDto, holeDto: HoleDto, holeNo: Int, courseDto: CourseDto, isRight: Boolean) {
        val layoutDto = holeDto.layout ?: return
        val courseName = "HOLE " + holeDto.holeNo + " "
        val koseRetu = courseDto.name
        val recommendType = holeDto.recommendType
        var par: String = buildPar(holeDto, isRight)
        val layoutUrl = layoutDto.imagePath
        val commentary = layoutDto.holeCommentary
        val coursePhotoList = holeDto.coursePhotoList

        // holeNo is 1-based and fills slot holeNo - 1, so courseLayoutList must already be sized
        // to hold every hole. Holes with no layout return earlier and leave their slot unchanged.
        courseLayoutListDto.courseLayoutList!![holeNo - 1] = CourseLayoutPagerDto(
            courseName,
            koseRetu,
            par,
            commentary,
            layoutUrl,
            recommendType,
            coursePhotoList
        )
    }

    private fun buildPar(holeDto: HoleDto, isRight: Boolean): String {
        var par = "PAR " + holeDto.par + "  "
        par += if (isRight) {
            // isRight reads green 0 and otherwise green 1, so greenList must hold two non-null
            // entries whenever the left green is shown.
            LabelUtils.buildYardage(holeDto.greenList!![0]!!.teeList, null)
        } else {
            LabelUtils.buildYardage(holeDto.greenList!![1]!!.teeList, null)
        }
        par += "yd"
        // ハンデキャップ
        if (StringUtil.isNotEmpty(holeDto.handicap)) {
            par += "  HDCP " + holeDto.handicap
        }
        return par
    }

    private fun buildButton(greenLinearLayout: LinearLayout, holeDto: HoleDto, courseLayoutListDto: CourseLayoutListDto, courseDto: CourseDto) {
        if (holeDto.layout != null) {
            buildCourseLayoutButton(greenLinearLayout, courseLayoutListDto, courseDto.isExistPhoto)
        }
    }

    /**
     * マージン計算
     */
    private fun calculateMargin() {

        val activity = this

        // P+
        val iconAPattern = mLinearPointUpPlan.findViewById<TextView>(R.id.text_point_up_plan_icon_a_pattern)
        // The view's width is 0 until it has been laid out, so the margin is computed inside a
        // global layout callback, which runs on each layout pass.
        iconAPattern.viewTreeObserver.addOnGlobalLayoutListener {
            // 3:5
            val margin = (JalanGolfApplication.getDisplayWidth() - DisplayUtils.dipToPx(activity, 10)) * 3 / 8 - (iconAPattern.width / 2)
            val layoutParams = iconAPattern.layoutParams as ViewGroup.MarginLayoutParams
            // (left, top, right, bottom)
            layoutParams.setMargins(margin, 0, 0, 0)
            iconAPattern.layoutParams = layoutParams
        }

        // P+
        val iconAArrow = mLinearPointUpPlan.findViewById<ImageView>(R.id.icon_arrow_up_a_pattern)
        iconAArrow.viewTreeObserver.addOnGlobalLayoutListener {
            // 3:5
            val margin = (JalanGolfApplication.getDisplayWidth() - DisplayUtils.dipToPx(activity, 10)) * 3 / 8 - (iconAArrow.width / 2)
            val layoutParams = iconAArrow.layoutParams as ViewGroup.MarginLayoutParams
            // (left, top, right, bottom)
            layoutParams.setMargins(margin, 0, 0, 0)
            iconAArrow.layoutParams = layoutParams
        }
    }

    override fun loginCheck(): Boolean {
        return loginStatus()
    }

    /**
     * ログイン
     */
    override fun login(loginCheck: String?) {
        // When already logged in, nothing happens and mLoginCheck keeps its previous value.
        if (!loginStatus()) {
            mLoginCheck = loginCheck!!
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        }
    }

    /**
     * 投票情報の受け渡し
     */
    override fun voteInfoPass(voteInfo: ArrayList<RatingVoteDto>?) {
        mVoteInfo = voteInfo!!
    }

    /**
     * 投票時に呼ばれる処理（SiteCatalystトラッキング）
     */
    override fun voteSiteCatalyst(check: Boolean) {
        SiteCatalystWrapper.getInstance(application)
                .trackActionVotePush(check)
    }

    //Rating Sort
    override fun pushRatingSort(text : TextView?) {
        // The sort text view is kept so that btnSortRatingList() can update it afterwards.
        sortText = text!!
        btnSortRatingList()
    }

    //Rating Narrow
    override fun pushRatingNarrow() {
        viewRatingNarrowBottomSheetDialog()
        //SortTrack
        SiteCatalystWrapper.getInstance(application)
                .trackRatingNarrow()
        //SortActionTrack
        SiteCatalystWrapper.getInstance(application)
                .trackActionRatingNarrow()
    }

    override fun getNarrowSortFlg(): String {
        return narrowSortFlg
    }

    //Rating Write
    override fun pushRatingWrite() {
        //Track
        SiteCatalystWrapper.getInstance(application)
                .trackActionRatingPastReserve()
        if (loginStatus()) {
            callRatingPastReserveApiCoroutines()
        } else {
            //ログイン処理を挟み再訪
            ratingLogin = true
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
            clearCookie()
            login()
        }
    }

}

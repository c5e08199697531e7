package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.ViewFlipper
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.photo.PhotoGalleryActivity
import jp.co.solnevan.jalangolf.activity.pointupplanlist.PointUpPlanListActivity
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.ws.dto.request.PlanDetailWsRequestDto
import calvizo.core.util.StringUtil

open class CourseDetailActivity : AbstractCourseDetailActivity(),
    ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener,
    DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener {

    companion object {
        private const val DIALOG_TEL = 124
    }

    private var mHandlerCourseLinearLayout: Handler? = null
    private var mClubCourseDto: ClubCourseDto? = null

    private var mCourseDetailLinearLayout: CourseDetailLinearLayout? = null
    private lateinit var mCourseLayoutList: ArrayList<CourseLayoutListDto>
    private lateinit var mGreenCountList: ArrayList<Int?>
    private lateinit var mLayoutButtonList: ArrayList<View>
    private lateinit var mTitleButtonList1: ArrayList<View>
    private lateinit var mTitleButtonList2: ArrayList<View>
    private lateinit var mYardageViewFlipperList: ArrayList<ViewFlipper?>

    private lateinit var dialogFragment: AbstractDialogFragment
    private var mGreenFace = false

    private var mCourseLinearLayout = false

    override fun courseLinearLayout() {
        // Runs only once per activity: the flag is set as soon as the build is posted, so later
        // calls do nothing even before the posted work has run.
        if (!isFinishing && mClubCourseDto != null && mCourseDetailLinearLayout != null && !mCourseLinearLayout) {
            if (mClubCourseDto!!.courseList != null) {
                if (mCourseDetailLinearLayout!!.mCourseLinearLayout != null) {
                    // This local shadows the field of the same name; the flag at the end is
                    // written through this.
                    val mCourseLinearLayout = mCourseDetailLinearLayout!!.mCourseLinearLayout
                    mCourseLinearLayout!!.removeAllViews()

                    // The progress indicator is shown now and hidden only after the posted
                    // runnable has added every course.
                    mCourseDetailLinearLayout!!.showProgressReading()

                    // The build is posted so the cleared container and the progress indicator
                    // appear first; the runnable checks state again because the activity may be
                    // finishing by the time it runs.
                    mHandlerCourseLinearLayout!!.post(object : Runnable {
                        override fun run() {
                            if (!isFinishing && mClubCourseDto != null && mCourseDetailLinearLayout != null) {
                                val courseSize = mClubCourseDto!!.courseList!!.size
                                for (i in 0 until courseSize) {
                                    val courseDto = mClubCourseDto!!.courseList?.get(i)

                                    // Null entries are skipped, but setCourseLayoutA still gets
                                    // the original list position i.
                                    if (courseDto != null) {
                                        setCourseLayoutA(courseDto, i)
                                    }
                                }
                                mCourseDetailLinearLayout!!.goneProgressReading()
                            }
                        }
                    })

                    this.mCourseLinearLayout = true
                }
            }
        }
    }

    override fun onPopularGolfSiteCatalyst(check: Boolean) {
        SiteCatalystWrapper.getInstance(application).trackActionPopularGolf(check)
    }

    fun onListItemClickCalendarSlot(calendarDto: CalendarDto) {

        if (mCourseListDto != null) {
            calendarDto.clubId = mCourseListDto!!.clubId
        }
        // reserveType wins over reserveFlg; if both are null the tap does nothing. clubId is
        // copied from mCourseListDto first so the reservation carries it.
        if (calendarDto.reserveType != null) {
            startReserve(calendarDto, calendarDto.reserveType!!)
        } else {
            if (calendarDto.reserveFlg != null) {
                startReserve(calendarDto, calendarDto.reserveFlg!!)
            }
        }
    }

    private fun startReserve(calendarDto: CalendarDto, reserveType: String) {
        // "1" and "2" both go to reservation, and unknown codes are ignored. For "1" to "3", ymd
        // must be non-null; "4" passes it through as it is.
        when (reserveType) {
            "1" -> reservation(calendarDto, calendarDto.ymd!!)
            "2" -> reservation(calendarDto, calendarDto.ymd!!)
            "3" -> requestReservation(calendarDto, calendarDto.ymd!!)
            "4" -> cancelReservation(calendarDto, calendarDto.ymd)
        }
    }

    fun onListCourseItemClickListener(courseListDto: CourseListDto) {

        // With a feature search and at least one date bound set, the plan calendar is requested
        // instead of a reservation flow.
        if (mClubSearchDto!!.featureId != null && (mClubSearchDto!!.startYmd != null || mClubSearchDto!!.endYmd != null)) {
            requestPlanCalendar(
                courseListDto.plan!!.planDetailId,
                mCourseListDto!!.urlCd
            )
        } else {
            val planDto = courseListDto.plan
            val previousActivityDto = PlanDetailWsRequestDto()
            previousActivityDto.planDetail = planDto!!.planDetailId

            if (planDto.reserveType != null) {
                when (planDto.reserveType) {
                    "1" -> reservation(planDto, mCourseListDto!!.clubId)
                    "2" -> reservation(planDto, mCourseListDto!!.clubId)
                    "3" -> requestReservation(planDto, mCourseListDto!!.clubId)
                    "4" -> cancelReservation(planDto, mCourseListDto!!.clubId)
                }
            }
        }

    }

    fun onClickPointUpPlanButton() {
        val intent = Intent(this, PointUpPlanListActivity::class.java)

        // Both DTOs are keyed by their canonical class name, so the receiving activity must read
        // them with the same keys.
        intent.putExtra(
            ClubSearchDto::class.java.canonicalName,
            mClubSearchDto as Parcelable?
        )

        intent.putExtra(
            CourseListDto::class.java.canonicalName,
            mCourseListDto as Parcelable?
        )

        startActivity(intent)
    }

    /**
     * Order: base refresh, then the plan list, then the club detail reload.
     */
    override fun refreshButton() {
        super.refreshButton()
        mPlanlistController.refreshButton()
        startClubDetailCoroutines()
    }

    override fun onTelButton() {
        showDialogFragment(DIALOG_TEL)
    }

    override fun onMapButton() {
        if (mClubDto != null) {
            if (StringUtil.isNotEmpty(mClubDto!!.lat) && StringUtil.isNotEmpty(mClubDto!!.lng)) {

                val uri = Uri.parse(
                    ("${WsSettings.getApiProtocol(applicationContext)}maps.google.com/maps?daddr=" +
                            "${mClubDto!!.lat?.toDouble()}" + "," +
                            "${mClubDto!!.lng?.toDouble()}")
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))

                // Tracked only after the map intent has been started.
                SiteCatalystWrapper.getInstance(application).trackGA045(mCourseListDto)
            }
        }
    }

    override fun onPhotoGalleryButton() {
        val intent = Intent(this, PhotoGalleryActivity::class.java)

        if (mClubDto != null) {
            intent.putExtra("PHOTO_COUNT", mClubDto!!.photoCount)
            // The club name is copied into mCourseListDto before it is passed, so the gallery gets
            // it. PHOTO_COUNT is sent only when club details are loaded.
            mCourseListDto!!.clubName = mClubDto!!.clubName
        }
        intent.putExtra(
            CourseListDto::class.java.canonicalName,
            mCourseListDto as Parcelable?
        )
        startActivity(intent)
        SiteCatalystWrapper.getInstance(application).trackGA046()
    }


    override fun onPositiveClick(id: Int) {
        if (DIALOG_TEL == id) {
            if (mClubDto != null) {
                if (StringUtil.isNotEmpty(mClubDto?.telNo)) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("tel:" + mClubDto!!.telNo!!.replace("-".toRegex(), ""))
                        )
                    )
                }
            }
        }
    }

    private fun showLayout(index: Int) {
        // Click listeners are removed so that further taps start no second layout screen until
        // layoutButtonOn puts them back. index must be valid for mCourseLayoutList.
        layoutButtonOff()
        val intent = Intent(this, CourseLayoutActivity::class.java)
            .putExtra("callingClassName", "CourseDetailActivity")
        intent.putExtra(CourseLayoutListDto::class.java.canonicalName, mCourseLayoutList[index])
            .putExtra(
                CourseListDto::class.java.canonicalName,
                mCourseListDto as Parcelable?
            )
        startActivity(intent)
    }

    private fun moveToPhotoGallery(courseId: String) {
        val intent = Intent(this, PhotoGalleryActivity::class.java)
            .putExtra(
                CourseListDto::class.java.canonicalName,
                mCourseListDto as Parcelable?
            )
        intent.putExtra("COURSE_ID", courseId)
        startActivity(intent)
    }

    private fun layoutButtonOff() {
        for (button in mLayoutButtonList) {
            button.setOnClickListener(null)
        }
    }

    private fun layoutButtonOn() {
        for (button in mLayoutButtonList) {
            button.setOnClickListener(this)
        }
    }

    private fun changeGreen(index: Int) {
        val scrollBounds = Rect()
        mCourseDetailLinearLayout!!.mScrollView!!.getGlobalVisibleRect(scrollBounds)

        // Only a status of 1 toggles the view; any other value leaves it unchanged.
        val status = mGreenCountList[index]

        if (status == 1) {
            // mGreenFace records which title is showing, so each call flips every row back and
            // forth together. The three lists are read by the same index, so the title-2 and
            // flipper lists must be at least as long as mTitleButtonList1.
            if (mGreenFace) {
                for (i in mTitleButtonList1.indices) {
                    val title1 = mTitleButtonList1[i]
                    val title2 = mTitleButtonList2[i]

                    title1.visibility = View.VISIBLE
                    title2.visibility = View.GONE

                    val viewFlipper = mYardageViewFlipperList[i]
                    viewFlipper!!.showPrevious()
                }
                mGreenFace = false
            } else {
                for (i in mTitleButtonList1.indices) {
                    val title1 = mTitleButtonList1[i]
                    val title2 = mTitleButtonList2[i]

                    title1.visibility = View.GONE
                    title2.visibility = View.VISIBLE

                    val viewFlipper = mYardageViewFlipperList[i]
                    viewFlipper!!.showNext()
                }
                mGreenFace = true
            }
        }
    }


    override fun onSubstituteDismiss(id: Int) {

        // The flag is cleared before super runs, so it is reset whatever the base class does.
        mShowDialog = false
        super.onSubstituteDismiss(id)
    }

    protected override fun setLoginFirstPageUrl(state: String) {
        // The format takes the site domain first and then the OIDC state.
        mFirstPageUrl = java.lang.String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )

    }

    private fun buttonSortOrder() {
        // No sort dialog is shown unless setUpLinearLayout is 0.
        if (setUpLinearLayout != 0) {
            return
        }
        if (!mShowDialog) {
            val selectionName = ArrayList<String>()
            selectionName.add(0, getString(R.string.Clublist_Menu_RecommendedOrder_Label))
            selectionName.add(1, getString(R.string.Clublist_Menu_CheapCharge_Label))

            var selected = 0
            val sortType = mPlanlistController.searchSortType() //ソート条件
            // Sort type "1" selects the recommended entry (0) and "4" the cheapest (1); null or
            // any other value keeps 0.
            if (sortType != null) {
                when (sortType) {
                    "1" -> {
                        selected = 0
                    }
                    "4" -> {
                        selected = 1
                    }
                }
            }

            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment
                .setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(selectionName, selected)
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
            mShowDialog = false
        }
    }
}

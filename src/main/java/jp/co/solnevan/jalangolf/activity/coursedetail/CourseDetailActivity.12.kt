package jp.co.solnevan.jalangolf.activity.coursedetail

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout

open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener,
    RatingPastReserveRecyclerAdapter.OnItemClickListener{

    private var mRatingNarrowBottomSheetDialog: BottomSheetDialog? = null
    private lateinit var mRatingCassetteDao: RatingCassetteDao
    /**
     * Like the other sheet views below, this is bound only once the narrowing sheet has been
     * opened. Reading it earlier throws.
     */
    private lateinit var narrowBtn: RelativeLayout
    private lateinit var narrowClearBtn: RelativeLayout
    private lateinit var maleCheck: CheckBox
    private lateinit var femaleCheck: CheckBox
    private lateinit var lessThanEightyCheck: CheckBox
    private lateinit var lessThanNinetyCheck: CheckBox
    private lateinit var lessThanHundredCheck: CheckBox
    private lateinit var lessThanHundredTenCheck: CheckBox
    private lateinit var lessThanHundredTwentyCheck: CheckBox
    private lateinit var orMoreHundredTwentyCheck: CheckBox
    private lateinit var twentiesCheck: CheckBox
    private lateinit var thirtiesCheck: CheckBox
    private lateinit var fortiesCheck: CheckBox
    private lateinit var fiftiesCheck: CheckBox
    private lateinit var sixtiesCheck: CheckBox
    private lateinit var seventiesCheck: CheckBox
    private var narrowSortFlg: String? = null
    /**
     * This must be assigned before sortRatingList runs, or reading it throws.
     */
    private lateinit var sortOrder: String
    private lateinit var sortText: TextView

    companion object

    private fun sortRatingList() {
        mRatingCassetteDao = RatingCassetteDao(applicationContext)
        // This is set to "1" before the reload starts.
        narrowSortFlg = "1"
        voteResisterStart()
        // The stored cassettes are wiped before the reload, so the old order is never shown with
        // the new one.
        mRatingCassetteDao.deleteAll() //リスティングデータクリア

        // Only "0", "1", "2" and "5" to "10" are handled. Any other value, such as "3" or "4",
        // leaves the label, the DTO sort and tracking untouched, but the list is still cleared and
        // reloaded.
        when(sortOrder) {
            "0" -> {//新着順
                sortText.text = "新着順"
                // This throws if mCourseListDto is null, unlike the null-checked request below.
                mCourseListDto!!.ratingSort = "0"
                // The tracking suffixes do not follow the sort keys. For example, "6" sends
                // push_sort_review_4 and "1" sends push_sort_review_9, so change each pair on its
                // own.
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_1")
            }
            "1" -> {//コースが戦略的である
                sortText.text = "コースが戦略的である"
                mCourseListDto!!.ratingSort = "1"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_9")
            }
            "2" -> {//総合評価
                sortText.text = "総合評価"
                mCourseListDto!!.ratingSort = "2"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_2")
            }
            "5" -> {//コースメンテナンスがいい
                sortText.text = "コースメンテナンスがいい"
                mCourseListDto!!.ratingSort = "5"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_6")
            }
            "6" -> {//フェアウェイが広い
                sortText.text = "フェアウェイが広い"
                mCourseListDto!!.ratingSort = "6"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_4")

            }
            "7" -> {//食事が美味しい
                sortText.text = "食事が美味しい"
                mCourseListDto!!.ratingSort = "7"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_8")
            }
            "8" -> {//設備が充実している
                sortText.text = "設備が充実している"
                mCourseListDto!!.ratingSort = "8"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_5")
            }
            "9" -> {//スタッフの接客がいい
                sortText.text = "スタッフの接客がいい"
                mCourseListDto!!.ratingSort = "9"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_7")
            }
            "10" -> {//コストパフォーマンスがいい
                sortText.text = "コストパフォーマンスがいい"
                mCourseListDto!!.ratingSort = "10"
                SiteCatalystWrapper.getInstance(application).trackActionRatingSort("push_sort_review_3")
            }
        }

        // The reload runs 300 ms after the sort is chosen, on the looper of the calling thread. If
        // mCourseListDto has become null by then, no request is sent.
        Handler().postDelayed({
            mCourseListDto?.let { mRatingController.ratingRequestCoroutines(it, true) }
        }, 300)
    }

    private fun viewRatingNarrowBottomSheetDialog() {
        // A new dialog is built on every open, so this field always holds the latest sheet.
        mRatingNarrowBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val bottomSheetView: View =
            LayoutInflater.from(this).inflate(
                R.layout.parts_bottom_sheet_rating_narrow,
                findViewById<ViewGroup>(R.id.bottom_sheet_rating_narrow_container)
            )

        // The sheet opens fully expanded instead of at its peek height.
        mRatingNarrowBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED //最大表示
        // This must run before the check state is restored, because the restore works on the
        // checkbox fields bound here.
        ratingNarrowInit(bottomSheetView)
        mRatingNarrowBottomSheetDialog!!.setContentView(bottomSheetView)

        //チェック状態を復元
        ratingNarrowCheckRemember()

        mRatingNarrowBottomSheetDialog!!.show()
    }

    /**
     * Each open rebinds every lateinit view field to the newly inflated sheet, so they never point
     * at an earlier dialog.
     */
    private fun ratingNarrowInit(bottomSheetView: View) {
        maleCheck = bottomSheetView.findViewById(R.id.check_male)
        femaleCheck  = bottomSheetView.findViewById(R.id.check_female)
        lessThanEightyCheck  = bottomSheetView.findViewById(R.id.check_less_than_80)
        lessThanNinetyCheck = bottomSheetView.findViewById(R.id.check_less_than_90)
        lessThanHundredCheck = bottomSheetView.findViewById(R.id.check_less_than_100)
        lessThanHundredTenCheck = bottomSheetView.findViewById(R.id.check_less_than_110)
        lessThanHundredTwentyCheck = bottomSheetView.findViewById(R.id.check_less_than_120)
        orMoreHundredTwentyCheck = bottomSheetView.findViewById(R.id.check_120_or_more)
        twentiesCheck = bottomSheetView.findViewById(R.id.check_20s)
        thirtiesCheck = bottomSheetView.findViewById(R.id.check_30s)
        fortiesCheck = bottomSheetView.findViewById(R.id.check_40s)
        fiftiesCheck = bottomSheetView.findViewById(R.id.check_50s)
        sixtiesCheck = bottomSheetView.findViewById(R.id.check_60s)
        seventiesCheck = bottomSheetView.findViewById(R.id.check_70s)
        narrowBtn = bottomSheetView.findViewById(R.id.narrow_select_button)
        narrowClearBtn = bottomSheetView.findViewById(R.id.narrow_clear_button)

        // Every checkbox and both buttons report to this activity as their single click listener.
        maleCheck.setOnClickListener(this)
        femaleCheck.setOnClickListener(this)
        lessThanEightyCheck.setOnClickListener(this)
        lessThanNinetyCheck.setOnClickListener(this)
        lessThanHundredCheck.setOnClickListener(this)
        lessThanHundredTenCheck.setOnClickListener(this)
        lessThanHundredTwentyCheck.setOnClickListener(this)
        orMoreHundredTwentyCheck.setOnClickListener(this)
        twentiesCheck.setOnClickListener(this)
        thirtiesCheck.setOnClickListener(this)
        fortiesCheck.setOnClickListener(this)
        fiftiesCheck.setOnClickListener(this)
        sixtiesCheck.setOnClickListener(this)
        seventiesCheck.setOnClickListener(this)
        narrowBtn.setOnClickListener(this)
        narrowClearBtn.setOnClickListener(this)
    }

}

package jp.co.solnevan.jalangolf.activity.coursedetail

import android.graphics.Typeface
import android.widget.CheckBox
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout

open class CourseDetailActivity() : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener, CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {


    //レーティング絞り込み画面要素保持

    //性別
    private lateinit var maleCheck: CheckBox
    private lateinit var femaleCheck: CheckBox

    //レーティングスコア
    private lateinit var lessThanEightyCheck: CheckBox
    private lateinit var lessThanNinetyCheck: CheckBox
    private lateinit var lessThanHundredCheck: CheckBox
    private lateinit var lessThanHundredTenCheck: CheckBox
    private lateinit var lessThanHundredTwentyCheck: CheckBox
    private lateinit var orMoreHundredTwentyCheck: CheckBox

    //年代
    private lateinit var twentiesCheck: CheckBox
    private lateinit var thirtiesCheck: CheckBox
    private lateinit var fortiesCheck: CheckBox
    private lateinit var fiftiesCheck: CheckBox
    private lateinit var sixtiesCheck: CheckBox
    private lateinit var seventiesCheck: CheckBox

    //絞り込み時のレーティング記録保持
    private fun ratingNarrowCheckRemember() {

        var sexCheck = mutableListOf<String>()
        var averageScore = mutableListOf<String>()
        var averageAge = mutableListOf<String>()

        // A null field leaves this group untouched.
        if (mCourseListDto!!.sex != null) {

            // A one-character value is taken as a single code; anything longer is treated as a
            // comma-separated list.
            if (mCourseListDto!!.sex?.length == 1) {
                sexCheck.add(mCourseListDto!!.sex!!)
            } else {
                // Values are matched whole, so "1,3" gives ["1","3"] but "1, 3" gives " 3", which
                // matches no box. An empty string yields [""] and checks nothing.
                sexCheck = (mCourseListDto!!.sex?.split(','))!!.toMutableList()
            }

            //性別
            if (sexCheck.contains("1")) {
                maleCheck.isChecked = true
                // Bold text marks a restored selection.
                maleCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (sexCheck.contains("2")) {
                femaleCheck.isChecked = true
                femaleCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }

        }

        if (mCourseListDto!!.averageScore != null) {

            if (mCourseListDto!!.averageScore?.length == 1) {
                averageScore.add(mCourseListDto!!.averageScore!!)
            } else {
                averageScore = (mCourseListDto!!.averageScore?.split(','))!!.toMutableList()
            }

            //平均スコア
            if (averageScore.contains("1")) {
                lessThanEightyCheck.isChecked = true
                lessThanEightyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("2")) {
                lessThanNinetyCheck.isChecked = true
                lessThanNinetyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("3")) {
                lessThanHundredCheck.isChecked = true
                lessThanHundredCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("4")) {
                lessThanHundredTenCheck.isChecked = true
                lessThanHundredTenCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("5")) {
                lessThanHundredTwentyCheck.isChecked = true
                lessThanHundredTwentyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageScore.contains("6")) {
                orMoreHundredTwentyCheck.isChecked = true
                orMoreHundredTwentyCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }

        }
        if (mCourseListDto!!.era != null) {

            // Era codes are two characters, like "20", so even a single era goes through split,
            // which returns ["20"], the same list.
            if (mCourseListDto!!.era?.length == 1) {
                averageAge.add(mCourseListDto!!.era!!)
            } else {
                averageAge = (mCourseListDto!!.era?.split(','))!!.toMutableList()
            }

            //平均年代
            if (averageAge.contains("20")) {
                twentiesCheck.isChecked = true
                twentiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("30")) {
                thirtiesCheck.isChecked = true
                thirtiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("40")) {
                fortiesCheck.isChecked = true
                fortiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("50")) {
                fiftiesCheck.isChecked = true
                fiftiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("60")) {
                sixtiesCheck.isChecked = true
                sixtiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }
            if (averageAge.contains("70")) {
                seventiesCheck.isChecked = true
                seventiesCheck.setTypeface(Typeface.DEFAULT_BOLD)
            }

        }

    }

}

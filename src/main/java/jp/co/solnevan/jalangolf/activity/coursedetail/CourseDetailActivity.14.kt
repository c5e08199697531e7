package jp.co.solnevan.jalangolf.activity.coursedetail

import android.widget.CheckBox
import android.graphics.Typeface
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import calvizo.core.util.StringUtil

open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener,
    CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface,
    RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {

    private var mRatingNarrowBottomSheetDialog: BottomSheetDialog? = null
    private var mRatingCassetteDao: RatingCassetteDao? = null
    private var requestVoteInfo: ArrayList<RatingVoteDto>? = null

    private lateinit var mVoteInfo: ArrayList<RatingVoteDto>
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

    /**
     * ratingNarrow
     * 評価絞り込み
     */
    private fun ratingNarrow() {
        val sex = ArrayList<String>()
        val ratingAvg = ArrayList<String>()
        val era = ArrayList<String>()

        // Clear all three filters first, so a group with no boxes checked sends no filter (null)
        // instead of keeping the previous selection.
        mCourseListDto!!.sex = null
        mCourseListDto!!.averageScore = null
        mCourseListDto!!.era = null

        if (this.maleCheck.isChecked) {
            sex.add("1")
        }

        if (this.femaleCheck.isChecked) {
            sex.add("2")
        }

        if (this.lessThanEightyCheck.isChecked) {
            ratingAvg.add("1")
        }

        if (this.lessThanNinetyCheck.isChecked) {
            ratingAvg.add("2")
        }

        if (this.lessThanHundredCheck.isChecked) {
            ratingAvg.add("3")
        }

        if (this.lessThanHundredTenCheck.isChecked) {
            ratingAvg.add("4")
        }

        if (this.lessThanHundredTwentyCheck.isChecked) {
            ratingAvg.add("5")
        }

        if (this.orMoreHundredTwentyCheck.isChecked) {
            ratingAvg.add("6")
        }

        if (this.twentiesCheck.isChecked) {
            era.add("20")
        }

        if (this.thirtiesCheck.isChecked) {
            era.add("30")
        }

        if (this.fortiesCheck.isChecked) {
            era.add("40")
        }

        if (this.fiftiesCheck.isChecked) {
            era.add("50")
        }

        if (this.sixtiesCheck.isChecked) {
            era.add("60")
        }

        if (this.seventiesCheck.isChecked) {
            era.add("70")
        }

        if (!sex.isEmpty()) {
            // Codes are joined in box order; checking both male and female gives "1,2".
            val sexString = StringUtil.join(sex, ",")
            mCourseListDto!!.sex = sexString
        }

        if (!ratingAvg.isEmpty()) {
            // Score bands map to codes "1" to "6" in box order; checking the under-90 and
            // under-100 boxes gives "2,3".
            val ratingAvgString = StringUtil.join(ratingAvg, ",")
            mCourseListDto!!.averageScore = ratingAvgString
        }

        if (!era.isEmpty()) {
            // Era codes are decade numbers; checking twenties and thirties gives "20,30".
            val eraString = StringUtil.join(era, ",")
            mCourseListDto!!.era = eraString
        }

        this.mRatingCassetteDao = RatingCassetteDao(applicationContext)

        // Stored rating cassettes are wiped before the filtered request, so rows from the earlier
        // filter do not stay alongside the new results.
        this.mRatingCassetteDao!!.deleteAll()

        mRatingController.ratingRequestCoroutines(mCourseListDto!!, true)

        // The dialog must already exist here; a null dialog throws after the request has been
        // started.
        mRatingNarrowBottomSheetDialog!!.dismiss()
    }

    /**
     * ratingNarrowCheckClear
     * 評価バリューチェックボックス初期化
     */
    private fun ratingNarrowCheckClear() {
        // Each box is unchecked and its typeface reset to the default, leaving all groups
        // unfiltered until the user picks again.
        this.maleCheck.isChecked = false
        this.maleCheck.typeface = Typeface.DEFAULT

        this.femaleCheck.isChecked = false
        this.femaleCheck.typeface = Typeface.DEFAULT

        this.lessThanEightyCheck.isChecked = false
        this.lessThanEightyCheck.typeface = Typeface.DEFAULT

        this.lessThanNinetyCheck.isChecked = false
        this.lessThanNinetyCheck.typeface = Typeface.DEFAULT

        this.lessThanHundredCheck.isChecked = false
        this.lessThanHundredCheck.typeface = Typeface.DEFAULT

        this.lessThanHundredTenCheck.isChecked = false
        this.lessThanHundredTenCheck.typeface = Typeface.DEFAULT

        this.lessThanHundredTwentyCheck.isChecked = false
        this.lessThanHundredTwentyCheck.typeface = Typeface.DEFAULT

        this.orMoreHundredTwentyCheck.isChecked = false
        this.orMoreHundredTwentyCheck.typeface = Typeface.DEFAULT

        this.twentiesCheck.isChecked = false
        this.twentiesCheck.typeface = Typeface.DEFAULT

        this.thirtiesCheck.isChecked = false
        this.thirtiesCheck.typeface = Typeface.DEFAULT

        this.fortiesCheck.isChecked = false
        this.fortiesCheck.typeface = Typeface.DEFAULT

        this.fiftiesCheck.isChecked = false
        this.fiftiesCheck.typeface = Typeface.DEFAULT

        this.sixtiesCheck.isChecked = false
        this.sixtiesCheck.typeface = Typeface.DEFAULT

        this.seventiesCheck.isChecked = false
        this.seventiesCheck.typeface = Typeface.DEFAULT
    }

    /**
     * voteResisterStart
     * コース評価登録処理開始処理
     */
    private fun voteResisterStart() {
        // mVoteInfo must be initialized before this runs, or reading it throws.
        if (!mVoteInfo.isNullOrEmpty()) {
            // Drop unchanged votes; step back after a removal so the shifted item is checked too
            var i = 0
            while (i < mVoteInfo.size) {
                // A changeFlg of "0" marks a vote as unchanged; only changed votes are sent.
                if ("0" == mVoteInfo[i].changeFlg) {
                    mVoteInfo.removeAt(i)
                    i--
                }
                i++
            }

            // Only voteFlg and ratingId are copied into the request entries. requestVoteInfo must
            // be non-null, and this method appends to it without clearing it.
            for (i in 0 until mVoteInfo.size) {
                val ratingVoteDto = RatingVoteDto()

                ratingVoteDto.voteFlg = mVoteInfo[i].voteFlg
                ratingVoteDto.ratingId = mVoteInfo[i].ratingId
                requestVoteInfo!!.add(ratingVoteDto)
            }

            // The token call starts the submission and is skipped when no entries are queued.
            if ((requestVoteInfo?.size ?: 0) > 0) {
                callOnetimeTokenApiCoroutines()
            }
        }
    }
}

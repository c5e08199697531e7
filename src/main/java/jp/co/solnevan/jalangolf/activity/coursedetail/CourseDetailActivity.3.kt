package jp.co.solnevan.jalangolf.activity.coursedetail

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType

/**
 * Course detail screen that routes every click through onClick. While the error panel is shown,
 * only the retry button is acted on, and the parent handler always runs last.
 */
open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener, CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {

    /**
     * Left null until created. A null sheet is treated as hidden, so its buttons are ignored.
     */
    private var mRatingNoWriteBottomSheetDialog: BottomSheetDialog? = null

    /**
     * レイティングリスト絞込みBottomSheet
     */
    private var mRatingNarrowBottomSheetDialog: BottomSheetDialog? = null

    /**
     * ボタンのリスト
     */
    private lateinit var mLayoutButtonList: ArrayList<View>

    private lateinit var mTitleButtonList1: ArrayList<View>
    private lateinit var mTitleButtonList2: ArrayList<View>

    /** ソート順 */
    private var narrowSortFlg: String? = null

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
    private lateinit var mSearchPlanBtn: RelativeLayout

    /**
     * Must be set before either coupon text is clickable, because those clicks dereference it with
     * !!.
     */
    private var mFloatingCouponResponseType: FloatingCouponResponseType? = null

    private var mCouponCheck: String? = null
    private var mPointCheck: String? = null

    override fun onClick(v: View) {
        // Any visibility other than GONE counts as the error state, in which only the retry button
        // below is handled.
        if (mErrorMessagePanel.visibility == View.GONE) {
            if (v == mIconHelp) {
                infomationButton()
            } else if (v === mButtonCondition) {
                changeSearchCondition(mCouponCheck, mPointCheck)
            } else if (v === mButtonSortOrder) {
                buttonSortOrder()
            } else if (v === mButtonPointUpPlanCondition) {
                buttonPointUpPlanCondition()
            } else if (v === mImageRFloatingCouponClose) {
                rCouponOpenAnimation()
            } else if (v === mImageIcRCouponClose) {
                mIsAutoCloseRCoupon = false
                rCouponCloseAnimation()
            } else if (v === mLinearRCouponText) {
                mFloatingCouponResponseType!!.floatingCoupon?.let {
                    it.rCoupon?.let { rCoupon ->
                        onRFloatingCoupon(rCoupon)
                    }
                }
                // Runs whether or not an R coupon was present in the response.
                rCouponCloseAnimation()
            } else if (v === mImageClFloatingCouponClose) {
                clCouponOpenAnimation()
            } else if (v === mImageIcClCouponClose) {
                mIsAutoCloseClCoupon = false
                clCouponCloseAnimation()
            } else if (v === mLinearClCouponText) {
                // クラブクーポンフローティング
                SiteCatalystWrapper.getInstance(application).trackActionClickClubCouponFloating()

                mFloatingCouponResponseType!!.floatingCoupon?.let {
                    it.clCoupon?.let { clCoupon ->
                        onClFloatingCoupon(clCoupon)
                    }
                }
                clCouponCloseAnimation()
            } else {
                // Narrowing-sheet controls only respond while that sheet is fully expanded.
                // Otherwise the click falls through to the no-write sheet check.
                when (mRatingNarrowBottomSheetDialog?.getBehavior()?.getState() ?: BottomSheetBehavior.STATE_HIDDEN) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (v === narrowBtn) {
                            narrowSortFlg = "1"
                            voteResisterStart()
                            // ratingNarrow runs 300 ms later on this thread's looper, after
                            // voteResisterStart has returned, not inside this click.
                            Handler().postDelayed({
                                ratingNarrow()
                            }, 300)
                        } else if (v === narrowClearBtn) {
                            ratingNarrowCheckClear()
                        } else if (v === maleCheck) {
                            // A CheckBox has already toggled when its click listener runs, so
                            // isChecked is the new state. Checked boxes are shown bold and
                            // unchecked ones plain, and every filter box below follows the same
                            // rule.
                            if (maleCheck.isChecked){
                                maleCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                maleCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === femaleCheck) {
                            if (femaleCheck.isChecked){
                                femaleCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                femaleCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanEightyCheck){
                            if (lessThanEightyCheck.isChecked){
                                lessThanEightyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanEightyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanNinetyCheck){
                            if (lessThanNinetyCheck.isChecked){
                                lessThanNinetyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanNinetyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanHundredCheck){
                            if (lessThanHundredCheck.isChecked){
                                lessThanHundredCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanHundredCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanHundredTenCheck){
                            if (lessThanHundredTenCheck.isChecked){
                                lessThanHundredTenCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanHundredTenCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === lessThanHundredTwentyCheck){
                            if (lessThanHundredTwentyCheck.isChecked){
                                lessThanHundredTwentyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                lessThanHundredTwentyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === orMoreHundredTwentyCheck){
                            if (orMoreHundredTwentyCheck.isChecked){
                                orMoreHundredTwentyCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                orMoreHundredTwentyCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === twentiesCheck){
                            if (twentiesCheck.isChecked){
                                twentiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                twentiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === thirtiesCheck){
                            if (thirtiesCheck.isChecked){
                                thirtiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                thirtiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === fortiesCheck){
                            if (fortiesCheck.isChecked){
                                fortiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                fortiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === fiftiesCheck){
                            if (fiftiesCheck.isChecked){
                                fiftiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                fiftiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === sixtiesCheck){
                            if (sixtiesCheck.isChecked){
                                sixtiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                sixtiesCheck.typeface = Typeface.DEFAULT
                            }
                        } else if (v === seventiesCheck){
                            if (seventiesCheck.isChecked){
                                seventiesCheck.typeface = Typeface.DEFAULT_BOLD
                            }else{
                                seventiesCheck.typeface = Typeface.DEFAULT
                            }
                        }
                    }
                    else -> {
                        // Reached only when the narrowing sheet is not expanded, so the two sheets
                        // never both handle one click.
                        when (mRatingNoWriteBottomSheetDialog?.getBehavior()?.getState() ?: BottomSheetBehavior.STATE_HIDDEN) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                when {
                                    v === mSearchPlanBtn -> {
                                        // The !! cannot throw here, because an EXPANDED state
                                        // could only have been read from a non-null sheet.
                                        mRatingNoWriteBottomSheetDialog!!.dismiss()
                                        plansRadioBtn.isChecked = true
                                        mRadioButtonClickNo = 1
                                        appIndexing = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // These checks run for every click after the branch above, so one view can both take a
            // specific action and update button colors or the shown layout.
            onClickChangeGreenButton(v, mTitleButtonList1)
            onClickChangeGreenButton(v, mTitleButtonList2)
            for (i in mLayoutButtonList.indices) {
                if (v == mLayoutButtonList[i]) {
                    // Shows the layout at the index of the first matching button. The break means
                    // later entries are never compared.
                    showLayout(i)
                    break
                }
            }
            onClickPhotoGalleryButton(v)
        } else {
            if (v.id == R.id.ReadErrorButton) {
                refreshButton()
                // Hidden only after refreshButton has been called, then the progress indicator is
                // shown in its place.
                mErrorMessagePanel.visibility = View.GONE
                mPlanlistController.showProgressReading()
            }
        }
        // Runs for every click, in both the normal and error states, after this class's own
        // handling.
        super.onClick(v)
    }

}

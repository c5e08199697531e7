package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

/**
 * Search-condition screen. All taps arrive in onClick, which matches the tapped view by identity
 * and keeps mClubSearchDto and the checkbox labels in step.
 */
public class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener,
		EnumMasterDao.Callbacks,
		SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener,
		WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface , View.OnTouchListener {

    /** 次画面から帰って来た時の処理用ランチャー */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

	private lateinit var mSearchConditionOk: TextView

	/**
	 * Tapping this returns mClubSearchDto to the caller with RESULT_OK and finishes the screen.
	 */
	private lateinit var mSettingSearchCondition: TextView
	private lateinit var mSearchMap: TextView


	private lateinit var mAreaLinearLayout: LinearLayout
	private lateinit var mPlayFeeLinearLayout: LinearLayout
	private lateinit var mLinearPlayDate: LinearLayout
	private lateinit var mGroupMinusButton: RelativeLayout
	private lateinit var mGroupPlusButton: RelativeLayout
	private lateinit var mGroupMinusButtonForCoupon: RelativeLayout
	private lateinit var mGroupPlusButtonForCoupon: RelativeLayout
	private lateinit var mHighwayLinearLayout: LinearLayout
	private lateinit var mIcDistanceLinearLayout: LinearLayout;
	private lateinit var mLinearOtherOption: LinearLayout

	private lateinit var mCheckStartTimeSixBefore: CheckBox
	private lateinit var mCheckStartTimeSeven: CheckBox
	private lateinit var mCheckStartTimeEight: CheckBox
	private lateinit var mCheckStartTimeNine: CheckBox
	private lateinit var mCheckStartTimeTen: CheckBox
	private lateinit var mCheckStartTimeElevenAfter: CheckBox

	private lateinit var mCheckOptionLunch: CheckBox
	private lateinit var mCheckOptionTwoSumSecurity: CheckBox
	private lateinit var mCheckOptionTwoBackAddFee: CheckBox

	private lateinit var mCheckOptionCart: CheckBox
	private lateinit var mCheckOptionThrough: CheckBox
	private lateinit var mCheckOptionPoint: CheckBox
	private lateinit var mCheckOptionCoupon: CheckBox
	private lateinit var mCheckOptionCaddy: CheckBox
	private lateinit var mCheckOptionCompe: CheckBox
	private lateinit var mCheckOptionOpenCompe: CheckBox
	private lateinit var mCheckOptionHotel: CheckBox
	private lateinit var mCheckOptionTwoSumAble: CheckBox
	private lateinit var mCheckOptionThreeBackAddFee: CheckBox
	private lateinit var mCheckOptionHalf: CheckBox
	private lateinit var mCheckOptionSpa: CheckBox
	private lateinit var mCheckOptionPracticeArea: CheckBox
	private lateinit var mCheckOptionAddRoundFree: CheckBox

    /** 除外オプション用 */
    /** ハーフ */
	private lateinit var mCheckExcludeOptionHalf: CheckBox
    /** ジュニア */
	private lateinit var mCheckExcludeOptionJunior: CheckBox
    /** レディース */
	private lateinit var mCheckExcludeOptionLadies: CheckBox
    /** コンペ */
	private lateinit var mCheckExcludeOptionCompe: CheckBox
    /** レッスン */
	private lateinit var mCheckExcludeOptionLesson: CheckBox
    /** キャディ付き */
	private lateinit var mCheckExcludeOptionCaddy: CheckBox
    /** ホテル */
	private lateinit var mCheckExcludeOptionHotel: CheckBox
    /** オープンコンペ */
	private lateinit var mCheckExcludeOptionOpenCompe: CheckBox
    /** 上記を除くのチェックレイアウト */
	private lateinit var mCheckExcludeOptionLayout: RelativeLayout
	/**
	 * Master box for the exclude list. Its state is flipped in code when its row layout is tapped,
	 * and it is forced off whenever a single exclude box is unchecked.
	 */
	private lateinit var mCheckExcludeOption: CheckBox



	private lateinit var mCheckDiscountJustBefore: CheckBox
	private lateinit var mCheckDiscountGain: CheckBox
	private lateinit var mCheckDiscountEarly: CheckBox
	private lateinit var mCheckDiscountTermLimited: CheckBox

	private var mShowProgressBar: Boolean = true

	/**
	 * The condition being edited on this screen. It is the extra sent to the fee picker and the
	 * result returned to the caller.
	 */
	private var mClubSearchDto = ClubSearchDto()

	/**
	 * Which list a box is in decides the handling at the end of onClick. Start-time and discount
	 * boxes return early after updating their part of the condition. Option and exclude boxes
	 * clear their counterpart by label. A box that has a field but is in no list gets the label
	 * change and then falls through to insertOption.
	 */
	private var mStartTimeList: MutableList<CheckBox> = ArrayList()
	private var mOptionList: MutableList<CheckBox> = ArrayList()
    private var mExcludeOptionList: MutableList<CheckBox> = ArrayList()
	private var mDiscountList: MutableList<CheckBox> = ArrayList()

	/**
	 * Views are matched by reference against the fields. A tapped view must be the same instance
	 * that is held in the field for its branch to run.
	 */
	override fun onClick(view: View) {
		// While this flag is true every tap is dropped before any handling, and it starts true. A
		// screen where nothing responds usually means the flag was never set to false.
		if (mShowProgressBar == true) return

		if (view === mSearchConditionOk) {
			searchConditionOkOnClick()
		} else if (view === mAreaLinearLayout) {
			areaLinkOnClick()
		} else if (view === mLinearPlayDate) {
			dayLinkOnClick()
		} else if (view === mPlayFeeLinearLayout) {
            // The fee picker gets the current DTO under the DTO class's canonical name as the
            // extra key. Its answer comes back through resultLauncher's callback, not through this
            // method.
            resultLauncher.launch(Intent(this, FeePickerActivity::class.java).apply {
                putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            })
		} else if (view === mGroupMinusButton) {
			groupMinusButtonOnClick()
		} else if (view === mGroupPlusButton) {
			groupPlusButtonOnClick()
		} else if (view === mHighwayLinearLayout) {
			highwayLinkOnClick()
		} else if (view === mIcDistanceLinearLayout) {
			distanceLinkOnClick()
		} else if (view === this.mLinearOtherOption) {
			categoryLinkOnClick()
        } else if (this.mCheckExcludeOptionLayout === view) {
            // The row layout was tapped rather than the box itself, so the framework has not
            // toggled the box and it is flipped here by hand.
            if (mCheckExcludeOption.isChecked()) {
                mCheckExcludeOption.setChecked(false)
            } else {
                mCheckExcludeOption.setChecked(true)
            }
            // Checking the master checks every exclude box and styles it as checked. For each box
            // it also clears the matching include option, found by label.
            if (mCheckExcludeOption.isChecked()) {
                for (checkBox in mExcludeOptionList) {
                    checkBox.setChecked(true)
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.golf_01_white))
                    checkBox.setTypeface(Typeface.DEFAULT_BOLD)
                    // The label is read before the relabelling further down in this branch, so the
                    // lookup receives the text each box showed at the moment of the tap, not its
                    // "_Check" variant.
                    optionCheckedOffAllExclude(checkBox.text.toString())
                }
                // Labels switch to their "_Check" variants only after the loop, matching what a
                // single tap on each box would show.
                this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half_Check)
                this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior_Check)
                this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies_Check)
                this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe_Check)
                this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson_Check)
                this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy_Check)
                this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel_Check)
                this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe_Check)
            } else {
                // Unchecking the master only resets the exclude boxes. Include options that were
                // cleared when the master was checked stay cleared.
                for (checkBox in mExcludeOptionList) {
                    checkBox.setChecked(false)
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.golf_51_black))
                    checkBox.setTypeface(Typeface.DEFAULT)
                }
                this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half)
                this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior)
                this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies)
                this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe)
                this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson)
                this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy)
                this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel)
                this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe)
            }
            // Runs after either branch, once every exclude box has its final state.
            insertOption()
		} else if (view === mGroupMinusButtonForCoupon) {
			groupMinusButtonOnClick()
		} else if (view === mGroupPlusButtonForCoupon) {
			groupPlusButtonOnClick()
		} else if (view === mSearchMap) {
			searchMapClick()
		} else if (view === mSettingSearchCondition) {
            // Hands the edited condition back to the caller and closes the screen. The extra key
            // must match the one the caller reads. insertOption is not called on this path, so the
            // DTO goes back as the earlier handlers left it.
            val intent = Intent()
            intent.putExtra("resultFromSearchCondition", mClubSearchDto)
            setResult(Activity.RESULT_OK, intent)
            finish()
		} else {
			// This branch handles the checkboxes and any other view not matched above. The
			// framework flips a CheckBox's checked state before calling onClick, so isChecked()
			// below already returns the new state. A box that is on gets its "_Check" label, bold
			// type and golf_01_white text. A box that is off gets its plain label, normal type and
			// golf_black text.
			if (view === mCheckStartTimeSixBefore) {
				if (mCheckStartTimeSixBefore.isChecked()) {
					mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before_Check)
					mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeSixBefore.setText(R.string.Search_Condition_Time_Six_Before)
					mCheckStartTimeSixBefore.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeSixBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeSeven) {
				if (mCheckStartTimeSeven.isChecked()) {
					mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven_Check)
					mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeSeven.setText(R.string.Search_Condition_Time_Seven)
					mCheckStartTimeSeven.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeSeven.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeEight) {
				if (mCheckStartTimeEight.isChecked()) {
					mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight_Check)
					mCheckStartTimeEight.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeEight.setText(R.string.Search_Condition_Time_Eight)
					mCheckStartTimeEight.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeEight.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeNine) {
				if (mCheckStartTimeNine.isChecked()) {
					mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine_Check)
					mCheckStartTimeNine.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeNine.setText(R.string.Search_Condition_Time_Nine)
					mCheckStartTimeNine.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeNine.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeTen) {
				if (mCheckStartTimeTen.isChecked()) {
					mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten_Check)
					mCheckStartTimeTen.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeTen.setText(R.string.Search_Condition_Time_Ten)
					mCheckStartTimeTen.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeTen.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckStartTimeElevenAfter) {
				if (mCheckStartTimeElevenAfter.isChecked()) {
					mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After_Check)
					mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckStartTimeElevenAfter.setText(R.string.Search_Condition_Time_Eleven_After)
					mCheckStartTimeElevenAfter.setTypeface(Typeface.DEFAULT)
					mCheckStartTimeElevenAfter.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionLunch) {
				if (mCheckOptionLunch.isChecked()) {
					mCheckOptionLunch.setText(R.string.Search_Condition_Option_Lunch_Check)
					mCheckOptionLunch.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionLunch.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionLunch.setText(R.string.Search_Condition_Option_Lunch)
					mCheckOptionLunch.setTypeface(Typeface.DEFAULT)
					mCheckOptionLunch.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionTwoSumSecurity) {
				if (mCheckOptionTwoSumSecurity.isChecked()) {
					mCheckOptionTwoSumSecurity.setText(R.string.Search_Condition_Option_Two_Sum_Check)
					mCheckOptionTwoSumSecurity.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionTwoSumSecurity.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionTwoSumSecurity.setText(R.string.Search_Condition_Option_Two_Sum)
					mCheckOptionTwoSumSecurity.setTypeface(Typeface.DEFAULT)
					mCheckOptionTwoSumSecurity.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionTwoBackAddFee) {
				if (mCheckOptionTwoBackAddFee.isChecked()) {
                    mCheckOptionTwoBackAddFee.setText(R.string.Search_Condition_Option_Two_Back_Check)
					mCheckOptionTwoBackAddFee.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionTwoBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
                    mCheckOptionTwoBackAddFee.setText(R.string.Search_Condition_Option_Two_Back)
					mCheckOptionTwoBackAddFee.setTypeface(Typeface.DEFAULT)
					mCheckOptionTwoBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCart) {
				if (mCheckOptionCart.isChecked()) {
					mCheckOptionCart.setText(R.string.Search_Condition_Option_Cart_Check)
					mCheckOptionCart.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCart.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCart.setText(R.string.Search_Condition_Option_Cart)
					mCheckOptionCart.setTypeface(Typeface.DEFAULT)
					mCheckOptionCart.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionThrough) {
				if (mCheckOptionThrough.isChecked()) {
					mCheckOptionThrough.setText(R.string.Search_Condition_Option_Through_Check)
					mCheckOptionThrough.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionThrough.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionThrough.setText(R.string.Search_Condition_Option_Through)
					mCheckOptionThrough.setTypeface(Typeface.DEFAULT)
					mCheckOptionThrough.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionPoint) {
				if (mCheckOptionPoint.isChecked()) {
					mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point_Check)
					mCheckOptionPoint.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionPoint.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionPoint.setText(R.string.Search_Condition_Option_Point)
					mCheckOptionPoint.setTypeface(Typeface.DEFAULT)
					mCheckOptionPoint.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCoupon) {
				if (mCheckOptionCoupon.isChecked()) {
					mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon_Check)
					mCheckOptionCoupon.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCoupon.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCoupon.setText(R.string.Search_Condition_Option_Coupon)
					mCheckOptionCoupon.setTypeface(Typeface.DEFAULT)
					mCheckOptionCoupon.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCaddy) {
				if (mCheckOptionCaddy.isChecked()) {
					mCheckOptionCaddy.setText(R.string.Search_Condition_Option_Caddy_Check)
					mCheckOptionCaddy.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCaddy.setText(R.string.Search_Condition_Option_Caddy)
					mCheckOptionCaddy.setTypeface(Typeface.DEFAULT)
					mCheckOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionCompe) {
				if (mCheckOptionCompe.isChecked()) {
					mCheckOptionCompe.setText(R.string.Search_Condition_Option_Compe_Check)
					mCheckOptionCompe.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionCompe.setText(R.string.Search_Condition_Option_Compe)
					mCheckOptionCompe.setTypeface(Typeface.DEFAULT)
					mCheckOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionOpenCompe) {
				if (mCheckOptionOpenCompe.isChecked()) {
					mCheckOptionOpenCompe.setText(R.string.Search_Condition_Option_Open_Compe_Check)
					mCheckOptionOpenCompe.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionOpenCompe.setText(R.string.Search_Condition_Option_Open_Compe)
					mCheckOptionOpenCompe.setTypeface(Typeface.DEFAULT)
					mCheckOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionHotel) {
				if (mCheckOptionHotel.isChecked()) {
					mCheckOptionHotel.setText(R.string.Search_Condition_Option_Hotel_Check)
					mCheckOptionHotel.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionHotel.setText(R.string.Search_Condition_Option_Hotel)
					mCheckOptionHotel.setTypeface(Typeface.DEFAULT)
					mCheckOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionTwoSumAble) {
				if (mCheckOptionTwoSumAble.isChecked()) {
					mCheckOptionTwoSumAble.setText(R.string.Search_Condition_Option_Two_Sum_Able_Check)
					mCheckOptionTwoSumAble.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionTwoSumAble.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionTwoSumAble.setText(R.string.Search_Condition_Option_Two_Sum_Able)
					mCheckOptionTwoSumAble.setTypeface(Typeface.DEFAULT)
					mCheckOptionTwoSumAble.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionThreeBackAddFee) {
				if (mCheckOptionThreeBackAddFee.isChecked()) {
					mCheckOptionThreeBackAddFee.setText(R.string.Search_Condition_Option_Three_Back_Check)
					mCheckOptionThreeBackAddFee.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionThreeBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionThreeBackAddFee.setText(R.string.Search_Condition_Option_Three_Back)
					mCheckOptionThreeBackAddFee.setTypeface(Typeface.DEFAULT)
					mCheckOptionThreeBackAddFee.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionHalf) {
				if (mCheckOptionHalf.isChecked()) {
					mCheckOptionHalf.setText(R.string.Search_Condition_Option_Half_Check)
					mCheckOptionHalf.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionHalf.setText(R.string.Search_Condition_Option_Half)
					mCheckOptionHalf.setTypeface(Typeface.DEFAULT)
					mCheckOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionSpa) {
				if (mCheckOptionSpa.isChecked()) {
					mCheckOptionSpa.setText(R.string.Search_Condition_Option_Spa_Check)
					mCheckOptionSpa.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionSpa.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionSpa.setText(R.string.Search_Condition_Option_Spa)
					mCheckOptionSpa.setTypeface(Typeface.DEFAULT)
					mCheckOptionSpa.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionPracticeArea) {
				if (mCheckOptionPracticeArea.isChecked()) {
					mCheckOptionPracticeArea.setText(R.string.Search_Condition_Option_Practice_Area_Check)
					mCheckOptionPracticeArea.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionPracticeArea.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionPracticeArea.setText(R.string.Search_Condition_Option_Practice_Area)
					mCheckOptionPracticeArea.setTypeface(Typeface.DEFAULT)
					mCheckOptionPracticeArea.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckOptionAddRoundFree) {
				if (mCheckOptionAddRoundFree.isChecked()) {
					mCheckOptionAddRoundFree.setText(R.string.Search_Condition_Option_Add_Round_Check)
					mCheckOptionAddRoundFree.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckOptionAddRoundFree.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckOptionAddRoundFree.setText(R.string.Search_Condition_Option_Add_Round)
					mCheckOptionAddRoundFree.setTypeface(Typeface.DEFAULT)
					mCheckOptionAddRoundFree.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
            } else if (view === this.mCheckExcludeOptionHalf) {
                if (this.mCheckExcludeOptionHalf.isChecked()) {
                    this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half_Check)
                    this.mCheckExcludeOptionHalf.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionHalf.setText(R.string.Search_Condition_Exclude_Half)
                    this.mCheckExcludeOptionHalf.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionHalf.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    // Clearing any one exclude box also clears the master box, so the master does
                    // not stay on while a box under it is off. Checking every exclude box one by
                    // one does not turn the master back on.
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionJunior) {
                if (this.mCheckExcludeOptionJunior.isChecked()) {
                    this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior_Check)
                    this.mCheckExcludeOptionJunior.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionJunior.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionJunior.setText(R.string.Search_Condition_Exclude_Junior)
                    this.mCheckExcludeOptionJunior.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionJunior.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionLadies) {
                if (this.mCheckExcludeOptionLadies.isChecked()) {
                    this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies_Check)
                    this.mCheckExcludeOptionLadies.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionLadies.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionLadies.setText(R.string.Search_Condition_Exclude_Ladies)
                    this.mCheckExcludeOptionLadies.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionLadies.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionCompe) {
                if (this.mCheckExcludeOptionCompe.isChecked()) {
                    this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe_Check)
                    this.mCheckExcludeOptionCompe.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionCompe.setText(R.string.Search_Condition_Exclude_Compe)
                    this.mCheckExcludeOptionCompe.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionLesson) {
                if (this.mCheckExcludeOptionLesson.isChecked()) {
                    this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson_Check)
                    this.mCheckExcludeOptionLesson.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionLesson.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionLesson.setText(R.string.Search_Condition_Exclude_Lesson)
                    this.mCheckExcludeOptionLesson.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionLesson.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionCaddy) {
                if (this.mCheckExcludeOptionCaddy.isChecked()) {
                    this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy_Check)
                    this.mCheckExcludeOptionCaddy.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionCaddy.setText(R.string.Search_Condition_Exclude_Caddy)
                    this.mCheckExcludeOptionCaddy.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionCaddy.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionHotel) {
                if (this.mCheckExcludeOptionHotel.isChecked()) {
                    this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel_Check)
                    this.mCheckExcludeOptionHotel.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionHotel.setText(R.string.Search_Condition_Exclude_Hotel)
                    this.mCheckExcludeOptionHotel.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionHotel.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
            } else if (view === this.mCheckExcludeOptionOpenCompe) {
                if (this.mCheckExcludeOptionOpenCompe.isChecked()) {
                    this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe_Check)
                    this.mCheckExcludeOptionOpenCompe.setTypeface(Typeface.DEFAULT_BOLD)
                    this.mCheckExcludeOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
                } else {
                    this.mCheckExcludeOptionOpenCompe.setText(R.string.Search_Condition_Exclude_Open_Compe)
                    this.mCheckExcludeOptionOpenCompe.setTypeface(Typeface.DEFAULT)
                    this.mCheckExcludeOptionOpenCompe.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
                    if (this.mCheckExcludeOption.isChecked()) {
                        this.mCheckExcludeOption.setChecked(false)
                    }
                }
			} else if (view === mCheckDiscountJustBefore) {
				if (mCheckDiscountJustBefore.isChecked()) {
					mCheckDiscountJustBefore.setText(R.string.Search_Condition_Discount_Just_Before_Check)
					mCheckDiscountJustBefore.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountJustBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountJustBefore.setText(R.string.Search_Condition_Discount_Just_Before)
					mCheckDiscountJustBefore.setTypeface(Typeface.DEFAULT)
					mCheckDiscountJustBefore.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckDiscountGain) {
				if (mCheckDiscountGain.isChecked()) {
					mCheckDiscountGain.setText(R.string.Search_Condition_Discount_Gain_Check)
					mCheckDiscountGain.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountGain.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountGain.setText(R.string.Search_Condition_Discount_Gain)
					mCheckDiscountGain.setTypeface(Typeface.DEFAULT)
					mCheckDiscountGain.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckDiscountEarly) {
				if (mCheckDiscountEarly.isChecked()) {
					mCheckDiscountEarly.setText(R.string.Search_Condition_Discount_Early_Check)
					mCheckDiscountEarly.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountEarly.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountEarly.setText(R.string.Search_Condition_Discount_Early)
					mCheckDiscountEarly.setTypeface(Typeface.DEFAULT)
					mCheckDiscountEarly.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			} else if (view === mCheckDiscountTermLimited) {
				if (mCheckDiscountTermLimited.isChecked()) {
					mCheckDiscountTermLimited.setText(R.string.Search_Condition_Discount_Term_Limited_Check)
					mCheckDiscountTermLimited.setTypeface(Typeface.DEFAULT_BOLD)
					mCheckDiscountTermLimited.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_01_white))
				} else {
					mCheckDiscountTermLimited.setText(R.string.Search_Condition_Discount_Term_Limited)
					mCheckDiscountTermLimited.setTypeface(Typeface.DEFAULT)
					mCheckDiscountTermLimited.setTextColor(ContextCompat.getColor(applicationContext, R.color.golf_black))
				}
			}

			// Start-time and discount boxes update the search condition and stop here;
			// option boxes clear their counterpart in the other option list first.
			for (checkBox in mStartTimeList) {
				if (view === checkBox) {
					changeColorButton(checkBox)

					setStartTimeToSearchCondition()

					// Returning here also skips insertOption and super.onClick. Start-time taps
					// change the condition only through setStartTimeToSearchCondition.
					return
				}
			}

			for (checkBox in mDiscountList) {
				if (view === checkBox) {
					changeColorButton(checkBox)

					setDiscountToSearchCondition()

					return
				}
			}

            // The label passed on is the one set in the if-chain above, so excludeOptionCheckedOff
            // receives the checked or unchecked variant, not the label the box had before the tap.
            // The matching exclude box is cleared before this box's colour changes.
            for (checkBox in mOptionList) {
                if (view === checkBox) {
                    excludeOptionCheckedOff(checkBox.text.toString())
                    changeColorButton(checkBox)
                    // break only ends the scan of this list. The exclude-list scan below still
                    // runs for the same view.
                    break
                }
            }

            for (checkBox in mExcludeOptionList) {
                if (view === checkBox) {
                    // Mirror of the option loop: an exclude box clears its include counterpart by
                    // the label just set above, then changes colour.
                    optionCheckedOff(checkBox.text.toString())
                    changeColorButton(checkBox)
                    break
                }
            }
			// Reached by option and exclude taps and by any view not matched above. super.onClick
			// then gives the base activity its turn at the same view, which start-time and
			// discount taps never get.
			insertOption()
			super.onClick(view)
		}
	}
}

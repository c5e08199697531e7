package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil

class SearchConditionActivity : AbstractActionEntryActivity(),
    View.OnClickListener,
    EnumMasterDao.Callbacks,
    SearchManager.OnDismissListener,
    WeekCalendarPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.SearchDateInterface,
    View.OnTouchListener
{

	private lateinit var mCalendarLayout : LinearLayout
	private lateinit var mCalendarLayoutForCoupon : LinearLayout
	private lateinit var mCalendarViewPager : RecyclerView
	private lateinit var mCalendarViewPagerForCoupon : RecyclerView
	private lateinit var mPlayDayName : TextView
	private lateinit var mPlayFeeName : TextView
	private lateinit var mAreaLinearLayout : LinearLayout
	private lateinit var mAreaName : TextView
	private lateinit var mHighwayLinearLayoutBase : LinearLayout
	private lateinit var mHighwayName : TextView
	private lateinit var mHighwayLineLinearLayout : LinearLayout

	// 距離
	private lateinit var mDistanceName : TextView

	private var mClubSearchDto : ClubSearchDto? = ClubSearchDto()
	private var mConditionInfoDto : ConditionInfoDto? = ConditionInfoDto()

	// 全地域フラグ
	private var mAllAreaCheck = false

	private lateinit var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter
    private lateinit var mWeekCalendarForCouponPagerAdapter: WeekCalendarForCouponPagerAdapter

    /** 組数 */
    private var mGroupNum = 0

    /**
	 * viewの表示内容をサーチコンディション条件にあわせて更新.
	 * @param pClubSearchDto
	 */
	private fun setViewText(pClubSearchDto : ClubSearchDto) {

		// viewの保持を更新.
		mClubSearchDto = pClubSearchDto

		val buf = StringBuilder()
		setTextToPlayDay(pClubSearchDto, buf)
		setTextToPrice(pClubSearchDto, buf)
		setTextToArea(pClubSearchDto, buf)
		setTextToSequency(pClubSearchDto)

		//反映する文言が存在しないで初期化
		buf.delete(0, buf.toString().length)

		//高速情報初期化
		mHighwayLinearLayoutBase.visibility = View.GONE
		//高速選択以外の直線表示ﾚｲｱｳﾄ
		mHighwayLineLinearLayout.visibility = View.GONE

		//距離
		mDistanceName.text = getString(R.string.No_Select_Default_Label)

		//引数があるか否か判定
		if(mClubSearchDto != null) {

			//高速情報表示制御
			displayControlOfHighway()

			//各種表示文言のデフォルト選択
			defaultCheckedStartTime()
			setTextToDistance() //Distance
			defaultCheckedOption() // オプション
			defaultCheckedExcludeOption() // 除外条件
			defaultCheckedDiscount()   // 特別料金
		}

	    if (isSearchConditionFromCoupon()) {
            buildCalendarForCoupon(0, 0, false)
        } else {
			buildCalendar(0, 0, false)
        }

	}

	/**
	 * プレイ日のテキストをセット
	 * @param pClubSearchDto
	 * @param buf
	 */
	private fun setTextToPlayDay(pClubSearchDto : ClubSearchDto, buf : StringBuilder) {
		if(StringUtil.isNotEmpty(pClubSearchDto.searchDate)) {
			// 選択日が本日より前の日付の場合、デフォルトの日時にする
			val defaultClubSearchDto = ClubSearchDto()
			// Today is compared against the chosen play day parsed as yyyyMMdd. If today is later,
			// the search date is replaced with a fresh ClubSearchDto's default, so a past day is
			// never shown. mClubSearchDto is the same object as the parameter here, because
			// setViewText assigns it first.
			val startToday = JGFDateUtils.getCalendar(JGFDateUtils.parse(mClubSearchDto!!.searchDate, "yyyyMMdd"))
			val today = JGFDateUtils.getCalendar(Date()) // 現在時刻
			if (today.compareTo(startToday) > 0) {
				pClubSearchDto.searchDate = defaultClubSearchDto.searchDate
			}
			//月日(曜日)
			val date = JGFDateUtils.parse(pClubSearchDto.searchDate, "yyyyMMdd")
			buf.append(JGFDateUtils.format(date, "M月d日(E)"))

			//前後の日数
			if(StringUtil.isNotEmpty(pClubSearchDto.playAroundDays)) {
				// The around-days value excludes the chosen day itself, so "2" shows as "～3日間". A
				// non-numeric value throws NumberFormatException.
				buf.append("～").append(Integer.parseInt(pClubSearchDto.playAroundDays) + 1).append("日間")
			}

			//平日・土日祝
			if(StringUtil.isNotEmpty(pClubSearchDto.searchYmdType)) {
				// Only "1" (weekdays) and "2" (weekends and holidays) add a suffix; any other
				// value adds nothing.
				if ("1" == pClubSearchDto.searchYmdType) {
					buf.append("(平日)")
				} else if("2" == pClubSearchDto.searchYmdType) {
					buf.append("(土日祝)")
				}
			}
			//設定
			mPlayDayName.text = buf.toString()
		}

		//反映する文言が存在しないで初期化
		buf.delete(0, buf.toString().length)
	}

	/**
	 * プレイフィーのテキストをセット
	 * @param pClubSearchDto
	 * @param buf
	 */
	private fun setTextToPrice(pClubSearchDto: ClubSearchDto, buf: StringBuilder) {
		if (StringUtil.isNotEmpty(pClubSearchDto.minimumPrice)) {
			// Both bounds go through Integer.parseInt, so a non-numeric price throws. An empty
			// bound shows "下限なし" or "上限なし" instead.
			buf.append(String.format(this@SearchConditionActivity.getString(R.string.format_price), Integer.parseInt(pClubSearchDto.minimumPrice))).append("円～")
		} else {
			buf.append("下限なし～")
		}
		if (StringUtil.isNotEmpty(pClubSearchDto.maxPrice)) {
			buf.append(String.format(this@SearchConditionActivity.getString(R.string.format_price), Integer.parseInt(pClubSearchDto.maxPrice))).append("円")
		} else {
			buf.append("上限なし")
		}

		// Both branches above always append, so this check never fails.
		if (buf.isNotEmpty()) {
			mPlayFeeName.text = buf.toString()
		}

		buf.delete(0, buf.toString().length)
	}

    private fun setTextToArea(pClubSearchDto : ClubSearchDto, buf : StringBuilder) {
		// A move-time description takes precedence over the prefecture list. All-area is flagged
		// only when neither is present.
		val isMoveTime : Boolean = pClubSearchDto.isMoveTime;
		if (isMoveTime && StringUtil.isNotEmpty(pClubSearchDto.moveTimeDescription)) {

			mAreaName.text  = pClubSearchDto.moveTimeDescription
			mAllAreaCheck  = false
		} else {
			//地域名
			if(pClubSearchDto.prefectureNameList != null
				&& !pClubSearchDto.prefectureNameList.isEmpty()) {

				for (s in pClubSearchDto.prefectureNameList) {
					buf.append(s).append(",")
				}
				// Drops the trailing comma, e.g. ["A","B"] builds "A,B," and becomes "A,B". The
				// list is non-empty here, so the buffer holds at least one comma.
				val areaStr = buf.toString().substring(0, buf.toString().length - 1)
				mAreaName.text  = areaStr
				mAllAreaCheck  = false
			} else {
				//all
				mAreaName.text  = "全地域"
				mAllAreaCheck  = true
			}
		}
	}

	// An empty group count means 1 and "10_OVER" means 10. Any other value must parse as an
	// integer or this throws.
	private fun setTextToSequency(pClubSearchDto: ClubSearchDto) {
		// 組数(sequency)
		if (StringUtil.isEmpty(pClubSearchDto.sequency)) {
			mGroupNum = 1
			updateGroup(1)
		} else if ("10_OVER" == pClubSearchDto.sequency) {
			mGroupNum = 10
			updateGroup(10)
		} else {
			mGroupNum = Integer.parseInt(pClubSearchDto.sequency)
			updateGroup(Integer.parseInt(pClubSearchDto.sequency))
		}
	}

	/**
	 * mDistanceNameに反映
	 */
	private fun setTextToDistance()
	{
		if(StringUtil.isNotEmpty(mClubSearchDto!!.distanceName)) {
		    mDistanceName.text = mClubSearchDto!!.distanceName
		}
	}


	/*
	 *高速情報表示制御.
	 *
	 *現在選択している条件と、地域,移動時間で返ってきた結果から高速情報を表示するか決定.
	 */
	private fun displayControlOfHighway() {

		//高速情報の表示可否
		if (mAreaLinearLayout.visibility == View.VISIBLE
				&& (mClubSearchDto!!.prefecture != null &&
				!mClubSearchDto!!.prefecture.isEmpty()) &&
				!mClubSearchDto!!.isMoveTime) {
			//高速情報表示
			mHighwayLinearLayoutBase.visibility = View.VISIBLE
			//高速選択以外の直線表示ﾚｲｱｳﾄ表示
			mHighwayLineLinearLayout.visibility = View.VISIBLE

		} else {
			mHighwayLinearLayoutBase.visibility = View.GONE
			//高速選択以外の直線非表示ﾚｲｱｳﾄ
			mHighwayLineLinearLayout.visibility = View.GONE

		}

		//高速
		if(StringUtil.isNotEmpty(mClubSearchDto!!.highwayName)) {
		    mHighwayName.text = mClubSearchDto!!.highwayName
		} else {
		    mHighwayName.text = getString(R.string.No_Select_Default_Label)
		}
	}

	/**
	 * カレンダーを作る
	 */
	private fun buildCalendar(firstPosition: Int, offset: Int, isClickCalendarSlot: Boolean) {
		mWeekCalendarPagerAdapter = WeekCalendarPagerAdapter(
			this@SearchConditionActivity,
			34,
		    4
		)
		mWeekCalendarPagerAdapter.setOnItemClickListener(this@SearchConditionActivity)
		val startPosition = mWeekCalendarPagerAdapter.setWeekCalendarData(mClubSearchDto)

		val layoutManager = LinearLayoutManager(this@SearchConditionActivity)
		layoutManager.orientation = LinearLayoutManager.HORIZONTAL
		// "is_offset" defaults to true. The 49dp offset for a tomorrow search is applied only
		// until a build takes the else branch, which stores false in shared preferences for later
		// builds and launches.
		if (isSearchDayTomorrow()
			&& PreferenceManager.getDefaultSharedPreferences(this@SearchConditionActivity)
				.getBoolean("is_offset", true)
		) {
			layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(this@SearchConditionActivity, 49))
		} else {
			if(!isClickCalendarSlot) {
				layoutManager.scrollToPositionWithOffset(startPosition, DisplayUtil.dipToPx(this@SearchConditionActivity, 0))
			} else {
				// After a slot click, the previous scroll position and offset are restored instead
				// of jumping to the search date.
				layoutManager.scrollToPositionWithOffset(firstPosition, offset)
			}
			val prefs = PreferenceManager.getDefaultSharedPreferences(this@SearchConditionActivity)
			val editor = prefs.edit()
			editor.putBoolean("is_offset", false)
			editor.apply()
		}
		// A new layout manager is created on every build. Its pending scroll takes effect on the
		// next layout.
		mCalendarViewPager.layoutManager = layoutManager
		mCalendarViewPager.adapter = mWeekCalendarPagerAdapter
		mWeekCalendarPagerAdapter.notifyDataSetChanged()

		mCalendarLayout.visibility = View.VISIBLE
		mCalendarLayoutForCoupon.visibility = View.GONE
	}

	/**
	 * カレンダーを作る（クーポン用）
	 */
	private fun buildCalendarForCoupon(firstPosition: Int, offset: Int, isClickCalendarSlot: Boolean) {
		if (mConditionInfoDto != null) {
			// 事前にアダプターをクリアしておく
			if (::mWeekCalendarForCouponPagerAdapter.isInitialized) {
				mWeekCalendarForCouponPagerAdapter.setOnItemClickListener(null)
				mWeekCalendarForCouponPagerAdapter.setSearchDateInterface(null)
				mWeekCalendarForCouponPagerAdapter.clear()
				mCalendarViewPagerForCoupon.setAdapter(null)
			}
			setSearchPosition(firstPosition, offset, isClickCalendarSlot)
		}

		// The coupon calendar is shown even when mConditionInfoDto is null and nothing was built.
		mCalendarLayout.visibility = View.GONE
		mCalendarLayoutForCoupon.visibility = View.VISIBLE
	}

}

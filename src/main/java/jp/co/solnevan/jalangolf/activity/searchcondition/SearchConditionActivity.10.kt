package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.fragment.searchcondition.OptionMapUtil
import calvizo.core.util.StringUtil

/**
 * 検索条件の部分変更をする画面
 *
 */
class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener, WeekCalendarPagerAdapter.OnItemClickListener,
    EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {

    /** 変更されたClubSearchDto  */
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    /** 開始時間のチェックボックスのリスト  */
    private var mStartTimeList: MutableList<CheckBox> = ArrayList()

    /** オプションのチェックボックスのリスト  */
    private var mOptionList: MutableList<CheckBox> = ArrayList()

    /** 除外条件のチェックボックスのリスト  */
    private var mExcludeOptionList: MutableList<CheckBox> = ArrayList()

    /** 遷移元アクション名  */
    private var mFromActionName: String? = null

    /** 検索条件に設定するグループ数  */
    private var mSequency: String? = null

    /** グループ数  */
    private var mGroupNum: Int = 0

    /** 開始時刻名  */
    private var mStartTimeNameStr: String? = null

    /** オプション名  */
    private var mOptionName: String? = null

    /** 除外条件名  */
    private var mExcludeOptionName: String? = null

    /** クーポンオプションのチェックボックス  */
    private lateinit var mCheckOptionCoupon: CheckBox

    /** グループ数名  */
    private lateinit var mGroupNumName: TextView
    /**
     * The group count label in the coupon layout. updateGroup keeps it equal to mGroupNumName.
     */
    private lateinit var mGroupNumNameForCoupon: TextView

    /** 除外条件の全チェック切替テキスト  */
    private lateinit var mCheckExcludeOptionText: TextView

    /** 検索条件履歴Dao  */
    private lateinit var mSearchHistoryDao: SearchHistoryDao
    /**
     * Shared by the highway, distance and category transitions to
     * SearchConditionFromDetailActivity.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * {@inheritDoc}
     */
    override fun setSearchDate(ymd: String?) {
        // Throws if mClubSearchDto has been set to null. A null ymd clears the search date.
        mClubSearchDto!!.searchDate = ymd
    }

    /**
     * Whole elapsed days plus one, so both end dates count. Integer division drops any partial
     * day. Example: midnight on day 1 to midnight on day 3 is 172800000 ms / 86400000 = 2,
     * returned as 3. Either date null gives 0 + 1 = 1.
     */
    private fun getDiffDays(fromDate: Date?, toDate: Date?): Int {
        val days =
            if ((fromDate != null) && (toDate != null)) ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt() else 0

        return days + 1
    }

    /**
     * 開始時刻デフォルトチェック
     */
    private fun defaultCheckedStartTime() {
        for (checkStartTime in mStartTimeList) {
            mStartTimeNameStr = checkStartTime.text.toString()

            // The box labels differ from the names stored in startTimeNameList. Each label is
            // mapped to its stored name before the lookup. A label with no mapping is looked up as
            // it stands.
            if (getString(R.string.Search_Condition_Time_Six_Before_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Six_Before)
            }
            if (getString(R.string.Search_Condition_Time_Seven_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Seven)
            }
            if (getString(R.string.Search_Condition_Time_Eight_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Eight)
            }
            if (getString(R.string.Search_Condition_Time_Nine_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Nine)
            }
            if (getString(R.string.Search_Condition_Time_Ten_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Ten)
            }
            if (getString(R.string.Search_Condition_Time_Eleven_After_Check) == mStartTimeNameStr) {
                mStartTimeNameStr = getString(R.string.Search_Condition_Time_Eleven_After)
            }

            // A null or empty startTimeNameList unchecks every start-time box.
            if (mClubSearchDto!!.startTimeNameList != null && !mClubSearchDto!!.startTimeNameList.isEmpty()) {
                checkStartTime.isChecked = mClubSearchDto!!.startTimeNameList.contains(mStartTimeNameStr)
            } else {
                checkStartTime.isChecked = false
            }

            changeColorButton(checkStartTime)
        }
    }

    /**
     * 高速道路をタップした時、詳細画面を再度遷移
     */
    private fun highwayLinkOnClick() {
        val fgIntent = Intent(this, SearchConditionFromDetailActivity::class.java)
        // The current, possibly edited, conditions go to the detail screen under the class's
        // canonical name as the key.
        fgIntent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        // The request code tells SearchConditionFromDetailActivity which condition is being
        // edited. The result comes back through resultLauncher.
        fgIntent.putExtra("searchRequestCode", 26)
        resultLauncher.launch(fgIntent)
    }

    /**
     * 距離をタップした時、詳細画面を再度遷移
     */
    private fun distanceLinkOnClick() {
        val fgIntent = Intent(this, SearchConditionFromDetailActivity::class.java)
        fgIntent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        fgIntent.putExtra("searchRequestCode", 27)
        resultLauncher.launch(fgIntent)
    }

    /**
     * カテゴリーをタップした時、詳細画面を再度遷移
     */
    private fun categoryLinkOnClick() {
        // Source action "10" sends change mode "2" to the detail screen. Any other source,
        // including null or blank, sends "1".
        if (StringUtil.isNotBlank(mFromActionName) && "10" == mFromActionName) {
            mClubSearchDto!!.changedSearchConditionMode =
                "2"
        } else {
            mClubSearchDto!!.changedSearchConditionMode =
                "1"
        }

        val sccIntent = Intent(this, SearchConditionFromDetailActivity::class.java)
        sccIntent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        sccIntent.putExtra("searchRequestCode", 28)
        resultLauncher.launch(sccIntent)
    }

    /**
     * グループ数を変更時の処理
     *
     * @param num グループ数
     */
    private fun updateGroup(num: Int) {
        // グループ設定
        mGroupNumName.text = num.toString()
        mGroupNumNameForCoupon.text = num.toString()
        // 10以上の場合
        mSequency = if (10 == mGroupNum) {
            "10_OVER"
        } else if (num == 1) {
            // A group count of 1 stores null, so no group condition is set on the search.
            null
        } else {
            num.toString()
        }

        // Every group change is written to the search history right away, not only when the search
        // is run.
        mClubSearchDto!!.sequency = mSequency
        // Throws if mClubSearchDto is null. This runs after sequency is assigned, so the saved
        // entry includes the new group count.
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }

    /**
     * オプションデフォルトチェック
     */
    private fun defaultCheckedOption() {
        // If any option is stored, only stored or default options are shown. If none is stored,
        // the defaults are shown unchecked.
        if (mClubSearchDto!!.optionNameList != null && !mClubSearchDto!!.optionNameList.isEmpty()) {
            // 選択されたオープションはデフォルトチェック
            defaultCheckedSelectedOption()
        } else {
            // 選択されたオープション以外、デフォルトチェック
            defaultCheckedNotSelectedOption()
        }

        // クーポン時、オプションクーポンチェックを隠す
        if (isSearchConditionFromCoupon()) {
            // Hidden after its check state is set, so in coupon mode a checked coupon option is
            // still sent but no longer shown.
            mCheckOptionCoupon.visibility = View.GONE
        }
    }

    /**
     * 選択されたオープションデフォルトチェック
     */
    private fun defaultCheckedSelectedOption() {
        for (checkOption in mOptionList) {
            mOptionName = checkOption.text.toString()

            // Option box labels are mapped to the names stored in optionNameList before the
            // lookup. The same mapping is used for exclude options below.
            if (getString(R.string.Search_Condition_Option_Lunch_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Lunch)
            }
            if (getString(R.string.Search_Condition_Option_Two_Sum_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Two_Sum)
            }
            if (getString(R.string.Search_Condition_Option_Two_Back_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Two_Back)
            }
            if (getString(R.string.Search_Condition_Option_Cart_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Cart)
            }
            if (getString(R.string.Search_Condition_Option_Through_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Through)
            }
            if (getString(R.string.Search_Condition_Option_Point_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Point)
            }
            if (getString(R.string.Search_Condition_Option_Coupon_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Coupon)
            }
            if (getString(R.string.Search_Condition_Option_Caddy_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Caddy)
            }
            if (getString(R.string.Search_Condition_Option_Compe_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Compe)
            }
            if (getString(R.string.Search_Condition_Option_Open_Compe_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Open_Compe)
            }
            if (getString(R.string.Search_Condition_Option_Hotel_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Hotel)
            }
            if (getString(R.string.Search_Condition_Option_Two_Sum_Able_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Two_Sum_Able)
            }
            if (getString(R.string.Search_Condition_Option_Three_Back_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Three_Back)
            }
            if (getString(R.string.Search_Condition_Option_Half_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Half)
            }
            if (getString(R.string.Search_Condition_Option_Spa_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Spa)
            }
            if (getString(R.string.Search_Condition_Option_Practice_Area_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Practice_Area)
            }
            if (getString(R.string.Search_Condition_Option_Add_Round_Check) == mOptionName) {
                mOptionName = getString(R.string.Search_Condition_Option_Add_Round)
            }

            // 遷移元が「10」の場合、温泉・練習場のオプションは変更しない
            if ((mOptionName == "温泉あり" || mOptionName == "練習場あり") && "10" == mFromActionName) {
                continue
            }

            if (!mClubSearchDto!!.optionNameList.contains(mOptionName)) {
                // When this name is stored, the "おすすめ" box is shown checked even though its own
                // name is not in the list.
                if (mClubSearchDto!!.optionNameList.contains("じゃらんゴルフ限定") && "おすすめ" == mOptionName) {
                    checkOption.isChecked = true
                    checkOption.visibility = View.VISIBLE
                } else {
                    // Unselected options stay visible only if OptionMapUtil.OPTION_DEFAULT_MAP has
                    // them as a key. Any other unselected option is hidden.
                    if (OptionMapUtil.OPTION_DEFAULT_MAP.containsKey(mOptionName)) {
                        // デフォルト表示オプションは非選択のまま表示する
                        checkOption.isChecked = false
                    } else {
                        // その他オプションは 非選択にして非表示に変更
                        checkOption.isChecked = false
                        checkOption.visibility = View.GONE
                    }
                }
            } else {
                checkOption.isChecked = true
                checkOption.visibility = View.VISIBLE
            }

            changeColorButton(checkOption)
        }
    }

    /**
     * 選択されたオープション以外デフォルトチェック
     */
    private fun defaultCheckedNotSelectedOption() {
        for (checkOption in mOptionList) {
            mOptionName = checkOption.text.toString()

            if (!OptionMapUtil.OPTION_DEFAULT_MAP.containsKey(mOptionName)) {
                // デフォルト表示オプション以外は 非表示に変更
                checkOption.visibility = View.GONE
            }

            // With no options stored, every box is unchecked, including the default ones that stay
            // visible.
            checkOption.isChecked = false

            changeColorButton(checkOption)
        }
    }

    /**
     * 背景色変更
     *
     * @param checkStartTime CheckBox
     */
    private fun changeColorButton(checkStartTime: CheckBox) {
        // This reads isChecked, so it must run after the check state is set. Checked boxes get
        // white text, unchecked ones black.
        if (checkStartTime.isChecked) {
            checkStartTime.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.golf_01_white
                )
            )
        } else {
            checkStartTime.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.golf_51_black
                )
            )
        }
    }

    /**
     * 除外条件デフォルトチェック
     */
    private fun defaultCheckedExcludeOption() {
        // Stays true only if every exclude box's mapped name is in excludesNameList. A null or
        // empty list always makes it false. If there are no exclude boxes but the list is
        // non-empty, it stays true.
        var checkedExcludeOption = true

        if (mClubSearchDto!!.excludesNameList != null && !mClubSearchDto!!.excludesNameList.isEmpty()) {
            for (checkExcludeOption in mExcludeOptionList) {
                mExcludeOptionName = checkExcludeOption.text.toString()

                // The exclude labels map to "Except" names, which are the form kept in
                // excludesNameList.
                if (getString(R.string.Search_Condition_Exclude_Half_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Half_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Junior_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Junior_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Ladies_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Ladies_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Compe_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Compe_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Lesson_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Lesson_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Caddy_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Caddy_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Hotel_Check) == mExcludeOptionName) {
                    mExcludeOptionName = getString(R.string.Search_Condition_Exclude_Hotel_Except)
                }
                if (getString(R.string.Search_Condition_Exclude_Open_Compe_Check) == mExcludeOptionName) {
                    mExcludeOptionName =
                        getString(R.string.Search_Condition_Exclude_Open_Compe_Except)
                }

                if (mClubSearchDto!!.excludesNameList.contains(mExcludeOptionName)) {
                    checkExcludeOption.isChecked = true
                } else {
                    checkExcludeOption.isChecked = false
                    checkedExcludeOption = false
                }

                changeColorButton(checkExcludeOption)
            }
        } else {
            for (checkExcludeOption in mExcludeOptionList) {
                mExcludeOptionName = checkExcludeOption.text.toString()
                checkExcludeOption.isChecked = false

                changeColorButton(checkExcludeOption)
                checkedExcludeOption = false
            }
        }

        // The toggle text offers the opposite action: all-unchecked when every box is checked,
        // all-check otherwise.
        if (checkedExcludeOption) {
            // 全部されたら、「全未チェック」用ボーンを表示する
            mCheckExcludeOptionText.text = getString(R.string.label_all_unchecked)
        } else {
            // 全部されていない場合、「全チェック」用ボーンを表示する
            mCheckExcludeOptionText.text = getString(R.string.label_all_check)
        }
    }
}

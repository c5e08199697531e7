package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import androidx.activity.result.ActivityResultLauncher
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener,
    EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.SearchDateInterface,
    View.OnTouchListener {

    private lateinit var mCheckExcludeOptionCaddy: CheckBox
    private lateinit var mCheckExcludeOptionCompe: CheckBox
    private lateinit var mCheckExcludeOptionHalf: CheckBox
    private lateinit var mCheckExcludeOptionHotel: CheckBox
    private lateinit var mCheckExcludeOptionOpenCompe: CheckBox
    private lateinit var mCheckOptionCaddy: CheckBox
    private lateinit var mCheckOptionCompe: CheckBox
    private lateinit var mCheckOptionHalf: CheckBox
    private lateinit var mCheckOptionHotel: CheckBox
    private lateinit var mCheckOptionOpenCompe: CheckBox
    private var mFromActionName: String? = null
    private var mGroupNum: Int = 0
    private lateinit var mSearchHistoryDao: SearchHistoryDao
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    private fun dayLinkOnClick() {
        val intent = Intent(this@SearchConditionActivity, SearchConditionFromBasicActivity::class.java)
        if(mClubSearchDto != null){
            // 検索条件DTOをバイト列にして渡す
            val parcel = Parcel.obtain()
            mClubSearchDto?.writeToParcel(parcel,0)
            // Marshal before recycling, because recycle returns the parcel to the pool and its
            // contents can no longer be read.
            val parcelData = parcel.marshall()
            parcel.recycle()
            // The byte copy is only attached when the DTO is non-null.
            intent.putExtra("KEY_CLUB_SEARCH_DTO_BYTES", parcelData)
        }

        // The same DTO is also sent as a Parcelable under its canonical class name. Unlike the
        // byte copy, this extra is added even when the DTO is null.
        intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto as Parcelable?)
        intent.putExtra("searchRequestCode", 23)
        // Calling equals on the literal handles a null mFromActionName: the flag is simply not
        // added.
        if ("6".equals(mFromActionName) || "10".equals(mFromActionName) || "20".equals(mFromActionName)) {
            intent.putExtra("is_not_save_date", true)
        }
        // resultLauncher is lateinit, so it must be assigned before this runs, or an
        // UninitializedPropertyAccessException is thrown.
        resultLauncher.launch(intent)
    }

    private fun groupMinusButtonOnClick() {
        // Keeps mGroupNum at 1 or more. From the initial 0 the minus button does nothing, and the
        // plus button moves it to 1.
        if (1 < mGroupNum) {
            mGroupNum--
            updateGroup(mGroupNum)
        }
    }

    private fun groupPlusButtonOnClick() {
        // Caps mGroupNum at 10. At 10, a plus tap leaves the value and the display unchanged.
        if (10 > mGroupNum) {
            mGroupNum++
            updateGroup(mGroupNum)
        }
    }

    /**
     * オプション名に対応する除外オプションのチェックを外す
     *
     * @param option オプション名
     */
    private fun excludeOptionCheckedOff(option: String) {
        // Checking an option clears its matching exclude box, so an option and its exclusion are
        // never both checked. An unmatched name changes nothing.
        when {
            option.equals(getString(R.string.Search_Condition_Option_Half_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionHalf)
            }
            option.equals(getString(R.string.Search_Condition_Option_Caddy_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionCaddy)
            }
            option.equals(getString(R.string.Search_Condition_Option_Hotel_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionHotel)
            }
            option.equals(getString(R.string.Search_Condition_Option_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionCompe)
            }
            option.equals(getString(R.string.Search_Condition_Option_Open_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckExcludeOptionOpenCompe)
            }
            else -> {
            }
        }
    }

    /**
     * 除外オプション名に対応するオプションのチェックを外す
     *
     * @param option 除外オプション名
     */
    private fun optionCheckedOff(option: String) {
        // This is the reverse of excludeOptionCheckedOff: the name of an exclude check clears the
        // matching option box.
        when {
            option.equals(getString(R.string.Search_Condition_Exclude_Half_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHalf)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Caddy_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCaddy)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Hotel_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHotel)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCompe)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Open_Compe_Check)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionOpenCompe)
            }
            else -> {
            }
        }
    }

    /**
     * 除外オプションのラベル名に対応するオプションのチェックを外す
     *
     * @param option 除外オプションのラベル名
     */
    private fun optionCheckedOffAllExclude(option: String) {
        // This matches the exclude label strings rather than the "_Check" strings used in
        // optionCheckedOff.
        when {
            option.equals(getString(R.string.Search_Condition_Exclude_Half)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHalf)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Caddy)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCaddy)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Hotel)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionHotel)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Compe)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionCompe)
            }
            option.equals(getString(R.string.Search_Condition_Exclude_Open_Compe)) -> {
                optionExcludeOptionCheckedOff(mCheckOptionOpenCompe)
            }
            else -> {
            }
        }
    }

    /**
     * オプション・除外オプションのチェックボックスのチェックを外し、表示を初期状態に戻す
     *
     * @param checkBox 対象のチェックボックス
     */
    private fun optionExcludeOptionCheckedOff(checkBox: CheckBox) {
        checkBox.isChecked = false
        checkBox.typeface = Typeface.DEFAULT

        // Called after isChecked is cleared, so it sees the box as unchecked.
        changeColorButton(checkBox)

        // These are reference comparisons against the ten fields. A box outside them keeps its
        // current text.
        if (checkBox == mCheckOptionHalf) {
            mCheckOptionHalf.text = getString(R.string.Search_Condition_Option_Half)
        } else if (checkBox == mCheckOptionCaddy) {
            mCheckOptionCaddy.text = getString(R.string.Search_Condition_Option_Caddy)
        } else if (checkBox == mCheckOptionHotel) {
            mCheckOptionHotel.text = getString(R.string.Search_Condition_Option_Hotel)
        } else if (checkBox == mCheckOptionCompe) {
            mCheckOptionCompe.text = getString(R.string.Search_Condition_Option_Compe)
        } else if (checkBox == mCheckOptionOpenCompe) {
            mCheckOptionOpenCompe.text = getString(R.string.Search_Condition_Option_Open_Compe)
        } else if (checkBox == mCheckExcludeOptionHalf) {
            mCheckExcludeOptionHalf.text = getString(R.string.Search_Condition_Exclude_Half)
        } else if (checkBox == mCheckExcludeOptionCaddy) {
            mCheckExcludeOptionCaddy.text = getString(R.string.Search_Condition_Exclude_Caddy)
        } else if (checkBox == mCheckExcludeOptionHotel) {
            mCheckExcludeOptionHotel.text = getString(R.string.Search_Condition_Exclude_Hotel)
        } else if (checkBox == mCheckExcludeOptionCompe) {
            mCheckExcludeOptionCompe.text = getString(R.string.Search_Condition_Exclude_Compe)
        } else if (checkBox == mCheckExcludeOptionOpenCompe) {
            mCheckExcludeOptionOpenCompe.text = getString(R.string.Search_Condition_Exclude_Open_Compe)
        }
    }

    /**
     * オプション条件を検索条件に設定し、検索履歴として保存します
     */
    private fun insertOption() {

        // Optionを格納
        setOptionToSearchCondition()
        // Both option sets are written into the DTO before insert, so the saved history holds
        // both.
        setExcludeOptionToSearchCondition()
        // The !! throws if mClubSearchDto has been set to null.
        mSearchHistoryDao.insert(mClubSearchDto!!)
    }
}

package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import calvizo.core.util.StringUtil

/**
 * Holds up to 4 start places, each with up to 3 waypoints; every per-waypoint array is indexed
 * [place 0..3][waypoint 0..2], so these sizes must stay in step.
 */
class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener,
    WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {

    private lateinit var mHelpButton: View
    private lateinit var mAddPlaceButton: RelativeLayout
    /**
     * Slots start null and must all be bound before any method here runs, because every access
     * uses !!.
     */
    private val mCustomEditInputMultiplePlace = arrayOfNulls<CustomEditText>(4)
    private val mAddWaypointButton = arrayOfNulls<LinearLayout>(4)
    private val mLayoutWaypoint: Array<Array<LinearLayout?>> = Array(4) { arrayOfNulls<LinearLayout>(3) }
    private val mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>> = Array(4) { arrayOfNulls<CustomEditText>(3) }
    private val inputMultiplePlaceForm = arrayOfNulls<RelativeLayout>(4)
    private val mViewViaPlace: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }
    private lateinit var mViewStartPlace: Array<String>
    private val startPlaceLatLng = arrayOfNulls<LatLng>(4)
    private val placeWaypointLatLng: Array<Array<LatLng?>> = Array(4) { arrayOfNulls<LatLng>(3) }
    private val startPlaceNameList = arrayOfNulls<String>(4)
    private val viaPlaceNameList: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }
    private var startPlaceAddressList: Array<String?> = arrayOfNulls(4)
    private lateinit var mFirstVisitLayout: View
    private lateinit var mFirstVisitBubble: View
    private lateinit var mTransBackGround: View

    /**
     * True only when the start place field is empty but at least one of its waypoints has text;
     * numberPlace must be 0..3.
     */
    private fun checkIndividualInputOnlyWaypoint(numberPlace: Int): Boolean {
        return when {
            !StringUtil.isEmpty(mCustomEditInputMultiplePlace[numberPlace]!!.text) -> false
            !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][0]!!.text) -> true
            !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][1]!!.text) -> true
            !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][2]!!.text) -> true
            else -> false
        }
    }

    private fun openFirstVisit() {
        // Posted so it runs after layout, when measured sizes and on-screen positions are no
        // longer zero.
        mHelpButton.post {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_multiple_place_search", false)) {
                createFirstVisitLayout()
            }
        }
    }

    private fun createFirstVisitLayout() {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = pref.edit()
        // The flag is saved before the overlay is shown, so the guide appears at most once.
        editor.putBoolean("is_multiple_place_search", true)
        editor.apply()

        val location = IntArray(2)
        val locationToolbar = IntArray(2)

        mHelpButton.getLocationOnScreen(location)
        findViewById<View>(R.id.tool_bar).getLocationOnScreen(locationToolbar)

        val x = location[0]
        val y = location[1]
        val xi = locationToolbar[0]
        val yi = locationToolbar[1]

        val h = mHelpButton.measuredHeight
        val w = mHelpButton.measuredWidth

        var params = mFirstVisitLayout.layoutParams as RelativeLayout.LayoutParams
        // Converts to toolbar-relative coordinates: button at screen y 200, height 48, toolbar at
        // y 72 gives topMargin 176.
        params.topMargin = y + h - yi
        mFirstVisitLayout.layoutParams = params

        // ボタンの直下になるように左位置をLayoutParamsにセット
        params = mFirstVisitBubble.layoutParams as RelativeLayout.LayoutParams
        // Half the diagonal of a square with side params.width: width 40 gives about 28.
        val x2Real = Math.sqrt(2.0) * params.width / 2
        // Places the bubble from the button's horizontal centre, shifted left by that half
        // diagonal.
        params.leftMargin = x + w / 2 - x2Real.toInt() + xi - 50

        // closeFirstVisit hides these same three views.
        mFirstVisitBubble.visibility = View.VISIBLE
        mFirstVisitLayout.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }

    private fun closeFirstVisit() {
        mFirstVisitBubble.visibility = View.GONE
        mFirstVisitLayout.visibility = View.GONE
        mTransBackGround.visibility = View.GONE
    }

    private fun setContentsFromClubSearchHistory(mClubSearchHistoryDto: ClubSearchHistoryDto) {
        // 出発地コード入力部分
        val startAddressString = mClubSearchHistoryDto.startPlaceAddress
        if (startAddressString != null) {
            // Recreated so entries from an earlier history do not survive when the new list is
            // shorter.
            startPlaceAddressList = arrayOfNulls(4)
            // Trailing empty fields are dropped, so an empty string copies nothing; more than 4
            // fields makes arraycopy throw.
            val splitList = startAddressString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            System.arraycopy(splitList, 0, startPlaceAddressList, 0, splitList.size)
        }
        // 出発地名称
        val names = mClubSearchHistoryDto.startPlaceNameList
        if (names != null) {
            // A list longer than 4 throws here; with a shorter one, fields past its end keep their
            // current text.
            for (i in names.indices) {
                mCustomEditInputMultiplePlace[i]!!.setText(StringUtil.defaultString(names[i], ""))
                startPlaceNameList[i] = names[i]
                // The DTO's fields numbered 1..4 map to indexes 0..3.
                when (i) {
                    0 -> startPlaceLatLng[i] = mClubSearchHistoryDto.startPlaceLatLng1
                    1 -> startPlaceLatLng[i] = mClubSearchHistoryDto.startPlaceLatLng2
                    2 -> startPlaceLatLng[i] = mClubSearchHistoryDto.startPlaceLatLng3
                    3 -> startPlaceLatLng[i] = mClubSearchHistoryDto.startPlaceLatLng4
                }
            }
        }
        // 経由地1名称
        val viaNames1 = mClubSearchHistoryDto.viaPlace1NameList
        if (viaNames1 != null) {
            for (i in viaNames1.indices) {
                mCustomEditTextInputWaypoint[0][i]!!
                        .setText(StringUtil.defaultString(viaNames1[i], ""))
                viaPlaceNameList[0][i] = viaNames1[i]
                when (i) {
                    0 -> placeWaypointLatLng[0][i] = mClubSearchHistoryDto.placeWaypointLatLng1_1
                    1 -> placeWaypointLatLng[0][i] = mClubSearchHistoryDto.placeWaypointLatLng1_2
                    2 -> placeWaypointLatLng[0][i] = mClubSearchHistoryDto.placeWaypointLatLng1_3
                }
            }
        }
        // 経由地1入力部分
        for (i in 0..2) {
            // "1" marks a visible waypoint row; unlike the name lists, this list is read without a
            // null check and needs at least 3 entries.
            if ("1" == mClubSearchHistoryDto.viewViaPlace1List[i]) {
                mLayoutWaypoint[0][i]!!.visibility = View.VISIBLE
                // When the third waypoint is shown there is no free slot left, so the add button
                // is hidden.
                if (i == 2) {
                    mAddWaypointButton[0]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[0][i]!!.visibility = View.GONE
            }
            // Kept alongside the row visibility so the stored flags match what is on screen.
            mViewViaPlace[0][i] = mClubSearchHistoryDto.viewViaPlace1List[i]
        }
        // 経由地2名称
        val viaNames2 = mClubSearchHistoryDto.viaPlace2NameList
        if (viaNames2 != null) {
            for (i in viaNames2.indices) {
                mCustomEditTextInputWaypoint[1][i]!!
                        .setText(StringUtil.defaultString(viaNames2[i], ""))
                viaPlaceNameList[1][i] = viaNames2[i]
                when (i) {
                    0 -> placeWaypointLatLng[1][i] = mClubSearchHistoryDto.placeWaypointLatLng2_1
                    1 -> placeWaypointLatLng[1][i] = mClubSearchHistoryDto.placeWaypointLatLng2_2
                    2 -> placeWaypointLatLng[1][i] = mClubSearchHistoryDto.placeWaypointLatLng2_3
                }
            }
        }
        // 経由地2入力部分
        for (i in 0..2) {
            if ("1" == mClubSearchHistoryDto.viewViaPlace2List[i]) {
                mLayoutWaypoint[1][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[1]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[1][i]!!.visibility = View.GONE
            }
            mViewViaPlace[1][i] = mClubSearchHistoryDto.viewViaPlace2List[i]
        }
        // 経由地3名称
        val viaNames3 = mClubSearchHistoryDto.viaPlace3NameList
        if (viaNames3 != null) {
            for (i in viaNames3.indices) {
                mCustomEditTextInputWaypoint[2][i]!!
                        .setText(StringUtil.defaultString(viaNames3[i], ""))
                viaPlaceNameList[2][i] = viaNames3[i]
                when (i) {
                    0 -> placeWaypointLatLng[2][i] = mClubSearchHistoryDto.placeWaypointLatLng3_1
                    1 -> placeWaypointLatLng[2][i] = mClubSearchHistoryDto.placeWaypointLatLng3_2
                    2 -> placeWaypointLatLng[2][i] = mClubSearchHistoryDto.placeWaypointLatLng3_3
                }
            }
        }
        // 経由地3入力部分
        for (i in 0..2) {
            if ("1" == mClubSearchHistoryDto.viewViaPlace3List[i]) {
                mLayoutWaypoint[2][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[2]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[2][i]!!.visibility = View.GONE
            }
            mViewViaPlace[2][i] = mClubSearchHistoryDto.viewViaPlace3List[i]
        }
        // 経由地4名称
        val viaNames4 = mClubSearchHistoryDto.viaPlace4NameList
        if (viaNames4 != null) {
            for (i in viaNames4.indices) {
                mCustomEditTextInputWaypoint[3][i]!!
                        .setText(StringUtil.defaultString(viaNames4[i], ""))
                viaPlaceNameList[3][i] = viaNames4[i]
                when (i) {
                    0 -> placeWaypointLatLng[3][i] = mClubSearchHistoryDto.placeWaypointLatLng4_1
                    1 -> placeWaypointLatLng[3][i] = mClubSearchHistoryDto.placeWaypointLatLng4_2
                    2 -> placeWaypointLatLng[3][i] = mClubSearchHistoryDto.placeWaypointLatLng4_3
                }
            }
        }
        // 出発地入力部分
        for (i in 0..3) {
            // Any hidden start place makes the add place button visible; this loop never hides it.
            if ("1" == mClubSearchHistoryDto.viewStartPlaceList[i]) {
                inputMultiplePlaceForm[i]!!.visibility = View.VISIBLE
            } else {
                inputMultiplePlaceForm[i]!!.visibility = View.GONE
                mAddPlaceButton.visibility = View.VISIBLE
            }
        }
        mViewStartPlace = mClubSearchHistoryDto.viewStartPlaceList
        // 経由地4入力部分
        for (i in 0..2) {
            if ("1" == mClubSearchHistoryDto.viewViaPlace4List[i]) {
                mLayoutWaypoint[3][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[3]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[3][i]!!.visibility = View.GONE
            }
            mViewViaPlace[3][i] = mClubSearchHistoryDto.viewViaPlace4List[i]
        }
    }

}

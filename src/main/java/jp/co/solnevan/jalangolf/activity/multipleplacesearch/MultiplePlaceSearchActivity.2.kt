package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.adobe.marketing.mobile.MobileCore
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import calvizo.core.util.StringUtil

/**
 * Search screen for up to four start places, each with up to three waypoints.
 */
class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener,
    WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {
    private lateinit var multiplePlaceConditionButton: Button
    private lateinit var multiplePlaceSearchButton: Button
    private lateinit var mPlayDayLayout: LinearLayout
    private lateinit var resultLauncherSearchCondition: ActivityResultLauncher<Intent>
    private var clubSearchDto: ClubSearchDto? = null
    /**
     * Slot 0 is the first start place and has no cancel button, so only slots 1 to 3 can be
     * removed. Entries stay null until their views are bound, and the !! uses below assume that
     * has happened.
     */
    private val inputMultiplePlaceForm: Array<RelativeLayout?> = arrayOfNulls(4)
    private lateinit var mAddPlaceButton: RelativeLayout
    private val mImageViewCancelAddPlace: Array<ImageView?> = arrayOfNulls(4 )
    private val mAddWaypointButton: Array<LinearLayout?> = arrayOfNulls(4 )
    /**
     * The first index is the start-place slot (0 to 3) and the second is the waypoint slot (0 to
     * 2). The other two-level arrays below use the same layout.
     */
    private val mImageViewCancelAddWaypoint: Array<Array<ImageView?>> = Array(4) { arrayOfNulls<ImageView>(3) }
    /**
     * Holds "1" for each start-place slot the add button has revealed.
     */
    private var mViewStartPlace: Array<String?> = arrayOfNulls(4)
    private val mViewViaPlace: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }
    private val startPlaceLatLng: Array<LatLng?> = arrayOfNulls(4)
    private val placeWaypointLatLng: Array<Array<LatLng?>> = Array(4) { arrayOfNulls<LatLng>(3) }
    private val startPlaceNameList: Array<String?> = arrayOfNulls(4)
    private val viaPlaceNameList: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }
    private var startPlaceAddressList: Array<String?> = arrayOfNulls(4)
    private var mWayPointCheckBox: Array<CheckBox?> = arrayOfNulls(4)
    private var mWayPointCheck: Array<LinearLayout?> = arrayOfNulls(4)
    private lateinit var mCurrentLocationLayout: LinearLayout
    private lateinit var mAutoCompleteSearchBottomSheetDialog: BottomSheetDialog
    private lateinit var mCancelText: TextView
    private lateinit var mTransBackGround: View
    private lateinit var mHelpButton: View
    private var mCouponCheck: String? = null
    private var mPointCheck: String? = null

    /**
     * Handles every tappable view on the screen. After the if/else chain, the bottom-sheet checks
     * and the search-button refresh still run, whichever view was tapped.
     */
    override fun onClick(v: View) {
        if (v == multiplePlaceSearchButton) {
            // When this check fails, nothing is tracked and the DTO is left untouched.
            if (!checkInputOnlyWaypoint()) {
                return
            }
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapSearchMultiple()
            // clubSearchDto must be set before any search or condition tap; otherwise each !! here
            // throws.
            clubSearchDto!!.multiplePointLat = buildMultiplePointLat()
            clubSearchDto!!.multiplePointLng = buildMultiplePointLng()
            // The radius is always the fixed string "100" for this search, whatever the DTO held
            // before.
            clubSearchDto!!.radius = "100"
            // Unused slots are copied as null, so the list screen receives all four start places
            // and all twelve waypoints, filled or not.
            clubSearchDto!!.startPlaceLatLng1 = startPlaceLatLng[0]
            clubSearchDto!!.startPlaceLatLng2 = startPlaceLatLng[1]
            clubSearchDto!!.startPlaceLatLng3 = startPlaceLatLng[2]
            clubSearchDto!!.startPlaceLatLng4 = startPlaceLatLng[3]
            clubSearchDto!!.placeWaypointLatLng1_1 = placeWaypointLatLng[0][0]
            clubSearchDto!!.placeWaypointLatLng1_2 = placeWaypointLatLng[0][1]
            clubSearchDto!!.placeWaypointLatLng1_3 = placeWaypointLatLng[0][2]
            clubSearchDto!!.placeWaypointLatLng2_1 = placeWaypointLatLng[1][0]
            clubSearchDto!!.placeWaypointLatLng2_2 = placeWaypointLatLng[1][1]
            clubSearchDto!!.placeWaypointLatLng2_3 = placeWaypointLatLng[1][2]
            clubSearchDto!!.placeWaypointLatLng3_1 = placeWaypointLatLng[2][0]
            clubSearchDto!!.placeWaypointLatLng3_2 = placeWaypointLatLng[2][1]
            clubSearchDto!!.placeWaypointLatLng3_3 = placeWaypointLatLng[2][2]
            clubSearchDto!!.placeWaypointLatLng4_1 = placeWaypointLatLng[3][0]
            clubSearchDto!!.placeWaypointLatLng4_2 = placeWaypointLatLng[3][1]
            clubSearchDto!!.placeWaypointLatLng4_3 = placeWaypointLatLng[3][2]
            clubSearchDto!!.startPlaceNameList = startPlaceNameList
            // A new three-element array is built for each start place on every search, and the
            // waypoint names are copied into it.
            clubSearchDto!!.viaPlace1NameList = arrayOfNulls(3 )
            clubSearchDto!!.viaPlace2NameList = arrayOfNulls(3 )
            clubSearchDto!!.viaPlace3NameList = arrayOfNulls(3 )
            clubSearchDto!!.viaPlace4NameList = arrayOfNulls(3 )
            clubSearchDto!!.viaPlace1NameList!![0] = viaPlaceNameList[0][0]
            clubSearchDto!!.viaPlace1NameList!![1] = viaPlaceNameList[0][1]
            clubSearchDto!!.viaPlace1NameList!![2] = viaPlaceNameList[0][2]
            clubSearchDto!!.viaPlace2NameList!![0] = viaPlaceNameList[1][0]
            clubSearchDto!!.viaPlace2NameList!![1] = viaPlaceNameList[1][1]
            clubSearchDto!!.viaPlace2NameList!![2] = viaPlaceNameList[1][2]
            clubSearchDto!!.viaPlace3NameList!![0] = viaPlaceNameList[2][0]
            clubSearchDto!!.viaPlace3NameList!![1] = viaPlaceNameList[2][1]
            clubSearchDto!!.viaPlace3NameList!![2] = viaPlaceNameList[2][2]
            clubSearchDto!!.viaPlace4NameList!![0] = viaPlaceNameList[3][0]
            clubSearchDto!!.viaPlace4NameList!![1] = viaPlaceNameList[3][1]
            clubSearchDto!!.viaPlace4NameList!![2] = viaPlaceNameList[3][2]
            clubSearchDto!!.startPlaceAddress = StringUtil.join(startPlaceAddressList, ",")
            // The same three-by-four copy as the names above, taken from mViewViaPlace.
            clubSearchDto!!.viewViaPlace1List = arrayOfNulls(3 )
            clubSearchDto!!.viewViaPlace2List = arrayOfNulls(3 )
            clubSearchDto!!.viewViaPlace3List = arrayOfNulls(3 )
            clubSearchDto!!.viewViaPlace4List = arrayOfNulls(3 )
            clubSearchDto!!.viewViaPlace1List!![0] = mViewViaPlace[0][0]
            clubSearchDto!!.viewViaPlace1List!![1] = mViewViaPlace[0][1]
            clubSearchDto!!.viewViaPlace1List!![2] = mViewViaPlace[0][2]
            clubSearchDto!!.viewViaPlace2List!![0] = mViewViaPlace[1][0]
            clubSearchDto!!.viewViaPlace2List!![1] = mViewViaPlace[1][1]
            clubSearchDto!!.viewViaPlace2List!![2] = mViewViaPlace[1][2]
            clubSearchDto!!.viewViaPlace3List!![0] = mViewViaPlace[2][0]
            clubSearchDto!!.viewViaPlace3List!![1] = mViewViaPlace[2][1]
            clubSearchDto!!.viewViaPlace3List!![2] = mViewViaPlace[2][2]
            clubSearchDto!!.viewViaPlace4List!![0] = mViewViaPlace[3][0]
            clubSearchDto!!.viewViaPlace4List!![1] = mViewViaPlace[3][1]
            clubSearchDto!!.viewViaPlace4List!![2] = mViewViaPlace[3][2]
            clubSearchDto!!.viewStartPlaceList = mViewStartPlace
            val intent = Intent(this, ClubListActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
            // Passed as the string "1", not a boolean.
            intent.putExtra("isMultiplePlaceSearchMap", "1")
            startActivity(intent)
        } else if (v == mPlayDayLayout) {
            playDayLinearLayoutOnClick()
        } else if (v == mAddPlaceButton) {
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddStartPoint()
            // Reveals the lowest hidden slot first. If slot 1 was removed while slot 2 is still
            // shown, the next tap reopens slot 1.
            if (inputMultiplePlaceForm[1]!!.visibility == View.GONE) {
                inputMultiplePlaceForm[1]!!.visibility = View.VISIBLE
                mViewStartPlace[1] = "1"
                // Under A/B pattern "A", a newly shown start place begins with its waypoint
                // checkbox cleared and its add-waypoint button hidden. Waypoints are then opened
                // through mWayPointCheck.
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                    mWayPointCheckBox[1]!!.isChecked = false
                    mAddWaypointButton[1]!!.visibility = View.GONE
                }
            } else if (inputMultiplePlaceForm[2]!!.visibility == View.GONE) {
                inputMultiplePlaceForm[2]!!.visibility = View.VISIBLE
                mViewStartPlace[2] = "1"
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                    mWayPointCheckBox[2]!!.isChecked = false
                    mAddWaypointButton[2]!!.visibility = View.GONE
                }
            } else {
                // This branch is reached only when slots 1 and 2 are both visible. It shows the
                // fourth and last slot, so the add button is hidden after it.
                inputMultiplePlaceForm[3]!!.visibility = View.VISIBLE
                mViewStartPlace[3] = "1"
                mAddPlaceButton.visibility = View.GONE
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                    mWayPointCheckBox[3]!!.isChecked = false
                    mAddWaypointButton[3]!!.visibility = View.GONE
                }
            }
        } else if (v == mImageViewCancelAddPlace[1]) {
            cancelAddPlaceCassette(1)
        } else if (v == mImageViewCancelAddPlace[2]) {
            cancelAddPlaceCassette(2)
        } else if (v == mImageViewCancelAddPlace[3]) {
            cancelAddPlaceCassette(3)
        } else if (v == mAddWaypointButton[0]) {
            // Under pattern "A" this tap is not tracked. That pattern tracks the waypoint tap when
            // the checkbox is turned on instead.
            if (!FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
            }
            addViewLayoutWaypoint(0)
        } else if (v == mAddWaypointButton[1]) {
            if (!FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
            }
            addViewLayoutWaypoint(1)
        } else if (v == mAddWaypointButton[2]) {
            if (!FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
            }
            addViewLayoutWaypoint(2)
        } else if (v == mAddWaypointButton[3]) {
            if (!FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
            }
            addViewLayoutWaypoint(3)
        } else if (v == mImageViewCancelAddWaypoint[0][0]) {
            cancelAddWaypoint(0, 0)
        } else if (v == mImageViewCancelAddWaypoint[0][1]) {
            cancelAddWaypoint(0, 1)
        } else if (v == mImageViewCancelAddWaypoint[0][2]) {
            cancelAddWaypoint(0, 2)
        } else if (v == mImageViewCancelAddWaypoint[1][0]) {
            cancelAddWaypoint(1, 0)
        } else if (v == mImageViewCancelAddWaypoint[1][1]) {
            cancelAddWaypoint(1, 1)
        } else if (v == mImageViewCancelAddWaypoint[1][2]) {
            cancelAddWaypoint(1, 2)
        } else if (v == mImageViewCancelAddWaypoint[2][0]) {
            cancelAddWaypoint(2, 0)
        } else if (v == mImageViewCancelAddWaypoint[2][1]) {
            cancelAddWaypoint(2, 1)
        } else if (v == mImageViewCancelAddWaypoint[2][2]) {
            cancelAddWaypoint(2, 2)
        } else if (v == mImageViewCancelAddWaypoint[3][0]) {
            cancelAddWaypoint(3, 0)
        } else if (v == mImageViewCancelAddWaypoint[3][1]) {
            cancelAddWaypoint(3, 1)
        } else if (v == mImageViewCancelAddWaypoint[3][2]) {
            cancelAddWaypoint(3, 2)
        } else if (v == multiplePlaceConditionButton) {
            // Marks the condition screen as opened from this screen. The result comes back through
            // resultLauncherSearchCondition.
            clubSearchDto!!.fromActionName = "18"
            val intent = Intent(this, SearchConditionActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
            intent.putExtra("couponCheck", mCouponCheck)
            intent.putExtra("pointCheck", mPointCheck)
            resultLauncherSearchCondition.launch(intent)
        } else if (v == mTransBackGround) {
            closeFirstVisit()
        } else if (v == mHelpButton) {
            startActivity(Intent(this, HowToUseForMultiplePlaceSearchActivity::class.java))
        } else if (v == mWayPointCheck[0]) {
            // Turning the checkbox off cancels all three waypoint slots of start place 0, last
            // slot first, then hides its add button.
            if (mWayPointCheckBox[0]!!.isChecked) {
                mWayPointCheckBox[0]!!.isChecked = false
                cancelAddWaypoint(0, 2)
                cancelAddWaypoint(0, 1)
                cancelAddWaypoint(0, 0)
                mAddWaypointButton[0]!!.visibility = View.GONE
            } else {
                // Turning it on tracks the tap, shows the add button and adds the first waypoint
                // at once.
                mWayPointCheckBox[0]!!.isChecked = true
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
                mAddWaypointButton[0]!!.visibility = View.VISIBLE
                addViewLayoutWaypoint(0)
            }
        } else if (v == mWayPointCheck[1]) {
            // Same toggle as start place 0, applied to slot 1.
            if (mWayPointCheckBox[1]!!.isChecked) {
                mWayPointCheckBox[1]!!.isChecked = false
                cancelAddWaypoint(1, 2)
                cancelAddWaypoint(1, 1)
                cancelAddWaypoint(1, 0)
                mAddWaypointButton[1]!!.visibility = View.GONE
            } else {
                mWayPointCheckBox[1]!!.isChecked = true
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
                mAddWaypointButton[1]!!.visibility = View.VISIBLE
                addViewLayoutWaypoint(1)
            }
        } else if (v == mWayPointCheck[2]) {
            if (mWayPointCheckBox[2]!!.isChecked) {
                mWayPointCheckBox[2]!!.isChecked = false
                cancelAddWaypoint(2, 2)
                cancelAddWaypoint(2, 1)
                cancelAddWaypoint(2, 0)
                mAddWaypointButton[2]!!.visibility = View.GONE
            } else {
                mWayPointCheckBox[2]!!.isChecked = true
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
                mAddWaypointButton[2]!!.visibility = View.VISIBLE
                addViewLayoutWaypoint(2)
            }
        } else if (v == mWayPointCheck[3]) {
            if (mWayPointCheckBox[3]!!.isChecked) {
                mWayPointCheckBox[3]!!.isChecked = false
                cancelAddWaypoint(3, 2)
                cancelAddWaypoint(3, 1)
                cancelAddWaypoint(3, 0)
                mAddWaypointButton[3]!!.visibility = View.GONE
            } else {
                mWayPointCheckBox[3]!!.isChecked = true
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
                mAddWaypointButton[3]!!.visibility = View.VISIBLE
                addViewLayoutWaypoint(3)
            }
        }
        // These lateinit views exist only after the autocomplete bottom sheet has been built.
        // Without the isInitialized check, the comparison would throw on an ordinary tap.
        if (::mCancelText.isInitialized && v == mCancelText) {
            mAutoCompleteSearchBottomSheetDialog.dismiss()
        }
        if (::mCurrentLocationLayout.isInitialized) {
            if (v == mCurrentLocationLayout) {
                setCurrentLocation()
            }
        }
        // Recomputed after every click, including add and cancel taps, so the search button always
        // matches the current inputs.
        setEnabledMultiplePlaceSearchButton()
    }
}

package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.gms.maps.model.LatLng
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil

class MultiplePlaceSearchActivity : AbstractAuthActivity()
    , View.OnClickListener
    , WeekCalendarPagerAdapter.OnItemClickListener
    , View.OnTouchListener
{
    // 出発地のカセットを追加するボタン
    private lateinit var mAddPlaceButton: RelativeLayout

    // 出発地入力フォーム
    private lateinit var inputMultiplePlaceForm: Array<RelativeLayout?>

    // 出発地名入力テキスト
    private val mCustomEditInputMultiplePlace = arrayOfNulls<CustomEditText>(4)

    // 出発地入力キャンセルボタン
    private val mImageViewCancelAddPlace = arrayOfNulls<ImageView>(4)

    // 経由地の追加ボタン
    private val mAddWaypointButton = arrayOfNulls<LinearLayout>(4)

    // 経由地のレイアウト
    private lateinit var mLayoutWaypoint: Array<Array<LinearLayout?>>

    // 経由地入力キャンセルボタン
    private lateinit var mImageViewCancelAddWaypoint: Array<Array<ImageView?>>

    // 経由地名入力テキスト
    private lateinit var mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>>

    // 出発地入力の表示状態
    // 0:非表示
    private lateinit var mViewStartPlace: Array<String?>

    // 経由地入力の表示状態
    // 0:非表示
    private lateinit var mViewViaPlace: Array<Array<String?>>

    // 全出発地のLatLng
    private lateinit var startPlaceLatLng: Array<LatLng?>

    // 経由地のLatLng
    private lateinit var placeWaypointLatLng: Array<Array<LatLng?>>

    // 出発地の名称リスト
    private lateinit var startPlaceNameList: Array<String?>

    // 経由地の名称リスト
    private lateinit var viaPlaceNameList: Array<Array<String?>>

    // 出発地の住所リスト
    private lateinit var startPlaceAddressList: Array<String?>

    // 経由地追加チェックのレイアウト
    private lateinit var mWayPointCheck: Array<LinearLayout?>

    // 経由地追加チェックボックス
    private lateinit var mWayPointCheckBox: Array<CheckBox?>

    // 出発地入力キャンセルボタンの初期化
    private fun initImageViewCancelAddPlace(numberPlace: Int) {
        // numberPlace must be 0 to 3, since these arrays hold four slots. Any other index fails on
        // access.
        mImageViewCancelAddPlace[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.cancel_add_place_button)
        when(numberPlace) {
            0 -> {
                // Slot 0 is the first departure place. Its cancel button is hidden and gets no
                // listener, so it cannot be removed.
                mImageViewCancelAddPlace[numberPlace]!!.visibility = View.GONE
            }
            1, 2, 3 -> {
                // デフォルトでキャンセルボタンを表示
                mImageViewCancelAddPlace[numberPlace]!!.visibility = View.VISIBLE
                mImageViewCancelAddPlace[numberPlace]!!.setOnClickListener(this)
            }
        }
    }

    // 経由地の追加ボタンの初期化
    private fun initAddWaypointButton(numberPlace: Int) {
        mAddWaypointButton[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.add_waypoint_button)
        mAddWaypointButton[numberPlace]!!.setOnClickListener(this)
        // In A/B pattern "A", a checkbox row takes the place of the add-waypoint button. In other
        // patterns the mWayPointCheck and mWayPointCheckBox entries for this slot stay null.
        if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase,
                "A"))
        {
            mWayPointCheck[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
                R.id.add_waypoint_check)
            mWayPointCheck[numberPlace]!!.setOnClickListener(this)
            mWayPointCheckBox[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
                R.id.add_waypoint_checkbox)
            // The button still has its click listener from above, but it is hidden in this
            // pattern.
            mAddWaypointButton[numberPlace]!!.visibility = View.GONE
        }
    }

    // 経由地のレイアウトの初期化
    private fun initLayoutWaypoint(numberPlace: Int) {
        // 経由地1
        mLayoutWaypoint[numberPlace][0] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.layout_waypoint_1)

        // 経由地2
        mLayoutWaypoint[numberPlace][1] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.layout_waypoint_2)

        // 経由地3
        mLayoutWaypoint[numberPlace][2] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.layout_waypoint_3)

        // デフォルトですべての経由地を非表示
        mViewViaPlace[numberPlace][0] = "0"
        // "0" marks a waypoint as hidden. All three start that way until the user adds them.
        mViewViaPlace[numberPlace][1] = "0"
        mViewViaPlace[numberPlace][2] = "0"
    }

    // 経由地の入力カセットの初期化
    private fun initCustomEditTextInputWaypoint(numberPlace: Int) {
        // 経由地1のカセット
        mCustomEditTextInputWaypoint[numberPlace][0] = mLayoutWaypoint[numberPlace][0]!!.findViewById(R.id.edit_waypoint_1)
        // With no key listener, the field cannot be typed into. A tap is handled by onTouch on
        // this activity instead.
        mCustomEditTextInputWaypoint[numberPlace][0]!!.keyListener = null
        mCustomEditTextInputWaypoint[numberPlace][0]!!.setOnTouchListener(this)

        // 経由地2のカセット
        mCustomEditTextInputWaypoint[numberPlace][1] = mLayoutWaypoint[numberPlace][1]!!.findViewById(R.id.edit_waypoint_2)
        mCustomEditTextInputWaypoint[numberPlace][1]!!.keyListener = null
        mCustomEditTextInputWaypoint[numberPlace][1]!!.setOnTouchListener(this)

        // 経由地3のカセット
        mCustomEditTextInputWaypoint[numberPlace][2] = mLayoutWaypoint[numberPlace][2]!!.findViewById(R.id.edit_waypoint_3)
        mCustomEditTextInputWaypoint[numberPlace][2]!!.keyListener = null
        mCustomEditTextInputWaypoint[numberPlace][2]!!.setOnTouchListener(this)
    }

    // 経由地のキャンセルボタンの初期化
    private fun initCancelAddWaypoint(numberPlace: Int) {
        // 経由地1のキャンセルボタン
        mImageViewCancelAddWaypoint[numberPlace][0] = mLayoutWaypoint[numberPlace][0]!!.findViewById(R.id.cancel_add_waypoint_button_1)
        // Every waypoint cancel button shares this activity as its listener. The view that was
        // clicked identifies the slot.
        mImageViewCancelAddWaypoint[numberPlace][0]!!.setOnClickListener(this)

        // 経由地2のキャンセルボタン
        mImageViewCancelAddWaypoint[numberPlace][1] = mLayoutWaypoint[numberPlace][1]!!.findViewById(R.id.cancel_add_waypoint_button_2)
        mImageViewCancelAddWaypoint[numberPlace][1]!!.setOnClickListener(this)

        // 経由地3のキャンセルボタン
        mImageViewCancelAddWaypoint[numberPlace][2] = mLayoutWaypoint[numberPlace][2]!!.findViewById(R.id.cancel_add_waypoint_button_3)
        mImageViewCancelAddWaypoint[numberPlace][2]!!.setOnClickListener(this)
    }

    // 出発地カセット削除
    private fun cancelAddPlaceCassette(numberPlace: Int) {
        // Cassettes are kept contiguous. Removing one shifts every visible later cassette up one
        // slot, and only the last visible slot is hidden. An index of 0 matches no branch, so only
        // the steps after this block run.
        when(numberPlace) {
            1 -> {
                // 次の入力カセットが表示されているとき
                if (inputMultiplePlaceForm[2]!!.visibility == View.VISIBLE) {
                    // The move has to happen before the later slot is hidden or cleared, because
                    // that slot is the source of the moved values.
                    movePlaceCassette(2, 1)
                    // さらに次の入力カセットが表示されているとき
                    if (inputMultiplePlaceForm[3]!!.visibility == View.VISIBLE) {
                        // With three cassettes after slot 0 shown, slot 3 moves into 2 and slot 3
                        // becomes the one that is hidden.
                        movePlaceCassette(3, 2)
                        inputMultiplePlaceForm[3]!!.visibility = View.GONE
                        mViewStartPlace[3] = "0"
                    } else {
                        // Slot 2 was the last one shown and its contents are now in slot 1, so
                        // slot 2 is emptied and hidden.
                        mCustomEditInputMultiplePlace[2]!!.setText("")
                        startPlaceLatLng[2] = null
                        inputMultiplePlaceForm[2]!!.visibility = View.GONE
                        mViewStartPlace[2] = "0"
                    }
                } else {
                    // Slot 1 was the last one shown, so it is emptied in place: its name,
                    // location, address and all three waypoints are cleared.
                    mCustomEditInputMultiplePlace[1]!!.setText("")
                    startPlaceLatLng[1] = null
                    startPlaceNameList[1] = null
                    startPlaceAddressList[1] = null
                    inputMultiplePlaceForm[1]!!.visibility = View.GONE
                    mViewStartPlace[1] = "0"

                    // 経由地削除
                    mLayoutWaypoint[1][0]!!.visibility = View.GONE
                    mCustomEditTextInputWaypoint[1][0]!!.setText("")
                    placeWaypointLatLng[1][0] = null
                    viaPlaceNameList[1][0] = null
                    mLayoutWaypoint[1][1]!!.visibility = View.GONE
                    mCustomEditTextInputWaypoint[1][1]!!.setText("")
                    placeWaypointLatLng[1][1] = null
                    viaPlaceNameList[1][1] = null
                    mLayoutWaypoint[1][2]!!.visibility = View.GONE
                    mCustomEditTextInputWaypoint[1][2]!!.setText("")
                    placeWaypointLatLng[1][2] = null
                    viaPlaceNameList[1][2] = null
                    // With every waypoint of this slot gone, the add-waypoint button is offered
                    // again.
                    mAddWaypointButton[1]!!.visibility = View.VISIBLE
                }
            }
            2 -> {
                // 次の入力カセットが表示されているとき
                if (inputMultiplePlaceForm[3]!!.visibility == View.VISIBLE) {
                    movePlaceCassette(3, 2)
                    inputMultiplePlaceForm[3]!!.visibility = View.GONE
                    mViewStartPlace[3] = "0"
                    // Slot 3 was moved into 2, so its waypoint display flags are reset to "0"
                    // (hidden).
                    mViewViaPlace[3][0] = "0"
                    mViewViaPlace[3][1] = "0"
                    mViewViaPlace[3][2] = "0"
                } else {
                    mCustomEditInputMultiplePlace[2]!!.setText("")
                    startPlaceLatLng[2] = null
                    startPlaceNameList[2] = null
                    startPlaceAddressList[2] = null
                    inputMultiplePlaceForm[2]!!.visibility = View.GONE
                    mViewStartPlace[2] = "0"

                    // 経由地削除
                    mViewViaPlace[2][0] = "0"
                    mViewViaPlace[2][1] = "0"
                    mViewViaPlace[2][2] = "0"
                    mLayoutWaypoint[2][0]!!.visibility = View.GONE
                    mCustomEditTextInputWaypoint[2][0]!!.setText("")
                    placeWaypointLatLng[2][0] = null
                    viaPlaceNameList[2][0] = null
                    mLayoutWaypoint[2][1]!!.visibility = View.GONE
                    mCustomEditTextInputWaypoint[2][1]!!.setText("")
                    placeWaypointLatLng[2][1] = null
                    viaPlaceNameList[2][1] = null
                    mLayoutWaypoint[2][2]!!.visibility = View.GONE
                    mCustomEditTextInputWaypoint[2][2]!!.setText("")
                    placeWaypointLatLng[2][2] = null
                    viaPlaceNameList[2][2] = null
                    mAddWaypointButton[2]!!.visibility = View.VISIBLE
                }
            }
			3 -> {
                // Slot 3 is always the last slot, so nothing follows it to shift up.
                mCustomEditInputMultiplePlace[3]!!.setText("")
                startPlaceLatLng[3] = null
                startPlaceNameList[3] = null
                startPlaceAddressList[3] = null
                inputMultiplePlaceForm[3]!!.visibility = View.GONE
                mViewStartPlace[3] = "0"

                // 経由地削除
                mViewViaPlace[3][0] = "0"
                mViewViaPlace[3][1] = "0"
                mViewViaPlace[3][2] = "0"
				mLayoutWaypoint[3][0]!!.visibility = View.GONE
                mCustomEditTextInputWaypoint[3][0]!!.setText("")
                placeWaypointLatLng[3][0] = null
                viaPlaceNameList[3][0] = null
                mLayoutWaypoint[3][1]!!.visibility = View.GONE
                mCustomEditTextInputWaypoint[3][1]!!.setText("")
                placeWaypointLatLng[3][1] = null
                viaPlaceNameList[3][1] = null
                mLayoutWaypoint[3][2]!!.visibility = View.GONE
                mCustomEditTextInputWaypoint[3][2]!!.setText("")
                placeWaypointLatLng[3][2] = null
                viaPlaceNameList[3][2] = null
                mAddWaypointButton[3]!!.visibility = View.VISIBLE
            }
        }
        // カセット追加ボタン表示
        mAddPlaceButton.visibility = View.VISIBLE

        // 経由地の表示状態の初期化
        mViewViaPlace[numberPlace][0] = "0"
        mViewViaPlace[numberPlace][1] = "0"
        mViewViaPlace[numberPlace][2] = "0"
	}
}

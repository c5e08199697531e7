package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.google.android.gms.maps.model.LatLng
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ui.CustomEditText
import calvizo.core.util.StringUtil

class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener,
        WeekCalendarPagerAdapter.OnItemClickListener,
        View.OnTouchListener {

    /**
     * Four places, each with three waypoint slots. The arrays below are indexed in the same way
     * and must stay in step.
     */
    private val mLayoutWaypoint: Array<Array<LinearLayout?>> = Array(4) { arrayOfNulls<LinearLayout>(3) }

    private val mCustomEditInputMultiplePlace: Array<CustomEditText?> = arrayOfNulls(4)

    private val mAddWaypointButton: Array<LinearLayout?> = arrayOfNulls(4)

    private val mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>> = Array(4) { arrayOfNulls<CustomEditText>(3) }

    /**
     * This holds "1" when the matching waypoint layout is shown and "0" when it is hidden. It is
     * updated with every visibility change.
     */
    private val mViewViaPlace: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }

    private val startPlaceLatLng: Array<LatLng?> = arrayOfNulls(4)

    private val placeWaypointLatLng: Array<Array<LatLng?>> = Array(4) { arrayOfNulls<LatLng>(3) }

    private val startPlaceNameList: Array<String?> = arrayOfNulls(4)

    private val viaPlaceNameList: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }

    private var startPlaceAddressList: Array<String?> = arrayOfNulls(4)

    private var mWayPointCheckBox: Array<CheckBox?> = arrayOfNulls(4)

    /**
     * プレースを移動するメソッド
     *
     * @param fromNumberPlace プレース番号(移動元)
     * @param toNumberPlace   プレース番号(移動先)
     */
    private fun movePlaceCassette(fromNumberPlace: Int, toNumberPlace: Int) {
        // The source text and name are read here, before the source field is cleared below.
        // Swapping these steps would copy an empty string.
        mCustomEditInputMultiplePlace[toNumberPlace]!!.setText(mCustomEditInputMultiplePlace[fromNumberPlace]!!.editableText)
        startPlaceNameList[toNumberPlace] = mCustomEditInputMultiplePlace[fromNumberPlace]!!.editableText.toString()
        startPlaceLatLng[toNumberPlace] = startPlaceLatLng[fromNumberPlace]
        // 移動元を削除、初期化
        mCustomEditInputMultiplePlace[fromNumberPlace]!!.setText("")
        startPlaceLatLng[fromNumberPlace] = null
        startPlaceNameList[fromNumberPlace] = null
        // The address is cleared at the source but not copied to the destination, so the
        // destination keeps its own earlier value.
        startPlaceAddressList[fromNumberPlace] = null

        // 経由地移動(区画1)
        if (mLayoutWaypoint[fromNumberPlace][0]!!.visibility == View.VISIBLE) {
            // 移動元が表示されていた場合
            mLayoutWaypoint[toNumberPlace][0]!!.visibility = View.VISIBLE
            mCustomEditTextInputWaypoint[toNumberPlace][0]!!.setText(mCustomEditTextInputWaypoint[fromNumberPlace][0]!!.editableText)
            viaPlaceNameList[toNumberPlace][0] = mCustomEditTextInputWaypoint[fromNumberPlace][0]!!.editableText.toString()
            placeWaypointLatLng[toNumberPlace][0] = placeWaypointLatLng[fromNumberPlace][0]
            // 非表示に
            placeWaypointLatLng[fromNumberPlace][0] = null
            viaPlaceNameList[fromNumberPlace][0] = null
            mCustomEditTextInputWaypoint[fromNumberPlace][0]!!.setText("")
            mLayoutWaypoint[fromNumberPlace][0]!!.visibility = View.GONE
            mViewViaPlace[fromNumberPlace][0] = "0"
        } else {
            // 移動先を初期化
            mLayoutWaypoint[toNumberPlace][0]!!.visibility = View.GONE
            mViewViaPlace[toNumberPlace][0] = "0"
            mCustomEditTextInputWaypoint[toNumberPlace][0]!!.setText("")
            placeWaypointLatLng[toNumberPlace][0] = null
            viaPlaceNameList[toNumberPlace][0] = null
        }

        // 経由地移動(区画2)
        if (mLayoutWaypoint[fromNumberPlace][1]!!.visibility == View.VISIBLE) {
            // 移動元が表示されていた場合
            mLayoutWaypoint[toNumberPlace][1]!!.visibility = View.VISIBLE
            mCustomEditTextInputWaypoint[toNumberPlace][1]!!.setText(mCustomEditTextInputWaypoint[fromNumberPlace][1]!!.editableText)
            viaPlaceNameList[toNumberPlace][1] = mCustomEditTextInputWaypoint[fromNumberPlace][1]!!.editableText.toString()
            placeWaypointLatLng[toNumberPlace][1] = placeWaypointLatLng[fromNumberPlace][1]
            // 非表示に
            placeWaypointLatLng[fromNumberPlace][1] = null
            viaPlaceNameList[fromNumberPlace][1] = null
            mCustomEditTextInputWaypoint[fromNumberPlace][1]!!.setText("")
            mLayoutWaypoint[fromNumberPlace][1]!!.visibility = View.GONE
            mViewViaPlace[fromNumberPlace][1] = "0"
        } else {
            // 移動先を初期化
            mLayoutWaypoint[toNumberPlace][1]!!.visibility = View.GONE
            mViewViaPlace[toNumberPlace][1] = "0"
            mCustomEditTextInputWaypoint[toNumberPlace][1]!!.setText("")
            placeWaypointLatLng[toNumberPlace][1] = null
            viaPlaceNameList[toNumberPlace][1] = null
        }

        // 経由地移動(区画3)
        if (mLayoutWaypoint[fromNumberPlace][2]!!.visibility == View.VISIBLE) {
            // 移動元が表示されていた場合
            mLayoutWaypoint[toNumberPlace][2]!!.visibility = View.VISIBLE
            mCustomEditTextInputWaypoint[toNumberPlace][2]!!.setText(mCustomEditTextInputWaypoint[fromNumberPlace][2]!!.editableText)
            viaPlaceNameList[toNumberPlace][2] = mCustomEditTextInputWaypoint[fromNumberPlace][2]!!.editableText.toString()
            placeWaypointLatLng[toNumberPlace][2] = placeWaypointLatLng[fromNumberPlace][2]
            // 非表示に
            placeWaypointLatLng[fromNumberPlace][2] = null
            viaPlaceNameList[fromNumberPlace][2] = null
            mCustomEditTextInputWaypoint[fromNumberPlace][2]!!.setText("")
            mLayoutWaypoint[fromNumberPlace][2]!!.visibility = View.GONE
            mViewViaPlace[fromNumberPlace][2] = "0"
            // 追加ボタン
            mAddWaypointButton[toNumberPlace]!!.visibility = View.GONE
        } else {
            // 移動先を初期化
            mLayoutWaypoint[toNumberPlace][2]!!.visibility = View.GONE
            mViewViaPlace[toNumberPlace][2] = "0"
            mCustomEditTextInputWaypoint[toNumberPlace][2]!!.setText("")
            placeWaypointLatLng[toNumberPlace][2] = null
            viaPlaceNameList[toNumberPlace][2] = null
        }
        // 元を表示に戻す
        mAddWaypointButton[fromNumberPlace]!!.visibility = View.VISIBLE
    }

    /**
     * 経由地を追加するメソッド
     *
     * @param numberPlace プレース番号
     */
    private fun addViewLayoutWaypoint(numberPlace: Int) {
        // This fills the first hidden slot in the order 0, 1, 2. A slot counts as free only when
        // it is GONE, so an INVISIBLE slot is treated as taken.
        if (mLayoutWaypoint[numberPlace][0]!!.visibility == View.GONE) {
            mLayoutWaypoint[numberPlace][0]!!.visibility = View.VISIBLE
            mViewViaPlace[numberPlace][0] = "1"
        } else if (mLayoutWaypoint[numberPlace][1]!!.visibility == View.GONE) {
            mLayoutWaypoint[numberPlace][1]!!.visibility = View.VISIBLE
            mViewViaPlace[numberPlace][1] = "1"
        } else {
            mLayoutWaypoint[numberPlace][2]!!.visibility = View.VISIBLE
            mAddWaypointButton[numberPlace]!!.visibility = View.GONE
            mViewViaPlace[numberPlace][2] = "1"

        }
    }

    /**
     * 経由地削除するメソッド<br></br>
     * 選択時・検索結果でチェックを外した時<br></br>
     *
     * @param numberPlace    プレース番号
     * @param numberWaypoint 経由地の区画番号
     */
    private fun cancelAddWaypoint(numberPlace: Int, numberWaypoint: Int) {
        // Removing a waypoint shifts the later slots down by one, so the visible waypoints always
        // fill slots 0 upward with no gap. Only the highest visible slot is then hidden and reset.
        // A numberWaypoint outside 0 to 2 changes nothing.
        when (numberWaypoint) {
            0 -> {
                if (mLayoutWaypoint[numberPlace][2]!!.visibility == View.VISIBLE) {
                    mCustomEditTextInputWaypoint[numberPlace][0]!!.setText(mCustomEditTextInputWaypoint[numberPlace][1]!!.editableText)
                    placeWaypointLatLng[numberPlace][0] = placeWaypointLatLng[numberPlace][1]
                    mCustomEditTextInputWaypoint[numberPlace][1]!!.setText(mCustomEditTextInputWaypoint[numberPlace][2]!!.editableText)
                    placeWaypointLatLng[numberPlace][1] = placeWaypointLatLng[numberPlace][2]
                    // 初期化
                    mLayoutWaypoint[numberPlace][2]!!.visibility = View.GONE
                    placeWaypointLatLng[numberPlace][2] = null
                    mCustomEditTextInputWaypoint[numberPlace][2]!!.setText("")
                    mViewViaPlace[numberPlace][2] = "0"
                    // 追加ボタンを表示
                    mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
                } else if (mLayoutWaypoint[numberPlace][1]!!.visibility == View.VISIBLE) {
                    mCustomEditTextInputWaypoint[numberPlace][0]!!.setText(mCustomEditTextInputWaypoint[numberPlace][1]!!.editableText)
                    placeWaypointLatLng[numberPlace][0] = placeWaypointLatLng[numberPlace][1]
                    // 初期化
                    mLayoutWaypoint[numberPlace][1]!!.visibility = View.GONE
                    placeWaypointLatLng[numberPlace][1] = null
                    mCustomEditTextInputWaypoint[numberPlace][1]!!.setText("")
                    mViewViaPlace[numberPlace][1] = "0"
                    // 追加ボタンを表示
                    mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
                } else if (mLayoutWaypoint[numberPlace][0]!!.visibility == View.VISIBLE) {
                    // 初期化
                    mLayoutWaypoint[numberPlace][0]!!.visibility = View.GONE
                    placeWaypointLatLng[numberPlace][0] = null
                    mCustomEditTextInputWaypoint[numberPlace][0]!!.setText("")
                    mViewViaPlace[numberPlace][0] = "0"
                    // 場所検索のチェボックを外す
                    mWayPointCheckBox[numberPlace]!!.isChecked = false
                    // 追加ボタンを非表示
                    mAddWaypointButton[numberPlace]!!.visibility = View.GONE
                }
            }
            // If only slot 0 is visible, there is no slot 1 to remove and this case changes
            // nothing.
            1 -> if (mLayoutWaypoint[numberPlace][2]!!.visibility == View.VISIBLE) {
                mCustomEditTextInputWaypoint[numberPlace][1]!!.setText(mCustomEditTextInputWaypoint[numberPlace][2]!!.editableText)
                placeWaypointLatLng[numberPlace][1] = placeWaypointLatLng[numberPlace][2]
                // 初期化
                mLayoutWaypoint[numberPlace][2]!!.visibility = View.GONE
                placeWaypointLatLng[numberPlace][2] = null
                mCustomEditTextInputWaypoint[numberPlace][2]!!.setText("")
                mViewViaPlace[numberPlace][2] = "0"
                // 追加ボタンを表示
                mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
            } else if (mLayoutWaypoint[numberPlace][1]!!.visibility == View.VISIBLE) {
                // 初期化
                mLayoutWaypoint[numberPlace][1]!!.visibility = View.GONE
                placeWaypointLatLng[numberPlace][1] = null
                mCustomEditTextInputWaypoint[numberPlace][1]!!.setText("")
                mViewViaPlace[numberPlace][1] = "0"
                // 追加ボタンを表示
                mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
            }
            2 -> {
                // 初期化
                mLayoutWaypoint[numberPlace][2]!!.visibility = View.GONE
                placeWaypointLatLng[numberPlace][2] = null
                mCustomEditTextInputWaypoint[numberPlace][2]!!.setText("")
                mViewViaPlace[numberPlace][2] = "0"
                // 追加ボタンを表示
                mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 位置情報のLatitudeをカンマで繋いで返す<br></br>
     *
     * @return lat
     */
    private fun buildMultiplePointLat(): String {
        // Null places are skipped, so a position in the result does not always match the place
        // index. For example, places 0 and 2 set to latitudes 35.5 and 34.25, with 1 and 3 null,
        // give "35.5,34.25". If all four are null, the result is an empty string.
        var lat = ""
        if (startPlaceLatLng[0] != null) {
            lat += startPlaceLatLng[0]!!.latitude
        }
        if (startPlaceLatLng[1] != null) {
            // The string is empty only until the first latitude is appended, so a comma is placed
            // between values and never before the first one.
            if (!StringUtil.isEmpty(lat)) {
                lat += ","
            }
            lat += startPlaceLatLng[1]!!.latitude
        }
        if (startPlaceLatLng[2] != null) {
            if (!StringUtil.isEmpty(lat)) {
                lat += ","
            }
            lat += startPlaceLatLng[2]!!.latitude
        }
        if (startPlaceLatLng[3] != null) {
            if (!StringUtil.isEmpty(lat)) {
                lat += ","
            }
            lat += startPlaceLatLng[3]!!.latitude
        }
        return lat
    }

}

package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.adobe.marketing.mobile.MobileCore
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText

class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener, WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {
    /**
     * onRequestPermissionsResult shows the settings dialog only for this code.
     */
    private val REQUEST_PERMISSION_LOCATION = 1
    private lateinit var mAutoCompleteSearchBottomSheetDialog: BottomSheetDialog
    private var mTargetEditView: View? = null
    private lateinit var multiplePlaceSearchButton: Button
    /**
     * Start fields, coordinates and names are parallel arrays indexed by start 0..3. The waypoint
     * arrays add a second index 0..2 under each start.
     */
    private val mCustomEditInputMultiplePlace = arrayOfNulls<CustomEditText>(4)
    private val mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>> = Array(4) { arrayOfNulls<CustomEditText>(3) }
    private val startPlaceLatLng = arrayOfNulls<LatLng>(4)
    private val placeWaypointLatLng: Array<Array<LatLng?>> = Array(4) { arrayOfNulls<LatLng>(3) }
    private val startPlaceNameList = arrayOfNulls<String>(4)
    private val viaPlaceNameList: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }

    /**
     * 住所コンポーネント群[addressComponents]から住所を生成して返す
     * @param addressComponents 住所コンポーネント群
     * @return 住所コンポーネント群から生成した住所
     */
    private fun getSelectAddress(addressComponents: AddressComponents?): String {
        var address = StringBuilder()
        if (addressComponents != null) {
            for (component in addressComponents.asList()) {
                val type = component.types
                if (!CollectionUtils.isEmpty(type) && "locality" == type[0]) {
                    // A locality replaces everything built so far, so a prefecture that came
                    // before it in the list is dropped. Only the first type of each component is
                    // checked.
                    address = StringBuilder(component.name)
                }
                if (!CollectionUtils.isEmpty(type) && "administrative_area_level_1" == type[0]) {
                    // The prefecture goes in front with no separator. For example, locality
                    // "Minato" then prefecture "Tokyo" gives "TokyoMinato". Null or empty
                    // components give "".
                    address.insert(0, component.name)
                }
            }
        }
        return address.toString()
    }

    /**
     * 出発地の削除ボタンを押した場合はtrueを返す
     * @param v タッチされたView
     * @param event タッチイベント
     * @return falseの場合は出発地の削除ボタンを押していない
     */
    private fun deleteTextFromCustomEditInputMultiplePlace(v: View?, event: MotionEvent, numberPlace: Int): Boolean {
        var deleteClick = false
        when (v) {
            mCustomEditInputMultiplePlace[numberPlace] -> {
                // A touch counts as the clear button when it lands in the strip of
                // clearButtonDrawable width just inside the right padding. For example, width 600,
                // padding 20 and icon 48 accept x > 532.
                if (event.x > (mCustomEditInputMultiplePlace[numberPlace]!!.width
                            - mCustomEditInputMultiplePlace[numberPlace]!!.paddingRight
                            - mCustomEditInputMultiplePlace[numberPlace]!!.clearButtonDrawable.intrinsicWidth)) {
                    // Index 2 is the right-hand drawable. A tap in that strip counts only while
                    // the clear icon is actually shown.
                    if (mCustomEditInputMultiplePlace[numberPlace]!!
                            .compoundDrawables[2] != null) {
                        deleteClick = true
                    }
                }
            }
        }
        return deleteClick
    }

    /**
     * 経由地の削除ボタンを押した場合はtrueを返す
     * @param v タッチされたView
     * @param event タッチイベント
     * @return falseの場合は経由地の削除ボタンを押していない
     */
    private fun deleteTextFromCustomEditInputWaypoint(v: View?, event: MotionEvent, numberPlace: Int, numberWaypoint: Int): Boolean {
        var deleteClick = false
        when (v) {
            mCustomEditTextInputWaypoint[numberPlace][numberWaypoint] -> {
                // Same hit test as for start fields. numberPlace must be 0..3 and numberWaypoint
                // 0..2, or the array access throws.
                if (event.x > (mCustomEditTextInputWaypoint[numberPlace][numberWaypoint]!!.width
                            - mCustomEditTextInputWaypoint[numberPlace][numberWaypoint]!!.paddingRight
                            - mCustomEditTextInputWaypoint[numberPlace][numberWaypoint]!!.clearButtonDrawable.intrinsicWidth)) {
                    if (mCustomEditTextInputWaypoint[numberPlace][numberWaypoint]!!.compoundDrawables[2] != null) {
                        deleteClick = true
                    }
                }
            }
        }
        return deleteClick
    }

    /**
     * 押されたviewによって処理を行う
     * @param latLng Latitude and longitude of the current location
     * @param v Pressed View
     */
    private fun getCurrentLocationDetails(latLng: LatLng?, v: View?) {
        // A null location returns before dismiss, so the bottom sheet stays open.
        if (latLng == null) {
            return
        }
        // 出発地は1〜4、経由地は(出発地番号 * 10 + 経由地番号)で識別する
        var requestCode = 0
        when (v) {
            mCustomEditInputMultiplePlace[0] -> {
                requestCode = 1
            }
            mCustomEditInputMultiplePlace[1] -> {
                requestCode = 2
            }
            mCustomEditInputMultiplePlace[2] -> {
                requestCode = 3
            }
            mCustomEditInputMultiplePlace[3] -> {
                requestCode = 4
            }
            mCustomEditTextInputWaypoint[0][0] -> {
                requestCode = 11
            }
            mCustomEditTextInputWaypoint[0][1] -> {
                requestCode = 12
            }
            mCustomEditTextInputWaypoint[0][2] -> {
                requestCode = 13
            }
            mCustomEditTextInputWaypoint[1][0] -> {
                requestCode = 21
            }
            mCustomEditTextInputWaypoint[1][1] -> {
                requestCode = 22
            }
            mCustomEditTextInputWaypoint[1][2] -> {
                requestCode = 23
            }
            mCustomEditTextInputWaypoint[2][0] -> {
                requestCode = 31
            }
            mCustomEditTextInputWaypoint[2][1] -> {
                requestCode = 32
            }
            mCustomEditTextInputWaypoint[2][2] -> {
                requestCode = 33
            }
            mCustomEditTextInputWaypoint[3][0] -> {
                requestCode = 41
            }
            mCustomEditTextInputWaypoint[3][1] -> {
                requestCode = 42
            }
            mCustomEditTextInputWaypoint[3][2] -> {
                requestCode = 43
            }
        }
        // Code 0 means v matched no start or waypoint field. Then nothing is stored and the button
        // is not enabled, but the sheet is still dismissed.
        if (requestCode in 1..4
                || requestCode in 11..13
                || requestCode in 21..23
                || requestCode in 31..33
                || requestCode in 41..43) {
            when (requestCode) {
                1 -> {
                    // Only start points are tracked in analytics. Waypoint inputs are not.
                    SiteCatalystWrapper.getInstance(MobileCore.getApplication())
                            .trackActionInputStartPoint()
                    mCustomEditInputMultiplePlace[0]!!.setText("現在地")
                    startPlaceLatLng[0] = latLng
                    startPlaceNameList[0] = "現在地"
                }
                2 -> {
                    SiteCatalystWrapper.getInstance(MobileCore.getApplication())
                            .trackActionInputStartPoint()
                    mCustomEditInputMultiplePlace[1]!!.setText("現在地")
                    startPlaceLatLng[1] = latLng
                    startPlaceNameList[1] = "現在地"
                }
                3 -> {
                    SiteCatalystWrapper.getInstance(MobileCore.getApplication())
                            .trackActionInputStartPoint()
                    mCustomEditInputMultiplePlace[2]!!.setText("現在地")
                    startPlaceLatLng[2] = latLng
                    startPlaceNameList[2] = "現在地"
                }
                4 -> {
                    SiteCatalystWrapper.getInstance(MobileCore.getApplication())
                            .trackActionInputStartPoint()
                    mCustomEditInputMultiplePlace[3]!!.setText("現在地")
                    startPlaceLatLng[3] = latLng
                    startPlaceNameList[3] = "現在地"
                }
                11 -> {
                    mCustomEditTextInputWaypoint[0][0]!!.setText("現在地")
                    placeWaypointLatLng[0][0] = latLng
                    viaPlaceNameList[0][0] = "現在地"
                }
                12 -> {
                    mCustomEditTextInputWaypoint[0][1]!!.setText("現在地")
                    placeWaypointLatLng[0][1] = latLng
                    viaPlaceNameList[0][1] = "現在地"
                }
                13 -> {
                    mCustomEditTextInputWaypoint[0][2]!!.setText("現在地")
                    placeWaypointLatLng[0][2] = latLng
                    viaPlaceNameList[0][2] = "現在地"
                }
                21 -> {
                    mCustomEditTextInputWaypoint[1][0]!!.setText("現在地")
                    placeWaypointLatLng[1][0] = latLng
                    viaPlaceNameList[1][0] = "現在地"
                }
                22 -> {
                    mCustomEditTextInputWaypoint[1][1]!!.setText("現在地")
                    placeWaypointLatLng[1][1] = latLng
                    viaPlaceNameList[1][1] = "現在地"
                }
                23 -> {
                    mCustomEditTextInputWaypoint[1][2]!!.setText("現在地")
                    placeWaypointLatLng[1][2] = latLng
                    viaPlaceNameList[1][2] = "現在地"
                }
                31 -> {
                    mCustomEditTextInputWaypoint[2][0]!!.setText("現在地")
                    placeWaypointLatLng[2][0] = latLng
                    viaPlaceNameList[2][0] = "現在地"
                }
                32 -> {
                    mCustomEditTextInputWaypoint[2][1]!!.setText("現在地")
                    placeWaypointLatLng[2][1] = latLng
                    viaPlaceNameList[2][1] = "現在地"
                }
                33 -> {
                    mCustomEditTextInputWaypoint[2][2]!!.setText("現在地")
                    placeWaypointLatLng[2][2] = latLng
                    viaPlaceNameList[2][2] = "現在地"
                }
                41 -> {
                    mCustomEditTextInputWaypoint[3][0]!!.setText("現在地")
                    placeWaypointLatLng[3][0] = latLng
                    viaPlaceNameList[3][0] = "現在地"
                }
                42 -> {
                    mCustomEditTextInputWaypoint[3][1]!!.setText("現在地")
                    placeWaypointLatLng[3][1] = latLng
                    viaPlaceNameList[3][1] = "現在地"
                }
                43 -> {
                    mCustomEditTextInputWaypoint[3][2]!!.setText("現在地")
                    placeWaypointLatLng[3][2] = latLng
                    viaPlaceNameList[3][2] = "現在地"
                }
            }
            // Filling any single slot enables the search button.
            multiplePlaceSearchButton.isEnabled = true
        }
        mAutoCompleteSearchBottomSheetDialog.dismiss()
    }

    /**
     * 位置情報にアクセスする権限が許可されているかを確認して許可されていなければ許可を求める
     */
    private fun requestAccessFineLocation() {
        // 位置情報の権限が許可されているかを確認
        val activeNetworkLocationPermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
        if (activeNetworkLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION_LOCATION)
        }
    }

    /**
     * 現在地の緯度経度を取得する
     */
    private fun setCurrentLocation() {
        if (mTargetEditView == null) return
        // 位置情報の権限が許可されているかを確認
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // 各プロバイダから位置情報を取得し、最も精度の高い位置情報を保持
            val service = applicationContext.getSystemService(LOCATION_SERVICE)
            val locationManager = service as LocationManager? ?: return
            var bestLocation: Location? = null
            // Only enabled providers are read, and only their cached last fix is used. No new fix
            // is requested, so if nothing is cached, nothing is filled in and the bottom sheet
            // stays open.
            for (provider in locationManager.getProviders(true)) {
                val lastKnownLocation = locationManager.getLastKnownLocation(provider)
                if (lastKnownLocation != null) {
                    if (bestLocation == null) {
                        bestLocation = lastKnownLocation
                    } else if (lastKnownLocation.accuracy < bestLocation.accuracy) {
                        bestLocation = lastKnownLocation
                    }
                }
            }
            // 位置情報が取得できなかった場合は何もしない
            if (bestLocation != null) {
                val latLng = LatLng(bestLocation.latitude, bestLocation.longitude)
                getCurrentLocationDetails(latLng, mTargetEditView)
            }
        } else {
            // The permission result calls setCurrentLocation again, so mTargetEditView must still
            // hold the tapped field when the result arrives.
            requestAccessFineLocation()
        }
    }

    /**
     * パーミッションのリクエスト結果を受け取った際に呼ばれる。
     * @param requestCode リクエストコード
     * @param permissions 要求したパーミッション
     * @param grantResults リクエストの結果
     */
    override
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only one permission is requested, so only the first result is checked. The request code
        // is not checked on this path.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setCurrentLocation()
        } else {
            // 許可の理由を表示すべきでない場合のみ処理する
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 二度と聞かない
                val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                // When the rationale is not to be shown, the first denial only records this flag.
                // A later denial, once the flag is set, shows dialog 132 so the user can change
                // the permission in settings.
                val alreadyDeclined = preferences.getBoolean("ever_denied_location_permission", false)
                // 1回目に拒否されたときには何も処理しない。2回目に拒否されたときにパーミッションの許可を促すダイアログを表示する
                if (alreadyDeclined && requestCode == REQUEST_PERMISSION_LOCATION) {
                    // 現在地取得のパーミッションの設定ができるダイアログの表示
                    showDialogFragment(132)
                }
                // 拒否された記録をプリファレンスに保存する
                val sp = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = sp.edit()
                editor.putBoolean("ever_denied_location_permission", true)
                editor.apply()
            }
        }
    }

    override fun setLoginFirstPageUrl(state: String) {

    }

    companion object

    /**
     * DialogFragmentの肯定ボタンをタップした時の処理
     * @param id DialogID
     */
    override fun onPositiveClick(id: Int) {
        when (id) {
            // This ID must match the one passed to showDialogFragment in
            // onRequestPermissionsResult.
            132 -> {
                // アプリの設定画面を開き、現在地取得のパーミッションを設定できるようにする
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" URI points the settings screen at this app's own details page.
                intent.data = Uri.fromParts("package", packageName, null)
                // The settings screen is launched in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }
}

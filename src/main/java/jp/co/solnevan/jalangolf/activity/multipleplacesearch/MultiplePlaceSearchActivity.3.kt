package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.AutoCompleteAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil

/**
 * 複数場所検索画面.
 */
class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener,
    WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {

    // 経由地入力欄 [場所][経由地]
    private val mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>> =
        Array(4) { arrayOfNulls<CustomEditText>(3) }

    /**
     * The field that opened the current sheet. It is replaced each time a sheet opens.
     */
    private lateinit var mTargetEditView: View

    /**
     * Four place fields. Index i lines up with startPlaceLatLng, startPlaceNameList and
     * startPlaceAddressList at the same i.
     */
    private val mCustomEditInputMultiplePlace = arrayOfNulls<CustomEditText>(4)

    private var mAutocompleteAdapter: AutoCompleteAdapter? = null

    private lateinit var mAutoCompleteSearchBottomSheetDialog: BottomSheetDialog

    private lateinit var mAutoCompleteSearchEdit: CustomEditText

    private lateinit var mCancelText: TextView

    private lateinit var mAutoCompleteRecyclerView: RecyclerView

    private lateinit var mCurrentLocationLayout: LinearLayout

    private lateinit var placesClient: PlacesClient

    private lateinit var token: AutocompleteSessionToken

    private var mPredictionsList: List<AutocompletePrediction> = ArrayList()

    private val startPlaceLatLng: Array<LatLng?> = arrayOfNulls(4)

    /**
     * Uses the same [place][waypoint] indices as mCustomEditTextInputWaypoint, for example [2][1]
     * is the second waypoint of the third place.
     */
    private val placeWaypointLatLng: Array<Array<LatLng?>> = Array(4) { arrayOfNulls<LatLng>(3) }

    private val startPlaceNameList: Array<String?> = arrayOfNulls(4)

    private val viaPlaceNameList: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }

    private var startPlaceAddressList: Array<String?> = arrayOfNulls(4)

    /**
     *　AutoComplete入力編集テキストの初期化処理
     *
     * @param bottomSheetEditAutoCompleteView BottomSheetViewの項目view
     * @param v 選択結果を反映する入力欄
     */
    private fun editAutoCompleteSearchInit(bottomSheetEditAutoCompleteView: View, v: View) {
        // These lateinit fields are reassigned on every call and always refer to the most recently
        // opened sheet.
        mAutoCompleteSearchEdit =
            bottomSheetEditAutoCompleteView.findViewById(R.id.test_edit) as CustomEditText
        mCancelText = bottomSheetEditAutoCompleteView.findViewById(R.id.text_cancel) as TextView
        mCancelText.setOnClickListener(this)
        mAutoCompleteRecyclerView =
            bottomSheetEditAutoCompleteView.findViewById(R.id.test_recycle) as RecyclerView

        mCurrentLocationLayout =
            bottomSheetEditAutoCompleteView.findViewById(R.id.layout_current_location) as LinearLayout
        // The current-location row gets a click listener only for pattern "A". Otherwise it starts
        // hidden.
        val abTestFlagBool: Boolean = FirebaseRemoteConfigUtil.abPatternCheck(
            FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A")
        if (abTestFlagBool) {
            mCurrentLocationLayout.setOnClickListener(this)
        } else {
            mCurrentLocationLayout.visibility = View.GONE
        }

        mTargetEditView = v

        // Create a new Places client instance.
        placesClient = Places.createClient(this)

        // Create a new token for the autocomplete session.
        token = AutocompleteSessionToken.newInstance()

        // A fresh empty list, so predictions from an earlier sheet are not shown.
        mPredictionsList = ArrayList()
        // Attach the adapter to the recyclerview to populate items.
        mAutocompleteAdapter = AutoCompleteAdapter(this@MultiplePlaceSearchActivity, mPredictionsList) {
            // The chosen prediction's details go to v, the field that opened this sheet, not to
            // whichever field is focused.
            val placeId = it.placeId
            getPlaceDetails(placeId, v)
        }

        val layoutManager = LinearLayoutManager(this@MultiplePlaceSearchActivity)
        mAutoCompleteRecyclerView.layoutManager = layoutManager
        mAutoCompleteRecyclerView.adapter = mAutocompleteAdapter

        // Respond to search query.

        mAutoCompleteSearchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Don't make a request if the search term is empty
                val query = s.toString()
                // An empty query sends no request. It shows the current-location row and empties
                // the list instead.
                if (query.isNotEmpty()) {
                    mCurrentLocationLayout.visibility = View.GONE
                    findAutocompletePredictions(query)
                } else {
                    mCurrentLocationLayout.visibility = View.VISIBLE
                    // clearList alone does not redraw the list, so notifyDataSetChanged follows
                    // it.
                    mAutocompleteAdapter!!.clearList()
                    mAutocompleteAdapter!!.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * 入力されたテキストをクリアする処理  出発地・目的地
     * 入力欄がタップされた場合は検索用BottomSheetを表示する
     *
     * @param v the view
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Runs only on ACTION_UP. The clear-area checks come before the field match, so a tap on a
        // field's clear area empties it instead of opening the search sheet.
        if (event.action == MotionEvent.ACTION_UP) {
            if (
                deleteTextFromCustomEditInputMultiplePlace(v, event, 0)
            ) {
                // Clearing a place resets its coordinates, name and address at the same index, so
                // no earlier selection survives an empty field.
                mCustomEditInputMultiplePlace[0]!!.setText("")
                startPlaceLatLng[0] = null
                startPlaceNameList[0] = null
                startPlaceAddressList[0] = null
            } else if (deleteTextFromCustomEditInputMultiplePlace(v, event, 1)) {
                mCustomEditInputMultiplePlace[1]!!.setText("")
                startPlaceLatLng[1] = null
                startPlaceNameList[1] = null
                startPlaceAddressList[1] = null

            } else if (deleteTextFromCustomEditInputMultiplePlace(v, event, 2)) {
                mCustomEditInputMultiplePlace[2]!!.setText("")
                startPlaceLatLng[2] = null
                startPlaceNameList[2] = null
                startPlaceAddressList[2] = null

            } else if (deleteTextFromCustomEditInputMultiplePlace(v, event, 3)) {
                mCustomEditInputMultiplePlace[3]!!.setText("")
                startPlaceLatLng[3] = null
                startPlaceNameList[3] = null
                startPlaceAddressList[3] = null

            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 0, 0)) {
                // Waypoints have no address array, so clearing one resets only its coordinates and
                // name.
                mCustomEditTextInputWaypoint[0][0]!!.setText("")
                placeWaypointLatLng[0][0] = null
                viaPlaceNameList[0][0] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 0, 1)) {
                mCustomEditTextInputWaypoint[0][1]!!.setText("")
                placeWaypointLatLng[0][1] = null
                viaPlaceNameList[0][1] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 0, 2)) {
                mCustomEditTextInputWaypoint[0][2]!!.setText("")
                placeWaypointLatLng[0][2] = null
                viaPlaceNameList[0][2] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 1, 0)) {
                mCustomEditTextInputWaypoint[1][0]!!.setText("")
                placeWaypointLatLng[1][0] = null
                viaPlaceNameList[1][0] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 1, 1)) {
                mCustomEditTextInputWaypoint[1][1]!!.setText("")
                placeWaypointLatLng[1][1] = null
                viaPlaceNameList[1][1] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 1, 2)) {
                mCustomEditTextInputWaypoint[1][2]!!.setText("")
                placeWaypointLatLng[1][2] = null
                viaPlaceNameList[1][2] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 2, 0)) {
                mCustomEditTextInputWaypoint[2][0]!!.setText("")
                placeWaypointLatLng[2][0] = null
                viaPlaceNameList[2][0] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 2, 1)) {
                mCustomEditTextInputWaypoint[2][1]!!.setText("")
                placeWaypointLatLng[2][1] = null
                viaPlaceNameList[2][1] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 2, 2)) {
                mCustomEditTextInputWaypoint[2][2]!!.setText("")
                placeWaypointLatLng[2][2] = null
                viaPlaceNameList[2][2] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 3, 0)) {
                mCustomEditTextInputWaypoint[3][0]!!.setText("")
                placeWaypointLatLng[3][0] = null
                viaPlaceNameList[3][0] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 3, 1)) {
                mCustomEditTextInputWaypoint[3][1]!!.setText("")
                placeWaypointLatLng[3][1] = null
                viaPlaceNameList[3][1] = null
            } else if (deleteTextFromCustomEditInputWaypoint(v, event, 3, 2)) {
                mCustomEditTextInputWaypoint[3][2]!!.setText("")
                placeWaypointLatLng[3][2] = null
                viaPlaceNameList[3][2] = null
            } else if (
                v == mCustomEditInputMultiplePlace[0]
                || v == mCustomEditInputMultiplePlace[1]
                || v == mCustomEditInputMultiplePlace[2]
                || v == mCustomEditInputMultiplePlace[3]
                || v == mCustomEditTextInputWaypoint[0][0]
                || v == mCustomEditTextInputWaypoint[0][1]
                || v == mCustomEditTextInputWaypoint[0][2]
                || v == mCustomEditTextInputWaypoint[1][0]
                || v == mCustomEditTextInputWaypoint[1][1]
                || v == mCustomEditTextInputWaypoint[1][2]
                || v == mCustomEditTextInputWaypoint[2][0]
                || v == mCustomEditTextInputWaypoint[2][1]
                || v == mCustomEditTextInputWaypoint[2][2]
                || v == mCustomEditTextInputWaypoint[3][0]
                || v == mCustomEditTextInputWaypoint[3][1]
                || v == mCustomEditTextInputWaypoint[3][2]
            ) {

                // A new dialog and a new sheet view are created on every tap of a field.
                mAutoCompleteSearchBottomSheetDialog =
                    BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
                val bottomSheet =
                    LayoutInflater.from(this).inflate(
                        R.layout.parts_bottom_sheet_auto_complete_search,
                        findViewById(R.id.bottom_sheet_auto_complete_search)
                    )

                // The sheet opens fully expanded rather than at its peek height.
                mAutoCompleteSearchBottomSheetDialog.behavior.state =
                    BottomSheetBehavior.STATE_EXPANDED

                // AutoComplete入力編集テキストの初期化処理
                editAutoCompleteSearchInit(bottomSheet, v)

                mAutoCompleteSearchBottomSheetDialog.setContentView(bottomSheet)

                mAutoCompleteSearchBottomSheetDialog.show()

            }

            // The button state is recomputed after every ACTION_UP, whichever branch ran,
            // including a clear or no match.
            setEnabledMultiplePlaceSearchButton()
        }
        // Returns the activity's own onTouchEvent result for this event, not a value from v. Any
        // true result marks the touch as consumed by this listener.
        return super.onTouchEvent(event)
    }
}

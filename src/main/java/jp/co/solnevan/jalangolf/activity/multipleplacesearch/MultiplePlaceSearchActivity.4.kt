package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.adobe.marketing.mobile.MobileCore
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.AutoCompleteAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText

/**
 * Screen for searching several places at once: four start-place forms (positions 0..3), each with
 * up to three waypoint search bars, filled from Places autocomplete.
 */
class MultiplePlaceSearchActivity : AbstractAuthActivity(), WeekCalendarPagerAdapter.OnItemClickListener, View.OnClickListener,
    View.OnTouchListener{

    /**
     * Shared by the autocomplete query and the following fetchPlace call, so both are sent under
     * the same session token.
     */
    private var token: AutocompleteSessionToken? = null
    private var placesClient: PlacesClient? = null

    private var mAutocompleteAdapter: AutoCompleteAdapter? = null
    private lateinit var mAutoCompleteSearchBottomSheetDialog : BottomSheetDialog
    /**
     * Indexed by form position 0..3; slot n is set in initCustomEditInputMultiplePlace(n).
     */
    private val mCustomEditInputMultiplePlace = arrayOfNulls<CustomEditText>(4)//Edit search area
    private val mImageViewPinPlace =  arrayOfNulls<ImageView>(4)//List of pins of each search bar
    private lateinit var multiplePlaceSearchButton: Button//複数地点検索ボタン
    /**
     * Indexed as [form 0..3][waypoint slot 0..2]; getPlaceDetails reads all twelve entries, so
     * every row needs at least three slots.
     */
    private lateinit var mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>>//Edit search area
    private lateinit var inputMultiplePlaceForm : Array<RelativeLayout?>
    private lateinit var inputMultiplePlaceNumberList : IntArray
    private lateinit var mViewStartPlace: Array<String?>//Display state of each start place form
    private lateinit var startPlaceLatLng: Array<LatLng?>
    private lateinit var placeWaypointLatLng : Array<Array<LatLng?>>
    private lateinit var startPlaceNameList: Array<String?>
    private lateinit var viaPlaceNameList: Array<Array<String?>>
    private lateinit var startPlaceAddressList: Array<String?>

    /**
     * 複数地点検索画面の出発地/経由地 検索バー
     *
     * @param placeId 選択された場所のID
     * @param v  検索バーのViews
     */
    private fun getPlaceDetails(placeId: String, v: View) {
        // Specify the fields to return.
        val placeFields: List<Place.Field> =
            listOf(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ID)

        // Construct a request object, passing the place ID and fields list.
        val request =
            FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(token)
                .build()
        // Encodes which bar was tapped. Start bars give position+1 (1..4). Waypoint bars give
        // (form+1)*10 + (slot+1), so [2][1] gives 32. Any other view gives 0. The index is fixed
        // here, before the async fetch, so the callback writes to the bar that was tapped.
        val indexEditText: Int
        if (v === mCustomEditInputMultiplePlace[0]) {
            indexEditText=1
        } else if (v === mCustomEditInputMultiplePlace[1]) {
            indexEditText=2
        } else if (v === mCustomEditInputMultiplePlace[2]) {
            indexEditText=3
        } else if (v === mCustomEditInputMultiplePlace[3]) {
            indexEditText=4
        } else if (v === mCustomEditTextInputWaypoint[0][0]) {
            indexEditText=11
        } else if (v === mCustomEditTextInputWaypoint[0][1]) {
            indexEditText=12
        } else if (v === mCustomEditTextInputWaypoint[0][2]) {
            indexEditText=13
        }
        else if (v === mCustomEditTextInputWaypoint[1][0]) {
            indexEditText=21
        } else if (v === mCustomEditTextInputWaypoint[1][1]) {
            indexEditText=22
        } else if (v === mCustomEditTextInputWaypoint[1][2]) {
            indexEditText=23
        }
        else if (v === mCustomEditTextInputWaypoint[2][0]) {
            indexEditText=31
        } else if (v === mCustomEditTextInputWaypoint[2][1]) {
            indexEditText=32
        } else if (v === mCustomEditTextInputWaypoint[2][2]) {
            indexEditText=33
        }
        else if (v === mCustomEditTextInputWaypoint[3][0]) {
            indexEditText=41
        } else if (v === mCustomEditTextInputWaypoint[3][1]) {
            indexEditText=42
        } else if (v === mCustomEditTextInputWaypoint[3][2]) {
            indexEditText=43
        }
        else{
            indexEditText=0
        }

        // Throws if placesClient was never set. On failure nothing is stored and the bottom sheet
        // stays open.
        placesClient!!.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val place = response.place
            val latLng: LatLng? = place.latLng
            // A place without coordinates is not stored, and the search button stays as it was.
            if (latLng != null) {
                //If the tapped view is a known start place or waypoint search bar...
                if (indexEditText in 1..4 || indexEditText in 11..13 || indexEditText in 21..23
                    || indexEditText in 31..33 || indexEditText in 41..43) {
                    when (indexEditText) {
                        //Write your starting point name to the search bar.
                            1 -> {
                                // Only start places are tracked; waypoint selections send no
                                // tracking action.
                                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionInputStartPoint()
                                mCustomEditInputMultiplePlace[0]!!.setText(place.name)
                                // Start places keep coordinates, name and address. Waypoints below
                                // keep coordinates and name only.
                                startPlaceLatLng[0] = place.latLng
                                startPlaceNameList[0] = place.name
                                startPlaceAddressList[0] = getSelectAddress(place.addressComponents)
                            }

                        2 -> {
                            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionInputStartPoint()
                            mCustomEditInputMultiplePlace[1]!!.setText(place.name)
                            startPlaceLatLng[1] = place.latLng
                            startPlaceNameList[1] = place.name
                            startPlaceAddressList[1] = getSelectAddress(place.addressComponents)
                        }

                        3 -> {
                            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionInputStartPoint()
                            mCustomEditInputMultiplePlace[2]!!.setText(place.name)
                            startPlaceLatLng[2] = place.latLng
                            startPlaceNameList[2] = place.name
                            startPlaceAddressList[2] = getSelectAddress(place.addressComponents)
                        }

                        4 -> {
                            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionInputStartPoint()
                            mCustomEditInputMultiplePlace[3]!!.setText(place.name)
                            startPlaceLatLng[3] = place.latLng
                            startPlaceNameList[3] = place.name
                            startPlaceAddressList[3] = getSelectAddress(place.addressComponents)
                        }

                        11->{
                            mCustomEditTextInputWaypoint[0][0]!!.setText(place.name)
                            placeWaypointLatLng[0][0] = place.latLng
                            viaPlaceNameList[0][0] = place.name
                        }
                        12->{
                            mCustomEditTextInputWaypoint[0][1]!!.setText(place.name)
                            placeWaypointLatLng[0][1] = place.latLng
                            viaPlaceNameList[0][1] = place.name
                        }
                        13->{
                            mCustomEditTextInputWaypoint[0][2]!!.setText(place.name)
                            placeWaypointLatLng[0][2] = place.latLng
                            viaPlaceNameList[0][2] = place.name
                        }

                        21->{
                            mCustomEditTextInputWaypoint[1][0]!!.setText(place.name)
                            placeWaypointLatLng[1][0] = place.latLng
                            viaPlaceNameList[1][0] = place.name
                        }
                        22->{
                            mCustomEditTextInputWaypoint[1][1]!!.setText(place.name)
                            placeWaypointLatLng[1][1] = place.latLng
                            viaPlaceNameList[1][1] = place.name
                        }
                        23->{
                            mCustomEditTextInputWaypoint[1][2]!!.setText(place.name)
                            placeWaypointLatLng[1][2] = place.latLng
                            viaPlaceNameList[1][2] = place.name
                        }

                        31->{
                            mCustomEditTextInputWaypoint[2][0]!!.setText(place.name)
                            placeWaypointLatLng[2][0] = place.latLng
                            viaPlaceNameList[2][0] = place.name
                        }
                        32->{
                            mCustomEditTextInputWaypoint[2][1]!!.setText(place.name)
                            placeWaypointLatLng[2][1] = place.latLng
                            viaPlaceNameList[2][1] = place.name
                        }
                        33->{
                            mCustomEditTextInputWaypoint[2][2]!!.setText(place.name)
                            placeWaypointLatLng[2][2] = place.latLng
                            viaPlaceNameList[2][2] = place.name
                        }

                        41->{
                            mCustomEditTextInputWaypoint[3][0]!!.setText(place.name)
                            placeWaypointLatLng[3][0] = place.latLng
                            viaPlaceNameList[3][0] = place.name
                        }
                        42->{
                            mCustomEditTextInputWaypoint[3][1]!!.setText(place.name)
                            placeWaypointLatLng[3][1] = place.latLng
                            viaPlaceNameList[3][1] = place.name
                        }
                        43->{
                            mCustomEditTextInputWaypoint[3][2]!!.setText(place.name)
                            placeWaypointLatLng[3][2] = place.latLng
                            viaPlaceNameList[3][2] = place.name
                        }
                    }
                    //Once a place is set, searching for multiple locations is allowed.
                    multiplePlaceSearchButton.setEnabled(true)
                }
            }
            // Runs after any successful fetch, even when nothing was stored (code 0 or no
            // coordinates).
            mAutoCompleteSearchBottomSheetDialog.dismiss()
        }
        .addOnFailureListener { }
    }

    /**
     * 出発地検索のオートコンプリート
     *
     * @param searchText Search keywords entered by the user.
     */
    private fun findAutocompletePredictions(searchText: String?) {
        // Use the builder to create a FindAutocompletePredictionsRequest.
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setCountries(listOf("JP"))
                .setSessionToken(token)
                .setQuery(searchText)
                .build()
        // Each result replaces the adapter's whole list. On failure the previous suggestions stay
        // visible.
        placesClient!!.findAutocompletePredictions(request).addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
            mAutocompleteAdapter!!.setList(response.autocompletePredictions)
            mAutocompleteAdapter!!.notifyDataSetChanged()
        }.addOnFailureListener { }
    }

    /**
     * 複数地点検索フォーム
     */
    private fun initInputMultiPlaceForm(){
        // Form ids _1.._4 map to indices 0..3; the array must already hold at least four entries.
        inputMultiplePlaceForm[0] = findViewById(R.id.input_multiple_place_form_1)
        inputMultiplePlaceForm[1] = findViewById(R.id.input_multiple_place_form_2)
        inputMultiplePlaceForm[2] = findViewById(R.id.input_multiple_place_form_3)
        inputMultiplePlaceForm[3] = findViewById(R.id.input_multiple_place_form_4)

        // Each form is set up through the position in inputMultiplePlaceNumberList. These values
        // index arrays of size 4, so they must be in 0..3.
        for(number : Int in 0 until 4){
            //出発地検索バー初期化
            initCustomEditInputMultiplePlace(inputMultiplePlaceNumberList[number])
            //ピン画像初期化
            initImageViewPinPlace(inputMultiplePlaceNumberList[number])
            //地点追加キャンセルアクション
            initImageViewCancelAddPlace(inputMultiplePlaceNumberList[number])
            //経由地追加アクション
            initAddWaypointButton(inputMultiplePlaceNumberList[number])
            // Waypoint layouts and bars for this form are set up here.
            // mCustomEditTextInputWaypoint must already be allocated, because getPlaceDetails
            // compares against it.
            initLayoutWaypoint(inputMultiplePlaceNumberList[number])
            initCustomEditTextInputWaypoint(inputMultiplePlaceNumberList[number])
            //経由地追加キャンセルアクション
            initCancelAddWaypoint(inputMultiplePlaceNumberList[number])

            // Indexed by the loop counter, not by inputMultiplePlaceNumberList[number]. Every form
            // gets "1" after setup.
            mViewStartPlace[number]="1"
        }
    }


    /**
     * 出発地検索バー
     * @param numberPlace 出発地の位置
     */
    private fun initCustomEditInputMultiplePlace(numberPlace:Int){
        // Must run before any touch reaches getPlaceDetails. That method matches views by
        // identity, so an unset slot can never match.
        mCustomEditInputMultiplePlace[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById<CustomEditText>(R.id.edit_start_place)
        // With the key listener removed the bar cannot be typed into. Its text only changes
        // through the place selected after the touch.
        mCustomEditInputMultiplePlace[numberPlace]!!.keyListener = null
        mCustomEditInputMultiplePlace[numberPlace]!!.setOnTouchListener(this)
    }

    /**
     * 複数地点探すスクリーン「出発地」ピン画像の初期化
     * Each form position gets its own pin image.
     */
    private fun initImageViewPinPlace(numberPlace:Int){
        mImageViewPinPlace[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById<ImageView>(R.id.image_pin_place)
        // Pin images a–d follow form position. A position outside 0..3 fails earlier, at the array
        // index above.
        when(numberPlace){
            0->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_a)
            1->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_b)
            2->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_c)
            3->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_d)

        }
    }

}

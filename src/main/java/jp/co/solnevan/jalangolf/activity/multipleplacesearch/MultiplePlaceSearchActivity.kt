/*
 * Runs a search screen with up to four start-place forms, each holding up to three waypoint
 * fields, all stored in parallel arrays indexed by form 0..3 and waypoint slot 0..2. The fields
 * cannot be typed into: a touch opens a bottom sheet whose text drives Places autocomplete.
 * Picking a prediction fetches the place and writes its name, coordinates and, for start places,
 * its address into the slot of the touched field. In one A/B pattern, the current device location
 * can be used instead. Adding and removing forms or waypoints shifts the later entries down, so
 * visible entries always stay contiguous from index 0. The search button joins the filled start
 * coordinates into comma lists, copies every slot into clubSearchDto and opens ClubListActivity,
 * while the play date comes from the same DTO through a calendar strip or the condition screens.
 */
package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.marketing.mobile.MobileCore
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity
import jp.co.solnevan.jalangolf.adapter.AutoCompleteAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import calvizo.core.util.DateUtil
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * Screen for searching from up to four start places, each with up to three waypoints. The
 * per-place arrays below are indexed by PLACE_1..PLACE_4, and the inner arrays by
 * WAYPOINT_1..WAYPOINT_3.
 *
 * Search screen for up to four start places, each with up to three waypoints.
 *
 * 複数場所検索画面.
 *
 * Screen for searching several places at once: four start-place forms (positions 0..3), each with
 * up to three waypoint search bars, filled from Places autocomplete.
 *
 * Holds up to 4 start places, each with up to 3 waypoints; every per-waypoint array is indexed
 * [place 0..3][waypoint 0..2], so these sizes must stay in step.
 */
class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener, WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {

    /**
     * Read from the launch extras together with mPointCheck, and only passed on unchanged to
     * SearchConditionActivity. It stays null when the extra is absent.
     */
    private var mCouponCheck: String? = null
    private var mPointCheck: String? = null
    //複数地点検索ボタン
    private lateinit var multiplePlaceSearchButton: Button
    /**
     * Opens SearchConditionActivity through resultLauncherSearchCondition. The ClubSearchDto that
     * comes back replaces clubSearchDto, and the play date and calendar are then redrawn from it.
     */
    private lateinit var multiplePlaceConditionButton: Button
    // 出発地のカセットを追加するボタン
    private lateinit var mAddPlaceButton: RelativeLayout
    /**
     * Opens the how-to-use screen. It is also the anchor for the first-visit overlay:
     * openFirstVisit posts to it, and createFirstVisitLayout measures its position on screen to
     * place the bubble under it.
     */
    private lateinit var mHelpButton: View
    /**
     * Shown together with the first-visit overlay. A tap on it reaches onClick, which hides the
     * overlay again.
     */
    private lateinit var mTransBackGround: View
    /**
     * Created again each time a bottom sheet opens, in editAutoCompleteSearchInit. The
     * autocomplete and fetch calls dereference it with !!, so they may only run after a sheet has
     * been opened.
     */
    private var placesClient: PlacesClient? = null
    /**
     * A fresh token is made for every bottom sheet. Both the prediction requests and the final
     * fetchPlace of that sheet pass the same token, which ties them into one autocomplete session.
     */
    private var token: AutocompleteSessionToken? = null
    /**
     * Its visibility decides what Back does: while it is visible, Back closes the overlay instead
     * of finishing the activity.
     */
    private lateinit var mFirstVisitLayout: View
    /**
     * Host view for the warning snackbar from checkInputOnlyWaypoint. The insets listener in
     * onCreate adjusts its bottom margin.
     */
    private lateinit var snackBarView: View
    /**
     * Tapping this row opens SearchConditionFromBasicActivity, through playDayLinearLayoutOnClick.
     */
    private lateinit var mPlayDayLayout: LinearLayout
    /**
     * Filled by setPlayDateTextView with the date, the optional range and the weekday or holiday
     * label.
     */
    private lateinit var mPlayDayText: TextView
    /**
     * Horizontal week calendar. setCalendarViewPager replaces both its layout manager and its
     * adapter on every redraw.
     */
    private lateinit var mCalendarViewPager: RecyclerView
    /**
     * Positioned at runtime by createFirstVisitLayout, so that it sits below the help button.
     */
    private lateinit var mFirstVisitBubble: View
    /**
     * Bound from the newest bottom sheet each time one opens. It lists the predictions for the
     * current query.
     */
    private lateinit var mAutoCompleteRecyclerView: RecyclerView
    /**
     * A new dialog is built on each field touch. Both getPlaceDetails and
     * getCurrentLocationDetails dismiss the dialog stored here, which is the one most recently
     * opened.
     */
    private lateinit var mAutoCompleteSearchBottomSheetDialog: BottomSheetDialog
    /**
     * The text field inside the sheet. findAutocompletePredictions compares each reply against its
     * current text, so that late replies are dropped.
     */
    private lateinit var mAutoCompleteSearchEdit: CustomEditText
    /**
     * Rebuilt per sheet. Its selection callback passes the chosen prediction's place id and the
     * originally touched field to getPlaceDetails.
     */
    private var mAutocompleteAdapter: AutoCompleteAdapter? = null
    /**
     * A lateinit that only exists after the first sheet has opened. This is why onClick checks
     * isInitialized before comparing the clicked view with it.
     */
    private lateinit var mCancelText: TextView
    /**
     * The current-location row in the sheet. It is clickable only in pattern A and hidden
     * otherwise. It hides while a query is typed and shows again when the query is empty.
     */
    private lateinit var mCurrentLocationLayout: LinearLayout
    /**
     * The field that opened the latest sheet. setCurrentLocation and the permission callback write
     * the device location into this field. It keeps its value after the sheet is dismissed.
     */
    private var mTargetEditView: View? = null
    /**
     * Replaced on every setCalendarViewPager call. The previous adapter is detached and cleared
     * first.
     */
    private lateinit var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter
    /**
     * Both launchers are registered in onCreate. AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED, so the registration cannot move into a click
     * handler.
     */
    private lateinit var resultLauncherSearchCondition: ActivityResultLauncher<Intent>
    /**
     * Its callback ignores the returned intent apart from requiring it to be non-null. It only
     * redraws the date and the calendar.
     */
    private lateinit var resultLauncherSearchConditionFromBasic: ActivityResultLauncher<Intent>

    // 出発地名入力テキスト
    /**
     * Four place fields. Index i lines up with startPlaceLatLng, startPlaceNameList and
     * startPlaceAddressList at the same i.
     *
     * Indexed by form position 0..3; slot n is set in initCustomEditInputMultiplePlace(n).
     *
     * Slots start null and must all be bound before any method here runs, because every access
     * uses !!.
     *
     * Start fields, coordinates and names are parallel arrays indexed by start 0..3. The waypoint
     * arrays add a second index 0..2 under each start.
     */
    //Edit search area
    private val mCustomEditInputMultiplePlace: Array<CustomEditText?> = arrayOfNulls(4)
    /**
     * Each form position gets its own pin drawable, a to d, in initImageViewPinPlace. The letters
     * match the A to D labels used in the waypoint-only warning.
     */
    private val mImageViewPinPlace =  arrayOfNulls<ImageView>(4)//List of pins of each search bar
    // 出発地入力キャンセルボタン
    private val mImageViewCancelAddPlace: Array<ImageView?> = arrayOfNulls(4 )
    // 経由地の追加ボタン
    private val mAddWaypointButton: Array<LinearLayout?> = arrayOfNulls(4 )
    // 経由地のレイアウト
    /**
     * Indexed [place][waypoint]. The sizes 4 and 3 must match MAX_INPUT_MULTIPLE_PLACE_COUNT and
     * MAX_INPUT_WAYPOINT_COUNT.
     *
     * Four places, each with three waypoint slots. The arrays below are indexed in the same way
     * and must stay in step.
     */
    private val mLayoutWaypoint: Array<Array<LinearLayout?>> = Array(4) { arrayOfNulls<LinearLayout>(3) }
    // 経由地入力キャンセルボタン
    private val mImageViewCancelAddWaypoint: Array<Array<ImageView?>> = Array(4) { arrayOfNulls<ImageView>(3) }
    // 経由地入力欄 [場所][経由地]
    // 経由地名入力テキスト
    /**
     * Indexed as [form 0..3][waypoint slot 0..2]; getPlaceDetails reads all twelve entries, so
     * every row needs at least three slots.
     *
     * Four rows, each with three waypoint inputs.
     */
    private val mCustomEditTextInputWaypoint: Array<Array<CustomEditText?>> =
        Array(4) { arrayOfNulls<CustomEditText>(3) }
    // 出発地入力フォーム
    private val inputMultiplePlaceForm: Array<RelativeLayout?> = arrayOfNulls(4)
    /**
     * Identity mapping 0..3. In the init loop inputMultiplePlaceNumberList[number] equals number,
     * so the helpers and mViewStartPlace address the same form.
     */
    private val inputMultiplePlaceNumberList = intArrayOf(0, 1, 2, 3)
    // 経由地入力の表示状態
    // 0:非表示
    private val mViewViaPlace: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }
    /**
     * Holds "1" for each start-place slot the add button has revealed.
     */
    // 出発地入力の表示状態
    // 0:非表示
    //Display state of each start place form
    private var mViewStartPlace: Array<String?> = arrayOfNulls(4)
    // 全出発地のLatLng
    private val startPlaceLatLng: Array<LatLng?> = arrayOfNulls(4)
    // 経由地のLatLng
    private val placeWaypointLatLng: Array<Array<LatLng?>> = Array(4) { arrayOfNulls<LatLng>(3) }
    // 出発地の名称リスト
    private val startPlaceNameList: Array<String?> = arrayOfNulls(4)
    // 経由地の名称リスト
    private val viaPlaceNameList: Array<Array<String?>> = Array(4) { arrayOfNulls<String>(3) }
    /**
     * Starts as an empty DTO. onCreate replaces it with the history DTO, and the condition
     * screen's result replaces it again. Later code dereferences it with !!. The search button
     * copies all slot arrays into it before launching the club list.
     */
    private var clubSearchDto: ClubSearchDto? = ClubSearchDto()
    // 出発地の住所リスト
    private var startPlaceAddressList: Array<String?> = arrayOfNulls(4)
    /**
     * A fresh empty list per sheet, handed to the adapter. The adapter's setList and clearList
     * then replace the shown predictions.
     */
    private var mPredictionsList: MutableList<AutocompletePrediction> = ArrayList()
    // 経由地追加チェックのレイアウト
    private var mWayPointCheck: Array<LinearLayout?> = arrayOfNulls(4)
    // 経由地追加チェックボックス
    private var mWayPointCheckBox: Array<CheckBox?> = arrayOfNulls(4)
    /**
     * True only when searchDate is exactly the string DateFormatUtils.getDateString makes for
     * tomorrow. The comparison is by string, so both values must share that format.
     * setCalendarViewPager uses it to choose the scroll offset.
     */
    private val isSearchDayTomorrow: Boolean
        get() {
            val today = DateUtil.truncateTime(Date())
            val tomorrow = JGFDateUtils.getNextDay(today)
            val playDateTomorrow = DateFormatUtils.getDateString(tomorrow)
            // The time is truncated first, so the result does not depend on the hour of the call.
            // For example, at any time today, tomorrow's date string is compared with searchDate.
            return playDateTomorrow == clubSearchDto!!.searchDate
        }
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult shows the settings
     * dialog only for this code.
     */
    private val REQUEST_PERMISSION_LOCATION = 1

    /**
     * Builds the screen in an order the later steps rely on. The layout is chosen by A/B pattern,
     * the extras are read, and the forms are bound before anything touches the slot arrays. Places
     * is initialised before any sheet creates a client. The date is drawn before the calendar, the
     * history is applied after all views exist, and the launchers are registered before the
     * activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //AB3-109-0-2 SPACタイトル変更A/Bテスト
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A"))
        {
            // Pattern A uses its own layout. Both layouts must contain every id looked up here and
            // in initInputMultiPlaceForm, because the results are used through lateinit or !!.
            setContentView(R.layout.activity_multiple_place_search_a)
        }
        else
        {
            setContentView(R.layout.activity_multiple_place_search)
        }

        //クラブ検索履歴の取得
        var clubSearchHistoryDto: ClubSearchHistoryDto? = null
        // Without extras, all three values stay null: no coupon or point flags, and no history to
        // restore.
        val extras = intent.extras
        if (extras != null) {
            mCouponCheck = extras.getString("couponCheck")
            mPointCheck = extras.getString("pointCheck")
            // The history DTO is stored under its class's canonical name, the same key this screen
            // uses when it passes clubSearchDto to the next activities.
            clubSearchHistoryDto = BundleCompat.getParcelable(extras, ClubSearchHistoryDto::class.java.canonicalName, ClubSearchHistoryDto::class.java)
            // The saved-state lookup is only reached when the launch intent carried extras that
            // lacked the history. A launch with no extras never reads savedInstanceState here.
            if (clubSearchHistoryDto == null && savedInstanceState != null) {
                clubSearchHistoryDto = BundleCompat.getParcelable(savedInstanceState, ClubSearchHistoryDto::class.java.canonicalName, ClubSearchHistoryDto::class.java)
            }
        }


        //戻るボタン
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            // While the first-visit overlay is showing, Back only closes it, and a second Back
            // finishes the screen.
            override fun handleOnBackPressed() {
                if (mFirstVisitLayout.visibility == View.VISIBLE) {
                    closeFirstVisit()
                } else {
                    finish()
                }
            }
        }
        // Passing this as the lifecycle owner ties the callback to the activity, so it is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)


        //初期化
        initInputMultiPlaceForm()

        //マルチ条件検索ボタン
        multiplePlaceSearchButton = findViewById(R.id.multiple_place_search_button)
        multiplePlaceSearchButton.setOnClickListener(this)
        // Disabled at start. setEnabledMultiplePlaceSearchButton and a successful place selection
        // turn it on once any field holds text.
        multiplePlaceSearchButton.isEnabled = false

        //その他条件ボタン
        multiplePlaceConditionButton = findViewById(R.id.multiple_place_condition_button)
        // The condition screen returns a full ClubSearchDto through resultLauncherSearchCondition,
        // not only a date.
        multiplePlaceConditionButton.setOnClickListener(this)

        //プレイス追加ボタン
        mAddPlaceButton = findViewById(R.id.add_place_button)
        // Reveals hidden forms one at a time, in order 1, 2, 3. It hides itself when form 3 is
        // shown.
        mAddPlaceButton.setOnClickListener(this)

        //スナックバー用のView
        snackBarView = findViewById(R.id.snack_bar_multiple_place_search_layout)

        //GoogleMapPlaces初期化
        var placesApplicationInfo: ApplicationInfo? = null
        // GET_META_DATA is needed so that metaData is filled. Without it the key lookup below
        // would have no bundle to read from.
        try {
            placesApplicationInfo = packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reads the Places key from the manifest meta-data entry
        // com.google.android.maps.v2.API_KEY, the entry the Maps SDK also uses.
        val placesApiKey: String? = placesApplicationInfo!!.metaData.getString("com.google.android.maps.v2.API_KEY")

        // Places may only be initialised once per process. The guard stops a second instance of
        // this screen from initialising it again. Locale.JAPAN makes place names and predictions
        // come back in Japanese.
        if (!Places.isInitialized()) {
            Places.initialize(application, placesApiKey!!, Locale.JAPAN)
        }

        //*** Toolbar ***//
        //AB3-109-0-2 SPACタイトル変更A/Bテスト
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A"))
        {
            // The toolbar title follows the same A/B pattern that chose the layout, so title and
            // layout always match.
            setToolbar(R.id.tool_bar, getString(R.string.toolbar_multiple_place_search_title_a), R.drawable.ic_back)
        }
        else
        {
            setToolbar(R.id.tool_bar, getString(R.string.toolbar_multiple_place_search_title), R.drawable.ic_back)
        }

        mPlayDayLayout = findViewById(R.id.play_day_linear_layout)
        // The tap is routed through onClick to playDayLinearLayoutOnClick.
        mPlayDayLayout.setOnClickListener(this)

        mPlayDayText = findViewById(R.id.play_day_text_view)
        // Must run before setCalendarViewPager. It may rewrite searchDate to tomorrow, and the
        // calendar position and isSearchDayTomorrow read that value.
        setPlayDateTextView()

        mCalendarViewPager = findViewById(R.id.top_calendar_viewpager)
        // With isClickCalendarSlot false, the first two arguments are ignored and the list scrolls
        // to the adapter's current position.
        setCalendarViewPager(0, 0, false)

        mHelpButton = findViewById(R.id.parts_help_button)
        // Opens HowToUseForMultiplePlaceSearchActivity. The view is also measured when the
        // first-visit overlay is placed.
        mHelpButton.setOnClickListener(this)

        mTransBackGround = findViewById(R.id.trans_background)
        // Clicks on the dimmed background close the first-visit overlay, in the same way as Back.
        mTransBackGround.setOnClickListener(this)

        mFirstVisitLayout = findViewById(R.id.first_visit)
        // Stays hidden until createFirstVisitLayout has computed its left margin.
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble)


        //クラブ検索履歴がある場合
        if (clubSearchHistoryDto != null) {
            // The history DTO becomes the working DTO, so a search started from here carries over
            // its date and conditions as well as its places.
            clubSearchDto = clubSearchHistoryDto
            // The forms are already bound at this point, so the history's texts, coordinates and
            // visibility flags can be written straight into the views and arrays.
            setContentsFromClubSearchHistory(clubSearchHistoryDto)
            // Restored field texts can make a search possible at once, without any new input.
            setEnabledMultiplePlaceSearchButton()
        }

        //初回起動時の場合
        openFirstVisit()


        // Pads the root view by the system-bar insets so that content is not drawn under the
        // status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.multiple_parent)) { v, insets ->

            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Applied on every inset dispatch. Rotation or bar changes therefore replace the
            // padding instead of adding to it.
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)

            //スナックバー
            val layoutParams = snackBarView.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Gives the snackbar host a negative bottom margin equal to the bottom padding
                // just added to the root, so it moves down by the same amount.
                layoutParams.bottomMargin = -systemBarsInsets.bottom
                snackBarView.layoutParams = layoutParams
            }

            // The insets are returned unconsumed, so child views still receive them.
            insets

        }

        // 検索条件: プレイ日
        resultLauncherSearchCondition =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.data != null) {
                    // Only the presence of data is checked, not the result code. Any result
                    // carrying extras replaces the DTO.
                    val resultExtras = result.data!!.extras
                    if (resultExtras != null) {
                        // The returned DTO replaces the working one completely. It is stored
                        // through PlayDateUtils.set, and then the date text and calendar are
                        // redrawn from it.
                        clubSearchDto =
                            BundleCompat.getParcelable(
                                resultExtras,
                                RESULT_FROM_SEARCH_CONDITION,
                                ClubSearchDto::class.java
                            )
                        // Persists the chosen date before redrawing, so setPlayDateTextView's
                        // PlayDateUtils.get call sees the new value.
                        PlayDateUtils.set(this, clubSearchDto)
                        setPlayDateTextView()
                        // The calendar adapter is rebuilt from scratch and scrolled to the new
                        // current position.
                        setCalendarViewPager(0, 0, false)
                    }
                }
            }

        //プレイ日設定からの戻り用のresultLauncher
        resultLauncherSearchConditionFromBasic =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.data != null) {
                    // The returned intent is only checked for presence. setPlayDateTextView calls
                    // PlayDateUtils.get before reading the DTO's date fields, and then the
                    // calendar is rebuilt.
                    setPlayDateTextView()
                    setCalendarViewPager(0, 0, false)
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // Reports a screen view on every resume, including returns from the club list or the
        // condition screens.
        SiteCatalystWrapper.getInstance(application)
            .trackMultiplePlaceSearch()
    }

    /**
     * Dispatches by comparing v with the stored views, in a fixed order. The sheet's cancel and
     * current-location checks run after this chain for every click, and the search button's
     * enabled state is recomputed last, even for clicks that changed nothing.
     */
    override fun onClick(v: View) {
        if (v == multiplePlaceSearchButton) {
            // Stops when a form has waypoint text but no start text. checkInputOnlyWaypoint has
            // then already shown the warning, so nothing is tracked or launched.
            if (!checkInputOnlyWaypoint()) {
                return
            }
            // The tap is tracked only after validation has passed.
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapSearchMultiple()
            // Null slots are skipped, so positions collapse. For example, with only forms 0 and 2
            // filled the DTO gets two values, and the first belongs to form 0 and the second to
            // form 2.
            clubSearchDto!!.multiplePointLat = buildMultiplePointLat()
            clubSearchDto!!.multiplePointLng = buildMultiplePointLng()
            // Fixed radius string, the same value as DEFAULT_SEARCH_RADIUS.
            clubSearchDto!!.radius = "100"
            // Unlike the joined strings above, these keep each start's position, with null for an
            // empty slot.
            clubSearchDto!!.startPlaceLatLng1 = startPlaceLatLng[0]
            clubSearchDto!!.startPlaceLatLng2 = startPlaceLatLng[1]
            clubSearchDto!!.startPlaceLatLng3 = startPlaceLatLng[2]
            clubSearchDto!!.startPlaceLatLng4 = startPlaceLatLng[3]
            // Waypoint coordinates go into twelve numbered DTO fields, named start number then
            // slot number, one-based.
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
            // Start names are handed over as the whole array. Waypoint names are copied element by
            // element into new three-slot arrays below.
            clubSearchDto!!.startPlaceNameList = startPlaceNameList
            // New arrays of three are created for each form before they are filled, so the DTO's
            // waypoint lists always have exactly three entries.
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
            // Addresses are joined with commas in slot order. setContentsFromClubSearchHistory
            // splits this same string on commas to rebuild the four slots.
            clubSearchDto!!.startPlaceAddress = StringUtil.join(startPlaceAddressList, ",")
            // The visibility flags travel with the names so that a restored search can show the
            // same waypoint rows.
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
            // The start-form flags let setContentsFromClubSearchHistory show or hide the same
            // forms later.
            clubSearchDto!!.viewStartPlaceList = mViewStartPlace
            val intent = Intent(this, ClubListActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
            // Extra flag read by ClubListActivity; the value is the string "1".
            intent.putExtra("isMultiplePlaceSearchMap", "1")
            startActivity(intent)
        } else if (v == mPlayDayLayout) {
            playDayLinearLayoutOnClick()
        } else if (v == mAddPlaceButton) {
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddStartPoint()
            // Reveals the first hidden form, checking 1 and then 2, and marks it "1" in
            // mViewStartPlace. The final else assumes forms 1 and 2 are already visible. Example:
            // with forms 0 and 1 showing, a tap reveals form 2 and the add button stays.
            if (inputMultiplePlaceForm[1]!!.visibility == View.GONE) {
                inputMultiplePlaceForm[1]!!.visibility = View.VISIBLE
                mViewStartPlace[1] = "1"
                // In pattern A a newly shown form starts with its waypoint checkbox unticked and
                // its add button hidden. Waypoints then appear only after the checkbox is ticked.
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
                inputMultiplePlaceForm[3]!!.visibility = View.VISIBLE
                mViewStartPlace[3] = "1"
                // Form 3 is the last slot, so the add button is hidden until
                // cancelAddPlaceCassette shows it again.
                mAddPlaceButton.visibility = View.GONE
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                    mWayPointCheckBox[3]!!.isChecked = false
                    mAddWaypointButton[3]!!.visibility = View.GONE
                }
            }
        } else if (v == mImageViewCancelAddPlace[1]) {
            // Only forms 1..3 have cancel buttons wired. Form 0's button is hidden in
            // initImageViewCancelAddPlace and never gets a listener.
            cancelAddPlaceCassette(1)
        } else if (v == mImageViewCancelAddPlace[2]) {
            cancelAddPlaceCassette(2)
        } else if (v == mImageViewCancelAddPlace[3]) {
            cancelAddPlaceCassette(3)
        } else if (v == mAddWaypointButton[0]) {
            // Outside pattern A the tracking call is made here. In pattern A the same event is
            // tracked when the checkbox is ticked, so each add is counted once.
            if (!FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
            }
            // addViewLayoutWaypoint reveals the next hidden slot and hides the button once slot 2
            // is showing.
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
            // Removing a slot shifts the later visible slots down. The last visible slot is
            // hidden, not necessarily the one tapped.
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
            // Marks the origin for the condition screen. playDayLinearLayoutOnClick sends a
            // different code for the same field.
            clubSearchDto!!.fromActionName = "18"
            val intent = Intent(this, SearchConditionActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
            intent.putExtra("couponCheck", mCouponCheck)
            intent.putExtra("pointCheck", mPointCheck)
            // The coupon and point flags from the launch extras are passed through alongside the
            // DTO.
            resultLauncherSearchCondition.launch(intent)
        } else if (v == mTransBackGround) {
            closeFirstVisit()
        } else if (v == mHelpButton) {
            // Started without a result launcher, so nothing comes back from the help screen.
            startActivity(Intent(this, HowToUseForMultiplePlaceSearchActivity::class.java))
        } else if (v == mWayPointCheck[0]) {
            // The row itself is the click target, so the checkbox state is flipped by hand.
            // Unticking removes slots from 2 down to 0, so each cancelAddWaypoint call finds no
            // later slot to shift. Trace with all three visible: slot 2 is hidden, then slot 1,
            // then slot 0, and that last call also unticks the box and hides the add button.
            if (mWayPointCheckBox[0]!!.isChecked) {
                mWayPointCheckBox[0]!!.isChecked = false
                cancelAddWaypoint(0, 2)
                cancelAddWaypoint(0, 1)
                cancelAddWaypoint(0, 0)
                mAddWaypointButton[0]!!.visibility = View.GONE
            } else {
                // Ticking shows the add button and reveals slot 0 straight away, so the user gets
                // a waypoint field without a second tap.
                mWayPointCheckBox[0]!!.isChecked = true
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapAddWayPoint()
                mAddWaypointButton[0]!!.visibility = View.VISIBLE
                addViewLayoutWaypoint(0)
            }
        } else if (v == mWayPointCheck[1]) {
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
        // The sheet's views are lateinit and exist only after the first sheet has opened. Without
        // this guard, the comparison would throw on clicks made before any sheet was opened.
        if (::mCancelText.isInitialized && v == mCancelText) {
            mAutoCompleteSearchBottomSheetDialog.dismiss()
        }
        if (::mCurrentLocationLayout.isInitialized) {
            if (v == mCurrentLocationLayout) {
                // Writes the device location into mTargetEditView. If permission is missing, it
                // asks for it and the result callback retries.
                setCurrentLocation()
            }
        }
        // Recomputed after every click, because cancelling forms or waypoints can empty the last
        // filled field.
        setEnabledMultiplePlaceSearchButton()
    }

    /**
     *　AutoComplete入力編集テキストの初期化処理
     *
     * @param bottomSheetEditAutoCompleteView BottomSheetViewの項目view
     * @param v 選択結果を反映する入力欄
     */
    private fun editAutoCompleteSearchInit(bottomSheetEditAutoCompleteView: View, v: View) {
        // Every sheet inflates new views, so these lateinit fields are rebound on each open and
        // always refer to the latest sheet.
        mAutoCompleteSearchEdit =
            bottomSheetEditAutoCompleteView.findViewById(R.id.test_edit) as CustomEditText
        mCancelText = bottomSheetEditAutoCompleteView.findViewById(R.id.text_cancel) as TextView
        mCancelText.setOnClickListener(this)
        mAutoCompleteRecyclerView =
            bottomSheetEditAutoCompleteView.findViewById(R.id.test_recycle) as RecyclerView

        mCurrentLocationLayout =
            bottomSheetEditAutoCompleteView.findViewById(R.id.layout_current_location) as LinearLayout
        // Only pattern A offers the current-location row. Other patterns hide it, and it never
        // gets a click listener.
        val abTestFlagBool: Boolean = FirebaseRemoteConfigUtil.abPatternCheck(
            FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A")
        if (abTestFlagBool) {
            mCurrentLocationLayout.setOnClickListener(this)
        } else {
            mCurrentLocationLayout.visibility = View.GONE
        }

        // Stored for setCurrentLocation, which runs later from a click and has no other way to
        // know the target field.
        mTargetEditView = v

        // Create a new Places client instance.
        placesClient = Places.createClient(this)

        // Create a new token for the autocomplete session.
        token = AutocompleteSessionToken.newInstance()

        // A new list per sheet, so predictions from an earlier sheet never show in a new one.
        mPredictionsList = ArrayList()
        // Attach the adapter to the recyclerview to populate items.
        mAutocompleteAdapter = AutoCompleteAdapter(this@MultiplePlaceSearchActivity, mPredictionsList) {
            // The callback captures v, the field touched when this sheet opened. The fetched place
            // is therefore written to that field even though the sheet has been rebuilt several
            // times.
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
                // Every non-empty change sends a prediction request. Emptying the text clears the
                // list at once and shows the current-location row again.
                if (query.isNotEmpty()) {
                    mCurrentLocationLayout.visibility = View.GONE
                    findAutocompletePredictions(query)
                } else {
                    mCurrentLocationLayout.visibility = View.VISIBLE
                    // Clearing here and in the failure handler keeps the list from showing
                    // predictions for text that is gone.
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
        // Acts only on ACTION_UP. A tap on a field's clear icon is checked first and only empties
        // that slot. Only when no clear icon was hit does a tap on any field open the search
        // sheet.
        if (event.action == MotionEvent.ACTION_UP) {
            if (
                deleteTextFromCustomEditInputMultiplePlace(v, event, 0)
            ) {
                // Clearing a start place empties its text, coordinates, name and address together,
                // so none of the parallel arrays keeps a stale value for the slot.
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
                // Waypoints have no address list, so only the text, coordinates and name are
                // reset.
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

                // A new dialog is built on every tap, and the field now refers only to this newest
                // one.
                mAutoCompleteSearchBottomSheetDialog =
                    BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
                val bottomSheet =
                    LayoutInflater.from(this).inflate(
                        R.layout.parts_bottom_sheet_auto_complete_search,
                        findViewById(R.id.bottom_sheet_auto_complete_search)
                    )

                // Set before the dialog is shown, so the sheet opens fully expanded and not at its
                // peek height.
                mAutoCompleteSearchBottomSheetDialog.behavior.state =
                    BottomSheetBehavior.STATE_EXPANDED

                // AutoComplete入力編集テキストの初期化処理
                editAutoCompleteSearchInit(bottomSheet, v)

                // The content is set after editAutoCompleteSearchInit has wired the listeners and
                // the adapter, so the sheet is complete when it appears.
                mAutoCompleteSearchBottomSheetDialog.setContentView(bottomSheet)

                mAutoCompleteSearchBottomSheetDialog.show()

            }

            // Runs after a clear or a sheet open, so emptying the last filled field disables the
            // search button at once.
            setEnabledMultiplePlaceSearchButton()
        }
        // Non-ACTION_UP events skip the branch above and go straight to this return.
        return super.onTouchEvent(event)
    }

    /**
     * 複数地点検索画面の出発地/経由地 検索バー
     *
     * @param placeId 選択された場所のID
     * @param v  検索バーのViews
     */
    private fun getPlaceDetails(placeId: String, v: View) {
        // Specify the fields to return.
        val placeFields: List<Place.Field> =
            listOf(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ID, Place.Field.ADDRESS_COMPONENTS)

        // Construct a request object, passing the place ID and fields list.
        val request =
            FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(token)
                .build()
        // Target code: start field n (0..3) gives n+1, and waypoint [p][w] gives (p+1)*10+(w+1).
        // Example: mCustomEditTextInputWaypoint[2][1] gives 32. The views are compared by
        // identity, and any other view gives 0.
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

        // The fetch is asynchronous. The target code is fixed before the call, so the reply is
        // written to the field that was touched, whatever happens in between.
        placesClient!!.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val place = response.place
            val latLng: LatLng? = place.latLng
            // A place without coordinates leaves the slot as it was, but the sheet is still
            // dismissed below.
            if (latLng != null) {
                //If the tapped view is a known start place or waypoint search bar...
                if (indexEditText in 1..4 || indexEditText in 11..13 || indexEditText in 21..23
                    || indexEditText in 31..33 || indexEditText in 41..43) {
                    when (indexEditText) {
                        //Write your starting point name to the search bar.
                            1 -> {
                                // Only start-place selections are tracked. Waypoint selections
                                // write their slot without a tracking call.
                                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionInputStartPoint()
                                mCustomEditInputMultiplePlace[0]!!.setText(place.name)
                                startPlaceLatLng[0] = place.latLng
                                startPlaceNameList[0] = place.name
                                // Only start places keep an address, built by getSelectAddress
                                // from the address components. The address is later joined into
                                // the DTO's startPlaceAddress.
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
                            // The field text and viaPlaceNameList both get place.name, so
                            // movePlaceCassette, which copies names from the text, keeps them
                            // equal.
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
            // Dismisses the newest dialog even when no slot was written, so a place without
            // coordinates simply closes the sheet.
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
        // Each result for the current text replaces the adapter's whole list. A failure for the
        // current text empties it.
        placesClient!!.findAutocompletePredictions(request).addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
            if (searchText != mAutoCompleteSearchEdit.text.toString()) return@addOnSuccessListener
            // Replies for older text are dropped first. For example, a slow reply for "ab"
            // arriving after "abc" was typed does not replace the "abc" list.
            mAutocompleteAdapter!!.setList(response.autocompletePredictions)
            mAutocompleteAdapter!!.notifyDataSetChanged()
        }.addOnFailureListener {
            if (searchText != mAutoCompleteSearchEdit.text.toString()) return@addOnFailureListener
            // A failure for the current text empties the list, so no predictions from an earlier
            // query remain under the new text.
            mAutocompleteAdapter!!.clearList()
            mAutocompleteAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 複数地点検索フォーム
     */
    private fun initInputMultiPlaceForm(){
        // The forms are bound first, because every init helper below looks up its views inside
        // these forms.
        inputMultiplePlaceForm[0] = findViewById(R.id.input_multiple_place_form_1)
        inputMultiplePlaceForm[1] = findViewById(R.id.input_multiple_place_form_2)
        inputMultiplePlaceForm[2] = findViewById(R.id.input_multiple_place_form_3)
        inputMultiplePlaceForm[3] = findViewById(R.id.input_multiple_place_form_4)

        // The helper order matters: initLayoutWaypoint must run before the waypoint field and
        // cancel-button helpers, which search inside mLayoutWaypoint.
        for(number : Int in 0 until 4){
            //出発地検索バー初期化
            initCustomEditInputMultiplePlace(inputMultiplePlaceNumberList[number])
            //ピン画像初期化
            initImageViewPinPlace(inputMultiplePlaceNumberList[number])
            //地点追加キャンセルアクション
            initImageViewCancelAddPlace(inputMultiplePlaceNumberList[number])
            //経由地追加アクション
            initAddWaypointButton(inputMultiplePlaceNumberList[number])
            // Also sets all three of the form's waypoint flags to "0". The layouts' own visibility
            // stays as the XML defines it.
            initLayoutWaypoint(inputMultiplePlaceNumberList[number])
            // Each waypoint field is looked up inside its own row layout, so the same ids can
            // repeat across rows and forms.
            initCustomEditTextInputWaypoint(inputMultiplePlaceNumberList[number])
            //経由地追加キャンセルアクション
            initCancelAddWaypoint(inputMultiplePlaceNumberList[number])

            // Indexed by the loop counter, not by inputMultiplePlaceNumberList[number]. A form
            // gets "1" after setup only when it is shown, otherwise "0".
            mViewStartPlace[number] = if (inputMultiplePlaceForm[number]!!.visibility == View.VISIBLE) "1" else "0"
        }
    }


    /**
     * 出発地検索バー
     * @param numberPlace 出発地の位置
     */
    private fun initCustomEditInputMultiplePlace(numberPlace:Int){
        // Removing the key listener stops typing into the field. Text only arrives from a chosen
        // prediction, the current location, moves between forms, or restored history.
        mCustomEditInputMultiplePlace[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById<CustomEditText>(R.id.edit_start_place)
        mCustomEditInputMultiplePlace[numberPlace]!!.keyListener = null
        // Touches go to onTouch, which either clears the field through its clear icon or opens the
        // search sheet.
        mCustomEditInputMultiplePlace[numberPlace]!!.setOnTouchListener(this)
    }

    /**
     * 複数地点探すスクリーン「出発地」ピン画像の初期化
     * Each form position gets its own pin image.
     */
    private fun initImageViewPinPlace(numberPlace:Int){
        // Each form's pin image is looked up under the same id inside that form.
        mImageViewPinPlace[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById<ImageView>(R.id.image_pin_place)
        // The drawable letter follows the position: 0 gives a, 1 gives b, and so on, matching the
        // A to D labels in the waypoint-only warning.
        when(numberPlace){
            0->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_a)
            1->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_b)
            2->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_c)
            3->mImageViewPinPlace[numberPlace]!!.setImageResource(R.drawable.multiple_place_pin_display_d)

        }
    }

    // 出発地入力キャンセルボタンの初期化
    private fun initImageViewCancelAddPlace(numberPlace: Int) {
        mImageViewCancelAddPlace[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.cancel_add_place_button)
        // Form 0 cannot be removed. Its cancel button is hidden and gets no listener, so onClick
        // only ever sees cancels for forms 1..3.
        when(numberPlace) {
            0 -> {
                mImageViewCancelAddPlace[numberPlace]!!.visibility = View.GONE
            }
            1, 2, 3 -> {
                // デフォルトでキャンセルボタンを表示
                mImageViewCancelAddPlace[numberPlace]!!.visibility = View.VISIBLE
                // Forms 1..3 show their cancel button from the start, so a newly revealed form can
                // be removed right away.
                mImageViewCancelAddPlace[numberPlace]!!.setOnClickListener(this)
            }
        }
    }

    // 経由地の追加ボタンの初期化
    private fun initAddWaypointButton(numberPlace: Int) {
        mAddWaypointButton[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
            R.id.add_waypoint_button)
        // The listener is set in every pattern. In pattern A the button starts hidden and only
        // appears once the checkbox is ticked.
        mAddWaypointButton[numberPlace]!!.setOnClickListener(this)
        // Only pattern A binds mWayPointCheck and mWayPointCheckBox. In other patterns they stay
        // null, which is why cancelAddWaypoint uses ?. on the checkbox and onClick's comparisons
        // never match.
        if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase,
                "A"))
        {
            mWayPointCheck[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
                R.id.add_waypoint_check)
            mWayPointCheck[numberPlace]!!.setOnClickListener(this)
            mWayPointCheckBox[numberPlace] = inputMultiplePlaceForm[numberPlace]!!.findViewById(
                R.id.add_waypoint_checkbox)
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
        // The flags are the strings "1" for shown and "0" for hidden. They travel in the DTO and
        // are compared with "1" when restored.
        mViewViaPlace[numberPlace][1] = "0"
        mViewViaPlace[numberPlace][2] = "0"
    }

    // 経由地の入力カセットの初期化
    private fun initCustomEditTextInputWaypoint(numberPlace: Int) {
        // 経由地1のカセット
        mCustomEditTextInputWaypoint[numberPlace][0] = mLayoutWaypoint[numberPlace][0]!!.findViewById(R.id.edit_waypoint_1)
        // Waypoint fields follow the same rule as start fields: no typing, touches go to onTouch.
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
        // Every waypoint cancel button shares this activity's onClick, which finds the pressed
        // slot by comparing identities.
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
        // Removing form n shifts each later visible form down one place, so visible forms stay
        // contiguous, and then hides the last one. Trace with forms 0..3 visible and n=1: form 2
        // moves to 1, form 3 moves to 2, and form 3 is hidden, leaving 0..2. The add-place button
        // is always shown afterwards.
        when(numberPlace) {
            1 -> {
                // 次の入力カセットが表示されているとき
                if (inputMultiplePlaceForm[2]!!.visibility == View.VISIBLE) {
                    // movePlaceCassette copies text, name, coordinates, address and visible
                    // waypoints, and clears the source. The source form itself stays visible until
                    // it is hidden below.
                    movePlaceCassette(2, 1)
                    // さらに次の入力カセットが表示されているとき
                    if (inputMultiplePlaceForm[3]!!.visibility == View.VISIBLE) {
                        movePlaceCassette(3, 2)
                        // After two moves, form 3's content is already in form 2, so only its form
                        // and flag need hiding.
                        inputMultiplePlaceForm[3]!!.visibility = View.GONE
                        mViewStartPlace[3] = "0"
                    } else {
                        mCustomEditInputMultiplePlace[2]!!.setText("")
                        startPlaceLatLng[2] = null
                        inputMultiplePlaceForm[2]!!.visibility = View.GONE
                        mViewStartPlace[2] = "0"
                    }
                } else {
                    // No later form is visible, so form 1 itself is emptied and hidden, with its
                    // three waypoint rows, coordinates and names.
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
                    // The hidden form's add-waypoint button is shown again, so a re-revealed form
                    // can add waypoints. In pattern A onClick hides it again when the form is
                    // revealed.
                    mAddWaypointButton[1]!!.visibility = View.VISIBLE
                }
            }
            2 -> {
                // 次の入力カセットが表示されているとき
                if (inputMultiplePlaceForm[3]!!.visibility == View.VISIBLE) {
                    // Form 3's waypoint flags are reset here, because movePlaceCassette only
                    // cleared the flags of slots that were visible.
                    movePlaceCassette(3, 2)
                    inputMultiplePlaceForm[3]!!.visibility = View.GONE
                    mViewStartPlace[3] = "0"
                    mViewViaPlace[3][0] = "0"
                    mViewViaPlace[3][1] = "0"
                    mViewViaPlace[3][2] = "0"
                } else {
                    // No later form is visible, so form 2 is emptied and hidden directly.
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
			// Form 3 is the last slot, so nothing needs to shift. It is simply emptied and hidden.
			3 -> {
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
				// All three rows are hidden and their text, coordinates and names cleared, so a
				// later reveal starts empty.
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
        mViewViaPlace[numberPlace][0] = if (mLayoutWaypoint[numberPlace][0]!!.visibility == View.VISIBLE) "1" else "0"
        // The flags of the cancelled index are resynced from the real row visibility. After a
        // shift they reflect the rows moved into that index.
        mViewViaPlace[numberPlace][1] = if (mLayoutWaypoint[numberPlace][1]!!.visibility == View.VISIBLE) "1" else "0"
        mViewViaPlace[numberPlace][2] = if (mLayoutWaypoint[numberPlace][2]!!.visibility == View.VISIBLE) "1" else "0"
	}

    /**
     * プレースを移動するメソッド
     *
     * @param fromNumberPlace プレース番号(移動元)
     * @param toNumberPlace   プレース番号(移動先)
     */
    private fun movePlaceCassette(fromNumberPlace: Int, toNumberPlace: Int) {
        // Moves one form's content to another and empties the source. The start name is copied
        // from the field text rather than from startPlaceNameList, so it matches what was shown.
        // Each waypoint slot is handled on its own: a visible source slot is copied and hidden,
        // and a hidden one clears the destination slot.
        mCustomEditInputMultiplePlace[toNumberPlace]!!.setText(mCustomEditInputMultiplePlace[fromNumberPlace]!!.editableText)
        startPlaceNameList[toNumberPlace] = mCustomEditInputMultiplePlace[fromNumberPlace]!!.editableText.toString()
        startPlaceLatLng[toNumberPlace] = startPlaceLatLng[fromNumberPlace]
        startPlaceAddressList[toNumberPlace] = startPlaceAddressList[fromNumberPlace]
        // 移動元を削除、初期化
        mCustomEditInputMultiplePlace[fromNumberPlace]!!.setText("")
        startPlaceLatLng[fromNumberPlace] = null
        startPlaceNameList[fromNumberPlace] = null
        // The address was copied to the destination above and is cleared at the source here.
        startPlaceAddressList[fromNumberPlace] = null

        // 経由地移動(区画1)
        if (mLayoutWaypoint[fromNumberPlace][0]!!.visibility == View.VISIBLE) {
            // 移動元が表示されていた場合
            mLayoutWaypoint[toNumberPlace][0]!!.visibility = View.VISIBLE
            // The destination row is made visible before its text is set, matching the source's
            // layout.
            mCustomEditTextInputWaypoint[toNumberPlace][0]!!.setText(mCustomEditTextInputWaypoint[fromNumberPlace][0]!!.editableText)
            viaPlaceNameList[toNumberPlace][0] = mCustomEditTextInputWaypoint[fromNumberPlace][0]!!.editableText.toString()
            placeWaypointLatLng[toNumberPlace][0] = placeWaypointLatLng[fromNumberPlace][0]
            // 非表示に
            placeWaypointLatLng[fromNumberPlace][0] = null
            viaPlaceNameList[fromNumberPlace][0] = null
            mCustomEditTextInputWaypoint[fromNumberPlace][0]!!.setText("")
            mLayoutWaypoint[fromNumberPlace][0]!!.visibility = View.GONE
            mViewViaPlace[toNumberPlace][0] = "1"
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
            mViewViaPlace[toNumberPlace][1] = "1"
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
            // The destination now has all three slots showing, so its add-waypoint button is
            // hidden because no slot is free.
            mViewViaPlace[toNumberPlace][2] = "1"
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
        // Reveals the first hidden slot, checking 0 and then 1, and otherwise shows slot 2 and
        // hides the add button. This relies on visible slots staying contiguous from 0, which
        // cancelAddWaypoint keeps by shifting.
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
        // Removes waypoint w of a form by shifting later visible slots down and hiding the last
        // visible one. Trace for w=0 with all three visible: slot 1 moves into 0, slot 2 moves
        // into 1, and slot 2 is hidden. The flags of the slots that stay visible keep "1".
        when (numberWaypoint) {
            0 -> {
                // Branches test the highest visible slot first, because that decides how many
                // values have to move down.
                if (mLayoutWaypoint[numberPlace][2]!!.visibility == View.VISIBLE) {
                    mCustomEditTextInputWaypoint[numberPlace][0]!!.setText(mCustomEditTextInputWaypoint[numberPlace][1]!!.editableText)
                    placeWaypointLatLng[numberPlace][0] = placeWaypointLatLng[numberPlace][1]
                    viaPlaceNameList[numberPlace][0] = viaPlaceNameList[numberPlace][1]
                    mCustomEditTextInputWaypoint[numberPlace][1]!!.setText(mCustomEditTextInputWaypoint[numberPlace][2]!!.editableText)
                    placeWaypointLatLng[numberPlace][1] = placeWaypointLatLng[numberPlace][2]
                    viaPlaceNameList[numberPlace][1] = viaPlaceNameList[numberPlace][2]
                    // 初期化
                    mLayoutWaypoint[numberPlace][2]!!.visibility = View.GONE
                    placeWaypointLatLng[numberPlace][2] = null
                    viaPlaceNameList[numberPlace][2] = null
                    mCustomEditTextInputWaypoint[numberPlace][2]!!.setText("")
                    mViewViaPlace[numberPlace][2] = "0"
                    // 追加ボタンを表示
                    mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
                } else if (mLayoutWaypoint[numberPlace][1]!!.visibility == View.VISIBLE) {
                    mCustomEditTextInputWaypoint[numberPlace][0]!!.setText(mCustomEditTextInputWaypoint[numberPlace][1]!!.editableText)
                    placeWaypointLatLng[numberPlace][0] = placeWaypointLatLng[numberPlace][1]
                    viaPlaceNameList[numberPlace][0] = viaPlaceNameList[numberPlace][1]
                    // 初期化
                    mLayoutWaypoint[numberPlace][1]!!.visibility = View.GONE
                    placeWaypointLatLng[numberPlace][1] = null
                    viaPlaceNameList[numberPlace][1] = null
                    mCustomEditTextInputWaypoint[numberPlace][1]!!.setText("")
                    mViewViaPlace[numberPlace][1] = "0"
                    // 追加ボタンを表示
                    mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
                } else if (mLayoutWaypoint[numberPlace][0]!!.visibility == View.VISIBLE) {
                    // 初期化
                    mLayoutWaypoint[numberPlace][0]!!.visibility = View.GONE
                    // Reached only when slot 0 was the last visible one. The form then has no
                    // waypoints, so the checkbox (pattern A only, hence ?.) is unticked and the
                    // add button hidden, matching a form that was never ticked.
                    placeWaypointLatLng[numberPlace][0] = null
                    viaPlaceNameList[numberPlace][0] = null
                    mCustomEditTextInputWaypoint[numberPlace][0]!!.setText("")
                    mViewViaPlace[numberPlace][0] = "0"
                    // 場所検索のチェボックを外す
                    mWayPointCheckBox[numberPlace]?.isChecked = false
                    // 追加ボタンを非表示
                    mAddWaypointButton[numberPlace]!!.visibility = View.GONE
                }
            }
            // For w=1 with only slot 0 visible, neither branch matches and nothing changes.
            1 -> if (mLayoutWaypoint[numberPlace][2]!!.visibility == View.VISIBLE) {
                mCustomEditTextInputWaypoint[numberPlace][1]!!.setText(mCustomEditTextInputWaypoint[numberPlace][2]!!.editableText)
                placeWaypointLatLng[numberPlace][1] = placeWaypointLatLng[numberPlace][2]
                viaPlaceNameList[numberPlace][1] = viaPlaceNameList[numberPlace][2]
                // 初期化
                mLayoutWaypoint[numberPlace][2]!!.visibility = View.GONE
                placeWaypointLatLng[numberPlace][2] = null
                viaPlaceNameList[numberPlace][2] = null
                mCustomEditTextInputWaypoint[numberPlace][2]!!.setText("")
                mViewViaPlace[numberPlace][2] = "0"
                // 追加ボタンを表示
                mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
            } else if (mLayoutWaypoint[numberPlace][1]!!.visibility == View.VISIBLE) {
                // 初期化
                mLayoutWaypoint[numberPlace][1]!!.visibility = View.GONE
                placeWaypointLatLng[numberPlace][1] = null
                viaPlaceNameList[numberPlace][1] = null
                mCustomEditTextInputWaypoint[numberPlace][1]!!.setText("")
                mViewViaPlace[numberPlace][1] = "0"
                // 追加ボタンを表示
                mAddWaypointButton[numberPlace]!!.visibility = View.VISIBLE
            }
            // Slot 2 has nothing after it, so it is cleared and hidden without any shifting.
            2 -> {
                // 初期化
                mLayoutWaypoint[numberPlace][2]!!.visibility = View.GONE
                placeWaypointLatLng[numberPlace][2] = null
                viaPlaceNameList[numberPlace][2] = null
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
        // Joins the latitudes of the non-null start slots in order, with commas. Example: slots
        // [35.1, null, 34.9, null] give "35.1,34.9". A comma is added only once the string is
        // non-empty, so an empty slot 0 never leaves a leading comma.
        var lat = ""
        if (startPlaceLatLng[0] != null) {
            // Double-to-string concatenation uses Kotlin's default Double formatting, for example
            // 35.1 becomes "35.1".
            lat += startPlaceLatLng[0]!!.latitude
        }
        if (startPlaceLatLng[1] != null) {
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

    /**
     * Mirrors buildMultiplePointLat for longitudes. Both skip the same null slots, so the i-th
     * latitude and the i-th longitude always come from the same start place.
     */
    private fun buildMultiplePointLng(): String {
        var multiplePointLng = ""
        if (startPlaceLatLng[0] != null) {
            // The first value is assigned rather than appended, so the result never starts with a
            // comma.
            multiplePointLng = "" + startPlaceLatLng[0]!!.longitude
        }
        if (startPlaceLatLng[1] != null) {
            if (!StringUtil.isEmpty(multiplePointLng)) {
                multiplePointLng += ","
            }
            multiplePointLng += startPlaceLatLng[1]!!.longitude
        }
        if (startPlaceLatLng[2] != null) {
            if (!StringUtil.isEmpty(multiplePointLng)) {
                multiplePointLng += ","
            }
            multiplePointLng += startPlaceLatLng[2]!!.longitude
        }
        if (startPlaceLatLng[3] != null) {
            if (!StringUtil.isEmpty(multiplePointLng)) {
                multiplePointLng += ","
            }
            multiplePointLng += startPlaceLatLng[3]!!.longitude
        }
        return multiplePointLng
    }

    /**
     * Does nothing while clubSearchDto is null, so the text keeps its previous value.
     */
    private fun setPlayDateTextView() {
        if (clubSearchDto != null) {
            // Called before any date field is read, so the text below is built from whatever
            // PlayDateUtils.get leaves in the DTO.
            PlayDateUtils.get(this, clubSearchDto!!)
            val sb = StringBuilder()
            val today = DateUtil.truncateTime(Date())
            // A date before today is replaced by tomorrow, and its range and type are cleared. A
            // date of today or later is shown unchanged. A missing date also becomes tomorrow.
            // Example: yesterday's date is shown, and stored in the DTO, as tomorrow.
            if (StringUtil.isNotEmpty(clubSearchDto!!.searchDate)) {
                val playDateDate = DateFormatUtils.parseDateFromDateFormatStringNoSlash(
                    clubSearchDto!!.searchDate
                )
                // 今日と検索日の比較
                if (today.time > Objects.requireNonNull(playDateDate).time) {
                    // This rewrite only changes the in-memory DTO. PlayDateUtils.set is not called
                    // here.
                    val nextDate = JGFDateUtils.getNextDay(today)
                    sb.append(DateFormatUtils.getDateJpnWeekString(nextDate))
                    setPlayDateToTomorrow(nextDate)
                } else {
                    sb.append(DateFormatUtils.getDateJpnWeekString(playDateDate)) // 検索日を表示に設定
                }
            } else {
                val nextDate = JGFDateUtils.getNextDay(today)
                sb.append(DateFormatUtils.getDateJpnWeekString(nextDate))
                setPlayDateToTomorrow(nextDate) // 検索日がない場合明日を設定
            }
            // playAroundDays is shown plus one. Example: "2" appends "～3" and then the days label.
            // The value must parse as an integer.
            if (StringUtil.isNotEmpty(clubSearchDto!!.playAroundDays)) {
                sb.append("～")
                sb.append(
                    Integer.valueOf(
                        clubSearchDto!!.playAroundDays
                    ) + 1
                )
                sb.append(resources.getText(R.string.top_play_around_days_label))
            }
            // Only "1" and "2" add a label. Any other value adds nothing.
            if (StringUtil.isNotEmpty(clubSearchDto!!.searchYmdType)) {
                if ("1" == clubSearchDto!!.searchYmdType) {
                    sb.append(resources.getText(R.string.top_play_day_normal_label))
                } else if ("2" == clubSearchDto!!.searchYmdType) {
                    sb.append(resources.getText(R.string.top_play_day_holiday_label))
                }
            }
            // Built in full before it is set, so the view gets a single update per call.
            mPlayDayText.text = sb.toString()
        }
    }

    private fun setPlayDateToTomorrow(tomorrow: Date) {
        // Clearing the range and type leaves tomorrow as a single-day search with no weekday or
        // holiday filter.
        clubSearchDto!!.searchDate = DateFormatUtils.getDateString(tomorrow)
        clubSearchDto!!.playAroundDays = null
        clubSearchDto!!.searchYmdType = null
    }

    private fun setCalendarViewPager(firstVisibleItemPosition: Int, offsetX: Int, isClickCalendarSlot: Boolean) {
        // The old adapter is detached and cleared before a new one is built, so it can no longer
        // send slot clicks to this activity.
        if (::mWeekCalendarPagerAdapter.isInitialized) {
            mWeekCalendarPagerAdapter.setOnItemClickListener(null)
            mWeekCalendarPagerAdapter.clear()
        }
        mWeekCalendarPagerAdapter = WeekCalendarPagerAdapter(this, 34, 4)
        mWeekCalendarPagerAdapter.setOnItemClickListener(this)
        // setWeekCalendarData fills the adapter from the DTO and returns the position the list
        // should scroll to.
        val currentPosition = mWeekCalendarPagerAdapter.setWeekCalendarData(clubSearchDto)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The "is_offset" preference starts true. While it is true and the date is tomorrow, the
        // list uses the fixed dp offset. Any draw through the else branch writes false, after
        // which a tomorrow date also goes through the else branch. Example: first open with
        // tomorrow uses the offset, and after picking another date it no longer does.
        if (isSearchDayTomorrow && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("is_offset", true)) {
            layoutManager.scrollToPositionWithOffset(
                currentPosition,
                DisplayUtil.dipToPx(this, 49)
            )
        } else {
            if (!isClickCalendarSlot) {
                layoutManager.scrollToPositionWithOffset(currentPosition, DisplayUtil.dipToPx(this, 0))
            } else {
                // A slot click restores the scroll position captured before the rebuild, so the
                // list does not jump after a selection.
                layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, offsetX)
            }
            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            val editor = pref.edit()
            editor.putBoolean("is_offset", false)
            editor.apply()
        }
        mCalendarViewPager.layoutManager = layoutManager
        // The layout manager is set before the adapter, so the pending scrollToPositionWithOffset
        // applies to the first layout of the new data.
        mCalendarViewPager.adapter = mWeekCalendarPagerAdapter
        if (::mWeekCalendarPagerAdapter.isInitialized) {
            mWeekCalendarPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Captures the scroll state before the adapter is rebuilt. The anchor is the last completely
     * visible item, and its left edge becomes the offset, so the rebuilt list shows that item at
     * the same x.
     */
    override fun onItemClickCalendarSlot(calendarDto: WeekCalendarDto) {
        val layoutManager = mCalendarViewPager.layoutManager as LinearLayoutManager?
        var firstVisibleItemPosition = 0
        var offsetX = 0
        if (layoutManager != null) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            firstVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            val firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition)
            firstVisibleItem?.let {
                offsetX = firstVisibleItem.left
            }
        }
        // Slots without a date are ignored, so nothing is stored or redrawn.
        if (calendarDto.ymd != null) {
            // Picking a day clears the range and type, stores the date through PlayDateUtils.set,
            // and then redraws the text and the calendar.
            clubSearchDto!!.searchDate = calendarDto.ymd
            clubSearchDto!!.playAroundDays = null
            clubSearchDto!!.searchYmdType = null
            PlayDateUtils.set(this, clubSearchDto)
            setPlayDateTextView()
            setCalendarViewPager(firstVisibleItemPosition, offsetX, true)
        }
    }

    private fun playDayLinearLayoutOnClick() {
        // Marks the origin for the basic condition screen, which is a different code from the one
        // the condition button sends.
        clubSearchDto!!.fromActionName = "17"
        val intent = Intent(this, SearchConditionFromBasicActivity::class.java)
        intent.putExtra(
            ClubSearchDto::class.java.canonicalName,
            clubSearchDto
        )
        resultLauncherSearchConditionFromBasic.launch(intent)
    }

    /**
     * 複数地点からのプレイ予定地検索ﾎﾞﾀﾝ有効無効設定
     */
    private fun setEnabledMultiplePlaceSearchButton() {
        // The button is enabled when any form has text in its start field or in any of its
        // waypoints. Text is read whatever the form's visibility, which holds together because
        // hidden forms are emptied when they are cancelled.
        val isFirst = checkInputPlaceStatus(0)
        val isSecond = checkInputPlaceStatus(1)
        val isThird = checkInputPlaceStatus(2)
        val isFourth = checkInputPlaceStatus(3)
        multiplePlaceSearchButton.isEnabled =
            isFirst || isSecond || isThird || isFourth
    }

    /**
     * 検索対象となる入力プレース
     */
    private fun checkInputPlaceStatus(numberPlace: Int): Boolean {
        // Counts text only. A slot with text but no coordinates still counts as filled.
        return !StringUtil.isEmpty(mCustomEditInputMultiplePlace[numberPlace]!!.text) ||
                !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][0]!!.text) ||
                !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][1]!!.text) ||
                !StringUtil.isEmpty(mCustomEditTextInputWaypoint[numberPlace][2]!!.text)
    }

    /**
     * Collects one line per form that has waypoint text but no start text, lettered A to D like
     * the pins. Example: forms 1 and 3 give the B line, a newline, then the D line. The snackbar
     * is shown only if at least one form failed, and the result is true only when none did.
     */
    private fun checkInputOnlyWaypoint(): Boolean {
        var isError = false
        var message = ""
        if (checkIndividualInputOnlyWaypoint(0)) {
            message = String.format(
                getString(R.string.text_error_check_input_only_waypoint), "A"
            )
            isError = true
        }
        if (checkIndividualInputOnlyWaypoint(1)) {
            if (!StringUtil.isEmpty(message)) {
                message += "\n"
            }
            message += String.format(getString(R.string.text_error_check_input_only_waypoint), "B")
            isError = true
        }
        if (checkIndividualInputOnlyWaypoint(2)) {
            if (!StringUtil.isEmpty(message)) {
                message += "\n"
            }
            message += String.format(getString(R.string.text_error_check_input_only_waypoint), "C")
            isError = true
        }
        if (checkIndividualInputOnlyWaypoint(3)) {
            if (!StringUtil.isEmpty(message)) {
                message += "\n"
            }
            message += String.format(getString(R.string.text_error_check_input_only_waypoint), "D")
            isError = true
        }
        if (isError) {
            SnackBarUtils.showSnackBar(
                snackBarView, resources, applicationContext, "WARNING", null, message
            )
        }
        return !isError
    }

    /**
     * Start text present means the form is acceptable whatever its waypoints hold. Without start
     * text, any waypoint text makes it an error.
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
        // Posted so that the help button has been laid out and measured before
        // createFirstVisitLayout reads its position and size.
        mHelpButton.post {
            // The overlay is shown only while the "is_multiple_place_search" preference is still
            // false.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_multiple_place_search", false)) {
                createFirstVisitLayout()
            }
        }
    }

    private fun createFirstVisitLayout() {
        // The flag is stored before the overlay is shown, so the overlay appears once even if the
        // screen closes straight away.
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = pref.edit()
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
        // Places the overlay just below the help button. The button's bottom edge on screen, minus
        // the toolbar's top on screen, gives the margin relative to the toolbar.
        params.topMargin = y + h - yi
        mFirstVisitLayout.layoutParams = params

        // ボタンの直下になるように左位置をLayoutParamsにセット
        params = mFirstVisitBubble.layoutParams as RelativeLayout.LayoutParams
        // Half the diagonal of a square whose side is the bubble's layout width. Example: width 40
        // gives about 28.28, truncated to 28 below.
        val x2Real = Math.sqrt(2.0) * params.width / 2
        // Centres the bubble's diagonal under the button and shifts it by the toolbar's x and a
        // fixed 50 px. Example: x 900, w 100, half-diagonal 28 and toolbar x 0 give 900+50-28+0-50
        // = 872.
        params.leftMargin = x + w / 2 - x2Real.toInt() + xi - 50

        mFirstVisitBubble.visibility = View.VISIBLE
        mFirstVisitLayout.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }

    private fun closeFirstVisit() {
        // Hides all three overlay views together. The preference flag stays set, so the overlay
        // does not return.
        mFirstVisitBubble.visibility = View.GONE
        mFirstVisitLayout.visibility = View.GONE
        mTransBackGround.visibility = View.GONE
    }

    /**
     * Restores all forms from a history DTO: addresses, start names with their coordinates,
     * waypoint names with their coordinates, and the visibility of every row and form. The forms
     * must already be bound.
     */
    private fun setContentsFromClubSearchHistory(clubSearchHistoryDto: ClubSearchHistoryDto) {
        // 出発地コード入力部分
        val startAddressString = clubSearchHistoryDto.startPlaceAddress
        if (startAddressString != null) {
            // A fresh array of four, filled from the comma list that the search button joined.
            startPlaceAddressList = arrayOfNulls(4)
            // Trailing empty pieces are dropped, while middle ones stay as empty strings. Example:
            // "X,,Y," gives ["X","","Y"], so slot 3 stays null.
            val splitList = startAddressString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            System.arraycopy(splitList, 0, startPlaceAddressList, 0, splitList.size)
        }
        // 出発地名称
        val names = clubSearchHistoryDto.startPlaceNameList
        if (names != null) {
            for (i in names.indices) {
                // A null name is shown as an empty field, but startPlaceNameList keeps the null.
                mCustomEditInputMultiplePlace[i]!!.setText(StringUtil.defaultString(names[i], ""))
                startPlaceNameList[i] = names[i]
                when (i) {
                    0 -> startPlaceLatLng[i] = clubSearchHistoryDto.startPlaceLatLng1
                    1 -> startPlaceLatLng[i] = clubSearchHistoryDto.startPlaceLatLng2
                    2 -> startPlaceLatLng[i] = clubSearchHistoryDto.startPlaceLatLng3
                    3 -> startPlaceLatLng[i] = clubSearchHistoryDto.startPlaceLatLng4
                }
            }
        }
        // 経由地1名称
        val viaNames1 = clubSearchHistoryDto.viaPlace1NameList
        if (viaNames1 != null) {
            for (i in viaNames1.indices) {
                mCustomEditTextInputWaypoint[0][i]!!
                        .setText(StringUtil.defaultString(viaNames1[i], ""))
                viaPlaceNameList[0][i] = viaNames1[i]
                when (i) {
                    0 -> placeWaypointLatLng[0][i] = clubSearchHistoryDto.placeWaypointLatLng1_1
                    1 -> placeWaypointLatLng[0][i] = clubSearchHistoryDto.placeWaypointLatLng1_2
                    2 -> placeWaypointLatLng[0][i] = clubSearchHistoryDto.placeWaypointLatLng1_3
                }
            }
        }
        // 経由地1入力部分
        for (i in 0..2) {
            // The stored flag decides each row. A visible slot 2 means no free slot is left, so
            // the add button is hidden. The flags themselves are copied as stored.
            if ("1" == clubSearchHistoryDto.viewViaPlace1List[i]) {
                mLayoutWaypoint[0][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[0]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[0][i]!!.visibility = View.GONE
            }
            mViewViaPlace[0][i] = clubSearchHistoryDto.viewViaPlace1List[i]
        }
        // 経由地2名称
        val viaNames2 = clubSearchHistoryDto.viaPlace2NameList
        if (viaNames2 != null) {
            for (i in viaNames2.indices) {
                mCustomEditTextInputWaypoint[1][i]!!
                        .setText(StringUtil.defaultString(viaNames2[i], ""))
                viaPlaceNameList[1][i] = viaNames2[i]
                when (i) {
                    0 -> placeWaypointLatLng[1][i] = clubSearchHistoryDto.placeWaypointLatLng2_1
                    1 -> placeWaypointLatLng[1][i] = clubSearchHistoryDto.placeWaypointLatLng2_2
                    2 -> placeWaypointLatLng[1][i] = clubSearchHistoryDto.placeWaypointLatLng2_3
                }
            }
        }
        // 経由地2入力部分
        for (i in 0..2) {
            if ("1" == clubSearchHistoryDto.viewViaPlace2List[i]) {
                mLayoutWaypoint[1][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[1]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[1][i]!!.visibility = View.GONE
            }
            mViewViaPlace[1][i] = clubSearchHistoryDto.viewViaPlace2List[i]
        }
        // 経由地3名称
        val viaNames3 = clubSearchHistoryDto.viaPlace3NameList
        if (viaNames3 != null) {
            for (i in viaNames3.indices) {
                mCustomEditTextInputWaypoint[2][i]!!
                        .setText(StringUtil.defaultString(viaNames3[i], ""))
                viaPlaceNameList[2][i] = viaNames3[i]
                when (i) {
                    0 -> placeWaypointLatLng[2][i] = clubSearchHistoryDto.placeWaypointLatLng3_1
                    1 -> placeWaypointLatLng[2][i] = clubSearchHistoryDto.placeWaypointLatLng3_2
                    2 -> placeWaypointLatLng[2][i] = clubSearchHistoryDto.placeWaypointLatLng3_3
                }
            }
        }
        // 経由地3入力部分
        for (i in 0..2) {
            if ("1" == clubSearchHistoryDto.viewViaPlace3List[i]) {
                mLayoutWaypoint[2][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[2]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[2][i]!!.visibility = View.GONE
            }
            mViewViaPlace[2][i] = clubSearchHistoryDto.viewViaPlace3List[i]
        }
        // 経由地4名称
        val viaNames4 = clubSearchHistoryDto.viaPlace4NameList
        if (viaNames4 != null) {
            for (i in viaNames4.indices) {
                mCustomEditTextInputWaypoint[3][i]!!
                        .setText(StringUtil.defaultString(viaNames4[i], ""))
                viaPlaceNameList[3][i] = viaNames4[i]
                when (i) {
                    0 -> placeWaypointLatLng[3][i] = clubSearchHistoryDto.placeWaypointLatLng4_1
                    1 -> placeWaypointLatLng[3][i] = clubSearchHistoryDto.placeWaypointLatLng4_2
                    2 -> placeWaypointLatLng[3][i] = clubSearchHistoryDto.placeWaypointLatLng4_3
                }
            }
        }
        // 出発地入力部分
        for (i in 0..3) {
            // Any hidden form makes the add-place button visible. If all four are shown, the
            // button keeps its layout default.
            if ("1" == clubSearchHistoryDto.viewStartPlaceList[i]) {
                inputMultiplePlaceForm[i]!!.visibility = View.VISIBLE
            } else {
                inputMultiplePlaceForm[i]!!.visibility = View.GONE
                mAddPlaceButton.visibility = View.VISIBLE
            }
        }
        // Replaces the flags with the DTO's own array, so later flag writes go into that array.
        mViewStartPlace = clubSearchHistoryDto.viewStartPlaceList
        // 経由地4入力部分
        for (i in 0..2) {
            if ("1" == clubSearchHistoryDto.viewViaPlace4List[i]) {
                mLayoutWaypoint[3][i]!!.visibility = View.VISIBLE
                if (i == 2) {
                    mAddWaypointButton[3]!!.visibility = View.GONE
                }
            } else {
                mLayoutWaypoint[3][i]!!.visibility = View.GONE
            }
            mViewViaPlace[3][i] = clubSearchHistoryDto.viewViaPlace4List[i]
        }
    }

    /**
     * 住所コンポーネント群[addressComponents]から住所を生成して返す
     * @param addressComponents 住所コンポーネント群
     * @return 住所コンポーネント群から生成した住所
     */
    private fun getSelectAddress(addressComponents: AddressComponents?): String {
        // Builds the prefecture plus locality text from the components. Only each component's
        // first type is checked. A locality replaces the builder, and a prefecture is put in
        // front. Example: [locality L, administrative_area_level_1 P] gives "L" and then "PL".
        // Null components give "".
        var address = StringBuilder()
        if (addressComponents != null) {
            for (component in addressComponents.asList()) {
                val type = component.types
                // The type strings are the same as ADDRESS_COMPONENT_TYPE_LOCALITY and
                // ADDRESS_COMPONENT_TYPE_ADMIN_AREA in the companion object.
                if (!CollectionUtils.isEmpty(type) && "locality" == type[0]) {
                    address = StringBuilder(component.name)
                }
                if (!CollectionUtils.isEmpty(type) && "administrative_area_level_1" == type[0]) {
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
        // True only when v is that form's start field, the touch is inside the right-hand strip
        // where the clear icon sits, and the field has a right compound drawable. Example: width
        // 600, right padding 20 and icon width 48 count any x above 532.
        var deleteClick = false
        when (v) {
            mCustomEditInputMultiplePlace[numberPlace] -> {
                if (event.x > (mCustomEditInputMultiplePlace[numberPlace]!!.width
                            - mCustomEditInputMultiplePlace[numberPlace]!!.paddingRight
                            - mCustomEditInputMultiplePlace[numberPlace]!!.clearButtonDrawable.intrinsicWidth)) {
                    // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                    // right-hand icon. A field without it is never cleared by a touch.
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
        // Same hit test as for start fields, applied to waypoint field
        // [numberPlace][numberWaypoint].
        var deleteClick = false
        when (v) {
            mCustomEditTextInputWaypoint[numberPlace][numberWaypoint] -> {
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
        // Without coordinates nothing happens, and the sheet stays open.
        if (latLng == null) {
            return
        }
        // 出発地は1〜4、経由地は(出発地番号 * 10 + 経由地番号)で識別する
        var requestCode = 0
        // Uses the same code scheme as getPlaceDetails, including 0 for any view that is not a
        // field.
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
        if (requestCode in 1..4
                || requestCode in 11..13
                || requestCode in 21..23
                || requestCode in 31..33
                || requestCode in 41..43) {
            when (requestCode) {
                1 -> {
                    SiteCatalystWrapper.getInstance(MobileCore.getApplication())
                            .trackActionInputStartPoint()
                    // Start slots get the fixed label as both field text and name.
                    // startPlaceAddressList is not written, so the slot keeps any earlier address.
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
            // Setting any slot enables search directly, as getPlaceDetails does.
            multiplePlaceSearchButton.isEnabled = true
        }
        // The sheet closes even when the target matched no field.
        mAutoCompleteSearchBottomSheetDialog.dismiss()
    }

    /**
     * 位置情報にアクセスする権限が許可されているかを確認して許可されていなければ許可を求める
     */
    private fun requestAccessFineLocation() {
        // 位置情報の権限が許可されているかを確認
        val activeNetworkLocationPermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
        // Asks only when the permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSION_LOCATION.
        if (activeNetworkLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION_LOCATION)
        }
    }

    /**
     * 現在地の緯度経度を取得する
     */
    private fun setCurrentLocation() {
        // Without a target field there is nowhere to write the location, so the call does nothing.
        if (mTargetEditView == null) return
        // 位置情報の権限が許可されているかを確認
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // 各プロバイダから位置情報を取得し、最も精度の高い位置情報を保持
            val service = applicationContext.getSystemService(LOCATION_SERVICE)
            // Returns quietly if the system has no location service.
            val locationManager = service as LocationManager? ?: return
            var bestLocation: Location? = null
            // Only enabled providers are checked. Among their last known fixes, the one with the
            // smallest accuracy radius wins. Example: fixes with 30 m and 12 m accuracy keep the
            // 12 m one. No new fix is requested, so if every provider returns null, the sheet
            // stays open unchanged.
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
            // Missing permission starts a request. A grant brings control back here through
            // onRequestPermissionsResult, with the same mTargetEditView.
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
        // On a grant, the location is read again for the field that was waiting.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setCurrentLocation()
        } else {
            // 許可の理由を表示すべきでない場合のみ処理する
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 二度と聞かない
                val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                // The first qualifying denial only records the flag. A later one, with this
                // request code, opens the dialog that leads to the app settings.
                val alreadyDeclined = preferences.getBoolean("ever_denied_location_permission", false)
                // 1回目に拒否されたときには何も処理しない。2回目に拒否されたときにパーミッションの許可を促すダイアログを表示する
                if (alreadyDeclined && requestCode == REQUEST_PERMISSION_LOCATION) {
                    // 現在地取得のパーミッションの設定ができるダイアログの表示
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_AUTHORITY_LOCATION)
                }
                // 拒否された記録をプリファレンスに保存する
                val sp = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = sp.edit()
                // Written after the check, so the dialog can appear only from the second
                // qualifying denial onward.
                editor.putBoolean("ever_denied_location_permission", true)
                editor.apply()
            }
        }
    }

    /**
     * Overrides the base class hook with an empty body, so this screen does nothing for it.
     */
    override fun setLoginFirstPageUrl(state: String) {

    }

    /**
     * DialogFragmentの肯定ボタンをタップした時の処理
     * @param id DialogID
     */
    override fun onPositiveClick(id: Int) {
        // Reached from the location-permission dialog. It opens this app's system settings page,
        // so the permission can be granted there.
        when (id) {
            JalanGolfConstants.DIALOG_ID_AUTHORITY_LOCATION -> {
                // アプリの設定画面を開き、現在地取得のパーミッションを設定できるようにする
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with this package name makes the settings screen open on
                // this app's details.
                intent.data = Uri.fromParts("package", packageName, null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * The extra key under which the condition screen returns its ClubSearchDto, read by
         * resultLauncherSearchCondition.
         */
        const val RESULT_FROM_SEARCH_CONDITION = "resultFromSearchCondition"

        /**
         * Same values as the literal codes in getPlaceDetails and getCurrentLocationDetails: start
         * n (one-based) is n.
         */
        private const val REQUEST_CODE_START_PLACE_1 = 1
        private const val REQUEST_CODE_START_PLACE_2 = 2
        private const val REQUEST_CODE_START_PLACE_3 = 3
        private const val REQUEST_CODE_START_PLACE_4 = 4

        /**
         * A waypoint code is the start number times ten plus the waypoint number, both one-based.
         * For example, start 1 with waypoint 2 gives 12.
         */
        private const val REQUEST_CODE_START_PLACE_1_WAYPOINT_1 = 11
        private const val REQUEST_CODE_START_PLACE_1_WAYPOINT_2 = 12
        private const val REQUEST_CODE_START_PLACE_1_WAYPOINT_3 = 13

        private const val REQUEST_CODE_START_PLACE_2_WAYPOINT_1 = 21
        private const val REQUEST_CODE_START_PLACE_2_WAYPOINT_2 = 22
        private const val REQUEST_CODE_START_PLACE_2_WAYPOINT_3 = 23

        private const val REQUEST_CODE_START_PLACE_3_WAYPOINT_1 = 31
        private const val REQUEST_CODE_START_PLACE_3_WAYPOINT_2 = 32
        private const val REQUEST_CODE_START_PLACE_3_WAYPOINT_3 = 33

        private const val REQUEST_CODE_START_PLACE_4_WAYPOINT_1 = 41
        private const val REQUEST_CODE_START_PLACE_4_WAYPOINT_2 = 42
        private const val REQUEST_CODE_START_PLACE_4_WAYPOINT_3 = 43


        /**
         * Has the same value, 1, as REQUEST_PERMISSION_LOCATION and REQUEST_CODE_START_PLACE_1.
         */
        private const val REQUEST_CODE_IS_NOT_FIRST = 1

        /**
         * Zero-based waypoint slot indexes, the second index of the [place][waypoint] arrays.
         */
        private const val WAYPOINT_1 = 0
        private const val WAYPOINT_2 = 1
        private const val WAYPOINT_3 = 2

        /**
         * Zero-based form indexes, the first index of every per-place array.
         */
        private const val PLACE_1 = 0
        private const val PLACE_2 = 1
        private const val PLACE_3 = 2
        private const val PLACE_4 = 3

        /**
         * These equal the sizes 4 and 3 of the slot arrays declared above. Changing one without
         * the other would break the fixed indexing in onClick, onTouch and the code tables.
         */
        private const val MAX_INPUT_MULTIPLE_PLACE_COUNT = 4
        private const val MAX_INPUT_WAYPOINT_COUNT = 3

        /**
         * Same string as the radius the search button writes into the DTO.
         */
        private const val DEFAULT_SEARCH_RADIUS = "100"

        /**
         * These equal the first-type strings getSelectAddress matches: the prefecture goes first
         * and the locality follows it.
         */
        private const val ADDRESS_COMPONENT_TYPE_ADMIN_AREA = "administrative_area_level_1"
        private const val ADDRESS_COMPONENT_TYPE_LOCALITY = "locality"
    }
}

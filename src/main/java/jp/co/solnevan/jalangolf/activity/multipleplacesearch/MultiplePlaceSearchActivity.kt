package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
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
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.adapter.AutoCompleteAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import java.util.Locale

/**
 * Screen for searching from up to four start places, each with up to three waypoints. The
 * per-place arrays below are indexed by PLACE_1..PLACE_4, and the inner arrays by
 * WAYPOINT_1..WAYPOINT_3.
 */
class MultiplePlaceSearchActivity : AbstractAuthActivity(), View.OnClickListener, WeekCalendarPagerAdapter.OnItemClickListener, View.OnTouchListener {

    private var mCouponCheck: String? = null
    private var mPointCheck: String? = null
    private lateinit var multiplePlaceSearchButton: Button
    private lateinit var multiplePlaceConditionButton: Button
    private lateinit var mAddPlaceButton: RelativeLayout
    private lateinit var mHelpButton: View
    private lateinit var mTransBackGround: View
    private var placesClient: PlacesClient? = null
    private var token: AutocompleteSessionToken? = null
    private lateinit var mFirstVisitLayout: View
    private lateinit var snackBarView: View
    private lateinit var mPlayDayLayout: LinearLayout
    private var mPlayDayText: TextView? = null
    private var mCalendarViewPager: RecyclerView? = null
    private var mFirstVisitBubble: View? = null
    private var mAutoCompleteRecyclerView: RecyclerView? = null
    private var mAutoCompleteSearchBottomSheetDialog: BottomSheetDialog? = null
    private var mAutoCompleteSearchEdit: CustomEditText? = null
    private var mAutocompleteAdapter: AutoCompleteAdapter? = null
    private var mCancelText: TextView? = null
    private var mCurrentLocationLayout: LinearLayout? = null
    private var mTargetEditView: View? = null
    private var mWeekCalendarPagerAdapter: WeekCalendarPagerAdapter? = null
    private lateinit var resultLauncherSearchCondition: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherSearchConditionFromBasic: ActivityResultLauncher<Intent>

    private val mCustomEditInputMultiplePlace = arrayOfNulls<CustomEditText>(4)
    private val mImageViewPinPlace = arrayOfNulls<ImageView>(4)
    private val mImageViewCancelAddPlace = arrayOfNulls<ImageView>(4)
    private val mAddWaypointButton = arrayOfNulls<LinearLayout>(4)
    /**
     * Indexed [place][waypoint]. The sizes 4 and 3 must match MAX_INPUT_MULTIPLE_PLACE_COUNT and
     * MAX_INPUT_WAYPOINT_COUNT.
     */
    private val mLayoutWaypoint = Array(4) { arrayOfNulls<LinearLayout>(3) }
    private val mImageViewCancelAddWaypoint = Array(4) { arrayOfNulls<ImageView>(3) }
    private val mCustomEditTextInputWaypoint = Array(4) { arrayOfNulls<CustomEditText>(3) }
    private val inputMultiplePlaceForm = arrayOfNulls<RelativeLayout>(4)
    private val inputMultiplePlaceNumberList = intArrayOf(0, 1, 2, 3)
    private val mViewViaPlace = Array(4) { arrayOfNulls<String>(3) }
    private var mViewStartPlace = arrayOfNulls<String>(4)
    private val startPlaceLatLng = arrayOfNulls<LatLng>(4)
    private val placeWaypointLatLng = Array(4) { arrayOfNulls<LatLng>(3) }
    private val startPlaceNameList = arrayOfNulls<String>(4)
    private val viaPlaceNameList = Array(4) { arrayOfNulls<String>(3) }
    /**
     * Starts as an empty DTO, so it is non-null until search history or a condition-screen result
     * replaces it.
     */
    private var clubSearchDto: ClubSearchDto? = ClubSearchDto()
    private var startPlaceAddressList = arrayOfNulls<String>(4)
    private var mPredictionsList: MutableList<AutocompletePrediction> = ArrayList()
    private var mWayPointCheck = arrayOfNulls<LinearLayout>(4)
    private var mWayPointCheckBox = arrayOfNulls<CheckBox>(4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //AB3-109-0-2 SPACタイトル変更A/Bテスト
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A"))
        {
            // The A/B pattern picks the layout here and the toolbar title further down. Both
            // checks must agree, or the title will not match the layout.
            setContentView(R.layout.activity_multiple_place_search_a)
        }
        else
        {
            setContentView(R.layout.activity_multiple_place_search)
        }

        //クラブ検索履歴の取得
        var mClubSearchHistoryDto: ClubSearchHistoryDto? = null
        val extras = intent.extras
        if (extras != null) {
            mCouponCheck = extras.getString("couponCheck")
            mPointCheck = extras.getString("pointCheck")
            // The extra is keyed by the DTO's canonical class name. The saved-state fallback is
            // only read when the intent carries extras.
            mClubSearchHistoryDto = BundleCompat.getParcelable(extras, ClubSearchHistoryDto::class.java.canonicalName, ClubSearchHistoryDto::class.java)
            if (mClubSearchHistoryDto == null && savedInstanceState != null) {
                mClubSearchHistoryDto = BundleCompat.getParcelable(savedInstanceState, ClubSearchHistoryDto::class.java.canonicalName, ClubSearchHistoryDto::class.java)
            }
        }


        //戻るボタン
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first dismisses the first-visit overlay, and only leaves the screen when
                // the overlay is hidden.
                if (mFirstVisitLayout.visibility == View.VISIBLE) {
                    closeFirstVisit()
                } else {
                    finish()
                }
            }
        }
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)


        //初期化
        initInputMultiPlaceForm()

        //マルチ条件検索ボタン
        multiplePlaceSearchButton = findViewById(R.id.multiple_place_search_button)
        multiplePlaceSearchButton.setOnClickListener(this)
        // Search stays disabled until setEnabledMultiplePlaceSearchButton runs. In onCreate that
        // only happens when search history is restored.
        multiplePlaceSearchButton.isEnabled = false

        //その他条件ボタン
        multiplePlaceConditionButton = findViewById(R.id.multiple_place_condition_button)
        multiplePlaceConditionButton.setOnClickListener(this)

        //プレイス追加ボタン
        mAddPlaceButton = findViewById(R.id.add_place_button)
        mAddPlaceButton.setOnClickListener(this)

        //スナックバー用のView
        snackBarView = findViewById(R.id.snack_bar_multiple_place_search_layout)

        //GoogleMapPlaces初期化
        var placesApplicationInfo: ApplicationInfo? = null
        try {
            placesApplicationInfo = packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val placesApiKey: String? = placesApplicationInfo!!.metaData.getString("com.google.android.maps.v2.API_KEY")

        // Places is set up once per process. If it was already initialized, the key and
        // Locale.JAPAN from that earlier call stay in effect.
        if (!Places.isInitialized()) {
            Places.initialize(application, placesApiKey!!, Locale.JAPAN)
        }

        //*** Toolbar ***//
        //AB3-109-0-2 SPACタイトル変更A/Bテスト
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A"))
        {
            setToolbar(R.id.tool_bar, getString(R.string.toolbar_multiple_place_search_title_a), R.drawable.ic_back)
        }
        else
        {
            setToolbar(R.id.tool_bar, getString(R.string.toolbar_multiple_place_search_title), R.drawable.ic_back)
        }

        mPlayDayLayout = findViewById(R.id.play_day_linear_layout)
        mPlayDayLayout.setOnClickListener(this)

        mPlayDayText = findViewById(R.id.play_day_text_view)
        setPlayDateTextView()

        mCalendarViewPager = findViewById(R.id.top_calendar_viewpager)
        setCalendarViewPager(0, 0, false)

        mHelpButton = findViewById(R.id.parts_help_button)
        mHelpButton.setOnClickListener(this)

        mTransBackGround = findViewById(R.id.trans_background)
        mTransBackGround.setOnClickListener(this)

        mFirstVisitLayout = findViewById(R.id.first_visit)
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble)


        //クラブ検索履歴がある場合
        if (mClubSearchHistoryDto != null) {
            // The history DTO becomes the current search conditions, replacing the empty default.
            clubSearchDto = mClubSearchHistoryDto
            setContentsFromClubSearchHistory(mClubSearchHistoryDto)
            setEnabledMultiplePlaceSearchButton()
        }

        //初回起動時の場合
        openFirstVisit()


        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.multiple_parent)) { v, insets ->

            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // System bar insets are applied as padding on the root view.
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)

            //スナックバー
            val layoutParams = snackBarView.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // A negative margin pulls the snackbar host back down by the bottom inset. For
                // example, a 48px navigation bar gives a margin of -48, so the snackbar is not
                // lifted by the root padding.
                layoutParams.bottomMargin = -systemBarsInsets.bottom
                snackBarView.layoutParams = layoutParams
            }

            // Insets are returned unconsumed, so child views still receive them.
            insets

        }

        // 検索条件: プレイ日
        resultLauncherSearchCondition =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.data != null) {
                    // data is null when the launched screen finishes without setting a result
                    // intent. In that case the current conditions are kept.
                    val resultExtras = result.data!!.extras
                    if (resultExtras != null) {
                        // Replaces the whole DTO with the returned one. It becomes null if the
                        // result extras lack RESULT_FROM_SEARCH_CONDITION.
                        clubSearchDto =
                            BundleCompat.getParcelable(
                                resultExtras,
                                RESULT_FROM_SEARCH_CONDITION,
                                ClubSearchDto::class.java
                            )
                        PlayDateUtils.set(this, clubSearchDto)
                        setPlayDateTextView()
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
                    // The returned extras are not read. This only redraws the play date and
                    // calendar from current state.
                    setPlayDateTextView()
                    setCalendarViewPager(0, 0, false)
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, including each return from a launched screen.
        SiteCatalystWrapper.getInstance(application)
            .trackMultiplePlaceSearch()
    }

    companion object {
        /**
         * Extras key under which the condition screen returns the ClubSearchDto.
         */
        const val RESULT_FROM_SEARCH_CONDITION = "resultFromSearchCondition"

        /**
         * Start place codes are 1-based: place n uses code n.
         */
        private const val REQUEST_CODE_START_PLACE_1 = 1
        private const val REQUEST_CODE_START_PLACE_2 = 2
        private const val REQUEST_CODE_START_PLACE_3 = 3
        private const val REQUEST_CODE_START_PLACE_4 = 4

        /**
         * Waypoint codes are 10 × place + waypoint, both 1-based. For example, place 3 waypoint 2
         * is 32. They never collide with the place codes 1–4.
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


        private const val REQUEST_CODE_IS_NOT_FIRST = 1

        /**
         * Zero-based array indices, unlike the 1-based request codes.
         */
        private const val WAYPOINT_1 = 0
        private const val WAYPOINT_2 = 1
        private const val WAYPOINT_3 = 2

        private const val PLACE_1 = 0
        private const val PLACE_2 = 1
        private const val PLACE_3 = 2
        private const val PLACE_4 = 3

        /**
         * Upper bounds for the place and waypoint arrays declared above.
         */
        private const val MAX_INPUT_MULTIPLE_PLACE_COUNT = 4
        private const val MAX_INPUT_WAYPOINT_COUNT = 3

        private const val DEFAULT_SEARCH_RADIUS = "100"

        /**
         * Google Places address component type names: prefecture level and city level.
         */
        private const val ADDRESS_COMPONENT_TYPE_ADMIN_AREA = "administrative_area_level_1"
        private const val ADDRESS_COMPONENT_TYPE_LOCALITY = "locality"
    }
}

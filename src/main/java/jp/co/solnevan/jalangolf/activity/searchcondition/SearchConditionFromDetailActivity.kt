/*
 * Shows a search-condition screen with highway, distance and category pages, and returns the
 * edited ClubSearchDto to the activity that started it. onCreate loads the DTO from saved state or
 * from the launching intent, then picks one page by checking a radio button. Checking that button
 * drives onCheckedChanged, which flips the ViewFlipper and sends a tracking call. The decision
 * button has the page fragments write their selections into the shared DTO, then finishes with
 * RESULT_OK. The clear button resets only the page whose button is checked.
 */
package jp.co.solnevan.jalangolf.activity.searchcondition

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.AbstractCourseDetailActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.fragment.searchcondition.DistanceFragment
import jp.co.solnevan.jalangolf.fragment.searchcondition.HighwayFragment
import jp.co.solnevan.jalangolf.fragment.searchcondition.OptionFragment
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils
import calvizo.core.util.StringUtil
import android.content.Intent

class SearchConditionFromDetailActivity : AbstractActionEntryActivity(),
    RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Shared search state that the fragments write into. It starts as a new DTO, so it is never
     * null after onCreate.
     */
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()
    private lateinit var mViewFlipper: ViewFlipper
    private lateinit var mRadioGroup: RadioGroup
    /**
     * Set true in onCreate when the caller's class name matches either course-detail activity.
     */
    private var mCallCourseDetailActivity = false
    private lateinit var mHighwayRadioButton: RadioButton
    private lateinit var mRadioButton: RadioButton
    private lateinit var mClear: View
    /**
     * Skip counter for onResume tracking. It starts at 1 because the first page view is already
     * tracked when onCreate checks a radio button.
     */
    private var mSiteCatalystWrapper = 1
    private lateinit var mSearchConditionDecision: View
    /**
     * Copied from the DTO and used to choose the toolbar, the first page and which fragments save
     * on decision.
     */
    private var mFromActionName: String? = null

    /**
     * Callback contract that takes the DTO and returns a Boolean.
     */
    interface SearchConditionFromDetailActivityListener {
        fun onSearch(clubSearchDto: ClubSearchDto): Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchconditionsub)
        if (savedInstanceState != null) {
            // A restored state takes priority over the intent, so edits survive recreation instead
            // of being replaced by the original extras.
            mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION) as ClubSearchDto?
            if (mClubSearchDto != null) {
                mFromActionName = mClubSearchDto!!.fromActionName
            }
        } else {
            val extras = getIntent().extras
            if (extras != null) {
                // The extras key is the DTO's canonical class name, the same key used for the
                // result intent in decisionButtonOnClick.
                mClubSearchDto = extras.getParcelable<ClubSearchDto>(ClubSearchDto::class.java.canonicalName)
                if (mClubSearchDto != null) {
                    mFromActionName = mClubSearchDto!!.fromActionName
                }
            }
        }
        // Covers a missing bundle entry, missing extras or no intent DTO, so later code can use
        // the non-null assertions.
        if (mClubSearchDto == null) {
            mClubSearchDto = ClubSearchDto()
        }
        AreaPrefectureUtils.get(this, mClubSearchDto!!)
        mSearchConditionDecision = findViewById(R.id.search_condition_from_basic_layout)
        mSearchConditionDecision.setOnClickListener(this)
        mRadioGroup = findViewById<View>(R.id.condition_change_button_sub_radiogroup) as RadioGroup
        // The listener is attached before a button is checked later in onCreate, so that check
        // fires onCheckedChanged and sets the first page.
        mRadioGroup.setOnCheckedChangeListener(this)
        if (mClubSearchDto != null) {
            // The highway button is made visible only when the DTO carries a non-empty prefecture.
            if (mClubSearchDto!!.prefecture != null) {
                if (!mClubSearchDto!!.prefecture.isEmpty()) {
                    mHighwayRadioButton =
                        findViewById<View>(R.id.btn_highway) as RadioButton
                    mHighwayRadioButton.visibility = View.VISIBLE
                }
            }
        }
        mViewFlipper =
            findViewById<View>(R.id.search_condition_sub_flipper) as ViewFlipper
        mClear = findViewById(R.id.include_clear)
        mClear.setOnClickListener(this)
        // callingActivity is non-null only when this screen was started for a result. Each of the
        // two checks matches one exact class name.
        if (callingActivity != null) {
            if (StringUtil.equals(
                    callingActivity!!.className,
                    CourseDetailActivity::class.java.name
                )
            ) {
                mCallCourseDetailActivity = true
            }
        }
        if (callingActivity != null) {
            if (StringUtil.equals(
                    callingActivity!!.className,
                    AbstractCourseDetailActivity::class.java.name
                )
            ) {
                mCallCourseDetailActivity = true
            }
        }
        // The tabs stay hidden. The page is chosen in code rather than by the user.
        mRadioGroup.visibility = View.GONE
        val switchId: Int
        if (StringUtil.isNotEmpty(mFromActionName)) {
            // For these two action names the category page and option title are forced, and
            // switchToolbar's request-code choice is ignored.
            if (mFromActionName == "4" || mFromActionName == "9") {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Option_Title_Label,
                    R.drawable.ic_close
                )
                switchId = R.id.btn_category
            } else {
                switchId = switchToolbar(intent)
            }
        } else {
            switchId = switchToolbar(intent)
        }
        (mRadioGroup.findViewById<View>(switchId) as RadioButton).isChecked = true
        // Pads the root layout by the system-bar insets and returns the insets unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.search_condition_sub_layout)
        ) { v: View, insets: WindowInsetsCompat ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(inset.left, inset.top, inset.right, inset.bottom)
            insets
        }
    }

    /**
     * Sets the toolbar title and returns the radio button id for the request code. For example, 26
     * gives the highway title and btn_highway, and 27 gives distance. A missing extra defaults to
     * -1 and falls to the category case.
     */
    private fun switchToolbar(intent: Intent): Int {
        val id: Int
        val requestCode = intent.getIntExtra("searchRequestCode", -1)
        id = when (requestCode) {
            26 -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Highway_Title_Label,
                    R.drawable.ic_close
                )
                R.id.btn_highway
            }
            27 -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Distance_Title_Label,
                    R.drawable.ic_close
                )
                R.id.btn_distance
            }
            else -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Option_Title_Label,
                    R.drawable.ic_close
                )
                R.id.btn_category
            }
        }
        return id
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The whole DTO is stored under SAVE_SEARCH_CONDITION, which onCreate and
        // onRestoreInstanceState read back.
        outState.putParcelable(SAVE_SEARCH_CONDITION, mClubSearchDto)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate and reads the same key again, so the DTO is replaced by the
        // saved copy.
        mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION) as ClubSearchDto?
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        mRadioButton = findViewById<View>(checkedId) as RadioButton
        // The checked view is compared by reference with each known button, then the matching
        // flipper index is shown. An unmatched id leaves the page unchanged but still tracks.
        if (mRadioButton == findViewById<View>(R.id.btn_highway)) {
            mViewFlipper.displayedChild = HIGHWAY_SCREEN_INDEX
        } else if (mRadioButton == findViewById<View>(R.id.btn_distance)) {
            mViewFlipper.displayedChild = DISTANCE_SCREEN_INDEX
        } else if (mRadioButton == findViewById<View>(R.id.btn_category)) {
            mViewFlipper.displayedChild = CATEGORY_SCREEN_INDEX
        }
        measurementSiteCatalyst()
    }

    override fun onResume() {
        super.onResume()
        // The first resume after creation only decrements the counter. Each later resume tracks
        // the current page again, for example on returning from another screen.
        if (mSiteCatalystWrapper < 1) {
            measurementSiteCatalyst()
        } else {
            mSiteCatalystWrapper--
        }
    }

    override fun onClick(v: View) {
        // 決定ボタン
        if (v === mSearchConditionDecision) {
            decisionButtonOnClick()
        } else if (v === mClear) {
            clearSearchCondition()
        }
        // The base class also handles the click after local handling.
        super.onClick(v)
    }

    /**
     * 検索条件をクリアする。
     */
    private fun clearSearchCondition() {
        val fragmentManager = supportFragmentManager
        // Only the fragment for the checked page is cleared. Distance and highway also null their
        // DTO fields, while category clearing is left to OptionFragment.
        when (mRadioGroup.checkedRadioButtonId) {
            R.id.btn_category -> {
                val categoryFragment =
                    fragmentManager.findFragmentById(R.id.fragment_category) as OptionFragment?
                categoryFragment!!.clearOption()
            }
            R.id.btn_distance -> {
                val distanceFragment =
                    fragmentManager.findFragmentById(R.id.fragment_distance) as DistanceFragment?
                distanceFragment!!.clearDistance()
                mClubSearchDto!!.distance = null
                mClubSearchDto!!.distanceName = null
            }
            R.id.btn_highway -> {
                val highwayFragment =
                    fragmentManager.findFragmentById(R.id.fragment_highway) as HighwayFragment?
                highwayFragment!!.clearHighway()
                mClubSearchDto!!.highway = null
                mClubSearchDto!!.highwayName = null
            }
        }
    }

    /**
     * 検索ボタン押下時処理。
     */
    private fun decisionButtonOnClick() {
        val fragmentManager = supportFragmentManager
        val highwayFragment =
            fragmentManager.findFragmentById(R.id.fragment_highway) as HighwayFragment?
        val categoryFragment =
            fragmentManager.findFragmentById(R.id.fragment_category) as OptionFragment?
        val distanceFragment =
            fragmentManager.findFragmentById(R.id.fragment_distance) as DistanceFragment?
        if (StringUtil.isNotEmpty(mFromActionName)) {
            if (mFromActionName == "7" || mFromActionName == "14") {
                highwayFragment!!.onSearch(mClubSearchDto!!)
                distanceFragment!!.onSearch(mClubSearchDto!!)
                categoryFragment!!.onSearch(mClubSearchDto!!)
            } else if (mFromActionName == "4" || mFromActionName == "9") {
                categoryFragment!!.onSearch(mClubSearchDto!!)
            }
        } else {
            highwayFragment!!.onSearch(mClubSearchDto!!)
            distanceFragment!!.onSearch(mClubSearchDto!!)
            categoryFragment!!.onSearch(mClubSearchDto!!)
        }
        // The result uses the same canonical-name key that was read in onCreate, so the caller can
        // read it back the same way.
        val intent = Intent()
        intent.putExtra(
            ClubSearchDto::class.java.canonicalName,
            mClubSearchDto
        )
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * サイトカタリスト計測
     */
    private fun measurementSiteCatalyst() {
        // Each tracking call is matched to the displayed page index. Indices outside 0 to 2 send
        // nothing.
        when (mViewFlipper.displayedChild) {
            HIGHWAY_SCREEN_INDEX -> SiteCatalystWrapper.getInstance(application).trackGA026()
            DISTANCE_SCREEN_INDEX -> SiteCatalystWrapper.getInstance(application).trackGA027()
            CATEGORY_SCREEN_INDEX -> SiteCatalystWrapper.getInstance(application).trackGA028()
        }
    }

    companion object {
        /**
         * These indices must match the order of the children inside search_condition_sub_flipper.
         */
        private const val HIGHWAY_SCREEN_INDEX = 0
        private const val DISTANCE_SCREEN_INDEX = 1
        private const val CATEGORY_SCREEN_INDEX = 2
        private const val SAVE_SEARCH_CONDITION = "SearchCondition"
    }
}

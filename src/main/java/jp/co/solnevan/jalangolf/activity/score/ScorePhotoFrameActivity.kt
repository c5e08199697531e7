package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.tabs.TabLayout
import java.text.DecimalFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.ui.EqualWidthHeightTextView
import calvizo.core.view.EllipsizingTextView

/**
 * Holds a ScorePhotoDto, the cropped image Uri and four selection strings. On first start these
 * come from the launching intent, and after recreation from the saved-instance bundle. Clicks are
 * routed through this activity as a View.OnClickListener.
 */
class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    private lateinit var mTextColorScroll: HorizontalScrollView
    private lateinit var mThumbnailScroll: HorizontalScrollView
    private lateinit var mTabLayout: TabLayout

    /**
     * Null when the launching intent carries no parcelable under the DTO key, or one of another
     * type.
     */
    private var mScorePhotoDto: ScorePhotoDto? = null
    /**
     * Read from the intent's data Uri, not from an extra, so the launcher must call setData rather
     * than putExtra.
     */
    private var croppedUri: Uri? = null
    /**
     * The four selection values are kept as strings so they can pass unchanged through intent
     * extras and the saved-instance bundle. getString returns null for an absent key, so each may
     * be null.
     */
    private var selectedFrame: String? = null
    private var selectedColor: String? = null
    private var polaroidColor: String? = null
    private var pickedColor: String? = null

    private lateinit var frame11: ImageView
    private lateinit var frame5: ImageView
    private lateinit var frame6: ImageView
    private lateinit var frame7: ImageView
    private lateinit var frame8: ImageView
    private lateinit var frame9: ImageView

    private lateinit var image5: ImageView

    private lateinit var thumbnailPolaroid: ImageView
    private lateinit var thumbnailStylish: ImageView
    private lateinit var thumbnailSimplePink: ImageView
    private lateinit var thumbnailSimple1: ImageView
    private lateinit var thumbnailSimple2: ImageView
    private lateinit var thumbnailNoScore: ImageView
    private lateinit var thumbnailSymbol: ImageView
    private lateinit var thumbnailNumbers: ImageView
    private lateinit var thumbnailFoot1: ImageView
    private lateinit var thumbnailFoot2: ImageView
    private lateinit var thumbnailGreen: ImageView
    private lateinit var thumbnailComplete: ImageView
    private lateinit var thumbnailPolaroidActive: ImageView
    private lateinit var thumbnailStylishActive: ImageView
    private lateinit var thumbnailSimplePinkActive: ImageView
    private lateinit var thumbnailSimple1Active: ImageView
    private lateinit var thumbnailSimple2Active: ImageView
    private lateinit var thumbnailNoScoreActive: ImageView
    private lateinit var thumbnailSymbolActive: ImageView
    private lateinit var thumbnailNumbersActive: ImageView
    private lateinit var thumbnailFoot1Active: ImageView
    private lateinit var thumbnailFoot2Active: ImageView
    private lateinit var thumbnailGreenActive: ImageView
    private lateinit var thumbnailCompleteActive: ImageView

    private lateinit var textColorBlack: ImageView
    private lateinit var textColorWhite: ImageView
    private lateinit var textColorBlue: ImageView
    private lateinit var textColorYellow: ImageView
    private lateinit var textColorGreen: ImageView
    private lateinit var textColorOrange: ImageView
    private lateinit var textColorPink: ImageView
    private lateinit var textColorPicker: ImageView
    private lateinit var textColorBlackActive: ImageView
    private lateinit var textColorWhiteActive: ImageView
    private lateinit var textColorBlueActive: ImageView
    private lateinit var textColorYellowActive: ImageView
    private lateinit var textColorGreenActive: ImageView
    private lateinit var textColorOrangeActive: ImageView
    private lateinit var textColorPinkActive: ImageView
    private lateinit var textColorPickerActive: ImageView
    private lateinit var textColorWhiteInactive: ImageView

    private lateinit var frontLayout1: LinearLayout
    private lateinit var backLayout1: LinearLayout
    private lateinit var frontLayout2: LinearLayout
    private lateinit var backLayout2: LinearLayout
    private lateinit var frontLayout4: LinearLayout
    private lateinit var backLayout4: LinearLayout
    private lateinit var frontLayout6: LinearLayout
    private lateinit var backLayout6: LinearLayout

    private lateinit var frontSeparateLine2: LinearLayout
    private lateinit var backSeparateLine2: LinearLayout
    private lateinit var frontSeparateLine6: LinearLayout
    private lateinit var backSeparateLine6: LinearLayout

    private lateinit var holeNoLayout1: LinearLayout
    private lateinit var scoreLayout1: LinearLayout
    private lateinit var holeNoLayout2: LinearLayout
    private lateinit var scoreLayout2: LinearLayout
    private lateinit var holeNoLayout6: LinearLayout
    private lateinit var scoreLayout6: LinearLayout
    private lateinit var scoreLayout4: LinearLayout

    private lateinit var totalLayout1: LinearLayout
    private lateinit var totalLayout2: LinearLayout
    private lateinit var totalLayout4: LinearLayout

    private lateinit var scoreResultLayout1: LinearLayout
    private lateinit var scoreResultLayout2: LinearLayout
    private lateinit var scoreResultLayout6: LinearLayout
    private lateinit var scoreResultLayout8: LinearLayout
    private lateinit var scoreResultLayout9: LinearLayout
    private lateinit var scoreResultLayout10: LinearLayout

    private lateinit var scorePhotoLayout: FrameLayout
    private lateinit var scorePhotoLayout1: FrameLayout
    private lateinit var scorePhotoLayout2: FrameLayout
    private lateinit var scorePhotoLayout3: FrameLayout
    private lateinit var scorePhotoLayout4: FrameLayout
    private lateinit var scorePhotoLayout5: FrameLayout
    private lateinit var scorePhotoLayout6: FrameLayout
    private lateinit var scorePhotoLayout7: FrameLayout
    private lateinit var scorePhotoLayout8: FrameLayout
    private lateinit var scorePhotoLayout9: FrameLayout
    private lateinit var scorePhotoLayout10: FrameLayout
    private lateinit var scorePhotoLayout11: FrameLayout
    private lateinit var scorePhotoLayout12: FrameLayout

    private lateinit var frontHoleNo1_1: TextView
    private lateinit var frontHoleNo1_2: TextView
    private lateinit var frontHoleNo1_3: TextView
    private lateinit var frontHoleNo1_4: TextView
    private lateinit var frontHoleNo1_5: TextView
    private lateinit var frontHoleNo1_6: TextView
    private lateinit var frontHoleNo1_7: TextView
    private lateinit var frontHoleNo1_8: TextView
    private lateinit var frontHoleNo1_9: TextView
    private lateinit var backHoleNo1_1: TextView
    private lateinit var backHoleNo1_2: TextView
    private lateinit var backHoleNo1_3: TextView
    private lateinit var backHoleNo1_4: TextView
    private lateinit var backHoleNo1_5: TextView
    private lateinit var backHoleNo1_6: TextView
    private lateinit var backHoleNo1_7: TextView
    private lateinit var backHoleNo1_8: TextView
    private lateinit var backHoleNo1_9: TextView
    private lateinit var frontHoleNo2_1: TextView
    private lateinit var frontHoleNo2_2: TextView
    private lateinit var frontHoleNo2_3: TextView
    private lateinit var frontHoleNo2_4: TextView
    private lateinit var frontHoleNo2_5: TextView
    private lateinit var frontHoleNo2_6: TextView
    private lateinit var frontHoleNo2_7: TextView
    private lateinit var frontHoleNo2_8: TextView
    private lateinit var frontHoleNo2_9: TextView
    private lateinit var backHoleNo2_1: TextView
    private lateinit var backHoleNo2_2: TextView
    private lateinit var backHoleNo2_3: TextView
    private lateinit var backHoleNo2_4: TextView
    private lateinit var backHoleNo2_5: TextView
    private lateinit var backHoleNo2_6: TextView
    private lateinit var backHoleNo2_7: TextView
    private lateinit var backHoleNo2_8: TextView
    private lateinit var backHoleNo2_9: TextView
    private lateinit var frontHoleNo6_1: TextView
    private lateinit var frontHoleNo6_2: TextView
    private lateinit var frontHoleNo6_3: TextView
    private lateinit var frontHoleNo6_4: TextView
    private lateinit var frontHoleNo6_5: TextView
    private lateinit var frontHoleNo6_6: TextView
    private lateinit var frontHoleNo6_7: TextView
    private lateinit var frontHoleNo6_8: TextView
    private lateinit var frontHoleNo6_9: TextView
    private lateinit var backHoleNo6_1: TextView
    private lateinit var backHoleNo6_2: TextView
    private lateinit var backHoleNo6_3: TextView
    private lateinit var backHoleNo6_4: TextView
    private lateinit var backHoleNo6_5: TextView
    private lateinit var backHoleNo6_6: TextView
    private lateinit var backHoleNo6_7: TextView
    private lateinit var backHoleNo6_8: TextView
    private lateinit var backHoleNo6_9: TextView

    private lateinit var frontScoreResult1_1: TextView
    private lateinit var frontScoreResult1_2: TextView
    private lateinit var frontScoreResult1_3: TextView
    private lateinit var frontScoreResult1_4: TextView
    private lateinit var frontScoreResult1_5: TextView
    private lateinit var frontScoreResult1_6: TextView
    private lateinit var frontScoreResult1_7: TextView
    private lateinit var frontScoreResult1_8: TextView
    private lateinit var frontScoreResult1_9: TextView
    private lateinit var backScoreResult1_1: TextView
    private lateinit var backScoreResult1_2: TextView
    private lateinit var backScoreResult1_3: TextView
    private lateinit var backScoreResult1_4: TextView
    private lateinit var backScoreResult1_5: TextView
    private lateinit var backScoreResult1_6: TextView
    private lateinit var backScoreResult1_7: TextView
    private lateinit var backScoreResult1_8: TextView
    private lateinit var backScoreResult1_9: TextView
    private lateinit var frontScoreResult2_1: TextView
    private lateinit var frontScoreResult2_2: TextView
    private lateinit var frontScoreResult2_3: TextView
    private lateinit var frontScoreResult2_4: TextView
    private lateinit var frontScoreResult2_5: TextView
    private lateinit var frontScoreResult2_6: TextView
    private lateinit var frontScoreResult2_7: TextView
    private lateinit var frontScoreResult2_8: TextView
    private lateinit var frontScoreResult2_9: TextView
    private lateinit var backScoreResult2_1: TextView
    private lateinit var backScoreResult2_2: TextView
    private lateinit var backScoreResult2_3: TextView
    private lateinit var backScoreResult2_4: TextView
    private lateinit var backScoreResult2_5: TextView
    private lateinit var backScoreResult2_6: TextView
    private lateinit var backScoreResult2_7: TextView
    private lateinit var backScoreResult2_8: TextView
    private lateinit var backScoreResult2_9: TextView
    private lateinit var frontScoreResult6_1: TextView
    private lateinit var frontScoreResult6_2: TextView
    private lateinit var frontScoreResult6_3: TextView
    private lateinit var frontScoreResult6_4: TextView
    private lateinit var frontScoreResult6_5: TextView
    private lateinit var frontScoreResult6_6: TextView
    private lateinit var frontScoreResult6_7: TextView
    private lateinit var frontScoreResult6_8: TextView
    private lateinit var frontScoreResult6_9: TextView
    private lateinit var backScoreResult6_1: TextView
    private lateinit var backScoreResult6_2: TextView
    private lateinit var backScoreResult6_3: TextView
    private lateinit var backScoreResult6_4: TextView
    private lateinit var backScoreResult6_5: TextView
    private lateinit var backScoreResult6_6: TextView
    private lateinit var backScoreResult6_7: TextView
    private lateinit var backScoreResult6_8: TextView
    private lateinit var backScoreResult6_9: TextView

    private lateinit var frontScoreResult8_1: TextView
    private lateinit var frontScoreResult8_2: TextView
    private lateinit var frontScoreResult8_3: TextView
    private lateinit var frontScoreResult8_4: TextView
    private lateinit var frontScoreResult8_5: TextView
    private lateinit var frontScoreResult8_6: TextView
    private lateinit var frontScoreResult8_7: TextView
    private lateinit var frontScoreResult8_8: TextView
    private lateinit var frontScoreResult8_9: TextView
    private lateinit var backScoreResult8_1: TextView
    private lateinit var backScoreResult8_2: TextView
    private lateinit var backScoreResult8_3: TextView
    private lateinit var backScoreResult8_4: TextView
    private lateinit var backScoreResult8_5: TextView
    private lateinit var backScoreResult8_6: TextView
    private lateinit var backScoreResult8_7: TextView
    private lateinit var backScoreResult8_8: TextView
    private lateinit var backScoreResult8_9: TextView

    private lateinit var frontScoreResult9_1: TextView
    private lateinit var frontScoreResult9_2: TextView
    private lateinit var frontScoreResult9_3: TextView
    private lateinit var frontScoreResult9_4: TextView
    private lateinit var frontScoreResult9_5: TextView
    private lateinit var frontScoreResult9_6: TextView
    private lateinit var frontScoreResult9_7: TextView
    private lateinit var frontScoreResult9_8: TextView
    private lateinit var frontScoreResult9_9: TextView
    private lateinit var backScoreResult9_1: TextView
    private lateinit var backScoreResult9_2: TextView
    private lateinit var backScoreResult9_3: TextView
    private lateinit var backScoreResult9_4: TextView
    private lateinit var backScoreResult9_5: TextView
    private lateinit var backScoreResult9_6: TextView
    private lateinit var backScoreResult9_7: TextView
    private lateinit var backScoreResult9_8: TextView
    private lateinit var backScoreResult9_9: TextView

    private lateinit var frontScoreResult10_1: TextView
    private lateinit var frontScoreResult10_2: TextView
    private lateinit var frontScoreResult10_3: TextView
    private lateinit var frontScoreResult10_4: TextView
    private lateinit var frontScoreResult10_5: TextView
    private lateinit var frontScoreResult10_6: TextView
    private lateinit var frontScoreResult10_7: TextView
    private lateinit var frontScoreResult10_8: TextView
    private lateinit var frontScoreResult10_9: TextView
    private lateinit var backScoreResult10_1: TextView
    private lateinit var backScoreResult10_2: TextView
    private lateinit var backScoreResult10_3: TextView
    private lateinit var backScoreResult10_4: TextView
    private lateinit var backScoreResult10_5: TextView
    private lateinit var backScoreResult10_6: TextView
    private lateinit var backScoreResult10_7: TextView
    private lateinit var backScoreResult10_8: TextView
    private lateinit var backScoreResult10_9: TextView

    private lateinit var frontCourseName1: EllipsizingTextView
    private lateinit var backCourseName1: EllipsizingTextView
    private lateinit var frontCourseName2: EllipsizingTextView
    private lateinit var backCourseName2: EllipsizingTextView
    private lateinit var frontCourseName4: EllipsizingTextView
    private lateinit var backCourseName4: EllipsizingTextView
    private lateinit var frontCourseName6: EllipsizingTextView
    private lateinit var backCourseName6: EllipsizingTextView

    private lateinit var frontTotalScore1: TextView
    private lateinit var backTotalScore1: TextView
    private lateinit var frontTotalScore2: TextView
    private lateinit var backTotalScore2: TextView
    private lateinit var frontTotalScore4: TextView
    private lateinit var backTotalScore4: TextView
    private lateinit var frontTotalScore6: TextView
    private lateinit var backTotalScore6: TextView
    private lateinit var frontTotalScore10: EqualWidthHeightTextView
    private lateinit var backTotalScore10: EqualWidthHeightTextView
    private lateinit var frontTotalPutt1: TextView
    private lateinit var backTotalPutt1: TextView
    private lateinit var frontTotalPutt2: TextView
    private lateinit var backTotalPutt2: TextView
    private lateinit var frontTotalPutt4: TextView
    private lateinit var backTotalPutt4: TextView

    private lateinit var logo1: ImageView
    private lateinit var logo2_1: ImageView
    private lateinit var logo2_2: ImageView
    private lateinit var logo3: ImageView
    private lateinit var logo4: ImageView
    private lateinit var logo5: ImageView
    private lateinit var logo6: ImageView
    private lateinit var logo7: ImageView
    private lateinit var logo9: ImageView
    private lateinit var logo10: ImageView
    private lateinit var logo11: ImageView
    private lateinit var logo12: ImageView

    private lateinit var gradient1_1: View
    private lateinit var gradient1_2: View
    private lateinit var gradient2: View
    private lateinit var gradient3: View
    private lateinit var gradient4: View
    private lateinit var gradient6: View
    private lateinit var gradient8: View
    private lateinit var gradient10: View
    private lateinit var gradient12: View

    private lateinit var clubName1: EllipsizingTextView
    private lateinit var clubName2: EllipsizingTextView
    private lateinit var clubName3: EllipsizingTextView
    private lateinit var clubName4: EllipsizingTextView
    private lateinit var clubName5: EllipsizingTextView
    private lateinit var clubName6: EllipsizingTextView
    private lateinit var clubName7: EllipsizingTextView
    private lateinit var clubName8: EllipsizingTextView
    private lateinit var clubName9: EllipsizingTextView
    private lateinit var clubName10: EllipsizingTextView
    private lateinit var clubName11: EllipsizingTextView
    private lateinit var clubName12: EllipsizingTextView

    private lateinit var playDate1: TextView
    private lateinit var playDate2: TextView
    private lateinit var playDate3: TextView
    private lateinit var playDate4: TextView
    private lateinit var playDate5: TextView
    private lateinit var playDate6: TextView
    private lateinit var playDate7: TextView
    private lateinit var playDate8: TextView
    private lateinit var playDate9: TextView
    private lateinit var playDate10: TextView
    private lateinit var playDate11: TextView
    private lateinit var playDate12: TextView

    private lateinit var totalScore1: TextView
    private lateinit var totalScore2: TextView
    private lateinit var totalScore3: TextView
    private lateinit var totalScore4: TextView
    private lateinit var totalScore5: TextView
    private lateinit var totalScore6: TextView
    private lateinit var totalScore7: TextView
    private lateinit var totalScore8: TextView
    private lateinit var totalScore9: TextView
    private lateinit var totalScore10: TextView
    private lateinit var totalScore11: TextView

    private lateinit var totalPutt1: TextView
    private lateinit var totalPutt2: TextView
    private lateinit var totalPutt4: TextView

    private lateinit var scorePhotoImage: ImageView
    private lateinit var okButton: FrameLayout
    private lateinit var okButtonText: TextView

    private lateinit var totalText7: TextView

    /**
     * Assigned in onCreate only after init() and setInitialDisplay() have run. Touching it from
     * either of those calls throws UninitializedPropertyAccessException.
     */
    private lateinit var resultShareLauncher: ActivityResultLauncher<Intent>

    /**
     * The positive subpattern adds a leading "+" and the negative one a "-". For example, 3
     * formats as "+3" and -2 as "-2". The pattern has no grouping separator, so 1234 formats as
     * "+1234", and four '#' characters do not cap the digit count.
     */
    private val scoreFormat: DecimalFormat = DecimalFormat("+####;-####")

    /**
     * Each array has a fixed nine slots, so indices run 0 to 8. Any slot not filled stays null,
     * which callers must allow for because the element type is nullable.
     */
    private val frontHoleNoArray1 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray1 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray1 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray1 = arrayOfNulls<TextView>(9)

    private val frontHoleNoArray2 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray2 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray2 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray2 = arrayOfNulls<TextView>(9)

    private val frontHoleNoArray6 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray6 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray6 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray6 = arrayOfNulls<TextView>(9)

    private val frontScoreResultArray8 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray8 = arrayOfNulls<TextView>(9)

    private val frontScoreResultArray9 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray9 = arrayOfNulls<TextView>(9)

    private val frontScoreResultArray10 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray10 = arrayOfNulls<TextView>(9)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before any findViewById, including the one for the insets listener below.
        setContentView(R.layout.activity_score_photo_frame)

        setToolbar(
            R.id.tool_bar,
            R.string.ScorePhotoFrame_Title_Label,
            R.drawable.ic_back,
        )

        // A null bundle means a fresh launch, so state is read from the intent. Otherwise the
        // intent is ignored and the values written by onSaveInstanceState win.
        if (null == savedInstanceState) {
            // The key is the DTO class's canonical name, which differs from the SCORE_PHOTO_DTO
            // key used for the saved bundle. A launcher that uses any other key leaves
            // mScorePhotoDto null.
            mScorePhotoDto = IntentCompat.getParcelableExtra(
                intent,
                ScorePhotoDto::class.java.canonicalName,
                ScorePhotoDto::class.java
            )
            croppedUri = intent.data
            selectedFrame = intent.getStringExtra(SELECTED_FRAME)
            selectedColor = intent.getStringExtra(SELECTED_COLOR)
            polaroidColor = intent.getStringExtra(POLAROID_COLOR)
            pickedColor = intent.getStringExtra(PICKED_COLOR)
        } else {
            // The keys read here must match those written in onSaveInstanceState exactly. A
            // missing key yields null instead of an error.
            mScorePhotoDto = BundleCompat.getParcelable(savedInstanceState, SCORE_PHOTO_DTO, ScorePhotoDto::class.java)
            croppedUri = BundleCompat.getParcelable(savedInstanceState, CROPPED_URI, Uri::class.java)
            selectedFrame = savedInstanceState.getString(SELECTED_FRAME)
            selectedColor = savedInstanceState.getString(SELECTED_COLOR)
            polaroidColor = savedInstanceState.getString(POLAROID_COLOR)
            pickedColor = savedInstanceState.getString(PICKED_COLOR)
        }

        // Every state field above is set before this point, because init() and setInitialDisplay()
        // run only here and read whatever the fields hold at that moment.
        init()

        // The share launcher below must stay in onCreate. ActivityResult registration after the
        // activity reaches STARTED throws IllegalStateException. Its callback hands the result to
        // shareResult.
        setInitialDisplay()

        // インテント取得用
        resultShareLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.shareResult(
                result
            )
        }

        // Pads the root by the system-bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.score_photo_frame_parent)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // setPadding replaces any padding the layout gave this view, so padding set on this
            // root in XML is lost once insets arrive.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed so child views still receive them.
            insets
        }
    }

    /**
     * Nulls are stored as-is. On restore they come back as null, matching a launch without those
     * extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(SCORE_PHOTO_DTO, mScorePhotoDto)
        outState.putParcelable(CROPPED_URI, croppedUri)
        outState.putString(SELECTED_FRAME, selectedFrame)
        outState.putString(SELECTED_COLOR, selectedColor)
        outState.putString(POLAROID_COLOR, polaroidColor)
        outState.putString(PICKED_COLOR, pickedColor)
        // The keys are distinct from the framework's own, so calling super after the puts does not
        // overwrite them.
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onStart, which is later than the first display in onCreate. It reloads the
     * same keys as the else branch there, so it changes nothing already drawn and only refreshes
     * the fields.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mScorePhotoDto = BundleCompat.getParcelable(savedInstanceState, SCORE_PHOTO_DTO, ScorePhotoDto::class.java)
        croppedUri = BundleCompat.getParcelable(savedInstanceState, CROPPED_URI, Uri::class.java)
        selectedFrame = savedInstanceState.getString(SELECTED_FRAME)
        selectedColor = savedInstanceState.getString(SELECTED_COLOR)
        polaroidColor = savedInstanceState.getString(POLAROID_COLOR)
        pickedColor = savedInstanceState.getString(PICKED_COLOR)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from the activity started by
        // resultShareLauncher, so one visit can be tracked more than once.
        SiteCatalystWrapper.getInstance(application).trackSCORE24()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * These keys belong to the saved-instance bundle only. The DTO travels in the intent under
         * its class's canonical name.
         */
        private const val SCORE_PHOTO_DTO: String = "score_photo_dto"
        private const val CROPPED_URI: String = "cropped_uri"

        /**
         * These keys serve both as intent extra names and as bundle keys. Renaming one changes
         * both the launch contract and the saved state.
         */
        private const val SELECTED_FRAME: String = "selectedFrame"
        private const val SELECTED_COLOR: String = "selectedColor"
        private const val POLAROID_COLOR: String = "polaroidColor"
        private const val PICKED_COLOR: String = "pickedColor"

        /** フレーム  */
        private const val FRAME1: String = "fr1"
        /**
         * There are twelve frame identifiers, fr1 to fr12, all plain strings compared against
         * selectedFrame as text.
         */
        private const val FRAME2: String = "fr2"
        private const val FRAME3: String = "fr3"
        private const val FRAME4: String = "fr4"
        private const val FRAME5: String = "fr5"
        private const val FRAME6: String = "fr6"
        private const val FRAME7: String = "fr7"
        private const val FRAME8: String = "fr8"
        private const val FRAME9: String = "fr9"
        private const val FRAME10: String = "fr10"
        private const val FRAME11: String = "fr11"
        private const val FRAME12: String = "fr12"

        /** 文字色  */
        private const val COLOR_BLACK: String = "#333333"
        /**
         * Colours are #RRGGBB hex strings rather than packed ints, the same string form as the
         * selection fields.
         */
        private const val COLOR_WHITE: String = "#FFFFFF"
        private const val COLOR_BLUE: String = "#12DBD3"
        private const val COLOR_YELLOW: String = "#FBF808"
        private const val COLOR_GREEN: String = "#ACC546"
        private const val COLOR_ORANGE: String = "#FA9A06"
        private const val COLOR_PINK: String = "#F66B80"

        /** 記号  */
        private const val PAR_STRING: String = "ー"
        /**
         * These marks are full-width characters. PAR_STRING is the katakana prolonged-sound mark,
         * not an ASCII hyphen, so swapping in "-" changes what is drawn.
         */
        private const val BIRDIE_STRING: String = "◯"
        private const val EAGLE_STRING: String = "◎"
        private const val BOGEY_STRING: String = "△"
        private const val DOUBLE_BOGEY_STRING: String = "□"
    }
}

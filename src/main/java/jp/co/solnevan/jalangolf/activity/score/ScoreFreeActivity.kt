/*
 * Lets the user review and edit par and yardage for each hole of a round made of one, two or three
 * nine-hole courses before scoring starts. The round DTO comes from the launching Intent or from
 * saved state. createListItem splits its comma-separated course names, pars and yardages into up
 * to three lists of hole rows, and each list is shown in its own RecyclerView section. Pressing OK
 * reads the edited rows back from the adapters and rejoins them into comma strings on the DTO. It
 * then either returns the DTO to the caller or launches ScorePagerActivity for a result. Layout
 * listeners scroll once to the hole given as the current position, and they track the keyboard to
 * hide the OK button and restore the scroll offset.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.adapter.ScoreFreeAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ScoreFreeDto
import jp.co.solnevan.jalangolf.listener.OnKeyboardVisibilityListener
import jp.co.solnevan.jalangolf.util.UrlCdUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto

import calvizo.core.util.StringUtil

/**
 * Serves as its own click listener, keyboard visibility listener and one-shot global layout
 * listener. The scroll-to-position listener and the keyboard detector are separate registrations
 * on different views.
 */
class ScoreFreeActivity : AbstractAuthActivity(), View.OnClickListener,
    OnKeyboardVisibilityListener, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val TAG = "ScoreFreeActivity"

        /**
         * Fallback par given to every hole when the DTO carries no par string.
         */
        private const val DEFAULT_PAR = "4"
        /**
         * Fallback yardage given to every hole when the DTO carries no yardage string.
         */
        private const val DEFAULT_YARDAGE = "350"
        /**
         * Bundle key for the round DTO. It is used both when saving and when restoring state, so
         * the spelling must stay the same in both places.
         */
        private const val KAY_ROUND_SCORE_DTO = "RoundScoreDataWsRequestDto"
        private const val KEY_IS_INPUT_PUTT_FRIEND = "isInputPuttFriend"
        private const val KEY_CURRENT_POSITION = "currentPosition"
        /**
         * Separator for course names, pars and yardages, both when parsing in createListItem and
         * when rejoining in updateData.
         */
        private const val SPLIT_MARK = ","
    }

    /**
     * Round being set up. Its courseName is read with !! in createListItem and updateData, so it
     * must be present before those run.
     */
    private var mRoundScoreDataWsRequestDto: RoundScoreDataWsRequestDto? = null
    private var isInputPuttFriend: Boolean = false

    /**
     * Per-hole arrays indexed 0 until holeCount, covering front holes first, then back, then
     * extra.
     */
    private lateinit var hole: Array<String>
    private lateinit var par: Array<String>
    private lateinit var yardage: Array<String>

    /**
     * Row lists for holes 0-8, 9-17 and 18-26. updateData replaces them with the adapters' lists
     * before serialising.
     */
    private var scoreFreeFrontList: ArrayList<ScoreFreeDto>? = null
    private var scoreFreeBackList: ArrayList<ScoreFreeDto>? = null
    private var scoreFreeExtraList: ArrayList<ScoreFreeDto>? = null

    private var mScoreFreeFrontAdapter: ScoreFreeAdapter? = null
    private var mScoreFreeBackAdapter: ScoreFreeAdapter? = null
    private var mScoreFreeExtraAdapter: ScoreFreeAdapter? = null

    private lateinit var mFrontLayout: RelativeLayout
    private lateinit var mBackLayout: RelativeLayout
    private lateinit var mExtraLayout: RelativeLayout

    private lateinit var mScrollView: NestedScrollView
    private lateinit var mRecyclerViewFront: RecyclerView
    private lateinit var mRecyclerViewBack: RecyclerView
    private lateinit var mRecyclerViewExtra: RecyclerView
    private lateinit var mOkButton: View
    private lateinit var mOkBtnText: TextView

    /**
     * Scroll offset recorded while the keyboard is shown and reapplied when it hides.
     */
    private var mScrollY: Int = 0
    /**
     * Target hole index across all sections, kept as a string, for example "10" for the second
     * hole of the back nine.
     */
    private var mCurrentPosition: String? = null
    /**
     * Class name of the activity that started this one for a result. It stays null when the
     * activity was not started for a result, and it decides the toolbar icon, button label,
     * tracking call and result target.
     */
    private var mCallClassName: String? = null

    // アクティビティランチャー
    private lateinit var pagerResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_free)
        // callingActivity is only set when this activity was started for a result.
        if (callingActivity != null) {
            mCallClassName = callingActivity!!.className
        }
        // After recreation the saved bundle takes priority over the original Intent extras.
        if (savedInstanceState != null) {
            mRoundScoreDataWsRequestDto =
                BundleCompat.getParcelable(
                    savedInstanceState,
                    KAY_ROUND_SCORE_DTO,
                    RoundScoreDataWsRequestDto::class.java
                )
            isInputPuttFriend = savedInstanceState.getBoolean(KEY_IS_INPUT_PUTT_FRIEND)
            mCurrentPosition = savedInstanceState.getString(KEY_CURRENT_POSITION)
        } else {
            // Uses the DTO's canonical class name as the extra key, the same key createIntent
            // writes, so the screens can pass the DTO back and forth.
            mRoundScoreDataWsRequestDto = IntentCompat.getParcelableExtra(
                intent,
                RoundScoreDataWsRequestDto::class.java.canonicalName,
                RoundScoreDataWsRequestDto::class.java
            )
            isInputPuttFriend = intent.getBooleanExtra("input_putt_friend", false)
            mCurrentPosition = intent.getStringExtra(KEY_CURRENT_POSITION)
        }
        // ヘッダー
        val toolbar = findViewById<View>(R.id.tool_bar) as Toolbar
        toolbar.title = "ラウンド情報設定"
        toolbar.subtitle = mRoundScoreDataWsRequestDto?.clubName ?: ""
        setSupportActionBar(toolbar)
        // Shows a back arrow for most callers and a close icon when opened from
        // ScorePagerActivity. Either icon just finishes the activity.
        if (!calvizo.core.util.StringUtil.equals(
                mCallClassName,
                ScorePagerActivity::class.java.name
            )
        ) {
            supportActionBar?.also { supportActionBar ->
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back)
            }
        } else {
            supportActionBar?.also { supportActionBar ->
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close)
            }
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        mScrollView = findViewById(R.id.scroll_view)
        // Fires after the first layout pass, when the section heights are known, so onGlobalLayout
        // can compute the initial scroll.
        mScrollView.viewTreeObserver.addOnGlobalLayoutListener(this)
        mFrontLayout = findViewById(R.id.front_layout)
        mBackLayout = findViewById(R.id.back_layout)
        mExtraLayout = findViewById(R.id.extra_layout)
        mRecyclerViewFront = findViewById(R.id.front_recycler_view)
        mRecyclerViewBack = findViewById(R.id.back_recycler_view)
        mRecyclerViewExtra = findViewById(R.id.extra_recycler_view)
        mOkButton = findViewById(R.id.okButton)
        mOkButton.setOnClickListener(this)
        mOkBtnText = findViewById(R.id.okButtonText)
        // When opened from the pager, the button confirms ("決定"). Otherwise it starts the round.
        if (calvizo.core.util.StringUtil.equals(
                mCallClassName,
                ScorePagerActivity::class.java.name
            )
        ) {
            mOkBtnText.text = "決定"
        } else {
            mOkBtnText.text = "ラウンドを開始する"
        }
        // キーボード表示リスナーを設定
        setKeyboardVisibilityListener(this)
        // Must run after the views are bound and the DTO is loaded, because it fills the
        // RecyclerViews from the DTO.
        createListItem()
        // アクティビティランチャー初期化
        pagerResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                this.pagerResult(result)
            }
        // Edge-to-Edge対策
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_free_parent)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets and returns the insets unconsumed, so child
            // views still receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Sends a different tracking event depending on whether the pager opened this screen.
     */
    override fun onResume() {
        super.onResume()
        if (!calvizo.core.util.StringUtil.equals(
                mCallClassName,
                ScorePagerActivity::class.java.name
            )
        ) {
            SiteCatalystWrapper.getInstance(application)
                .trackSCORE28(UrlCdUtils.get(application))
        } else {
            SiteCatalystWrapper.getInstance(application)
                .trackSCORE29(UrlCdUtils.get(application))
        }
        // Re-enables the OK button, which doScorePager disconnects to block repeated taps, when
        // the user returns to this screen.
        mOkButton.setOnClickListener(this)
    }

    /**
     * Saves the DTO, putt flag and position before super. onCreate and onRestoreInstanceState read
     * them back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(
            KAY_ROUND_SCORE_DTO,
            mRoundScoreDataWsRequestDto
        )
        outState.putBoolean(KEY_IS_INPUT_PUTT_FRIEND, isInputPuttFriend)
        outState.putString(KEY_CURRENT_POSITION, mCurrentPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * Reloads the same three values onCreate already took from the bundle.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mRoundScoreDataWsRequestDto =
            BundleCompat.getParcelable(
                savedInstanceState,
                KAY_ROUND_SCORE_DTO,
                RoundScoreDataWsRequestDto::class.java
            )
        isInputPuttFriend = savedInstanceState.getBoolean(KEY_IS_INPUT_PUTT_FRIEND)
        mCurrentPosition = savedInstanceState.getString(KEY_CURRENT_POSITION)
    }

    /**
     * Only the OK button is handled here. The base class's onClick still runs for every click
     * afterwards.
     */
    override fun onClick(view: View) {
        when (view) {
            mOkButton -> {
                doScorePager()
            }
        }
        super.onClick(view)
    }

    /**
     * Builds the login URL from a format resource, the configured site domain and the given state
     * value.
     */
    override fun setLoginFirstPageUrl(state: String) {
        mFirstPageUrl = String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )
    }

    /**
     * Called by the keyboard detector only when the visibility changes. The OK button is hidden
     * while typing and shown again after the keyboard closes.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            val currentFocus: View? = this.currentFocus
            if (currentFocus != null) {
                // Moves focus from the focused view to its parent, so the edited field loses focus
                // when the keyboard closes.
                val parent = currentFocus.parent
                (parent as View).requestFocus()
            }
            // Restores the offset saved while the keyboard was open, so the list doesn't stay
            // shifted.
            mScrollView.scrollY = mScrollY
            mOkButton.visibility = View.VISIBLE
        } else {
            mOkButton.visibility = View.GONE
        }
    }

    /**
     * Scrolls so the current-position hole is near the top. Each row is assumed to be one ninth of
     * the front list's height, and one section title height is added per section reached. Example:
     * title 60px, front list 900px (row 100px), position "10" gives y = 60*2 + 100*10 = 1120.
     */
    override fun onGlobalLayout() {
        // Unregisters at once, so the automatic scroll happens only on the first layout and later
        // layouts don't snap back.
        mScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        var y = 0
        if (StringUtil.isNotEmpty(mCurrentPosition)) {
            val frontTitleHeight = findViewById<View>(R.id.front_title).height
            val itemHeight = mRecyclerViewFront.height / 9
            // Positions 0-8, 9-17 and 18-26 add one, two or three title heights. Any other number
            // adds none.
            if (mCurrentPosition!!.toInt() in 0..8) {
                y = frontTitleHeight
            } else if (mCurrentPosition!!.toInt() in 9..17) {
                y = frontTitleHeight * 2
            } else if (mCurrentPosition!!.toInt() in 18..26) {
                y = frontTitleHeight * 3
            }
            // Adds row heights for the overall index, not the index within its section, so rows of
            // earlier sections are counted too.
            y += itemHeight * mCurrentPosition!!.toInt()
        }
        mScrollView.scrollY = y
    }

    /**
     * Drops the adapter references when the activity is destroyed.
     */
    override fun onDestroy() {
        if (mScoreFreeFrontAdapter != null) mScoreFreeFrontAdapter = null

        if (mScoreFreeBackAdapter != null) mScoreFreeBackAdapter = null

        if (mScoreFreeExtraAdapter != null) mScoreFreeExtraAdapter = null

        super.onDestroy()
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDismiss(id: Int) {
        super.onDismiss(id)
    }

    // キーボード表示検出
    private fun setKeyboardVisibilityListener(onKeyboardVisibilityListener: OnKeyboardVisibilityListener) {
        // Watches the first child of the content frame, which is resized when the soft keyboard
        // opens.
        val parentView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        parentView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Last reported state, so the callback fires only on a change and not on every layout
            // pass.
            private var alreadyOpen = false
            private val rect: Rect = Rect()
            override fun onGlobalLayout() {
                // キーボード表示と判定する高さ(148dp)
                val estimatedKeyboardHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    148f,
                    parentView.resources.displayMetrics
                )
                    .toInt()
                parentView.getWindowVisibleDisplayFrame(rect)
                // Height the window loses to the keyboard: full root height minus the visible
                // frame height. Example: 2000px root and a 1200px visible frame give 800px.
                val heightDiff: Int = parentView.rootView.height - (rect.bottom - rect.top)
                // Threshold is 148dp in pixels, which is 444px at density 3. So 800px counts as
                // shown, while a gap the size of a status bar does not.
                val isShown = heightDiff >= estimatedKeyboardHeight
                if (isShown) {
                    // Updated on every layout while the keyboard is open, so it holds the latest
                    // offset from before the keyboard closes.
                    mScrollY = mScrollView.scrollY
                }
                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...")
                    return
                }
                alreadyOpen = isShown
                onKeyboardVisibilityListener.onVisibilityChanged(isShown)
            }
        })
    }

    /**
     * Turns the DTO strings into hole rows. Example: courseName "East,West" gives two courses and
     * holeCount 18, so holes "1".."18" go into front and back rows, and the third section is
     * hidden.
     */
    private fun createListItem() {
        val splitBundle =
            mRoundScoreDataWsRequestDto!!.courseName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val holeCount = splitBundle.size * 9
        hole =
            setDefaultValue(holeCount, null)
        // Uses the DTO's own par list when present. Otherwise every hole gets DEFAULT_PAR.
        par = if (mRoundScoreDataWsRequestDto!!.par != null) mRoundScoreDataWsRequestDto!!.par!!.split(
            SPLIT_MARK.toRegex()
        ).dropLastWhile { it.isEmpty() }
            .toTypedArray() else setDefaultValue(
            holeCount,
            DEFAULT_PAR
        )
        yardage =
            if (mRoundScoreDataWsRequestDto!!.yardage != null) mRoundScoreDataWsRequestDto!!.yardage!!.split(
                SPLIT_MARK.toRegex()
            ).dropLastWhile { it.isEmpty() }.toTypedArray() else setDefaultValue(
                holeCount, DEFAULT_YARDAGE
            )
        scoreFreeFrontList = ArrayList()
        scoreFreeBackList = ArrayList()
        scoreFreeExtraList = ArrayList()
        // Splits the overall index into sections: 0-8 front, 9-17 back at i - 9, and 18 and up
        // extra at i - 18.
        for (i in 0 until holeCount) {
            if (i < 9) {
                scoreFreeFrontList!!.add(ScoreFreeDto())
                scoreFreeFrontList!![i].holeNo = hole[i]
                scoreFreeFrontList!![i].par = par[i]
                scoreFreeFrontList!![i].yardage = yardage[i]
            } else if (i < 18) {
                scoreFreeBackList!!.add(ScoreFreeDto())
                scoreFreeBackList!![i - 9].holeNo = hole[i]
                scoreFreeBackList!![i - 9].par = par[i]
                scoreFreeBackList!![i - 9].yardage = yardage[i]
            } else {
                scoreFreeExtraList!!.add(ScoreFreeDto())
                scoreFreeExtraList!![i - 18].holeNo = hole[i]
                scoreFreeExtraList!![i - 18].par = par[i]
                scoreFreeExtraList!![i - 18].yardage = yardage[i]
            }
        }
        // One course shows only the front section, two add the back, and three show all three
        // sections.
        when (splitBundle.size) {
            1 -> {
                setFront()
                setBack(false)
                setExtra(false)
            }
            2 -> {
                setFront()
                setBack(true)
                setExtra(false)
            }
            3 -> {
                setFront()
                setBack(true)
                setExtra(true)
            }
        }
    }

    /**
     * Builds an array of holeCount entries, either all equal to string or numbered "1", "2", …
     * when string is null. Example: 3 and null give ["1","2","3"], while 3 and "4" give
     * ["4","4","4"].
     */
    private fun setDefaultValue(
        holeCount: Int,
        string: String?
    ): Array<String> {
        val defaultArray = arrayOfNulls<String>(holeCount)
        for (i in 0 until holeCount) {
            if (string != null) {
                defaultArray[i] = string
            } else {
                defaultArray[i] = (i + 1).toString()
            }
        }

        // The loop fills every slot, so no null entries are left when the array is cast to
        // non-null Strings.
        @Suppress("UNCHECKED_CAST")
        return defaultArray as Array<String>
    }

    /**
     * Turns off change animations so row updates redraw without a cross-fade.
     */
    private fun setFront() {
        (mRecyclerViewFront.itemAnimator as DefaultItemAnimator?)?.supportsChangeAnimations =
            false
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerViewFront.layoutManager = linearLayoutManager
        // The adapter gets a copy of the row list. It gets the position as a highlight index only
        // when the position falls in this section, and the literal "null" otherwise.
        mScoreFreeFrontAdapter =
            if (StringUtil.isNotEmpty(mCurrentPosition) && mCurrentPosition!!.toInt() in 0..8 && scoreFreeFrontList != null) {
                ScoreFreeAdapter(
                    applicationContext,
                    ArrayList(scoreFreeFrontList!!),
                    mCurrentPosition!!
                )
            } else if (scoreFreeFrontList != null) {
                ScoreFreeAdapter(
                    applicationContext,
                    ArrayList(scoreFreeFrontList!!),
                    "null"
                )
            } else {
                null
            }
        mRecyclerViewFront.adapter = mScoreFreeFrontAdapter
        mFrontLayout.visibility = View.VISIBLE
    }

    /**
     * Same as setFront for holes 9-17. When not visible, the section is only hidden and no adapter
     * is created.
     */
    private fun setBack(isVisible: Boolean) {
        if (isVisible) {
            (mRecyclerViewBack.itemAnimator as DefaultItemAnimator?)?.supportsChangeAnimations =
                false
            val linearLayoutManager = LinearLayoutManager(this)
            mRecyclerViewBack.layoutManager = linearLayoutManager
            mScoreFreeBackAdapter =
                if (StringUtil.isNotEmpty(mCurrentPosition) && mCurrentPosition!!.toInt() in 9..17 && scoreFreeBackList != null) {
                    // Converts the overall index to a section-local one. Example: "12" becomes
                    // "3".
                    ScoreFreeAdapter(
                        applicationContext,
                        ArrayList(scoreFreeBackList!!),
                        (mCurrentPosition!!.toInt() - 9).toString()
                    )
                } else if (scoreFreeBackList != null) {
                    ScoreFreeAdapter(
                        applicationContext,
                        ArrayList(scoreFreeBackList!!),
                        "null"
                    )
                } else {
                    null
                }
            mRecyclerViewBack.adapter = mScoreFreeBackAdapter
            mBackLayout.visibility = View.VISIBLE
        } else {
            mBackLayout.visibility = View.GONE
        }
    }

    /**
     * Same as setBack for holes 18-26. A position of "20" is passed as "2".
     */
    private fun setExtra(isVisible: Boolean) {
        if (isVisible) {
            (mRecyclerViewExtra.itemAnimator as DefaultItemAnimator?)?.supportsChangeAnimations =
                false
            val linearLayoutManager = LinearLayoutManager(this)
            mRecyclerViewExtra.layoutManager = linearLayoutManager
            mScoreFreeExtraAdapter =
                if (StringUtil.isNotEmpty(mCurrentPosition) && mCurrentPosition!!.toInt() in 18..26 && scoreFreeExtraList != null) {
                    ScoreFreeAdapter(
                        applicationContext,
                        ArrayList(scoreFreeExtraList!!),
                        (mCurrentPosition!!.toInt() - 18).toString()
                    )
                } else if (scoreFreeExtraList != null) {
                    ScoreFreeAdapter(
                        applicationContext,
                        ArrayList(scoreFreeExtraList!!),
                        "null"
                    )
                } else {
                    null
                }
            mRecyclerViewExtra.adapter = mScoreFreeExtraAdapter
            mExtraLayout.visibility = View.VISIBLE
        } else {
            mExtraLayout.visibility = View.GONE
        }
    }

    /**
     * Detaches the click listener first so a second tap can't run the update twice. onResume
     * attaches it again.
     */
    private fun doScorePager() {
        mOkButton.setOnClickListener(null)
        updateData()
        createIntent()
    }

    /**
     * Reads the edited rows back from the adapters, which hold their own list copies. It then
     * rejoins par and yardage into comma strings on the DTO.
     */
    private fun updateData() {
        val splitBundle =
            mRoundScoreDataWsRequestDto!!.courseName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val holeCount = splitBundle.size * 9
        // Only the adapters that setBack and setExtra created for this course count are read,
        // which matches the section split in createListItem.
        when (splitBundle.size) {
            1 -> {
                scoreFreeFrontList = mScoreFreeFrontAdapter!!.item
            }
            2 -> {
                scoreFreeFrontList = mScoreFreeFrontAdapter!!.item
                scoreFreeBackList = mScoreFreeBackAdapter!!.item
            }
            3 -> {
                scoreFreeFrontList = mScoreFreeFrontAdapter!!.item
                scoreFreeBackList = mScoreFreeBackAdapter!!.item
                scoreFreeExtraList = mScoreFreeExtraAdapter!!.item
            }
        }
        val parBuilder = StringBuilder()
        val yardageBuilder = StringBuilder()
        for (i in 0 until holeCount) {
            if (i < 9) {
                // Blank values are skipped, not left as empty slots. So pars "4", "" and "3" join
                // as "4,3", and later values shift to earlier holes.
                if (StringUtil.isNotEmpty(scoreFreeFrontList!![i].par)) {
                    if (parBuilder.isNotEmpty()) {
                        parBuilder.append(",")
                    }
                    parBuilder.append(scoreFreeFrontList!![i].par)
                }
                if (StringUtil.isNotEmpty(scoreFreeFrontList!![i].yardage)) {
                    if (yardageBuilder.isNotEmpty()) {
                        yardageBuilder.append(",")
                    }
                    yardageBuilder.append(scoreFreeFrontList!![i].yardage)
                }
            } else if (i < 18) {
                if (StringUtil.isNotEmpty(scoreFreeBackList!![i - 9].par)) {
                    if (parBuilder.isNotEmpty()) {
                        parBuilder.append(",")
                    }
                    parBuilder.append(scoreFreeBackList!![i - 9].par)
                }
                if (StringUtil.isNotEmpty(scoreFreeBackList!![i - 9].yardage)) {
                    if (yardageBuilder.isNotEmpty()) {
                        yardageBuilder.append(",")
                    }
                    yardageBuilder.append(scoreFreeBackList!![i - 9].yardage)
                }
            } else {
                if (StringUtil.isNotEmpty(scoreFreeExtraList!![i - 18].par)) {
                    if (parBuilder.isNotEmpty()) {
                        parBuilder.append(",")
                    }
                    parBuilder.append(scoreFreeExtraList!![i - 18].par)
                }
                if (StringUtil.isNotEmpty(scoreFreeExtraList!![i - 18].yardage)) {
                    if (yardageBuilder.isNotEmpty()) {
                        yardageBuilder.append(",")
                    }
                    yardageBuilder.append(scoreFreeExtraList!![i - 18].yardage)
                }
            }
        }
        // The DTO keeps its previous value when every entry was blank.
        if (StringUtil.isNotEmpty(parBuilder.toString())) {
            mRoundScoreDataWsRequestDto!!.par = parBuilder.toString()
        }
        if (StringUtil.isNotEmpty(yardageBuilder.toString())) {
            mRoundScoreDataWsRequestDto!!.yardage = yardageBuilder.toString()
        }
    }

    /**
     * For a change-round entry, the DTO goes back to the caller as the result. For any other
     * entry, the pager is started and its result is handled in pagerResult.
     */
    private fun createIntent() {
        if (calvizo.core.util.StringUtil.equals(
                "ACTION_ENTRY_SCORE_CHANGE_ROUND",
                mActionEntry
            )
        ) {
            // Marks the DTO so the receiving screen can tell this is a round change.
            mRoundScoreDataWsRequestDto!!.changeRound = "1"
            // The class in this Intent only labels the returned data. setResult hands it back to
            // the caller and does not start it.
            val intent = if (calvizo.core.util.StringUtil.equals(
                    mCallClassName,
                    ScorePagerActivity::class.java.name
                )
            ) {
                Intent(
                    this,
                    ScorePagerActivity::class.java
                )
            } else {
                Intent(
                    this,
                    ScoreCrumbFriendActivity::class.java
                )
            }
            intent.putExtra(
                RoundScoreDataWsRequestDto::class.java.canonicalName,
                mRoundScoreDataWsRequestDto as Parcelable?
            )
            intent.putExtra("ACTION_ENTRY", mActionEntry)
            intent.putExtra("input_putt_friend", isInputPuttFriend)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            // Starts the pager for a result, so this screen stays on the back stack until
            // pagerResult decides whether to finish.
            val intent = Intent(this, ScorePagerActivity::class.java)
            intent.putExtra(
                RoundScoreDataWsRequestDto::class.java.canonicalName,
                mRoundScoreDataWsRequestDto as Parcelable?
            )
            intent.putExtra("ACTION_ENTRY", mActionEntry)
            intent.putExtra("input_putt_friend", isInputPuttFriend)
            pagerResultLauncher.launch(intent)
        }
    }

    /**
     * Acts only on RESULT_OK, and only for a reservations-inquiry entry. It forwards the pager's
     * ACTION_ENTRY_RESULT string to this screen's caller and finishes. In every other case the
     * screen stays open.
     */
    private fun pagerResult(
        result: ActivityResult
    ) {
        if (result.resultCode == RESULT_OK) {
            if (calvizo.core.util.StringUtil.equals(
                    "ACTION_ENTRY_RESERVATIONS_INQUIRY",
                    mActionEntry
                )
            ) {
                val intent = Intent(this, ScoreCrumbFriendActivity::class.java)
                setResult(
                    RESULT_OK,
                    intent.putExtra(
                        "ACTION_ENTRY_RESULT",
                        result.data!!.extras!!.getString("ACTION_ENTRY_RESULT")
                    )
                )
                finish()
            }
        }
    }
}

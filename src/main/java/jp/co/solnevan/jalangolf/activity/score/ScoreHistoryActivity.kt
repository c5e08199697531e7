/*
 * Shows a paged list of past rounds and their scores, plus dialogs that change the sort order, the
 * scoring period or year, and the golf club filter. The search conditions live in one
 * RoundSearchWsRequestDto. They come from saved state or the intent and, except for the
 * reservations inquiry entry, from shared preferences. Each request is launched as a coroutine in
 * lifecycleScope, and its response handler re-reads the RoundSearchCassetteDao table into a cursor
 * for ScoreHistoryAdapter. Several fields are shared across these steps: mPage, mResultsAvailable
 * and mResultsReturned track paging, mListMenuStatus gates the buttons until a response arrives,
 * and isError blocks further requests. requestScoreList must start every new search, because it
 * resets the paging counters before page 1. pageRequestCoroutines then fetches the following pages
 * with the values those counters hold.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.ScoreHistoryAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.RoundSearchCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.RoundClubDto
import jp.co.solnevan.jalangolf.dto.RoundSearchDto
import jp.co.solnevan.jalangolf.dto.ScoreAnalysisDto
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment
import jp.co.solnevan.jalangolf.ui.ListFooterView
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundSearchRequestCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

/**
 * スコア一覧
 */
class ScoreHistoryActivity() : AbstractAuthActivity(), View.OnClickListener, ScoreHistoryAdapter.OnItemClickListener,
    AbsListView.OnScrollListener, View.OnTouchListener, DialogItemClickListenerInterface {

    /**
     * Created on the first load that finds it null and set back to null whenever the cursor is
     * dropped, so the next load builds a new adapter and attaches it to the list again.
     */
    private var mScoreHistoryAdapter: ScoreHistoryAdapter? = null //スコアアダプター
    /**
     * Its first stored score record becomes mRoundScore, which every new adapter receives.
     */
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null
    /**
     * Cleared before each new search, when a condition changes, and when a detail screen returns;
     * read with findByAll after every response to feed the list.
     */
    private var mRoundSearchCassetteDao: RoundSearchCassetteDao? = null
    /**
     * Holds every search condition plus the paging fields page and count and the access token, all
     * written here just before a request is launched.
     */
    private var mRoundSearchWsRequestDto: RoundSearchWsRequestDto? = null
    /**
     * Last response whose status was OK; the year dialog entries are only offered while it is
     * non-null.
     */
    private var mRoundSearchResponseType: RoundSearchResponseType? = null
    /**
     * Set only when this activity was started for a result, because getCallingActivity returns
     * null otherwise; the back key and cancel paths compare it with TopActivity.
     */
    private var mCallClassName: String? = null //呼び出し元Activity
    private var mRoundScore: RoundScoreDataWsRequestDto? = null
    private var mScoreAnalysisDto: ScoreAnalysisDto? = null
    /**
     * The cursor currently held by the adapter. It is closed in onDestroy and when a detail screen
     * returns, and replaced on each response.
     */
    private var mCursor: Cursor? = null
    /**
     * Stays -1 until the first OK response, so requestStatus compares against -1 and no
     * scroll-triggered load can start before page 1 has arrived.
     */
    private var mResultsAvailable = -1
    /**
     * Running total of resultsReturned across pages. For example, pages of 20 and 20 give 40.
     */
    private var mResultsReturned = 0
    /**
     * Next page to request, starting at 1. It only advances while more results remain. With 45
     * available, it goes 1 → 2 → 3 and stays 3 after the third page brings the total to 45.
     */
    private var mPage = 1
    /**
     * The firstVisibleItem that last triggered a page load, so repeated onScroll calls at the same
     * position do not request that page again.
     */
    private var mPriorFirst = -1
    private var mListView: ListView? = null
    private var mToolbarView: View? = null
    private lateinit var mFooterView: ListFooterView
    private lateinit var mErrorMessagePanel: View
    private lateinit var mReadErrorButton: View
    private lateinit var mEmptyView: TextView
    private lateinit var mButtonCondition: View
    private lateinit var mButtonSortOrder: View
    private lateinit var mHeader : TextView
    private lateinit var golfSelect : LinearLayout
    /**
     * False while a first page is loading. Until a response without the error panel sets it true,
     * onClick ignores the footer, the condition button, the sort button and the club selector.
     */
    private var mListMenuStatus = false
    /**
     * Once true, requestScoreList and pageRequestCoroutines return at once for the rest of this
     * instance; no code in this class sets it back to false.
     */
    private var isError = false
    /**
     * Years taken from the first page's response. Condition dialog rows from index 9 on map to it
     * by position minus 9.
     */
    private var mYearList: List<String>? = null
    /**
     * The sort or condition dialog shown last; onDialogItemClick dismisses through it.
     */
    private var dialogFragment: AbstractDialogFragment? = null
    /**
     * Fragment name sent by the caller. It decides which flag goes back to TopActivity and hides
     * the club selector when it names PastreservationFragment.
     */
    private var mBeforeFragmentName : String? = null
    /**
     * Passed on to both detail screens and kept across recreation through the saved state.
     */
    private var mFromSetting = false
    private lateinit var resultDetailRegisterLauncher:ActivityResultLauncher<Intent>
    private lateinit var resultClubNameLauncher:ActivityResultLauncher<Intent>

    /**
     * The request coroutine in flight. Every request path cancels it before launching a new one,
     * and onDestroy cancels it so no response handler runs afterwards.
     */
    private var mRoundSearchRequestJob : Job? = null
    private lateinit var mRoundSearchRequestCoroutines : RoundSearchRequestCoroutines

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorehistory)
        // getCallingActivity is non-null only for startActivityForResult launches; otherwise
        // mCallClassName stays null and the back handling toward TopActivity does not apply.
        val callingActivity = getCallingActivity()
        if (callingActivity != null) mCallClassName = callingActivity.className

        // Saved state takes priority over the intent extra. If both are missing, an empty DTO is
        // used, so the many !! reads of this field below always find an object.
        mRoundSearchWsRequestDto = (if (savedInstanceState != null) {
            BundleCompat.getParcelable(savedInstanceState, SAVE_ROUND_SEARCH_REQUEST, RoundSearchWsRequestDto::class.java)
        } else {
            IntentCompat.getParcelableExtra(
                intent,
                RoundSearchWsRequestDto::class.java.canonicalName.toString(),
                RoundSearchWsRequestDto::class.java
            )
        }) ?: RoundSearchWsRequestDto()
        // Compared with ScoreFragment and PastreservationFragment names below, which decides the
        // back navigation and whether the club selector shows.
        mBeforeFragmentName = intent.getStringExtra("INTENT_NOW_FRAGMENT_NAME")
        reviewSet(2)
        reviewApplicationFlag()

        // Only the first record found is used; it is passed to each adapter built later.
        mScoreRequestCassetteDao = ScoreRequestCassetteDao(this, classLoader)
        val roundScoreList : List<RoundScoreDataWsRequestDto?>? = mScoreRequestCassetteDao!!.findAll()
        if (!roundScoreList.isNullOrEmpty()){
            mRoundScore = roundScoreList[0]
        }

        mRoundSearchCassetteDao = RoundSearchCassetteDao(this)
        // Emptied at start so rows cached by an earlier visit are not shown before the first
        // response.
        mRoundSearchCassetteDao!!.deleteAll()

        mScoreAnalysisDto = ScoreAnalysisDto()

        // On recreation both the entry action and the from-setting flag come from the saved
        // bundle, not the intent; onSaveInstanceState writes the flag under the same key.
        if (savedInstanceState != null) {
            mActionEntry = savedInstanceState.getString("ACTION_ENTRY")
            mFromSetting = savedInstanceState.getBoolean("RESERVEDETAIL_FROM_SETTING")
        } else mFromSetting = getIntent().getBooleanExtra("RESERVEDETAIL_FROM_SETTING", false)

        // The reservations inquiry entry gets a toolbar back action that sets a result; every
        // other entry goes back to the score top.
        if (mActionEntry != null && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")) {
            setToolbarScoreBackReserveSetResult(
                R.id.tool_bar,
                R.string.ScoreList_Title_Label,
                R.drawable.ic_back
            )
        } else setToolbarScoreBackScoreTop(R.id.tool_bar, R.string.ScoreList_Title_Label, R.drawable.ic_back)

        // The scroll listener drives loading of later pages, and the touch listener lets the list
        // keep its own touches because onTouch returns false for it.
        mListView = findViewById<View>(android.R.id.list) as ListView?
        mListView!!.setOnScrollListener(this)
        mListView!!.setOnTouchListener(this)
        // The footer acts as the load-more button (onClick sends it to pageRequestCoroutines) and
        // shows the loading state and the sort description.
        mFooterView = ListFooterView(this)
        mFooterView.setOnClickListener(this)
        mFooterView.setLoading(false)
        mFooterView.setDescriptionLabelVisibility(View.GONE, true)
        mFooterView.setWebGuideVisibility(View.GONE)
        mListView!!.addFooterView(mFooterView)
        mEmptyView = findViewById<View>(android.R.id.empty) as TextView
        mEmptyView.setVisibility(View.GONE)
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        mReadErrorButton.setOnClickListener(this)

        mHeader = findViewById<View>(R.id.header) as TextView
        mToolbarView = findViewById(R.id.footerbar)
        mButtonCondition = mToolbarView!!.findViewById(R.id.parts_button_condition)
        mButtonSortOrder = mToolbarView!!.findViewById(R.id.parts_button_sort_order)
        mToolbarView!!.setOnTouchListener(this)
        mButtonCondition.setOnClickListener(this)
        mButtonSortOrder.setOnClickListener(this)
        golfSelect = findViewById<View>(R.id.golf_select) as LinearLayout
        golfSelect.setOnClickListener(this)
        // Opened from the past reservations fragment, the club filter is hidden so the list cannot
        // be narrowed by club.
        if(StringUtil.isNotEmpty(mBeforeFragmentName) && StringUtil.equals(mBeforeFragmentName,
                PastreservationFragment::class.java.canonicalName)){
            golfSelect.visibility = View.GONE
        }
        // INVISIBLE rather than GONE keeps the footer bar layout unchanged while hiding the
        // condition button for the inquiry entry.
        if (StringUtil.isNotEmpty(mActionEntry) && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")){
            mButtonCondition.visibility = View.INVISIBLE
        }

        // Starts the first request here. The result launchers below are still registered within
        // onCreate, before the activity starts, and are only used from clicks that come later.
        startScoreList()

        resultDetailRegisterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            detailRegisterResult(it)
        }
        resultClubNameLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            clubNameResult(it)
        }
        // Pads the root layout by the system bar insets so the toolbar and footer bar are not
        // drawn under them; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_history_layout)){v,insets->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }
    }

    public override fun onResume() {
        super.onResume()

        // Tracking実装
        SiteCatalystWrapper.getInstance(application).trackSCORE12()
    }

    /**
     * Cancelling the job first keeps a late response from building a new cursor after the old one
     * is closed below.
     */
    public override fun onDestroy() {
        if(mRoundSearchRequestJob != null){
            mRoundSearchRequestJob!!.cancel()
        }
        if (mCursor != null) {
            DbUtil.closeQuietly(mCursor)
            mCursor = null
        }
        if (mScoreHistoryAdapter != null) {
            mScoreHistoryAdapter!!.changeCursor(null)
            mScoreHistoryAdapter = null
        }
        super.onDestroy()
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        // The search conditions and the from-setting flag are saved; the paging counters are not,
        // since a new search resets them. The flag is read back in onCreate.
        outState.putParcelable(SAVE_ROUND_SEARCH_REQUEST, mRoundSearchWsRequestDto)
        outState.putBoolean("RESERVEDETAIL_FROM_SETTING", mFromSetting)
        super.onSaveInstanceState(outState)
    }

    /**
     * Reads the same conditions onCreate already restored. This runs after onCreate's first
     * request, so only the field is replaced, not the search in flight.
     */
    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mRoundSearchWsRequestDto =
            BundleCompat.getParcelable(savedInstanceState, SAVE_ROUND_SEARCH_REQUEST, RoundSearchWsRequestDto::class.java)
    }

    /**
     * Handles request code 10001. On OK it clears cached rows, calls getToken and reloads from
     * page 1. On cancel, if TopActivity started this screen for a result, it returns there with a
     * flag chosen by mBeforeFragmentName and finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isFinishing) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                mRoundSearchCassetteDao!!.deleteAll()
                getToken()
                requestScoreList()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 10001) {
                if (StringUtil.isNotEmpty(mCallClassName) && StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                    if(StringUtil.isNotEmpty(mBeforeFragmentName) && StringUtil.equals(mBeforeFragmentName, PastreservationFragment::class.java.canonicalName)) {
                        startActivity(Intent(this, TopActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("BACK_SCORE_RESERVE", "BACK_SCORE_RESERVE"))
                    } else{
                        startActivity(Intent(this, TopActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU"))
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Clears the shown flag that menuActionButton and sortOrderButton check, so a dialog can open
     * again after this one is dismissed.
     */
    public override fun onSubstituteDismiss(id: Int) {
        mShowDialog = false

        super.onSubstituteDismiss(id)
    }

    /**
     * The retry button always works, because it hides the error panel and asks for the current
     * mPage again. The other controls only respond once mListMenuStatus is true.
     */
    public override fun onClick(v: View) {
        if (v === mReadErrorButton) {
            mErrorMessagePanel.setVisibility(View.GONE)
            pageRequestCoroutines()
        } else {
            if (mListMenuStatus) {
                if (v === mFooterView) {
                    pageRequestCoroutines()
                } else if (v === mButtonCondition) {
                    menuActionButton()
                } else if (v === golfSelect) {
                    clubName()
                } else if (v === mButtonSortOrder){
                    sortOrderButton()
                }
            }
        }
        super.onClick(v)
    }

    /**
     * Listener id 0 is the sort dialog and id 1 the condition dialog, as set in sortOrderButton
     * and menuActionButton. Each branch dismisses first and then starts a new search through
     * requestOrder.
     */
    public override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        when (itemClickListenerId) {
            0 -> {
                // Sort rows map position to sort code: position 0 gives "1", 1 gives "2" and 2
                // gives "3". The term and year are left as they are.
                when (position) {
                    0 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder("1", null, null)
                    }
                    1 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder("2", null, null)
                    }
                    2 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder("3", null, null)
                    }
                }
            }
            // Stays empty when no year list is available, so requestOrder then stores an empty
            // year with term "12".
            1 -> {
                var year = ""
                // Rows 0–8 map to the term codes "0","7","8","9","10","1","2","3","11", the same
                // order that menuActionButton uses to mark the checked row. An empty year clears
                // any year.
                when (position) {
                    0 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"0", "")
                    }
                    1 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"7", "")
                    }
                    2 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"8", "")
                    }
                    3 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"9", "")
                    }
                    4 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"10", "")
                    }
                    5 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"1", "")
                    }
                    6 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"2", "")
                    }
                    7 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"3", "")
                    }
                    8 -> {
                        dialogFragment!!.dismissDialog()
                        requestOrder(null,"11", "")
                    }
                    else -> {
                        // Rows from 9 on are years, so position 10 picks mYearList[1].
                        if (position >= 9) {
                            dialogFragment!!.dismissDialog()
                            if (mRoundSearchResponseType != null && !mYearList.isNullOrEmpty() && mYearList!!.isNotEmpty()) {
                                year = mYearList!![position - 9]
                            }
                            requestOrder(null,"12", year)
                        }
                    }
                }
            }
        }
    }

    /**
     * Back from a TopActivity launch either starts TopActivity again with the score menu flag or
     * sets a back-to-inquiry result, depending on mBeforeFragmentName. It always finishes, and the
     * key still goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtil.isNotEmpty(mCallClassName) && StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                if(mBeforeFragmentName == ScoreFragment::class.java.canonicalName){
                    startActivity(Intent(this, TopActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU"))
                } else if(mBeforeFragmentName == PastreservationFragment::class.java.canonicalName){
                    setResult(Activity.RESULT_OK, Intent(this, TopActivity::class.java).putExtra("ACTION_ENTRY_RESULT", "ACTION_ENTRY_RESULT_BACK_INQUIRY"))
                }
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    /**
     * Fires only when the list is taller than the screen and its last row, the footer, is visible.
     * i counts the data rows without header and footer. For example, count 21 with one footer and
     * no header gives 20, which loads more when 20 is below mResultsAvailable.
     */
    public override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (visibleItemCount < totalItemCount && visibleItemCount + firstVisibleItem == totalItemCount) {
            val i = (view as ListView).count - (view as ListView).headerViewsCount - (view as ListView).footerViewsCount
            if (firstVisibleItem != mPriorFirst){
                if(requestStatus(i)) {
                    mPriorFirst = firstVisibleItem
                    pageRequestCoroutines()
                }
            }
        }
    }

    override fun setLoginFirstPageUrl(state: String) {
        mFirstPageUrl = String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )
    }

    /**
     * True only when no request is running and fewer rows are shown than the server reported.
     * Before any response, mResultsAvailable is -1 and this is false.
     */
    fun requestStatus(count : Int) : Boolean{
        return (!mRoundSearchRequestJob!!.isActive && (count < mResultsAvailable))
    }

    /**
     * A row with suspend 1 opens ScorePagerActivity without the row. Any other row opens
     * ScoreDetailActivity with it. Both return through detailRegisterResult.
     */
    override fun onItemClickListener(roundSearchDto: RoundSearchDto?) {
        if(roundSearchDto != null) {
            if (roundSearchDto.suspend == 1) {
                val mIntent = Intent(this, ScorePagerActivity::class.java)
                mIntent.putExtra("ACTION_ENTRY", mActionEntry)
                mIntent.putExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting)
                resultDetailRegisterLauncher.launch(mIntent)
            } else {
                val mIntent = Intent(this, ScoreDetailActivity::class.java)
                mIntent.putExtra(RoundSearchDto::class.java.canonicalName, roundSearchDto)
                mIntent.putExtra("ACTION_ENTRY", mActionEntry)
                mIntent.putExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting)
                resultDetailRegisterLauncher.launch(mIntent)
            }
        }
    }

    /**
     * As the overridden entry point it always starts a fresh search from page 1.
     */
    override fun doRequest() {
        requestScoreList()
    }

    /**
     * Consumes touches on the bottom toolbar so they do not reach the views behind it. Returns
     * false for the list so it still scrolls.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return view === mToolbarView
    }

    /**
     * スコア一覧取得
     */
    private fun startScoreList() {
        // Apart from the inquiry entry, the last conditions come from shared preferences. The
        // defaults are sort "1", term "0", an empty year and an empty club name, and they
        // overwrite what the intent or saved state gave.
        if (!(StringUtil.isNotEmpty(mActionEntry) && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY"))) {
            mRoundSearchWsRequestDto!!.sort = PreferenceManager.getDefaultSharedPreferences(this).getString("scoreSortCondition", "1")
            mRoundSearchWsRequestDto!!.scoreTerm = PreferenceManager.getDefaultSharedPreferences(this).getString("scoreTermCondition", "0")
            mRoundSearchWsRequestDto!!.year = PreferenceManager.getDefaultSharedPreferences(this).getString("scoreYearCondition", "")
            mRoundSearchWsRequestDto!!.name = PreferenceManager.getDefaultSharedPreferences(this).getString("scoreClubNameCondition", "")
        }
        //スコアの情報を取得
        setScoreAnalysisInfo()

        //ヘッダーに表示する検索名
        headerText()

        restoreTextLabel()
        // Goes through doRequest so the first load takes the same path as later full reloads.
        doRequest()
    }

    /**
     * スコア一覧取得リクエスト
     */
    private fun requestScoreList() {
        // When the network is down, this sets isError and shows the network dialog; with isError
        // set, later calls return here at once.
        if (isError) {
            return
        }

        if (!ApplicationUtil.isNetworkConnected(this)) {
            isError = true
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        }else {
            // A new search always begins at page 1 with unknown totals, so the paging arithmetic
            // in roundSearchResponse starts from zero.
            mResultsAvailable = -1
            mResultsReturned = 0
            mPage = 1
            doRoundSearchRequestCoroutines()
        }
    }

    /*検索条件テキストの並びテキスト*/
    private fun sortOrderText(sort: String?): String {
        // Null or any code other than "1", "2" and "3" falls back to the date-order label.
        var mSortOrderTextLabel = "日付順"
        when (sort) {
            "1" -> mSortOrderTextLabel = "日付順"
            "2" -> mSortOrderTextLabel = "ベストプレー順"
            "3" -> mSortOrderTextLabel = "ワーストプレー順"
        }
        return mSortOrderTextLabel
    }

    private fun menuActionButton() {
        // The condition and sort dialogs report no dismissal, so one counts as shown while it is
        // still added.
        if (mShowDialog || dialogFragment?.isAdded == true) {
            return
        }

        //ダイアログのItem配列
        val mDialogItem = ArrayList<String>()
        // The nine fixed rows must stay in the order that onDialogItemClick and the checked-row
        // mapping below expect.
        mDialogItem.add(0, getString(R.string.ScoreList_Menu1_Label))
        mDialogItem.add(1, getString(R.string.ScoreList_Menu2_Label))
        mDialogItem.add(2, getString(R.string.ScoreList_Menu3_Label))
        mDialogItem.add(3, getString(R.string.ScoreList_Menu4_Label))
        mDialogItem.add(4, getString(R.string.ScoreList_Menu5_Label))
        mDialogItem.add(5, getString(R.string.ScoreList_Menu6_Label))
        mDialogItem.add(6, getString(R.string.ScoreList_Menu7_Label))
        mDialogItem.add(7, getString(R.string.ScoreList_Menu8_Label))
        mDialogItem.add(8, getString(R.string.ScoreList_Menu9_Label))
        //年数
        if (mRoundSearchResponseType != null && !mYearList.isNullOrEmpty()) {
            for (i in mYearList!!.indices) {
                mDialogItem.add(i + 9, mYearList!![i] + "年")
            }
        }
        //現在の検索条件からチェック位置を決定
        val checkcount: Int = when (mRoundSearchWsRequestDto!!.scoreTerm) {
            // Null and "0" both check the first row. Any other unknown code checks row 0 unless it
            // is the year term.
            null -> 0
            "0" -> 0
            "7" -> 1
            "8" -> 2
            "9" -> 3
            "10" -> 4
            "1" -> 5
            "2" -> 6
            "3" -> 7
            "11" -> 8
            else -> {
                // For term "12", the checked row is 9 plus the index of the matching year. If no
                // year matches, row 0 stays checked.
                var count = 0
                if ("12" == mScoreAnalysisDto!!.scoreTerm && mRoundSearchResponseType != null && !mYearList.isNullOrEmpty()) {
                    for (i in mYearList!!.indices) {
                        if (mYearList!![i] == mScoreAnalysisDto!!.year) {
                            count = i + 9
                        }
                    }
                }
                count
            }
        }
        // Listener id 1 routes the choice to the condition branch of onDialogItemClick.
        dialogFragment = AbstractDialogFragment.newInstance(this)
        dialogFragment!!.setTitle("条件変更")
            .setTitleColor(R.color.golf_02_main_green)
            .setCanceledOnTouchOutside(true)
            .setDialogSelect(2)
            .setContents(mDialogItem, checkcount)
            .setItemClickListener(1, this)
            .showDialog(supportFragmentManager)
        // The add runs at once, so a second quick tap already finds the dialog added.
        supportFragmentManager.executePendingTransactions()
    }

    private fun sortOrderButton() {
        // The condition and sort dialogs report no dismissal, so one counts as shown while it is
        // still added.
        if (mShowDialog || dialogFragment?.isAdded == true) {
            return
        }

        //ダイアログのItem配列
        val mDialogItem = ArrayList<String>()
        mDialogItem.add(0, getString(R.string.ScoreList_Sort1_Label))
        mDialogItem.add(1, getString(R.string.ScoreList_Sort2_Label))
        mDialogItem.add(2, getString(R.string.ScoreList_Sort3_Label))

        // Null and unknown sort codes check the first row, matching the fallback in sortOrderText.
        val checkcount: Int = when (mRoundSearchWsRequestDto!!.sort) {
            "2" -> 1
            "3" -> 2
            else -> 0
        }
        // Listener id 0 routes the choice to the sort branch of onDialogItemClick.
        dialogFragment = AbstractDialogFragment.newInstance(this)
        dialogFragment!!
            .setTitle("並び替え")
            .setTitleColor(R.color.golf_02_main_green)
            .setCanceledOnTouchOutside(true)
            .setDialogSelect(2)
            .setContents(mDialogItem, checkcount)
            .setItemClickListener(0, this)
            .showDialog(supportFragmentManager)
        // The add runs at once, so a second quick tap already finds the dialog added.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * An empty club name is stored as null, which removes the club filter. Sort, term and year are
     * kept because all three are passed as null.
     */
    private fun requestOrder(clubname:String?) {
        if (StringUtil.isNotEmpty(clubname)) {
            mRoundSearchWsRequestDto!!.name = clubname
        } else{
            mRoundSearchWsRequestDto!!.name = null
        }
        requestOrder(null, null, null)
    }

    private fun requestOrder(sort: String?,scoreTerm: String?, year:String?) {
        //DBの情報を削除
        mRoundSearchCassetteDao!!.deleteAll()
        // Null arguments leave the matching condition unchanged.
        if (sort != null) mRoundSearchWsRequestDto!!.sort = sort

        if (scoreTerm != null) {
            mRoundSearchWsRequestDto!!.scoreTerm = scoreTerm
            // A year only applies with term "12". Any other term stores an empty year, so a stale
            // year is not sent.
            if ("12" == mRoundSearchWsRequestDto!!.scoreTerm) {
                mRoundSearchWsRequestDto!!.year = year
            }else{
                mRoundSearchWsRequestDto!!.year = ""
            }
        }
        // Must run before headerText below, which reads the analysis DTO rather than the request.
        setScoreAnalysisInfo()

        // Conditions chosen from the inquiry entry are not saved, so they do not affect the next
        // normal visit.
        if (!(StringUtil.isNotEmpty(mActionEntry) && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY"))) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().apply{
                putString("scoreSortCondition", mRoundSearchWsRequestDto!!.sort)
                apply()
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().apply{
                putString("scoreTermCondition", mRoundSearchWsRequestDto!!.scoreTerm)
                apply()
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().apply{
                putString("scoreYearCondition", mRoundSearchWsRequestDto!!.year)
                apply()
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().apply{
                putString("scoreClubNameCondition", mRoundSearchWsRequestDto!!.name)
                apply()
            }
        }

        // Rebinds the now-empty table so rows from the earlier conditions are not shown during the
        // reload.
        mCursor = mRoundSearchCassetteDao!!.findByAll()
        if (mScoreHistoryAdapter == null) {
            mScoreHistoryAdapter = ScoreHistoryAdapter(
                this,
                mCursor,
                false,
                mRoundScore
            )
            mScoreHistoryAdapter!!.setOnClickListener(this)
            mListView!!.setAdapter(mScoreHistoryAdapter)
        } else {
            mScoreHistoryAdapter!!.changeCursor(mCursor)
            mScoreHistoryAdapter!!.notifyDataSetChanged()
        }

        headerText()
        // Resets paging and sends page 1 with the new conditions.
        requestScoreList()
    }

    private fun headerText(){
        // For the year term, the header shows the year and club. An empty year leaves the header
        // text as it was.
        if ("12" == mScoreAnalysisDto!!.scoreTerm) {
            if (StringUtil.isNotEmpty(mScoreAnalysisDto!!.year)) {
                mHeader.text = (mScoreAnalysisDto!!.year + "年 " + mScoreAnalysisDto!!.clubName)
            }
        } else {
            val textId : Int = when (mScoreAnalysisDto!!.scoreTerm) {
                "7" -> R.string.ScoreList_Menu2_Label
                "8" -> R.string.ScoreList_Menu3_Label
                "9" -> R.string.ScoreList_Menu4_Label
                "10" -> R.string.ScoreList_Menu5_Label
                "1" -> R.string.ScoreList_Menu6_Label
                "2" -> R.string.ScoreList_Menu7_Label
                "3" -> R.string.ScoreList_Menu8_Label
                "11" -> R.string.ScoreList_Menu9_Label
                else -> R.string.ScoreList_Menu1_Label
            }

            // Every other term shows the period label and the club name, which is empty when there
            // is no filter.
            val mHeaderText = getString(textId) + " " + mScoreAnalysisDto!!.clubName
            mHeader.text = mHeaderText
        }
    }

    private fun setScoreAnalysisInfo() {
        // Copies the conditions into mScoreAnalysisDto, with a null club name stored as empty and
        // the year kept only for term "12". headerText and menuActionButton read this copy.
        if (mRoundSearchWsRequestDto!!.name != null) mScoreAnalysisDto!!.clubName = mRoundSearchWsRequestDto!!.name
        else mScoreAnalysisDto!!.clubName = ""

        mScoreAnalysisDto!!.scoreTerm = mRoundSearchWsRequestDto!!.scoreTerm
        if ("12" == mScoreAnalysisDto!!.scoreTerm) mScoreAnalysisDto!!.year = mRoundSearchWsRequestDto!!.year
        else mScoreAnalysisDto!!.year = ""
    }

    private fun clubName(){
        // The club picked there comes back through clubNameResult.
        val mIntent = Intent(this, ScoreClubNameListActivity::class.java)
        resultClubNameLauncher.launch(mIntent)
    }

    /*リクエスト*/
    private fun pageRequestCoroutines(){
        // Fetches the page in mPage with the token, count and conditions left from the last full
        // request. Unlike doRoundSearchRequestCoroutines, it keeps the paging counters and the
        // button state.
        if(mRoundSearchRequestJob != null)mRoundSearchRequestJob!!.cancel()
        if (isError) {
            return
        }

        if (!ApplicationUtil.isNetworkConnected(this)) {
            isError = true
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }
        //ページ番号
        mRoundSearchWsRequestDto!!.page = mPage.toString()
        mRoundSearchRequestCoroutines = RoundSearchRequestCoroutines(this)
        // The background call's result is cast to the response type, and null goes to
        // roundSearchResponse's null branch, which shows the retry panel.
        mRoundSearchRequestJob = lifecycleScope.launch{
            roundSearchResponse(mRoundSearchRequestCoroutines.doInBackground(arrayOf(mRoundSearchWsRequestDto)) as RoundSearchResponseType?)
        }
        mFooterView.setLoading(true)
        mEmptyView.setVisibility(View.GONE)
    }

    private fun doRoundSearchRequestCoroutines() {
        if(mRoundSearchRequestJob != null)mRoundSearchRequestJob!!.cancel()
        // Page 1 disables the buttons and clears the count from the title until the response
        // arrives.
        if(mPage == 1) {
            mListMenuStatus = false
            setToolbarTitle(R.string.ScoreList_Title_Label)
        }

        //コンテンツ
        val mDescriptionText : String = String.format("スコアを%sで表示しています。", sortOrderText(mRoundSearchWsRequestDto!!.sort))
        mFooterView.setDescriptionText(mDescriptionText)
        mFooterView.setLoading(true)
        mEmptyView.visibility = View.GONE
        //リクエスト送信
        mRoundSearchWsRequestDto!!.accessToken = CipherAccessTokenUtils.get(applicationContext)
        //ページ番号
        mRoundSearchWsRequestDto!!.page = mPage.toString()
        //表示数
        mRoundSearchWsRequestDto!!.count = (READCOUNT)
        mRoundSearchRequestCoroutines = RoundSearchRequestCoroutines(this)
        mRoundSearchRequestJob = lifecycleScope.launch{
            roundSearchResponse(mRoundSearchRequestCoroutines.doInBackground(arrayOf(mRoundSearchWsRequestDto)) as RoundSearchResponseType?)
        }
    }

    /*リクエスト結果*/
    private fun roundSearchResponse(roundSearchResponseType: RoundSearchResponseType?) {
        // Ignores responses that arrive while the activity is finishing.
        if (isFinishing) {
            return
        }

        if (roundSearchResponseType != null) {
            // Status codes from 400 up count as errors before the status text is checked; isError
            // then blocks all further requests.
            if (roundSearchResponseType.statusCode >= 400) {
                isError = true
                showDialogStatusCode(roundSearchResponseType.statusCode)
            } else if ("OK" == roundSearchResponseType.status) {
                mRoundSearchResponseType = roundSearchResponseType
                setScoreAnalysisInfo()
                // The count title and the year list are only taken from page 1. Later pages keep
                // the first page's years, and an empty list keeps the years from before.
                if(mPage == 1) {
                    setToolbarTitle(getString(R.string.ScoreList_Title_Label) + "　" + roundSearchResponseType.resultsAvailable + "件")
                    if (!mRoundSearchResponseType!!.yearList.isNullOrEmpty()) {
                        mYearList = mRoundSearchResponseType!!.yearList
                    }
                }
                // For example, 45 available and 20 returned per page gives totals of 20, 40 and
                // then 45. mPage goes to 2 and 3 and then stays 3.
                mResultsAvailable = mRoundSearchResponseType!!.resultsAvailable
                mResultsReturned += mRoundSearchResponseType!!.resultsReturned
                if(mResultsAvailable > mResultsReturned) {
                    mPage++
                }
                mCursor = mRoundSearchCassetteDao!!.findByAll()
                if (mScoreHistoryAdapter == null) {
                    mScoreHistoryAdapter = ScoreHistoryAdapter(
                        this,
                        mCursor,
                        false,
                        mRoundScore
                    )
                    mScoreHistoryAdapter!!.setOnClickListener(this)
                    mListView!!.setAdapter(mScoreHistoryAdapter)
                } else {
                    mScoreHistoryAdapter!!.changeCursor(mCursor)
                    mScoreHistoryAdapter!!.notifyDataSetChanged()
                }
                if (mResultsReturned < mResultsAvailable) {
                    // The load-more label shows the smaller of the rows left and one page. For
                    // example, 45 − 40 = 5 shows 5, and 45 − 20 = 25 shows 20.
                    mFooterView.setLoadMoreText(getString(R.string.club_list_more, Math.min(mResultsAvailable - mResultsReturned, READCOUNT.toInt())))
                    mFooterView.setLoadMoreVisibility(View.VISIBLE)
                    mFooterView.setLoading(false)
                } else {
                    mFooterView.setLoadMoreVisibility(View.GONE)
                    // With every row loaded, the sort description shows under a non-empty list.
                    // With no rows, the empty view shows instead.
                    if (mResultsReturned > 0) {
                        mEmptyView.visibility = View.GONE
                        mFooterView.setDescriptionLabelVisibility(View.VISIBLE, true)
                    } else {
                        mEmptyView.visibility = View.VISIBLE
                        mFooterView.setDescriptionLabelVisibility(View.GONE, true)
                    }
                }
            } else if ("AUTH_FAILED" == roundSearchResponseType.status) {
                // On an authentication failure, the login URL is built with this fixed state
                // argument, cookies are cleared and login starts; the list is not reloaded here.
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
            } else {
                isError = true
                showDialogStatusCode(roundSearchResponseType.statusCode)
            }
        } else {
            // A null response shows the retry panel. The buttons then stay disabled, because the
            // check below keeps mListMenuStatus unchanged.
            if (mErrorMessagePanel.getVisibility() == View.GONE) {
                mErrorMessagePanel.setVisibility(View.VISIBLE)
            }
        }
        // The buttons become active after any response that leaves the error panel hidden, error
        // dialogs included.
        if (mErrorMessagePanel.getVisibility() == View.GONE) {
            mListMenuStatus = true
        }
    }

    /**
     * Every OK or cancel result drops the cached rows, cursor and adapter, reloads the first
     * stored score record and searches again from page 1. The only exception is an inquiry back
     * result, which is passed on to the caller before finishing.
     */
    private fun detailRegisterResult(result:ActivityResult) {
        if(result.resultCode == Activity.RESULT_OK){
            if(StringUtil.equals("ACTION_ENTRY_RESERVATIONS_INQUIRY", mActionEntry)){
                // This path expects the returned intent to carry extras; the result's data and
                // extras are read with !!.
                if(StringUtil.equals("ACTION_ENTRY_RESULT_BACK_INQUIRY",
                        result.data!!.extras!!.getString("ACTION_ENTRY_RESULT")))
                {
                    setResult(Activity.RESULT_OK, Intent(this, TopActivity::class.java).putExtra("ACTION_ENTRY_RESULT", result.data!!.extras!!.getString("ACTION_ENTRY_RESULT")))
                    finish()
                } else{
                    //DBの情報を削除
                    mRoundSearchCassetteDao!!.deleteAll()
                    if(mCursor != null){
                        DbUtil.closeQuietly(mCursor)
                        mCursor = null
                    }
                    if(mScoreHistoryAdapter != null){
                        mScoreHistoryAdapter!!.changeCursor(null)
                        mScoreHistoryAdapter = null
                    }
                    // The detail screen may have changed the stored score data, so it is read
                    // again before the new adapter gets it.
                    val roundScoreList : List<RoundScoreDataWsRequestDto?>? = mScoreRequestCassetteDao!!.findAll()
                    mRoundScore = if (!roundScoreList.isNullOrEmpty()){
                        roundScoreList[0]
                    } else {
                        null
                    }
                    requestScoreList()
                }
            }else{
                //DBの情報を削除
                mRoundSearchCassetteDao!!.deleteAll()
                if(mCursor != null){
                    DbUtil.closeQuietly(mCursor)
                    mCursor = null
                }
                if(mScoreHistoryAdapter != null){
                    mScoreHistoryAdapter!!.changeCursor(null)
                    mScoreHistoryAdapter = null
                }
                val roundScoreList : List<RoundScoreDataWsRequestDto?>? = mScoreRequestCassetteDao!!.findAll()
                mRoundScore = if (!roundScoreList.isNullOrEmpty()){
                    roundScoreList[0]
                } else {
                    null
                }
                requestScoreList()
            }
        }else if(result.resultCode == Activity.RESULT_CANCELED){
            //DBの情報を削除
            mRoundSearchCassetteDao!!.deleteAll()
            if(mCursor != null){
                DbUtil.closeQuietly(mCursor)
                mCursor = null
            }
            if(mScoreHistoryAdapter != null){
                mScoreHistoryAdapter!!.changeCursor(null)
                mScoreHistoryAdapter = null
            }
            val roundScoreList : List<RoundScoreDataWsRequestDto?>? = mScoreRequestCassetteDao!!.findAll()
            mRoundScore = if (!roundScoreList.isNullOrEmpty()){
                roundScoreList[0]
            } else {
                null
            }
            // Only the cancel path calls restoreTextLabel before reloading.
            restoreTextLabel()
            requestScoreList()
        }
    }

    private fun clubNameResult(result:ActivityResult) {
        if(result.resultCode == Activity.RESULT_OK) {
            // An OK result must contain the selected RoundClubDto, or checkNotNull throws.
            val roundClubDto = checkNotNull(
                BundleCompat.getParcelable(result.data!!.extras!!, RoundClubDto::class.java.canonicalName, RoundClubDto::class.java)
            )
            // Applies the picked club name and keeps the sort and period.
            requestOrder(roundClubDto.clubName)
        }
    }

    companion object {
        /**
         * Bundle key for the search conditions, used by onCreate, onSaveInstanceState and
         * onRestoreInstanceState.
         */
        private const val SAVE_ROUND_SEARCH_REQUEST = "RoundSearchWsRequestDto"
        /**
         * Sent as the request count and converted with toInt to limit the load-more number to one
         * page.
         */
        private const val READCOUNT = "20"
    }
}

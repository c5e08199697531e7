/*
 * Shows the user's saved candidate golf plans as horizontally scrolling cards, either for every
 * upcoming saved date or for one chosen date. On first display, createConsiderList reads dates and
 * club/plan id pairs from ConsiderListDao and fetches all dates in one go, while
 * callConsiderPlanApiCoroutines fetches a single date. Both paths end in considerListResponse,
 * which measures the expandable blank-frame and cancel-policy sections, picks the plans to show,
 * builds the adapter and hands the response, id list, measured heights and date to the host
 * activity. Once a preference flag has been set by a successful build, onViewCreated and onResume
 * rebuild from the host's saved copies instead of fetching again. Adapter callbacks come back here
 * for deleting, memos, sharing, reserving and the blank-frame bubble.
 */
package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daasuu.bl.ArrowDirection
import com.daasuu.bl.BubbleLayout
import com.daasuu.bl.BubblePopupHelper
import com.google.android.gms.common.util.CollectionUtils
import java.text.DecimalFormat
import java.text.MessageFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.adapter.ConsiderListPlanSetRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto
import jp.co.solnevan.jalangolf.dto.FrameDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.ConsiderAllPlanGet
import jp.co.solnevan.jalangolf.ws.task.coroutines.ConsiderListRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

/**
 * Receives the click of every button registered in init, and is also the adapter's item listener,
 * so each card action (delete, memo, share, reserve, bubble) is routed through the overrides
 * below.
 */
class ConsiderPlanListFragment : Fragment(), View.OnClickListener,
    ConsiderListPlanSetRecyclerAdapter.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; init looks up every child through it, so init must not
     * run before onCreateView.
     */
    private lateinit var view: View
    /**
     * Set in onAttach and used for the DAOs, dialogs, inflation and preferences, so none of them
     * can be used before the fragment is attached.
     */
    private lateinit var mContext: Context
    private lateinit var dialog: CommonDialog
    /**
     * Rebuilt by createConsiderList with one entry per upcoming saved date, carrying that date and
     * its plan count; it only feeds the request list built there.
     */
    private var considerList: MutableList<ConsiderListPageDto> = mutableListOf()
    /**
     * planDetailList, planDateList and editTextList are parallel lists filled by setMemo and read
     * index by index in updateMemo.
     */
    private var planDetailList: MutableList<String> = mutableListOf()
    private var planDateList: MutableList<String?> = mutableListOf()
    private var planDetailIdList: MutableList<String> = mutableListOf()
    private var editTextList: MutableList<EditText> = mutableListOf()
    /**
     * Fallback heights in the order gray line, one blank-frame row, closed blank frame, cancel
     * list. considerListResponse appends four values after each full build and reads only indexes
     * 0 to 3, so the first four values stored are the ones used when a view reports a measured
     * height of 0.
     */
    private var mMeasureList: MutableList<Int> = mutableListOf()
    private lateinit var mSearchHistoryDao: SearchHistoryNewDao

    /**
     * 検討中カレンダー日付
     */
    private lateinit var mConsiderDateLayout: RelativeLayout

    /**
     * 検討中カレンダー日付文言
     */
    private lateinit var mConsiderDateText: TextView

    /**
     * 全部のレイアウト
     */
    private lateinit var mConsiderListLayout: RelativeLayout

    /**
     * バブルの背景全部
     */
    private lateinit var mConsiderFrameLayout: FrameLayout

    /**
     * スクロール領域
     */
    private lateinit var mConsiderScrollView: ScrollView

    /**
     * バブルのbase
     */
    private lateinit var mConsiderItem: LinearLayout

    /**
     * 横スクロールを実装しているrecycler
     */
    private lateinit var considerListRecycler: RecyclerView

    /**
     * 空き枠（閉じた状態）
     */
    private lateinit var blankFrameCloseLayout: LinearLayout

    /**
     * 空き枠（開いた状態）
     */
    private lateinit var blankFrameOpenLayout: LinearLayout

    /**
     * 空き枠を開いた時の高さ
     */
    private lateinit var blankFrameOpenLayoutHeight: RelativeLayout

    /**
     * 空き枠1行分の高さ
     */
    private lateinit var blankFrameOne: LinearLayout

    /**
     * 空き枠を閉じた時の高さ
     */
    private lateinit var blankFrameAll: RelativeLayout

    /**
     * キャンセル規定（閉じた状態）
     */
    private lateinit var cancelCloseLayout: LinearLayout

    /**
     * キャンセル規定（開いた状態）
     */
    private lateinit var cancelOpenLayout: LinearLayout

    /**
     * キャンセル規定を開いた時の高さ
     */
    private lateinit var cancelOpenLayoutHeight: RelativeLayout

    /**
     * キャンセル規定の基本の高さ
     */
    private lateinit var cancelOpenDefaultHeight: RelativeLayout

    /**
     * キャンセル規定のリスト部分の高さ
     */
    private lateinit var cancelOpenRecyclerHeight: LinearLayout

    /**
     * 11sp高さ
     */
    private lateinit var elevenSpHeight: TextView

    /**
     * バブル内コース一覧の幅
     */
    private lateinit var blankFrameRecyclerSize: RelativeLayout

    /**
     * 区切り線の高さ
     */
    private lateinit var grayLine: TextView

    /**
     * スナックバー表示用レイアウト
     */
    private lateinit var snackBarLayout: View

    /**
     * すべて表示時のプラン追加ボタン
     */
    private lateinit var allPlanSearchLayout: RelativeLayout

    private lateinit var planSearchLayout: RelativeLayout

    private lateinit var mPlanSearchBtn: RelativeLayout

    private lateinit var mConsiderEmptyLayout: FrameLayout

    /**
     * すべてシェアボタン
     */
    private lateinit var allShareBtn: RelativeLayout

    /**
     * すべてシェアボタン（disable）
     */
    private lateinit var allShareBtnDisable: RelativeLayout

    /**
     * Job of the single-date request; a new call to callConsiderPlanApiCoroutines cancels it, and
     * so does onDestroy.
     */
    private var mConsiderListRequestJob: Job? = null
    private lateinit var mConsiderListRequestCoroutines : ConsiderListRequestCoroutines

    private lateinit var mConsiderAllPlanGet : ConsiderAllPlanGet

    /**
     * 保存済みのレスポンス
     */
    private var mConsiderResponse: ConsiderListResponseType? = null

    private lateinit var imgClubInfo: ImageView
    /**
     * Row container inside the bubble that is currently open. setBlankBubble assigns it before
     * calling setCourseList, which adds its course columns to it.
     */
    private lateinit var blankFrameBubbleAddBase: LinearLayout

    /**
     * Created only inside considerListResponse when a response is shown, and replaced with a new
     * instance on every such build.
     */
    private lateinit var mConsiderListRecyclerAdapter: ConsiderListPlanSetRecyclerAdapter

    /**
     * すべてシェアのレイアウト
     */
    private lateinit var mAllShareLayout: RelativeLayout

    /**
     * すべてシェア対象のリスト
     */
    private lateinit var mAllShareList: MutableList<ComparisonInfoDto>

    private lateinit var mConsiderListDao: ConsiderListDao

    /**
     * すべての日付のプランを表示中か
     */
    private var allCheck = false

    /**
     * yyyyMMdd date of the last single-date request. It is restored from the host, and the
     * add-plan button passes it on as the search date.
     */
    private var searchYmd: String? = null
    /**
     * Set by the scan in considerListResponse. If the share list is empty, the scan does not run
     * and the previous value is kept.
     */
    private var checkAllShare = false

    /**
     * The hosting activity must implement ConsiderPlanListListener, or the cast on the last line
     * throws ClassCastException. The DAOs and dialog are created here because onViewCreated may
     * use them straight away.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        dialog = CommonDialog(mContext)
        mConsiderListDao = ConsiderListDao(mContext)
        mSearchHistoryDao = SearchHistoryNewDao(mContext)
        listener = activity as ConsiderPlanListListener
    }

    /**
     * Repeats the restore done in onViewCreated, and also swaps the empty layout back for the
     * list. If the flag is already set when the view is created, onViewCreated and then this
     * method both rebuild from the saved state.
     */
    override fun onResume() {
        super.onResume()
        val pref = PreferenceManager.getDefaultSharedPreferences(mContext)
        if (pref.getBoolean("cdbhuvcrbu", false)) {
            if (listener.allConsiderPlanSizeCheck()) {
                dialog.showProgressDialog()
                // The host must return a non-null list here, because a null value cannot be cast
                // to the non-null MutableList type and would throw.
                planDetailIdList = listener.savePlanDetailIdList as MutableList<String>
                mConsiderResponse = listener.saveResponse
                mMeasureList = listener.saveMeasureList as MutableList<Int>
                allCheck = listener.saveAllCheck
                if (allCheck) {
                    mConsiderDateText.text = "すべて"
                } else {
                    searchYmd = listener.saveSearchYmd
                    // The stored date uses SIMPLE_YMD_FORMAT and is shown with DATE_FORMAT, so an
                    // eight-digit yyyyMMdd string appears as yyyy/MM/dd followed by the weekday.
                    val ymdData = JGFDateUtils.parse(searchYmd, SIMPLE_YMD_FORMAT)
                    mConsiderDateText.text = JGFDateUtils.format(ymdData, DATE_FORMAT)
                }
                // check = true, so the saved response is rendered into views rather than only
                // being handed to the host again.
                considerListResponse(mConsiderResponse, true)
                mConsiderListRecyclerAdapter.notifyDataSetChanged()
                if (mConsiderEmptyLayout.visibility == View.VISIBLE) {
                    mConsiderScrollView.visibility = View.VISIBLE
                    mAllShareLayout.visibility = View.VISIBLE
                    mConsiderEmptyLayout.visibility = View.GONE
                }
            } else {
                setEmptyLayout()
            }
        }
    }

    /**
     * Only the single-date job is cancelled here. The all-dates request runs in
     * viewLifecycleOwner's scope, which is cancelled when the view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mConsiderListRequestJob != null) mConsiderListRequestJob!!.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_consider_list_a, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Clears the root's padding and pulls the snackbar area down by the bottom system-bar
        // inset with a negative margin. The insets are returned unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.consider_list_layout_a)) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, 0)
            val params = snackBarLayout.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.bottomMargin = -insets.bottom // インセットの底部を負の値にする
                snackBarLayout.layoutParams = params
            }
            windowInsets
        }
        val pref = PreferenceManager.getDefaultSharedPreferences(mContext)
        // Before any successful build has set this flag, every saved date is fetched; after that,
        // the host's saved state is reused while it reports plans.
        if (pref.getBoolean("cdbhuvcrbu", false)) {
            if (listener.allConsiderPlanSizeCheck()) {
                dialog.showProgressDialog()
                planDetailIdList = listener.savePlanDetailIdList as MutableList<String>
                mConsiderResponse = listener.saveResponse
                mMeasureList = listener.saveMeasureList as MutableList<Int>
                allCheck = listener.saveAllCheck
                if (allCheck) {
                    mConsiderDateText.text = "すべて"
                } else {
                    searchYmd = listener.saveSearchYmd
                    val ymdData = JGFDateUtils.parse(searchYmd, SIMPLE_YMD_FORMAT)
                    mConsiderDateText.text = JGFDateUtils.format(ymdData, DATE_FORMAT)
                }
                considerListResponse(mConsiderResponse, true)
                mConsiderListRecyclerAdapter.notifyDataSetChanged()
            } else {
                setEmptyLayout()
            }
        } else {
            // The first load always uses all-dates mode, so the date label reads "すべて" (all).
            createConsiderList(true)
            mConsiderDateText.text = "すべて"
        }
    }

    /**
     * Chooses the action by comparing the clicked view's identity with the fields set in init.
     * Each expandable section has a closed view and an open view, and tapping either one swaps
     * which of the two is visible.
     */
    override fun onClick(v: View) {
        if (v === mConsiderDateLayout) {
            // 日付選択
            listener.pushConsiderDate(mConsiderDateText, this)
        } else if (v === cancelCloseLayout) {
            // 全開
            cancelCloseLayout.visibility = View.GONE
            cancelOpenLayout.visibility = View.VISIBLE
            // Rebinds the cards so they reflect the toggled section. Before the first response
            // there is no adapter and nothing to rebind.
            if (::mConsiderListRecyclerAdapter.isInitialized) mConsiderListRecyclerAdapter.notifyDataSetChanged()
        } else if (v === cancelOpenLayout) {
            // 全部閉じる
            cancelCloseLayout.visibility = View.VISIBLE
            cancelOpenLayout.visibility = View.GONE
            if (::mConsiderListRecyclerAdapter.isInitialized) mConsiderListRecyclerAdapter.notifyDataSetChanged()
        } else if (v === blankFrameCloseLayout) {
            // 全開
            blankFrameCloseLayout.visibility = View.GONE
            blankFrameOpenLayout.visibility = View.VISIBLE
            if (::mConsiderListRecyclerAdapter.isInitialized) mConsiderListRecyclerAdapter.notifyDataSetChanged()
        } else if (v === blankFrameOpenLayout) {
            // 全部閉じる
            blankFrameCloseLayout.visibility = View.VISIBLE
            blankFrameOpenLayout.visibility = View.GONE
            if (::mConsiderListRecyclerAdapter.isInitialized) mConsiderListRecyclerAdapter.notifyDataSetChanged()
        } else if (v === imgClubInfo) {
            // Shows the dimming background first. A tap on that background reaches the
            // mConsiderFrameLayout branch below, which hides it again.
            mConsiderFrameLayout.visibility = View.VISIBLE
            mConsiderFrameLayout.bringToFront()
            val bubbleLayout =
                LayoutInflater.from(mContext).inflate(R.layout.parts_bubble_layout_club_icon, null) as BubbleLayout
            val bubblePopupWindow = BubblePopupHelper.create(mContext, bubbleLayout)
            val location = IntArray(2)
            v.getLocationInWindow(location)
            bubbleLayout.setArrowDirection(ArrowDirection.TOP)
            // The popup's x is half of the icon's left edge in window coordinates, and its y is
            // directly below the icon, which matches the arrow pointing up.
            bubblePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] / 2, location[1] + v.height)
        } else if (v === mConsiderFrameLayout) {
            //　バブル以外の背景を消す
            mConsiderFrameLayout.visibility = View.GONE
        } else if (v === planSearchLayout) {
            // Reuses the most recent search condition, or an empty one if none is stored, and
            // overwrites its date with searchYmd so the club list opens on the date currently
            // shown.
            listener.addAnotherPlanSiteCatalyst()
            var clubSearchHistoryDto = mSearchHistoryDao.findByRecentOne()
            if (clubSearchHistoryDto == null) {
                clubSearchHistoryDto = ClubSearchHistoryDto()
            }
            clubSearchHistoryDto.searchDate = searchYmd
            val intent = Intent(mContext, ClubListActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchHistoryDto)
            startActivity(intent)
        } else if (v === allPlanSearchLayout || v === mPlanSearchBtn) {
            if (v === allPlanSearchLayout) {
                listener.lastSearchSiteCatalyst()
            } else {
                listener.lastSearchEmptySiteCatalyst()
            }
            var clubSearchHistoryDto = mSearchHistoryDao.findByRecentOne()
            if (clubSearchHistoryDto == null) {
                clubSearchHistoryDto = ClubSearchHistoryDto()
            }
            val intent = Intent(mContext, ClubListActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchHistoryDto)
            startActivity(intent)
        } else if (v === allShareBtn) {
            listener.allShareSiteCatalyst()
            allPlanShare()
        }
    }

    /**
     * The host activity's side of this fragment. It records analytics, performs navigation and
     * keeps the last response, id list, heights and date, which this fragment reads back through
     * the save* properties when it rebuilds instead of fetching.
     */
    interface ConsiderPlanListListener {
        fun lastSearchSiteCatalyst()
        fun allShareSiteCatalyst()
        fun lastSearchEmptySiteCatalyst()
        fun addAnotherPlanSiteCatalyst()
        fun setEmptyLayoutSiteCatalyst()

        /**
         * 検討中プランの削除を通知
         */
        fun deleteConsiderListPlan(playDate: String, planDetailId: String)

        /**
         *　取得結果を保存
         */
        fun saveConsiderList(result: ConsiderListResponseType)

        /**
         * Checked before restoring. True means rebuild from the saved properties; false shows the
         * empty layout.
         */
        fun allConsiderPlanSizeCheck(): Boolean

        /**
         * 住所ボタン
         */
        fun pushAddress(latitude: String, longitude: String)

        /**
         * 予約・リクエスト開始
         */
        fun pushStartReserve(url: String, calendarDto: CalendarDto, ymd: String)

        /**
         * ゴルフ場の確認
         */
        fun confirmClub(
            clubId: String, club: String, position: Int, path: String, score: String?, urlCd: String
        )

        /**
         * 評価の確認
         */
        fun confirmRating(
            clubId: String, club: String, position: Int, path: String, score: String?, urlCd: String
        )

        /**
         * 検討日の選択
         */
        fun pushConsiderDate(textView: TextView, fragment: ConsiderPlanListFragment)

        /**
         *　プラン詳細IDリストを保存
         */
        fun savePlanDetailIdList(planList: List<String>)

        /**
         *　表示中のレスポンスを保存
         */
        fun saveResponse(
            result: ConsiderListResponseType,
            planList: List<String>,
            allCheck: Boolean,
            measureList: MutableList<Int>,
            searchYmd: String?
        )

        /**
         *　すべての検討中プランの取得結果を保存
         */
        fun saveAllConsiderList(allResult: ConsiderListResponseType)

        /**
         * 保存済みのプラン詳細IDリスト
         */
        val savePlanDetailIdList: List<String?>?
        val saveResponse: ConsiderListResponseType?
        val saveMeasureList: List<Int?>?
        val saveAllCheck: Boolean
        val saveSearchYmd: String?
        fun showErrorDialog()
    }

    /**
     * Must run before any view field is used. onViewCreated calls it first, before the restore or
     * fetch paths.
     */
    private fun init() {
        mConsiderDateLayout = view.findViewById(R.id.linear_play_date)
        mConsiderDateLayout.setOnClickListener(this)
        mConsiderDateText = view.findViewById(R.id.play_day_title)
        mConsiderListLayout = view.findViewById(R.id.consider_list_layout_a)
        mConsiderFrameLayout = view.findViewById(R.id.consider_frame_layout)
        mConsiderFrameLayout.setOnClickListener(this)
        mConsiderItem = view.findViewById(R.id.consider_item)
        considerListRecycler = view.findViewById(R.id.consider_list_recycler)
        blankFrameAll = view.findViewById(R.id.blank_close_height_gone)
        blankFrameOne = view.findViewById(R.id.blank_one_gone)
        snackBarLayout = view.findViewById(R.id.snack_bar_parts_consider_list_layout)
        // Raised above its siblings so a snackbar shown here draws over the list.
        snackBarLayout.bringToFront()
        blankFrameOpenLayoutHeight = view.findViewById(R.id.blank_frame_open_height)
        blankFrameRecyclerSize = view.findViewById(R.id.bubble_recycler_size)
        allShareBtn = view.findViewById(R.id.all_share_btn)
        allShareBtn.setOnClickListener(this)
        allShareBtnDisable = view.findViewById(R.id.all_share_btn_disable)
        cancelCloseLayout = view.findViewById(R.id.cancel_close)
        cancelCloseLayout.setOnClickListener(this)
        cancelOpenLayout = view.findViewById(R.id.cancel_open)
        cancelOpenLayout.setOnClickListener(this)
        blankFrameCloseLayout = view.findViewById(R.id.blank_frame_close)
        blankFrameCloseLayout.setOnClickListener(this)
        blankFrameOpenLayout = view.findViewById(R.id.blank_frame_open)
        blankFrameOpenLayout.setOnClickListener(this)
        imgClubInfo = view.findViewById(R.id.image_club_info)
        imgClubInfo.setOnClickListener(this)
        planSearchLayout = view.findViewById(R.id.add_plan_button)
        planSearchLayout.setOnClickListener(this)

        //検索結果すべて
        allPlanSearchLayout = view.findViewById(R.id.add_plan_button_all)
        allPlanSearchLayout.setOnClickListener(this)
        grayLine = view.findViewById(R.id.gray_line)
        elevenSpHeight = view.findViewById(R.id.eleven_sp_height)
        cancelOpenLayoutHeight = view.findViewById(R.id.height_cancel_open)
        cancelOpenRecyclerHeight = view.findViewById(R.id.gone_cancel_height_recycler)
        cancelOpenDefaultHeight = view.findViewById(R.id.cancel_open_default_height)
        mConsiderScrollView = view.findViewById(R.id.consider_scroll)
        mAllShareLayout = view.findViewById(R.id.all_consider_share_layout)
        mConsiderEmptyLayout = view.findViewById(R.id.consider_no_plan_layout)
        mPlanSearchBtn = view.findViewById(R.id.no_consider_search_btn)
        mPlanSearchBtn.setOnClickListener(this)
    }

    /**
     * コルーチンAPIをコール
     *
     * @param considerListDto request dto
     */
    fun callConsiderPlanApiCoroutines(considerListDto: ConsiderListDto, check: Boolean) {
        // The progress dialog is shown first and then dismissed on every exit path: here when
        // there is no network, and otherwise inside considerListResponse.
        dialog.showProgressDialog()
        if (mConsiderListRequestJob != null) mConsiderListRequestJob!!.cancel()

        if (!ApplicationUtil.isNetworkConnected(mContext)) {
            listener.showErrorDialog()
            dialog.dismissProgressDialog()
            return
        }

        val request = ConsiderListWsRequestDto()
        request.clubIdAndPlanDetailIdPair = considerListDto.clubIdAndPlanDetailIdPair
        request.date = considerListDto.searchDate

        // The cast keeps the caller's list object. Later clear and add calls in createConsiderList
        // therefore act on that same list.
        planDetailIdList = considerListDto.planDetailIdList as MutableList<String>
        searchYmd = request.date
        mConsiderListRequestCoroutines = ConsiderListRequestCoroutines(mContext)
        // Single-date mode, so considerListResponse will keep only the plans whose ids are in
        // planDetailIdList.
        allCheck = false

        // Runs in the fragment's own lifecycleScope, not the view's. The response goes to
        // considerListResponse with the caller's check flag.
        mConsiderListRequestJob = lifecycleScope.launch {

            val response = mConsiderListRequestCoroutines.doInBackground(
                *arrayOf(request)
            ) as ConsiderListResponseType?

            considerListResponse(response, check)
        }
    }

    /**
     * Returns the largest number of distinct hours found in any one plan's frames, taking the
     * first two characters of each frame's component3 as the hour. For example, a plan whose
     * values start with 07, 07 and 08 counts as 2, another plan counting 3 makes the result 3, and
     * an empty list or plans without frames give 0. A null or one-character component3 throws.
     */
    private fun blankFrameHeightSet(comparisonInfoList: List<ComparisonInfoDto>): Int {
        var resultTime = 0
        for (comparisonInfo in comparisonInfoList) {
            val hourList: MutableList<String> = ArrayList()
            if (comparisonInfo.plan != null && comparisonInfo.plan!!.blankFrameDto != null) {
                if (comparisonInfo.plan!!.blankFrameDto!!.frameDtoList != null) {
                    val frameList = comparisonInfo.plan!!.blankFrameDto!!.frameDtoList!!
                    for (frameDto in frameList) {
                        val hour = frameDto.component3()!!.substring(0, 2)
                        if (!hourList.contains(hour)) {
                            hourList.add(hour)
                        }
                    }
                    if (resultTime < hourList.size) {
                        resultTime = hourList.size
                    }
                }
            }
        }

        return resultTime
    }

    /**
     * Measures the 11sp text view with no constraints to get one line's height, then allows one
     * line per started block of 10 characters in the longest cancel note. For example, a longest
     * note of 23 characters gives 23 / 10 = 2, and since 2.3 is more than 2 the count becomes 3,
     * so the result is 3 line heights. With no notes the result is 0.
     */
    private fun cancelHeightSet(comparisonInfoList: List<ComparisonInfoDto>): Int {
        var cancelHeight = 0
        elevenSpHeight.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val defaultHeight = elevenSpHeight.measuredHeight
        var maxCancelLength = 0
        var count = 0
        for (comparisonInfo in comparisonInfoList) {
            val cancelNote = comparisonInfo.cancelFeeInfo?.cancelNote
            if (cancelNote != null) {
                if (maxCancelLength < cancelNote.length) {
                    maxCancelLength = cancelNote.length
                }
            }
        }
        if (maxCancelLength != 0) {
            count = maxCancelLength / 10
            if (maxCancelLength.toDouble() / 10 > count) {
                count += 1
            }
        }
        cancelHeight = count
        return defaultHeight * cancelHeight
    }

    /**
     * 削除成功の後
     *
     * @param planDetailId deleted planDetailId char seq
     * @param position     deleted plan position
     */
    override fun pushDelete(planDetailId: String?, position: Int, playDate: String) {
        SnackBarUtils.showSnackBar(
            snackBarLayout, resources, mContext, "SUCCESS",
            getString(R.string.msg_consider_list_off), null
        )

        // dao delete
        mConsiderListDao.deletePlan(playDate, planDetailId!!)

        // シェアリストから削除
        mAllShareList.removeAt(position)

        listener.deleteConsiderListPlan(playDate, planDetailId)
        mConsiderListRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * すべてシェアボタンの表示切替
     *
     * @param checkShare true:disable button not show/  false:disable button show
     */
    override fun checkShareAll(checkShare: Boolean) {
        if (checkShare) {
            allShareBtn.visibility = View.VISIBLE
            allShareBtnDisable.visibility = View.GONE
        } else {
            allShareBtn.visibility = View.GONE
            allShareBtnDisable.visibility = View.VISIBLE
        }
    }

    /**
     * ゴルフ場の確認をリスナーへ渡す
     */
    override fun confirmClub(
        clubId: String?,
        clubName: String?,
        position: Int,
        path: String?,
        score: String?,
        urlCd: String?
    ) {
        // The host's parameters are non-null except score, so a null club id, name, path or urlCd
        // throws here.
        listener.confirmClub(clubId!!, clubName!!, position, path!!, score, urlCd!!)
    }

    /**
     * 評価の確認をリスナーへ渡す
     */
    override fun confirmRating(
        clubId: String?,
        clubName: String?,
        position: Int,
        path: String?,
        score: String?,
        urlCd: String?
    ) {
        listener.confirmRating(clubId!!, clubName!!, position, path!!, score, urlCd!!)
    }

    /**
     * 住所ボタンをクリック
     *
     * @param latitude  latitude
     * @param longitude longitude
     */
    override fun confirmAddress(latitude: String?, longitude: String?) {
        listener.pushAddress(latitude!!, longitude!!)
    }

    /**
     * 予約・リクエスト開始
     *
     * @param clubId       club id
     * @param planDetailId detail id
     * @param reserveType  reserve or request
     * @param playDate     play date
     */
    override fun reservation(clubId: String?, planDetailId: String?, reserveType: String?, playDate: String) {
        val calendarDto = CalendarDto()
        calendarDto.clubId = clubId
        calendarDto.planDetailId = planDetailId

        if (INSTANT_RESERVATION == reserveType) {
            listener.pushStartReserve("{0}/reserve/start/?", calendarDto, playDate)
        } else {
            listener.pushStartReserve("{0}/request/start/?", calendarDto, playDate)
        }
    }

    /**
     * Always returns null.
     */
    override fun getCreateTime(planDetailId: String?): String? {
       return null
    }

    /**
     * プランをシェア
     *
     * @param comparison club & plan & park & distance info
     */
    override fun share(comparison: ComparisonInfoDto?) {
        val instance =
            SiteCatalystWrapper.getInstance(requireActivity().application)
        instance.trackActionConsiderShare()

        var content: String

        var urlStr = ""
        // 共用ヒント文言
        val shareContentText = "　検討中のプラン｜じゃらんゴルフ\n\n"
        val dateStr = JGFDateUtils.format(
            JGFDateUtils.parse(comparison!!.playDate, SIMPLE_YMD_FORMAT), SHARE_MD_FORMAT
        )

        // 共有文言を組み合わせ
        var twoBDivisor: String =
            if ("-" == comparison.plan!!.remarkDto!!.up2b) "2B割増なし" else "2B割増あり"

        var threeDivisor: String =
            if ("-" == comparison.plan!!.remarkDto!!.up3b) "3B割増なし" else "3B割増あり"
        if ("2B割増あり" == twoBDivisor ||
            "3B割増あり" == threeDivisor
        ) {
            urlStr = """
                ◆${comparison.clubName}${comparison.score}
                ﾌﾟﾗﾝ：${comparison.plan?.planDetailName}
                料金：${comparison.plan?.price}
                割増：${twoBDivisor}　${threeDivisor}
                ｱｸｾｽ：${comparison.accessCar?.get(0)}
                ${getStartUrl(comparison)}
                """.trimIndent()
        } else {
            urlStr = """
                ◆${comparison.clubName}${comparison.score}
                ﾌﾟﾗﾝ：${comparison.plan?.planDetailName}
                料金：${comparison.plan?.price}
                ｱｸｾｽ：${comparison.accessCar?.get(0)}
                ${getStartUrl(comparison)}
                """.trimIndent()
        }

        content = dateStr + shareContentText + urlStr
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, content)
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * 空き枠のバブルを表示
     *
     * @param number show blank time string
     */
    override fun setBlankBubble(number: String?, position: Int, frame: MutableList<FrameDto>?, layout: RelativeLayout?) {
        val bubbleLayout =
            LayoutInflater.from(mContext).inflate(R.layout.parts_bubble_layout_blank_frame, null) as BubbleLayout
        val bubblePopupWindow = BubblePopupHelper.create(mContext, bubbleLayout)

        val location = IntArray(2)
        val itemLocation = IntArray(2)
        val dateLocation = IntArray(2)
        layout!!.getLocationInWindow(location)
        mConsiderItem.getLocationInWindow(itemLocation)
        mConsiderListLayout.findViewById<View>(R.id.relative_play_date).getLocationInWindow(dateLocation)

        var width: Int
        var height: Int
        // Gets the full screen size. Before API level R this uses the display's real size; from R
        // on it uses the current window bounds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val window = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = window.defaultDisplay
            val size = Point()
            display.getRealSize(size)

            width = size.x
            height = size.y
        } else {
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics = windowManager.currentWindowMetrics
            width = windowMetrics.bounds.width()
            height = windowMetrics.bounds.height()
        }

        val baseWidth = layout.measuredWidth
        // Measured with no constraints so its natural width and height can be used to place it
        // before it is shown.
        bubbleLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val yAxisHeight = bubbleLayout.getMeasuredHeight()
        val xAxisWidth = bubbleLayout.getMeasuredWidth()

        var offsetX = 0
        var offsetY = 0
        // 上の場合
        if (location[1] < height / 2) {
            bubbleLayout.setArrowDirection(ArrowDirection.TOP)
            //左側
            if (location[0] < width / 2) {
                offsetX = itemLocation[0]
                bubbleLayout.setArrowPosition((location[0] + baseWidth / 2 - offsetX - baseWidth / 5).toFloat())
            } else {
                // For cells in the right half, the bubble's right margin mirrors the container's
                // left margin. For example, on a 1080-wide screen with a 600-wide bubble and a
                // left of 40, x is 1080 − 600 − 40 = 440.
                offsetX = width - xAxisWidth - itemLocation[0]

                //右側
                bubbleLayout.setArrowPosition((location[0] + baseWidth / 2 - offsetX - baseWidth / 5).toFloat())
            }
            offsetY = location[1] + layout.height
        } else {
            // 下
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM)
            //左側
            if (location[0] < width / 2) {
                offsetX = itemLocation[0]
                bubbleLayout.setArrowPosition((location[0] + baseWidth / 2 - offsetX - baseWidth / 5).toFloat())
            } else {
                //右側
                offsetX = width - xAxisWidth - itemLocation[0]
                bubbleLayout.setArrowPosition((location[0] + baseWidth / 2 - offsetX - baseWidth / 5).toFloat())
            }
            offsetY = location[1] - yAxisHeight
        }
        bubblePopupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, offsetX, offsetY)

        val blankTimeView = bubbleLayout.findViewById<TextView>(R.id.blank_time)
        val blankTimeBView = bubbleLayout.findViewById<TextView>(R.id.blank_time_b)
        blankFrameBubbleAddBase = bubbleLayout.findViewById(R.id.blank_gray)
        // The full number is passed on, so it is matched against the first two characters of each
        // frame's startHm; an hour like "07" matches frames whose startHm begins with 07.
        setCourseList(frame!!, number!!)

        val timeFlg = number.substring(0, 1)
        // A leading "0" is dropped for display only: "07" shows as "7", while "13" is shown
        // unchanged.
        if (BLANK_TIME_NUMBER == timeFlg) {
            val timeB: String = number.substring(1, 2)
            blankTimeView.text = timeB
            blankTimeBView.text = timeB
        } else {
            blankTimeView.text = number
            blankTimeBView.text = number
        }
        mConsiderFrameLayout.visibility = View.VISIBLE
        mConsiderFrameLayout.bringToFront()
    }

    /**
     * コース名表示
     *
     * @param blankTime show blank time string
     * @param frame     plan.blankframe info
     */
    private fun setCourseList(frame: List<FrameDto>, blankTime: String) {
        val courseIdTypeMap: MutableMap<String?, Int?> = HashMap()
        val tmpTypeList: MutableList<String?> = ArrayList()
        val frameDtoList: MutableList<FrameDto?> = java.util.ArrayList()
        for (frameDto in frame) {
            // startHm must be non-null and at least two characters long, or this line throws.
            if (blankTime == frameDto.startHm!!.substring(0, 2)) {
                frameDtoList.add(frameDto)
            }
        }
        for (frameDto in frameDtoList) {
            val courseId = frameDto!!.component2()
            if (courseIdTypeMap.isEmpty()) {
                // 初回
                courseIdTypeMap[courseId] = 1
                tmpTypeList.add(courseId)
            } else {
                if (!courseIdTypeMap.containsKey(courseId)) {
                    courseIdTypeMap[courseId] = 1
                    tmpTypeList.add(courseId)
                } else {
                    val typeNum: Int = courseIdTypeMap.get(courseId)!!.plus(1)
                    courseIdTypeMap[courseId] = typeNum
                }
            }
        }

        // 子画面の幅サイズを取得
        val baseWidth = blankFrameRecyclerSize.measuredWidth
        for (i in tmpTypeList.indices) {
            val blankFrame = View.inflate(mContext, R.layout.listitem_consider_list_bubble, null)
            val courseTv = blankFrame.findViewById<EllipsizingTextView>(R.id.course_bubble)
            val frameTv = blankFrame.findViewById<TextView>(R.id.blank_frame_bubble)
            val kenTv = blankFrame.findViewById<TextView>(R.id.ken_bubble)
            courseTv.text = tmpTypeList[i]
            frameTv.text = courseIdTypeMap[tmpTypeList[i]].toString()
            // Dims both the count and its unit when a course's count is 0.
            if (courseIdTypeMap[tmpTypeList[i]] != null && courseIdTypeMap[tmpTypeList[i]] == 0) {
                frameTv.setTextColor(12105912)
                kenTv.setTextColor(12105912)
            }
            // Each course column gets an equal share of the container's width: with two courses,
            // each is baseWidth / 2 wide and fills the parent's height.
            blankFrameBubbleAddBase.addView(blankFrame, baseWidth / tmpTypeList.size, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * メモ欄を登録し、保存済みのメモを返す
     */
    override fun setMemo(planDetailId: String?, editTextMemo: EditText?, playDate: String?): String? {
        // planDetailList, planDateList and editTextList are parallel lists and must be appended
        // together. A recycled EditText drops its earlier plan's entry (that memo was saved as it
        // was typed), but one id may still be registered several times.
        val reused = editTextList.indexOfFirst { it === editTextMemo }
        if (reused >= 0) {
            planDetailList.removeAt(reused)
            planDateList.removeAt(reused)
            editTextList.removeAt(reused)
        }
        // Both the id and the field must be non-null, or the non-null assertion throws before the
        // lists go out of step.
        planDetailList.add(planDetailId!!)
        planDateList.add(playDate)
        editTextList.add(editTextMemo!!)
        // A plan without a memo gets "", so a reused field does not keep another plan's memo.
        return mConsiderListDao.findMemo(playDate, planDetailId) ?: ""
    }

    /**
     * 入力されたメモを保存
     */
    override fun updateMemo(playDate: String) {
        // Only the memos of plans on the playDate passed in are saved, under that date; the memos
        // of other dates' plans were saved as they were typed.
        val result: MutableMap<String?, String> = HashMap()
        // plan size
        var i = 0
        val listCount = planDetailList.size
        while (i < listCount) {
            // memo string
            val memo: String = editTextList[i].text.toString()
            // Entries registered with a null playDate never match here, so they are not saved.
            if (planDateList[i] == playDate) {
                result[planDetailList[i]] = memo
            }
            i++
        }
        // update
        for ((key, value) in result) {
            mConsiderListDao.updateMemo(playDate, key!!, value)
        }
    }

    /**
     * 検討中プランのリスト設定
     *
     */
    fun createConsiderList(considerNewCheck: Boolean) {
        // CONSIDER_LIMIT_NUM caps how many distinct dates are read.
        val searchDates: MutableList<String> = mConsiderListDao.findDistinctSearchDateByLimit(CONSIDER_LIMIT_NUM)
        considerList = mutableListOf()

        if (!CollectionUtils.isEmpty(searchDates)) {
            dialog.showProgressDialog()
            // Saved dates must be yyyyMMdd, or LocalDate.parse throws DateTimeParseException.
            // Today's date is kept, because only dates before today are filtered out.
            val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
            val today: LocalDate = LocalDate.now()
            val dateList: List<String> =
                searchDates.filter { date: String ->
                    !LocalDate.parse(date, formatter).isBefore(
                        today
                    )
                }

            if (!CollectionUtils.isEmpty(dateList)) {
                for (searchDate in dateList) {
                    val dto = ConsiderListPageDto()
                    dto.searchDate = searchDate
                    dto.considerCount = mConsiderListDao.findCountBySearchDate(searchDate).toString()
                    considerList.add(dto)
                }

                // planDetailIdList is rebuilt to hold every plan id across all the dates, in date
                // order.
                planDetailIdList.clear()
                val requestList: MutableList<ConsiderListWsRequestDto> = mutableListOf()
                for (item in considerList) {
                    val clubIds = mConsiderListDao.findClubIdBySearchDate(item.searchDate)
                    // Club ids and detail ids are paired by index, so the detail list must be
                    // non-null and at least as long as the club list. For example, clubs [A, B]
                    // with details [1, 2] give the parameter "A:1,B:2".
                    val detailIds = mConsiderListDao.findPlanDetailIdBySearchDate(item.searchDate)!!

                    val mresultMap: MutableList<String> = mutableListOf()
                    for (i in clubIds.indices) {
                        val clubId = clubIds[i]
                        val detailId = detailIds[i]
                        val result = "$clubId:$detailId"
                        mresultMap.add(result)
                    }

                    for (detailId in detailIds) {
                        planDetailIdList.add(detailId)
                    }

                    // request param
                    val param = StringUtil.join(mresultMap, ",")

                    val wsRequestDto = ConsiderListWsRequestDto()
                    wsRequestDto.clubIdAndPlanDetailIdPair = param
                    wsRequestDto.date = item.searchDate
                    requestList.add(wsRequestDto)
                }

                allCheck = true

                mConsiderAllPlanGet = ConsiderAllPlanGet(mContext)

                // 全日付分をまとめて取得
                viewLifecycleOwner.lifecycleScope.launch {

                    // The result is cast to a non-null type, so a null result throws here instead
                    // of reaching the null branch of considerListResponse. The host is given the
                    // combined result before it is rendered.
                    val response = mConsiderAllPlanGet.processMultipleRequests(requestList, requestList.size)
                            as ConsiderListResponseType
                    listener.saveAllConsiderList(response)
                    considerListResponse(response, considerNewCheck)
                }

                // The list views are shown right away, before the response arrives.
                mConsiderScrollView.visibility = View.VISIBLE
                mAllShareLayout.visibility = View.VISIBLE
                mConsiderEmptyLayout.visibility = View.GONE
            } else {
                dialog.dismissProgressDialog()
                setEmptyLayout()
            }
        } else {
            setEmptyLayout()
        }
    }

    /**
     * 検討中プランのリスト返事設定
     *
     * @param response 検討中プランのレスポンス情報
     */
    private fun considerListResponse(
        response: ConsiderListResponseType?,
        check: Boolean
    ) {
        // A null response (the request got no answer) is handled as one with no plan list. With
        // check = false the result is only handed to the host and no views are touched.
        if (response?.mComparisonInfoDtoList != null) {
            if (check) {
                val comparisonInfoList = response.mComparisonInfoDtoList!!

                val timeResult = blankFrameHeightSet(comparisonInfoList)
                val cancelResult = cancelHeightSet(comparisonInfoList)

                // define layout related measure
                var grayLineHeight = grayLine.getMeasuredHeight()
                // A view that has not been laid out reports a height of 0, for example during a
                // rebuild from saved state. In that case the height saved in mMeasureList earlier
                // is used instead.
                if (grayLineHeight == 0 && !CollectionUtils.isEmpty(mMeasureList)) {
                    grayLineHeight = mMeasureList[0]
                }

                val blankFrameHeight = IntArray(2)
                blankFrameHeight[0] = blankFrameOne.getMeasuredHeight()
                blankFrameHeight[1] = blankFrameAll.getMeasuredHeight()

                if (blankFrameHeight[0] == 0 && !CollectionUtils.isEmpty(mMeasureList)) {
                    blankFrameHeight[0] = mMeasureList[1]
                }

                if (blankFrameHeight[1] == 0 && !CollectionUtils.isEmpty(mMeasureList)) {
                    blankFrameHeight[1] = mMeasureList[2]
                }

                // Open height = closed height + rows × row height − gray line height. For example,
                // 120 + 3 × 60 − 2 = 298. With no frame hours, the closed height is kept.
                var blankFrameOpenHeight = blankFrameHeight[1]
                if (timeResult != 0) {
                    blankFrameOpenHeight += ((blankFrameHeight[0] * timeResult) - grayLineHeight)
                }

                // The parent of this layout must be a LinearLayout, or this cast throws.
                var params = blankFrameOpenLayoutHeight.layoutParams as LinearLayout.LayoutParams
                params.height = blankFrameOpenHeight
                blankFrameOpenLayoutHeight.layoutParams = params

                // The fixed part of the cancel section is measured with no constraints, and the
                // note lines from cancelHeightSet are added to it. For example, 100 + 3 × 33 =
                // 199.
                cancelOpenDefaultHeight.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                params = cancelOpenLayoutHeight.layoutParams as LinearLayout.LayoutParams
                params.height = cancelOpenDefaultHeight.getMeasuredHeight() + cancelResult
                cancelOpenLayoutHeight.layoutParams = params

                var cancelOpenHeight = cancelOpenRecyclerHeight.getMeasuredHeight()

                if (cancelOpenHeight == 0 && !CollectionUtils.isEmpty(mMeasureList)) {
                    cancelOpenHeight = mMeasureList[3]
                }

                // 表示対象のプランを抽出
                var tempInfoDtoList: MutableList<ComparisonInfoDto> = mutableListOf()
                // In all-dates mode every plan is shown in response order. Otherwise the cards
                // follow planDetailIdList's order: ids [p2, p1] give the cards p2, p1, and an id
                // listed twice gives two cards.
                if (allCheck) {
                    tempInfoDtoList = comparisonInfoList as MutableList<ComparisonInfoDto>
                } else {
                    for (i in planDetailIdList.indices) {
                        for (comarisonInfo in comparisonInfoList) {
                            if (planDetailIdList[i] == comarisonInfo.plan?.planDetailId) {
                                tempInfoDtoList.add(comarisonInfo)
                            }
                        }
                    }
                }

                searchBtnVisible()
                // すべてシェア用のリスト
                mAllShareList = mutableListOf()

                for (all in tempInfoDtoList) {
                    mAllShareList.add(0, all)
                }

                // The share button is enabled as soon as any plan has blank-frame data.
                for (all in mAllShareList) {
                    if (all.plan != null && all.plan!!.blankFrameDto != null) {
                        checkAllShare = true
                        break
                    } else {
                        checkAllShare = false
                    }
                }
                if (checkAllShare) {
                    allShareBtn.visibility = View.VISIBLE
                    allShareBtnDisable.visibility = View.GONE
                } else {
                    allShareBtn.visibility = View.GONE
                    allShareBtnDisable.visibility = View.VISIBLE
                }

                // 横スクロールrecycler
                val linearLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(mContext)
                (linearLayoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
                considerListRecycler.layoutManager = linearLayoutManager

                mConsiderListRecyclerAdapter =
                    ConsiderListPlanSetRecyclerAdapter(
                        mContext,
                        tempInfoDtoList,
                        blankFrameOpenHeight,
                        cancelCloseLayout,
                        blankFrameCloseLayout,
                        cancelResult,
                        cancelOpenHeight
                    )
                mConsiderListRecyclerAdapter.setOnItemClickListener(this)
                considerListRecycler.adapter = mConsiderListRecyclerAdapter

                val pref = PreferenceManager.getDefaultSharedPreferences(mContext)
                // Once this flag is set in the default preferences, it stays set across launches,
                // and later views restore from the host instead of fetching again.
                pref.edit().putBoolean("cdbhuvcrbu", true).apply()
                // 計測した高さを保存
                mMeasureList.add(grayLineHeight)
                mMeasureList.add(blankFrameHeight[0])
                mMeasureList.add(blankFrameHeight[1])
                mMeasureList.add(cancelOpenHeight)
                // These are the values that onViewCreated and onResume read back through the
                // listener's save* properties.
                listener.saveResponse(response, planDetailIdList, allCheck, mMeasureList, searchYmd)
            } else {
                // check = false only hands the result to the host; no views are touched.
                listener.saveConsiderList(response)
                listener.savePlanDetailIdList(planDetailIdList)
            }
        } else {
            if (!check) {
                listener.savePlanDetailIdList(planDetailIdList)
            } else {
                listener.showErrorDialog()
            }
            dialog.dismissProgressDialog()
            return
        }
        dialog.dismissProgressDialog()
    }

    /**
     * すべて表示中かどうかで検索ボタンを切り替える
     */
    private fun searchBtnVisible() {
        // Exactly one add-plan button is visible: the plain one in all-dates mode, and the one
        // that carries the date in single-date mode.
        if (allCheck) {
            allPlanSearchLayout.visibility = View.VISIBLE
            planSearchLayout.visibility = View.GONE
        } else {
            allPlanSearchLayout.visibility = View.GONE
            planSearchLayout.visibility = View.VISIBLE
        }
    }

    /**
     * すべてシェア
     */
    private fun allPlanShare() {

        var content: String
        // 共有内容
        var contentStr = ""

        // 直前の日付
        var tempStr = "000000"
        // 料金カンマ
        var priceStr: String
        // 共有文言
        var shareMessage: String

        for (all in mAllShareList) {
            if (all.plan != null && all.plan!!.blankFrameDto != null) {
                // 2件目以降は空行で区切る
                if (tempStr != "000000") {
                    contentStr += "\n\n"
                }

                // 日別区分け
                if (tempStr != all.playDate) {
                    contentStr += (JGFDateUtils.format(
                        JGFDateUtils.parse(all.playDate, SIMPLE_YMD_FORMAT), YMD_FORMAT
                    ) + "のゴルフ場候補\n\n")
                    tempStr = all.playDate.toString()
                }

                // 評価なしの場合は「-」
                val score = if (all.score != null) {
                    "　(★${all.score})"
                } else {
                    "　(★-)"
                }
                // 料金をカンマ区切りに
                priceStr = DecimalFormat("#,###,##0")
                    .format(all.plan!!.price!!.toInt())
                val totalPriceStr = DecimalFormat("#,###,##0")
                    .format(all.plan!!.totalPrice!!.toInt())

                // 割増文言
                var twoBDivisor =
                    if ("-" == all.plan!!.remarkDto!!.up2b) "2B割増なし" else "2B割増あり"

                var threeDivisor =
                    if ("-" == all.plan!!.remarkDto!!.up3b) "3B割増なし" else "3B割増あり"

                if ("2B割増あり" == twoBDivisor ||
                    "3B割増あり" == threeDivisor
                ) {
                    shareMessage = """
                        ◆${all.clubName}$score
                        ${getStartUrl(all)}
                        ﾌﾟﾗﾝ：${all.plan?.planDetailName}
                        割増：${twoBDivisor}　${threeDivisor}
                        料金：${priceStr}円（税込 ${totalPriceStr}円）
                        ｱｸｾｽ：${all.accessHighway?.get(0)?.let { "$it/" } ?: ""}${all.accessCar?.get(0)}
                        """.trimIndent()
                } else {
                    shareMessage = """
                        ◆${all.clubName}$score
                        ${getStartUrl(all)}
                        ﾌﾟﾗﾝ：${all.plan?.planDetailName}
                        料金：${priceStr}円（税込 ${totalPriceStr}円）
                        ｱｸｾｽ：${all.accessHighway?.get(0)?.let { "$it/" } ?: ""}${all.accessCar?.get(0)}
                        """.trimIndent()
                }

                contentStr += shareMessage
            }
        }
        content = contentStr

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, content)
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Shows the empty-state layout in place of the list and share area, and records the analytics
     * event.
     */
    private fun setEmptyLayout() {
        listener.setEmptyLayoutSiteCatalyst()
        mConsiderScrollView.visibility = View.GONE
        mAllShareLayout.visibility = View.GONE
        mConsiderEmptyLayout.visibility = View.VISIBLE
    }

    /**
     * シェア用の予約開始URLを作成
     *
     * @param clubData シェアするプラン情報
     * @return 予約開始URL
     */
    private fun getStartUrl(clubData: ComparisonInfoDto): String {
        val format: String
        // 即時予約の場合はreserve、それ以外はrequest
        if (INSTANT_RESERVATION == clubData.plan?.reserveType) {
            format = "{0}/reserve/start/?"
        } else {
            format = "{0}/request/start/?"
        }
        return WsSettings.getApiProtocol(mContext) +
                MessageFormat.format(
                    format,
                    WsSettings.getSiteDomain(mContext)
                ) +
                REQUEST_PARAM_CLUB_ID + clubData.clubId + REQUEST_PARAM_PLAN_DETAIL_ID +
                clubData.plan?.planDetailId + REQUEST_PARAM_DATE + clubData.playDate
    }

    /**
     * Set in onAttach; because it is lateinit, using it before attach throws.
     */
    private lateinit var listener: ConsiderPlanListListener

    /**
     * ConsiderPlanListFragment の新しいインスタンスを返す
     *
     * @return instance of ConsiderPlanListFragment
     */
    companion object {
        /**
         * Passed to the DAO as a string; it caps the number of distinct saved dates that are
         * loaded.
         */
        private const val CONSIDER_LIMIT_NUM = "30"

        /**
         * Format of the dates saved in the database, sent in requests and held in searchYmd.
         */
        private const val SIMPLE_YMD_FORMAT = "yyyyMMdd"

        private const val REQUEST_PARAM_CLUB_ID = "clubId="
        private const val REQUEST_PARAM_PLAN_DETAIL_ID = "&detailId="
        private const val REQUEST_PARAM_DATE = "&ymd="

        // 文言関連
        private const val DATE_FORMAT = "yyyy/MM/dd(E)"
        private const val SHARE_MD_FORMAT = "M月d日(E)"
        private const val YMD_FORMAT = "yyyy年M月d日(E)"

        // 即時予約
        private const val INSTANT_RESERVATION = "1"

        // バブルの設定
        private const val BLANK_TIME_NUMBER = "0"

        /**
         * Takes no arguments, because all state comes from the host listener and the DAOs.
         */
        @JvmStatic
        fun newInstance(): ConsiderPlanListFragment {
            return ConsiderPlanListFragment()
        }
    }
}

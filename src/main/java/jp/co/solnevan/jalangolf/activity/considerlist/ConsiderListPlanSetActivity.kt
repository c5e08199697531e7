/*
 * Shows the saved plans for one search date side by side, fetched from the consider-list web
 * service and laid out in the order the plan IDs were requested. onCreate reads a ConsiderListDto
 * from the intent, derives the display dates, binds the views and starts a request. onResume shows
 * a progress dialog and, while errorFlg is "1", reload() rebuilds the request from the
 * ConsiderListDao rows for simpleYmd, cancelling any job still running. considerListResponse
 * measures template views to size the open availability and cancellation panels, then hands those
 * heights and the shared toggle layouts to ConsiderListPlanSetRecyclerAdapter. The adapter calls
 * back here for deletes, memos, navigation, sharing and availability bubbles, and typed memos are
 * written to the DAO when an EditText is reused, on updateMemo and in onDestroy.
 */
package jp.co.solnevan.jalangolf.activity.considerlist

import android.content.Intent
import android.graphics.Point
import android.net.Uri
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
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daasuu.bl.ArrowDirection
import com.daasuu.bl.BubbleLayout
import com.daasuu.bl.BubblePopupHelper

import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.Objects

import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.ConsiderListPlanSetRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.FrameDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTaskCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

/**
 * 検討リスト画面。
 */
class ConsiderListPlanSetActivity : AbstractAuthActivity(), ConsiderListPlanSetRecyclerAdapter.OnItemClickListener {
    /**
     * Recreated on every callConsiderListApi call and only used inside the coroutine launched
     * there.
     */
    private lateinit var mConsiderListTask: ConsiderListRequestTaskCoroutines
    /**
     * Same plans as the adapter's list but in reverse request order; allPlanShare reads it and
     * pushDelete removes from it by position.
     */
    private var mAllShareList: MutableList<ComparisonInfoDto> = ArrayList()
    /**
     * Parallel to editTextList: index i pairs a plan ID with the EditText that currently shows its
     * memo. setMemo keeps the pairs up to date and updateEditTextMemo reads them.
     */
    private val planDetailList: MutableList<String> = ArrayList()
    /**
     * Requested order of plan IDs, first taken from the intent DTO and then replaced by the DAO
     * order in reload(); considerListResponse sorts results by it and dereferences it with !!.
     */
    private var planDetailIdList: List<String?>? = ArrayList()
    private val editTextList: MutableList<EditText> = ArrayList()

    private lateinit var mSearchHistoryDao: SearchHistoryNewDao
    private lateinit var mConsiderListDao: ConsiderListDao
    private lateinit var mConsiderListLayout: RelativeLayout
    private lateinit var mConsiderFrameLayout: FrameLayout
    private lateinit var mConsiderItem: LinearLayout
    private lateinit var considerListRecycler: RecyclerView
    private lateinit var blankFrameAll: RelativeLayout
    private lateinit var blankFrameOne: LinearLayout
    private lateinit var blankFrameOpenLayout: LinearLayout
    private lateinit var blankFrameRecyclerSize: RelativeLayout
    /**
     * Stays null until the first response that has a list, so the toggle branches in onClick use a
     * safe call.
     */
    private var mConsiderListRecyclerAdapter: ConsiderListPlanSetRecyclerAdapter? = null
    private lateinit var planSearchLayout: RelativeLayout
    private lateinit var cancelOpenLayout: LinearLayout
    private lateinit var cancelCloseLayout: LinearLayout
    private lateinit var blankFrameCloseLayout: LinearLayout
    private lateinit var imgClubInfo: ImageView
    private lateinit var grayLine: TextView
    private lateinit var elevenSpHeight: TextView
    private lateinit var blankFrameOpenLayoutHeight: RelativeLayout
    private lateinit var cancelOpenLayoutHeight: RelativeLayout
    private lateinit var blankFrameBubbleAddBase: LinearLayout
    private lateinit var allShareBtn: RelativeLayout
    private lateinit var allShareBtnDisable: RelativeLayout
    private lateinit var snackBarLayout: View
    private lateinit var cancelOpenRecyclerHeight: LinearLayout
    private lateinit var cancelOpenDefaultHeight: RelativeLayout
    /**
     * Decides which of allShareBtn and allShareBtnDisable is shown after a response.
     */
    private var checkAllShare = false

    /** 表示用の年月日。形式：「yyyy年M月d日(E)」。  */
    private var ymd: String? = null

    /** 共有時の年月日。形式：「M月d日(E)」。  */
    private var shareYmd: String? = null

    /** 日付。形式：yyyyMMdd。  */
    private var simpleYmd: String? = null

    /** "1"の時、onResumeで再読込する。  */
    private var errorFlg: String? = null

    /** ダイアログ。  */
    private val dialog = CommonDialog(this)
    /**
     * Kept so that a new request cancels the job of the previous one before launching its own.
     */
    private var mConsiderListJob : Job? = null

    /**
     * 初期化
     *
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_consider_list_plan_set)

        // RESULT_OK is set before finishing, so the caller always receives OK when the user leaves
        // by back navigation.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_OK)
                finish()
            }
        })

        var considerListDto: ConsiderListDto? = null
        val extras = intent.extras
        if (extras != null) {
            // The extra is keyed by the DTO's canonical class name; if the key is missing the call
            // returns null and the empty DTO below is used.
            considerListDto = BundleCompat.getParcelable(
                extras,
                ConsiderListDto::class.java.canonicalName,
                ConsiderListDto::class.java
            )
        }
        // Without a delivered DTO, planDetailIdList keeps its empty initial list, which leaves the
        // first response with nothing to order until reload() refills it.
        if (considerListDto == null) {
            considerListDto = ConsiderListDto()
        } else {
            planDetailIdList = considerListDto.planDetailIdList
        }

        val deliveredDate = JGFDateUtils.parse(
            considerListDto.searchDate,
            SIMPLE_YMD_FORMAT
        )

        // Set to "1" so that the first onResume calls reload(). Only the offline and null-list
        // paths set it to "0", so after a successful response every later onResume reloads from
        // the DAO as well.
        errorFlg = "1"

        // 検索日付を表示用に整形。形式：「yyyy年M月d日(E)」
        ymd = JGFDateUtils.format(deliveredDate, YMD_FORMAT)
        // 共有時の年月日を取得。形式：「M月d日(E)」
        shareYmd = JGFDateUtils.format(deliveredDate, SHARE_MD_FORMAT)

        // Both DAOs use the application context, so they do not hold a reference to this activity.
        mConsiderListDao = ConsiderListDao(applicationContext)
        mSearchHistoryDao = SearchHistoryNewDao(applicationContext)

        setToolbar(R.id.tool_bar, ymd, R.drawable.ic_back)
        setSubTitle(getString(R.string.consider_list_sub_title))

        // Must run before the request and the insets listener, because both use views that are
        // lateinit and only assigned in considerActivityInit.
        considerActivityInit()
        callConsiderListApi(considerListDto)

        // The root is padded by the system bar insets. The snackbar gets a negative bottom margin
        // equal to the bottom inset so it extends into that padding; for example, a 48px
        // navigation bar gives bottomMargin -48.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.consider_list_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            val lp = snackBarLayout.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.bottomMargin = -systemBars.bottom
                snackBarLayout.layoutParams = lp
            }
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // The progress dialog is dismissed either right away or, after reload(), on the offline
        // path or at the end of considerListResponse.
        dialog.showProgressDialog()
        // Tracked on every resume, including returns from the screens this activity opens.
        SiteCatalystWrapper.getInstance(application).trackConsiderListPlanSet()
        // reload() rebuilds the request from what the DAO stores for simpleYmd, so plans saved or
        // deleted while the user was away show up.
        if ("1" == errorFlg) {
            reload()
        } else {
            dialog.dismissProgressDialog()
        }
    }

    override fun onDestroy() {
        // Memo text is saved before super.onDestroy, while editTextList still holds the EditTexts
        // that were bound.
        updateEditTextMemo()
        super.onDestroy()
        // Drops the adapter reference held by this activity.
        if (mConsiderListRecyclerAdapter != null) {
            mConsiderListRecyclerAdapter = null
        }
    }

    override fun onClick(v: View) {
        if (v == cancelCloseLayout) {
            // キャンセル規定の表示を開く
            cancelCloseLayout.visibility = View.GONE
            cancelOpenLayout.visibility = View.VISIBLE
            // The adapter is handed cancelCloseLayout and blankFrameCloseLayout, so a full rebind
            // lets every item follow the toggled state. Before a successful response there is no
            // adapter and nothing to rebind.
            mConsiderListRecyclerAdapter?.notifyDataSetChanged()
        } else if (v == cancelOpenLayout) {
            // キャンセル規定の表示を閉じる
            cancelCloseLayout.visibility = View.VISIBLE
            cancelOpenLayout.visibility = View.GONE
            mConsiderListRecyclerAdapter?.notifyDataSetChanged()
        } else if (v == blankFrameCloseLayout) {
            // 「空き情報」全部表示起動
            blankFrameCloseLayout.visibility = View.GONE
            blankFrameOpenLayout.visibility = View.VISIBLE
            mConsiderListRecyclerAdapter?.notifyDataSetChanged()
        } else if (v == blankFrameOpenLayout) {
            // 「空き情報」全部表示終了
            blankFrameCloseLayout.visibility = View.VISIBLE
            blankFrameOpenLayout.visibility = View.GONE
            mConsiderListRecyclerAdapter?.notifyDataSetChanged()
        } else if (v == imgClubInfo) {
            // クラブアイコンの吹き出し表示
            mConsiderFrameLayout.visibility = View.VISIBLE
            // bringToFront lifts the overlay above the list; a tap on it reaches the
            // mConsiderFrameLayout branch, which hides it again.
            mConsiderFrameLayout.bringToFront()

            val bubbleLayout = LayoutInflater.from(this)
                .inflate(R.layout.parts_bubble_layout_club_icon, null) as BubbleLayout
            val bubblePopupWindow = BubblePopupHelper.create(this, bubbleLayout)

            val location = IntArray(2)
            v.getLocationInWindow(location)

            bubbleLayout.setArrowDirection(ArrowDirection.TOP)
            // x is half of the icon's window x and y is just below the icon. For an icon at (200,
            // 300) with height 40, the popup is shown at (100, 340).
            bubblePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] / 2, v.height + location[1])
        } else if (v == mConsiderFrameLayout) {
            // 吹き出し消す
            mConsiderFrameLayout.visibility = View.GONE
        } else if (v == planSearchLayout) {
            // 検討リストへのプラン追加ボタンクリック
            SiteCatalystWrapper.getInstance(application).trackActionConsiderAddAnotherPlan()
            // The most recent search history is reused so the club list opens with the previous
            // conditions, but the date is replaced with this screen's date.
            var dto = mSearchHistoryDao.findByRecentOne() as ClubSearchDto?
            if (dto == null) {
                dto = ClubSearchDto()
            }
            dto.searchDate = simpleYmd
            val intent = Intent(this, ClubListActivity::class.java)
            intent.putExtra(ClubSearchDto::class.java.canonicalName, dto)
            startActivity(intent)
        } else if (v == allShareBtn) {
            // 「プランを一括共有」起動
            SiteCatalystWrapper.getInstance(application).trackShareAllPlanFromConsider()
            // Builds one text from every plan that has availability data and opens the share
            // chooser.
            allPlanShare()
        }
    }

    /**
     * アクティビティの準備
     */
    private fun considerActivityInit() {
        mConsiderListLayout = findViewById<RelativeLayout>(R.id.consider_list_layout)
        mConsiderListLayout.setOnClickListener(this)
        mConsiderFrameLayout = findViewById<FrameLayout>(R.id.consider_frame_layout)
        mConsiderFrameLayout.setOnClickListener(this)
        mConsiderItem = findViewById<LinearLayout>(R.id.consider_item)
        considerListRecycler = findViewById<RecyclerView>(R.id.consider_list_recycler)
        // blankFrameAll and blankFrameOne are template views: the closed availability height and
        // the height of one hour row. considerListResponse reads their measured heights.
        blankFrameAll = findViewById<RelativeLayout>(R.id.blank_close_height_gone)
        blankFrameOne = findViewById<LinearLayout>(R.id.blank_one_gone)
        snackBarLayout = findViewById<View>(R.id.snack_bar_parts_consider_list_layout)
        snackBarLayout.bringToFront()
        blankFrameOpenLayoutHeight = findViewById<RelativeLayout>(R.id.blank_frame_open_height)
        blankFrameRecyclerSize = findViewById<RelativeLayout>(R.id.bubble_recycler_size)
        allShareBtn = findViewById<RelativeLayout>(R.id.all_share_btn)
        allShareBtn.setOnClickListener(this)
        allShareBtnDisable = findViewById<RelativeLayout>(R.id.all_share_btn_disable)
        cancelCloseLayout = findViewById<LinearLayout>(R.id.cancel_close)
        cancelCloseLayout.setOnClickListener(this)
        cancelOpenLayout = findViewById<LinearLayout>(R.id.cancel_open)
        cancelOpenLayout.setOnClickListener(this)
        blankFrameCloseLayout = findViewById<LinearLayout>(R.id.blank_frame_close)
        blankFrameCloseLayout.setOnClickListener(this)
        blankFrameOpenLayout = findViewById<LinearLayout>(R.id.blank_frame_open)
        blankFrameOpenLayout.setOnClickListener(this)
        imgClubInfo = findViewById<ImageView>(R.id.image_club_info)
        imgClubInfo.setOnClickListener(this)
        planSearchLayout = findViewById<RelativeLayout>(R.id.add_plan_button)
        planSearchLayout.setOnClickListener(this)
        grayLine = findViewById<TextView>(R.id.gray_line)
        // A single line of 11sp text. cancelHeightSet measures it to get the pixel height of one
        // line of cancellation text.
        elevenSpHeight = findViewById<TextView>(R.id.eleven_sp_height)
        cancelOpenLayoutHeight = findViewById<RelativeLayout>(R.id.height_cancel_open)
        cancelOpenRecyclerHeight = findViewById<LinearLayout>(R.id.gone_cancel_height_recycler)
        // Template for the base height of the open cancellation panel; len is added to it in
        // considerListResponse.
        cancelOpenDefaultHeight = findViewById<RelativeLayout>(R.id.cancel_open_default_height)
    }

    /**
     * 検討リストAPIのリクエストを作成・呼出し。
     *
     * @param considerListDto ConsiderListDto
     */
    private fun callConsiderListApi(considerListDto: ConsiderListDto) {
        // Cancels the previous request's job so a superseded request is not carried on, for
        // example the onCreate request once onResume calls reload().
        mConsiderListJob?.cancel()
        // When offline, the error dialog is shown, errorFlg is set to "0" so onResume stops
        // reloading, and the progress dialog shown by onResume is dismissed.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // ネットワークが接続されていない場合ネットワークエラーを表示
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            errorFlg = "0"
            dialog.dismissProgressDialog()
            return
        }

        val requestDto = ConsiderListWsRequestDto()
        // The pair string is a comma-separated list of clubId:planDetailId entries, built as shown
        // in reload().
        requestDto.clubIdAndPlanDetailIdPair = considerListDto.clubIdAndPlanDetailIdPair
        requestDto.date = considerListDto.searchDate
        // simpleYmd is assigned only here and only when online; reload, the memo and delete calls
        // and the reservation URLs all depend on it.
        simpleYmd = requestDto.date

        mConsiderListTask = ConsiderListRequestTaskCoroutines(this)
        // lifecycleScope runs the block on the main thread and cancels it when the activity is
        // destroyed, so considerListResponse can touch views directly.
        mConsiderListJob = lifecycleScope.launch {
            val responseDto = mConsiderListTask.doInBackground(arrayOf(requestDto))
            considerListResponse(responseDto)
        }
    }

    /**
     * 検討リストAPIWebServiceタスクのレスポンスハンドラ
     */
    private fun considerListResponse(responseDto: ConsiderListResponseType?) {
        // A null response leaves the screen and the progress dialog as they are, since the dismiss
        // call sits at the end of this method.
        if (responseDto == null) return


        // A response without a list is handled like a network error and sets errorFlg to "0", so
        // the next onResume does not reload.
        if (responseDto.mComparisonInfoDtoList == null) {
            // 検討リストエラー画面を表示
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            errorFlg = "0"
        } else {
            // プランセット状態の検討リスト画面を表示

            // 空き枠がある時間帯の数の最大値を取り出す。
            val max = blankFrameHeightSet(responseDto.mComparisonInfoDtoList!!)
            // キャンセル規定を全て表示する際に追加で必要な高さ
            val len = cancelHeightSet(responseDto.mComparisonInfoDtoList!!)

            // 空き枠開いた表示の時の高さを設定
            val grayLineHeight = grayLine.measuredHeight
            // These heights are read as they are, taken from the template views' last measurement,
            // unlike the cancellation template below, which is measured explicitly.
            val blankFrameOneHeight = blankFrameOne.measuredHeight
            val blankFrameAllHeight = blankFrameAll.measuredHeight
            val blankFrameAllView =
                intArrayOf(blankFrameOneHeight, blankFrameAllHeight)

            // 空き枠がある時は時間帯の数だけ一段分の高さを加え、それ以外は閉じた時の高さ
            var openHeight: Int
            // Open height is the closed height plus one row per hour band, minus one gray line.
            // For a closed height of 200, a row of 40, a line of 2 and max 3, it is 200 + 120 - 2
            // = 318. With max 0 it stays 200.
            if (max != 0) {
                openHeight = blankFrameAllView[1] + max * blankFrameAllView[0] - grayLineHeight
            } else {
                openHeight = blankFrameAllView[1]
            }
            // 開いた表示の時の高さを作成
            val blankFrameOpenLayoutLayoutParams = blankFrameOpenLayoutHeight
                .layoutParams as LinearLayout.LayoutParams
            blankFrameOpenLayoutLayoutParams.height = openHeight
            // The new height goes on the open-panel template, and the adapter is also given
            // openHeight directly.
            blankFrameOpenLayoutHeight.setLayoutParams(blankFrameOpenLayoutLayoutParams)

            // キャンセル規定を開いた表示の時の高さを、XMLで定義した高さに加算して設定する
            cancelOpenDefaultHeight.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val cancelOpenLayoutLayoutParams = cancelOpenLayoutHeight
                .layoutParams as LinearLayout.LayoutParams
            // For example, a measured default of 100 and len 90 make the open cancellation height
            // 190.
            cancelOpenLayoutLayoutParams.height = cancelOpenDefaultHeight.measuredHeight + len
            cancelOpenLayoutHeight.setLayoutParams(cancelOpenLayoutLayoutParams)

            // キャンセル規定を開いた時の高さ
            val allCancelHeight = cancelOpenRecyclerHeight.measuredHeight

            val comparisonForApiList: MutableList<ComparisonInfoDto> = ArrayList()
            // Each requested ID, in order, is matched against every response entry. Entries whose
            // ID was not requested are dropped, and a response entry matching an ID is added once
            // for each time that ID appears. For requested [B, A] and response [A, B], the result
            // is [B, A].
            val count = planDetailIdList!!.size
            for (i in 0..<count) {
                // リクエストしたプランの順にAPIの結果を並べる
                for (dto in responseDto.mComparisonInfoDtoList!!) {
                    if ((planDetailIdList!![i] == dto.plan?.planDetailId)) {
                        comparisonForApiList.add(dto)
                    }
                }
            }

            // 一括共有用のリストは順番を逆にして保持する
            mAllShareList = ArrayList()
            // Inserting each entry at index 0 reverses the order, so [B, A] becomes [A, B] for the
            // share text, while the adapter gets the request order.
            for (dto in comparisonForApiList) {
                mAllShareList.add(0, dto)
            }

            // Breaks with true at the first plan that has blank-frame data. If no plan has it, the
            // last iteration leaves the flag false. An empty list leaves the previous value
            // unchanged.
            for (dto in mAllShareList) {
                if (dto.plan != null) {
                    if (dto.plan?.blankFrameDto != null) {
                        checkAllShare = true
                        break
                    }
                }
                checkAllShare = false
            }

            // allPlanShare only includes plans with blank-frame data, so the enabled button
            // appears only when at least one plan would be shared.
            if (checkAllShare) {
                allShareBtn.visibility = View.VISIBLE
                allShareBtnDisable.visibility = View.GONE
            } else {
                allShareBtn.visibility = View.GONE
                allShareBtnDisable.visibility = View.VISIBLE
            }

            // 検討リスト画面を表示
            val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // Horizontal, so the plans are compared side by side.
            considerListRecycler.setLayoutManager(layoutManager)
            // Besides the ordered list and the computed heights, the adapter receives the two
            // closed toggle layouts, whose visibility onClick switches.
            mConsiderListRecyclerAdapter = ConsiderListPlanSetRecyclerAdapter(
                applicationContext, comparisonForApiList, openHeight,
                cancelCloseLayout, blankFrameCloseLayout, len, allCancelHeight
            )
            // This activity serves as the adapter's OnItemClickListener for all the item callbacks
            // below.
            mConsiderListRecyclerAdapter!!.setOnItemClickListener(this)
            considerListRecycler.setAdapter(mConsiderListRecyclerAdapter)
        }

        // Reached after both branches, so the dialog shown by onResume is closed both on an error
        // and on success.
        dialog.dismissProgressDialog()
    }

    /**
     * 各プランの空き枠の開始時間帯（先頭2文字）の種類数を数え、その最大値を返す。
     */
    private fun blankFrameHeightSet(comparisonList: List<ComparisonInfoDto>): Int {
        // Stays 0 when the list is empty or no plan has a frame list, which keeps the open panel
        // at its closed height.
        var manyBlankFrameSet = 0

        for (comparisonInfoDto in comparisonList) {
            // 時間を保存する場所を設定
            val blankFrameTime: MutableList<String?> = ArrayList()

            if (comparisonInfoDto.plan != null) {
                if (comparisonInfoDto.plan!!.blankFrameDto != null) {
                    if (comparisonInfoDto.plan!!.blankFrameDto!!.frameDtoList != null) {
                        // 一つ一つの空き枠を調べて開始時間を取り出す。
                        for (frameDto in comparisonInfoDto.plan!!.blankFrameDto!!.frameDtoList!!) {
                            // The first two characters of each frame's component3() are treated as
                            // the hour. A null value throws at !!, and a value shorter than two
                            // characters makes substring throw. Frames at 0730, 0745 and 0810 give
                            // two bands, "07" and "08".
                            val hour = frameDto.component3()!!.substring(0, 2)
                            if (!blankFrameTime.contains(hour)) {
                                // 同じ時間があるかどうかのチェック
                                blankFrameTime.add(hour)
                            }
                        }
                        // 時間帯の種類数が一番多いものを保持する
                        if (manyBlankFrameSet < blankFrameTime.size) {
                            // The widest plan sets the height, so every item's open panel can hold
                            // the plan with the most hour bands.
                            manyBlankFrameSet = blankFrameTime.size
                        }
                    }
                }
            }
        }
        return manyBlankFrameSet
    }

    /**
     * キャンセル規定の文字列が一番長いプランに合わせ、全部が見える状態で必要な高さを返す
     */
    private fun cancelHeightSet(comparisonList: List<ComparisonInfoDto>): Int {
        var maxCancel = 0

        // Measured with UNSPECIFIED specs to get the natural height of one 11sp line.
        elevenSpHeight.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val CANCEL_TEXT_HEIGHT = elevenSpHeight.measuredHeight

        for (comparisonInfoDto in comparisonList) {
            // キャンセル規定の文字列の長さで処理（どのプランが一番長いか）
            if (comparisonInfoDto.cancelFeeInfo != null &&
                (comparisonInfoDto.cancelFeeInfo!!.cancelNote != null
                        && maxCancel < comparisonInfoDto.cancelFeeInfo!!.cancelNote!!.length)
            ) {
                // Only the longest cancelNote counts; plans without cancel info or a note are
                // skipped.
                maxCancel = comparisonInfoDto.cancelFeeInfo!!.cancelNote!!.length
            }
        }

        // 10文字で1行として行数を求める
        var cancelHeight = 0
        // Line count is the length divided by 10, rounded up. 35 characters gives 3 remainder 5,
        // so 4 lines; 40 gives exactly 4. With a line height of 30, 4 lines yield 120. A length of
        // 0 yields 0.
        if (maxCancel != 0) {
            val cancelText = maxCancel / 10
            if (maxCancel.toDouble() / 10 > cancelText) {
                cancelHeight = cancelText + 1
            } else {
                cancelHeight = cancelText
            }
        }
        return cancelHeight * CANCEL_TEXT_HEIGHT
    }

    /**
     * プラン削除時の処理。DBから削除し、一括共有用のリストから取り除く。
     */
    override fun pushDelete(planDetailId: String?, position: Int, playDate: String) {
        //SnackBarをだす
        SnackBarUtils.showSnackBar(
            snackBarLayout, resources, getApplicationContext(),
            "SUCCESS", getString(R.string.msg_consider_list_off), null
        )

        //プランを削除する
        mConsiderListDao.deletePlan(simpleYmd!!, planDetailId!!)

        //アイテムの削除
        mAllShareList.removeAt(position)
        //アイテム全更新
        mConsiderListRecyclerAdapter!!.notifyDataSetChanged()
    }


    /**
     * Adapterからの操作でプランの総数がかわったら呼び出す
     * 一括で共有する用アイコンの操作
     */
    override fun checkShareAll(check: Boolean) {
        // The adapter decides check from its remaining plans; this only switches between the
        // enabled and disabled share buttons.
        if (check) {
            allShareBtn.visibility = View.VISIBLE
            allShareBtnDisable.visibility = View.GONE
        } else {
            allShareBtn.visibility = View.GONE
            allShareBtnDisable.visibility = View.VISIBLE
        }
    }


    /**
     * クラブ名部分のテキストクリック時の処理
     *
     * @param clubId  クラブID
     * @param clubName  クラブ名
     * @param score  平均スコア
     */
    override fun confirmClub(clubId: String?, clubName: String?, position: Int,
                             path: String?, score: String?, urlCd: String?) {
        // The club is passed as a CourseListDto keyed by its canonical class name, and START_TAB
        // selects which tab CourseDetailActivity opens first.
        val intent = Intent(this, CourseDetailActivity::class.java)
        val data = CourseListDto()
        data.urlCd = (urlCd)
        data.clubId = (clubId)
        data.clubName = (clubName)
        data.path = (path)
        data.score = (score)
        intent.putExtra(CourseListDto::class.java.canonicalName, data)
        // startTabにクラブ情報タブを指定
        intent.putExtra(START_TAB, 0)
        startActivity(intent)
    }

    /**
     * 平均スコア部分クリック時の処理
     *
     * @param clubId  クラブID
     * @param clubName  クラブ名
     * @param score  平均スコア
     */
    override fun confirmRating(clubId: String?, clubName: String?, position: Int,
                               path: String?, score: String?, urlCd: String?) {
        // Same as confirmClub apart from the START_TAB value.
        val intent = Intent(this, CourseDetailActivity::class.java)
        val data = CourseListDto()
        data.urlCd = (urlCd)
        data.clubId = (clubId)
        data.clubName = (clubName)
        data.path = (path)
        data.score = (score)
        intent.putExtra(CourseListDto::class.java.canonicalName, data)
        // startTabに口コミタブを指定
        intent.putExtra(START_TAB, 3)
        startActivity(intent)
    }

    /**
     * 住所クリック時に該当箇所を地図で表示する
     *
     * @param latitude  緯度
     * @param longitude 経度
     */
    override fun confirmAddress(latitude: String?, longitude: String?) {
        // 緯度と経度を使って該当箇所のピンを地図上に立てる。
        val str = "geo:$latitude,$longitude?q=$latitude,$longitude"
        // The geo URI puts latitude and longitude both in the position and in the q query so a pin
        // is shown. Null values appear as the text null because of the string template.
        val gmm = Intent(Intent.ACTION_VIEW, Uri.parse(str))
        // When no installed app handles the geo URI, nothing happens.
        if (gmm.resolveActivity(getPackageManager()) != null) {
            startActivity(gmm)
        }
    }

    /**
     * 予約ボタン押下時の処理
     *
     * @param clubId       クラブID
     * @param planDetailId プランID
     * @param reserveType  予約種別
     */
    override fun reservation(clubId: String?, planDetailId: String?, reserveType: String?, playDate: String) {
        // playDate is not used; the date in the URL comes from simpleYmd.
        val dto = CalendarDto()
        dto.clubId = (clubId)
        dto.planDetailId = (planDetailId)

        // 予約種別(1:即時予約)
        if (INSTANT_RESERVATION == reserveType) {
            startReserveWebView("{0}/reserve/start/?", dto, simpleYmd)
        } else {
            startReserveWebView("{0}/request/start/?", dto, simpleYmd)
        }
    }


    /**
     * 共有ボタン押下時の処理
     *
     * @param info クラブ・プランの情報
     */
    override fun share(info: ComparisonInfoDto?) {
        // Shares one plan as plain text: a date header followed by club, plan, price, access and
        // the reservation URL.
        SiteCatalystWrapper.getInstance(application).trackActionConsiderShare()

        // 先頭に「日付　検討中のプラン｜じゃらんゴルフ」を挿入
        val text = shareYmd + "　検討中のプラン｜じゃらんゴルフ\n\n"
        var message: String?

        // 2B割増・3B割増の有無
        val flag2b = if (("-" == info!!.plan?.remarkDto!!.up2b)) "2B割増なし" else "2B割増あり"
        val flag3b = if (("-" == info.plan?.remarkDto!!.up3b)) "3B割増なし" else "3B割増あり"

        // The surcharge line is written only when at least one of the two surcharges exists.
        if ("2B割増あり" == flag2b || "3B割増あり" == flag3b) {
            // 割増ある場合
            message = """
      ◆${info.clubName}${info.score}
      ﾌﾟﾗﾝ：${info.plan?.planDetailName}
      料金：${info.plan?.price}
      割増：$flag2b　$flag3b
      ｱｸｾｽ：${info.accessCar?.get(0)}
      ${getStartUrl(info)}
      """.trimIndent()
        } else {
            message = """
      ◆${info.clubName}${info.score}
      ﾌﾟﾗﾝ：${info.plan?.planDetailName}
      料金：${info.plan?.price}
      ｱｸｾｽ：${info.accessCar?.get(0)}
      ${getStartUrl(info)}
      """.trimIndent()
        }

        // 決まりきった文言を先頭に追加
        message = text + message
        // シェアするために必要となるIntentを作成
        val intent = Intent(Intent.ACTION_SEND)
        // plain text, so any app that accepts text can appear in the chooser.
        intent.setType("text/plain")

        intent.putExtra(Intent.EXTRA_TEXT, message)
        // シェア処理の呼び出し
        startActivity(Intent.createChooser(intent, null))
    }

    //空き枠バブル(濃いめのやつ)を表示するためのメゾット
    override fun setBlankBubble(number: String?, position: Int, frame: MutableList<FrameDto>?, layout: RelativeLayout?) {
        // Builds the availability popup for one hour band of one plan, placing it below or above
        // the tapped frame depending on which half of the screen the frame is in.
        val bubbleLayout = LayoutInflater.from(this).inflate(R.layout.parts_bubble_layout_blank_frame, null) as BubbleLayout
        val bubblePopupWindow = BubblePopupHelper.create(this, bubbleLayout)

        val location = IntArray(2)
        val blankFrameBubbleAddBaseLocation = IntArray(2)
        val toolBarLocation = IntArray(2)
        // location holds the tapped frame's window position, which drives every placement decision
        // below.
        layout!!.getLocationInWindow(location)
        // The window x of mConsiderItem serves as the popup's horizontal margin from the screen
        // edge.
        mConsiderItem.getLocationInWindow(blankFrameBubbleAddBaseLocation)
        Objects.requireNonNull(mConsiderListLayout.findViewById<View>(R.id.tool_bar)).getLocationInWindow(toolBarLocation)

        var displayWidth: Int
        var displayHeight: Int
        // Below API 30 the full display size comes from the deprecated defaultDisplay.getRealSize;
        // from 30 on it comes from the current window metrics bounds.
        if (Build.VERSION.SDK_INT < 30) {
            // <= SDK29 Android 10
            val display = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            // 実際の画面サイズを取得
            display.getRealSize(size)
            displayWidth = size.x
            displayHeight = size.y
        } else {
            // >= SDK30 Android 11
            val windowMetrics = windowManager.currentWindowMetrics
            displayWidth = windowMetrics.bounds.width()
            displayHeight = windowMetrics.bounds.height()
        }
        val blankFrameRecyclerWidth = layout.measuredWidth
        // 吹き出しの表示位置（x, y）
        val blankFrameBubbleOpenLocation = IntArray(2)
        // Measured with UNSPECIFIED specs before it is shown, so its natural width and height can
        // be used for placement.
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val blankFrameItemSize = bubbleLayout.measuredHeight
        val blankFrameItemLength = bubbleLayout.measuredWidth
        //枠が画面の上半分にあるか下半分にあるかチェック
        if (location[1] < displayHeight / 2) {
            //画面の上半分にある際は枠の下に表示
            bubbleLayout.setArrowDirection(ArrowDirection.TOP)
            // In the left half the popup starts at the base margin. In the right half its x is
            // displayWidth minus its width minus that margin, so the right margin mirrors the
            // left.
            if (location[0] < displayWidth / 2) {
                //画面の左半分にある際の表示
                blankFrameBubbleOpenLocation[0] = blankFrameBubbleAddBaseLocation[0]
                // The arrow offset is relative to the popup: frame center minus popup x minus a
                // fifth of the frame width. A frame at x 600, width 200, with popup x 30 gives 600
                // + 100 - 30 - 40 = 630.
                bubbleLayout.setArrowPosition((location[0] + blankFrameRecyclerWidth / 2
                        - blankFrameBubbleOpenLocation[0] - blankFrameRecyclerWidth / 5).toFloat())
            } else {
                //画面の右半分にある際の表示
                blankFrameBubbleOpenLocation[0] = (displayWidth
                        - blankFrameItemLength - blankFrameBubbleAddBaseLocation[0])
                bubbleLayout.setArrowPosition((location[0] + blankFrameRecyclerWidth / 2
                        - blankFrameBubbleOpenLocation[0] - blankFrameRecyclerWidth / 5).toFloat())
            }
            // y sits just below the frame's bottom edge.
            blankFrameBubbleOpenLocation[1] = layout.height + location[1]
        } else {
            //画面の下半分にある際は枠の上に表示
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM)
            if (location[0] < displayWidth / 2) {
                //画面の左半分にある際の表示
                blankFrameBubbleOpenLocation[0] = blankFrameBubbleAddBaseLocation[0]
                bubbleLayout.setArrowPosition((location[0] + blankFrameRecyclerWidth / 2
                        - blankFrameBubbleOpenLocation[0] - blankFrameRecyclerWidth / 5).toFloat())
            } else {
                //画面の右半分にある際の表示
                blankFrameBubbleOpenLocation[0] = (displayWidth
                        - blankFrameItemLength - blankFrameBubbleAddBaseLocation[0])
                bubbleLayout.setArrowPosition((location[0] + blankFrameRecyclerWidth / 2
                        - blankFrameBubbleOpenLocation[0] - blankFrameRecyclerWidth / 5).toFloat())
            }
            // y is the frame's top minus the measured popup height, so the popup ends at the
            // frame's top edge.
            blankFrameBubbleOpenLocation[1] = location[1] - blankFrameItemSize
        }

        // 吹き出し表示
        bubblePopupWindow.showAtLocation(layout, Gravity.NO_GRAVITY,
            blankFrameBubbleOpenLocation[0], blankFrameBubbleOpenLocation[1])

        val blankFrameBubbleTextTime = bubbleLayout.findViewById<TextView>(R.id.blank_time)
        val blankFrameBubbleTextBTime = bubbleLayout.findViewById<TextView>(R.id.blank_time_b)
        // Must be assigned before setCourseList, which adds its rows into this container.
        blankFrameBubbleAddBase = bubbleLayout.findViewById<LinearLayout>(R.id.blank_gray)

        setCourseList(frame!!, number!!)
        // A two-character hour with a leading "0" shows only its second character: "07" becomes
        // "7", while "13" is shown as it is.
        if (BLANK_TIME_NUMBER == number.substring(0, 1)) {
            blankFrameBubbleTextTime.text = number.substring(1, 2)
            blankFrameBubbleTextBTime.text = number.substring(1, 2)
        } else {
            blankFrameBubbleTextTime.text = number
            blankFrameBubbleTextBTime.text = number
        }

        // The overlay is shown and brought to the front; tapping it hides it again through
        // onClick.
        mConsiderFrameLayout.visibility = View.VISIBLE
        mConsiderFrameLayout.bringToFront()
    }

    /**
     * メモ欄を保持し、DBに保存されたメモを返す
     */
    override fun setMemo(planDetailId: String?, editTextMemo: EditText?, playDate: String?): String? {
        // Looks the EditText up by identity. When the EditText is already paired with a plan, its
        // current text is saved under that plan and the old pair is removed before the new one is
        // added. If E showed P1 and is now bound to P2, P1's memo is saved from E's text and E is
        // then paired with P2.
        val reused = editTextList.indexOfFirst { it === editTextMemo }
        if (reused >= 0) {
            mConsiderListDao.updateMemo(simpleYmd!!, planDetailList[reused], editTextMemo!!.text.toString())
            planDetailList.removeAt(reused)
            editTextList.removeAt(reused)
        }
        planDetailList.add(planDetailId!!)
        editTextList.add(editTextMemo!!)
        // Returns the memo stored for simpleYmd and this plan, or an empty string when there is
        // none.
        return mConsiderListDao.findMemo(simpleYmd, planDetailId) ?: ""
    }

    /**
     * playDate is not used; all tracked memos are saved under simpleYmd.
     */
    override fun updateMemo(playDate: String) {
        updateEditTextMemo()
    }

    /**
     * 検討リストへの登録日時を取得する
     */
    override fun getCreateTime(planDetailId: String?): String? {
        // Looked up by simpleYmd and the plan ID; a null ID throws at !!.
        return mConsiderListDao.findCreateTime(simpleYmd, planDetailId!!)
    }

    /**
     * 指定された時間帯の空き枠をコース名ごとに数える
     * その後、バブル（濃いやつ）を表示する場所にコース名と空き枠数を積んで表示する
     */
    private fun setCourseList(frame: MutableList<FrameDto>, number: String) {
        // blankCourse keeps the course names in the order they first appear, and blankCount holds
        // the number of frames per course.
        val blankCount: MutableMap<String?, Int?> = HashMap()
        val blankCourse: MutableList<String?> = ArrayList()
        val blankFrameTime: MutableList<FrameDto> = ArrayList()

        for (frameDto in frame) {
            // 指定された時間帯の枠だけを集める
            val hour = frameDto.startHm!!.substring(0, 2)
            // Only frames whose first two characters of startHm equal number are kept, so number
            // has to be the full two-character hour.
            if ((number == hour)) {
                blankFrameTime.add(frameDto)
            }
        }
        // Frames at "07" with courses East, West, East give blankCourse [East, West] with counts
        // East 2 and West 1.
        for (frameDto in blankFrameTime) {
            // 枠の情報からコース名を取る
            val course = frameDto.component2()

            if (blankCount.isEmpty()) {
                // リストがからの時（１つ目）
                blankCount[course] = 1
                blankCourse.add(course)
            } else if (blankCount.containsKey(course)) {
                // 同じコース名がリストに積まれていたとき（２つ目以降）
                blankCount[course] = blankCount[course]!! + 1
            } else {
                // 積まれていないコースの時（２つ目以降）
                blankCount[course] = 1
                blankCourse.add(course)
            }
        }

        // 吹き出し内の各項目の幅を求めるための全体幅
        val layoutMeasuredLayoutWidth = blankFrameRecyclerSize.measuredWidth

        for (i in blankCourse.indices) {
            val bubbleInflate: View = View.inflate(getApplicationContext(), R.layout.listitem_consider_list_bubble, null)
            val courseName: EllipsizingTextView = bubbleInflate.findViewById(R.id.course_bubble)
            val blankNumber: TextView = bubbleInflate.findViewById(R.id.blank_frame_bubble)
            val kenTextData: TextView = bubbleInflate.findViewById(R.id.ken_bubble)

            courseName.text = blankCourse[i]
            blankNumber.text = blankCount[blankCourse[i]].toString()

            // 空き枠数が0の場合は文字色を変える
            if ((blankCount[blankCourse[i]] == 0)) {
                val disabledColor = 0xB8B8B8
                blankNumber.setTextColor(disabledColor)
                kenTextData.setTextColor(disabledColor)
            }

            // テキストを揃えてバブル（濃いやつ）に積んでいく
            blankFrameBubbleAddBase.addView(bubbleInflate, layoutMeasuredLayoutWidth / blankCourse.size, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 予約画面を開く
     *
     * @param url        WebViewで読み込むURL
     * @param calendarDto   選択したプラン情報
     * @param ymd           遷移前に選択した年月日
     */
    private fun startReserveWebView(url: String, calendarDto: CalendarDto, ymd: String?) {
        // The URL is the protocol, then the template with its placeholder replaced by the site
        // domain, then clubId, detailId and ymd, as in
        // <protocol><domain>/reserve/start/?clubId=C&detailId=P&ymd=D.
        val protocol = WsSettings.getApiProtocol(getApplicationContext())
        val baseUrl = MessageFormat.format(
                url, WsSettings.getSiteDomain(this))
        val clubId = calendarDto.clubId
        val planDetailId = calendarDto.planDetailId
        // ウェブページ画面を起動
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        param.url = (protocol + baseUrl + REQUEST_PARAM_CLUB_ID + clubId
                + REQUEST_PARAM_PLAN_DETAIL_ID + planDetailId + REQUEST_PARAM_DATE + ymd)
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }

    /**
     * 予約画面起動用のURLを取得する
     *
     * @param info クラブ・プランの情報
     * @return 予約画面起動用のURL
     */
    private fun getStartUrl(info: ComparisonInfoDto): String {
        // Builds the same kind of URL as startReserveWebView, choosing the path from the plan's
        // reserveType and the date from simpleYmd. With a null plan the request path is used and
        // detailId becomes the text null.
        var url: String?

        if (INSTANT_RESERVATION == info.plan?.reserveType) {
            url = "{0}/reserve/start/?"
        } else {
            url = "{0}/request/start/?"
        }

        url = (WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format(url, WsSettings.getSiteDomain(this))
            + REQUEST_PARAM_CLUB_ID + info.clubId
            + REQUEST_PARAM_PLAN_DETAIL_ID + info.plan?.planDetailId + REQUEST_PARAM_DATE + simpleYmd)
        return url
    }

    /**
     * DBに保存された検討リストを基に検討リストAPIを再度呼び出す
     */
    fun reload() {
        // Rebuilds the request from the DAO: the club and plan IDs stored for simpleYmd are paired
        // by index into entries such as C1:P1,C2:P2.
        val dto = ConsiderListDto()

        val clubIds = mConsiderListDao
            .findClubIdBySearchDate(simpleYmd)
        val planDetailIds = mConsiderListDao
            .findPlanDetailIdBySearchDate(simpleYmd)
        // Replacing planDetailIdList makes the response ordering follow the order the DAO returns.
        planDetailIdList = planDetailIds
        val arrayList = ArrayList<String>()
        val clubIdSize = clubIds.size
        // Walks the club ID list by index and reads planDetailIds at the same index, so a shorter
        // plan ID list makes that read throw.
        for (i in 0..<clubIdSize) {
            arrayList.add(clubIds[i] + ":" + planDetailIds[i])
        }
        // 検討リストAPIに投げるクラブID:プランIDのカンマ区切りリスト
        val clubIdAndPlanDetailIdPair = StringUtil.join(arrayList, ",")
        dto.searchDate = simpleYmd
        dto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailIdPair
        dto.planDetailIdList = planDetailIds

        callConsiderListApi(dto)
    }

    /**
     * 入力中のメモをDBに保存する
     */
    private fun updateEditTextMemo() {
        // Keyed by plan ID, so if one plan is tracked with two EditTexts, the later text in the
        // list is the one saved.
        val tempMap: MutableMap<String, String?> = HashMap()

        val planDetailListSize = planDetailList.size
        for (i in 0..<planDetailListSize) {
            val editTextC = editTextList[i].text.toString()
            tempMap[planDetailList[i]] = editTextC
        }

        for (entry in tempMap.entries) {
            val key = entry.key
            val value = entry.value

            // Every tracked plan is written under simpleYmd, which is dereferenced with !!.
            mConsiderListDao.updateMemo(simpleYmd!!, key, value)
        }
    }

    /**
     * 全プランをシェアするためのデータを作るためのメゾッド
     */
    private fun allPlanShare() {
        // The header uses the long display date; entries follow in mAllShareList order, the
        // reverse of the request order.
        var text = ymd + "のゴルフ場候補\n\n"

        for (comparisonInfoDto in mAllShareList) {
            // Plans without blank-frame data are left out of the shared text.
            if (comparisonInfoDto.plan != null) {
                if (comparisonInfoDto.plan!!.blankFrameDto != null) {
                    // A missing score is shown as (★-).
                    val score = if ((comparisonInfoDto.score != null)) {
                        "　(★" + comparisonInfoDto.score + ")"
                    } else {
                        "　(★" + "-)"
                    }

                    // The pattern groups thousands, so 12000 is written as 12,000. Both prices go
                    // through toInt() and a null throws at !!.
                    val format = DecimalFormat("#,###,##0")
                    val onePrice = format.format(comparisonInfoDto.plan?.price!!.toInt().toLong())
                    val tax =
                        format.format(comparisonInfoDto.plan?.totalPrice!!.toInt().toLong())

                    // 2B割増・3B割増の有無
                    val flag2b = if (("-" == comparisonInfoDto.plan?.remarkDto!!.up2b))
                       "2B割増なし"
                    else "2B割増あり"

                    val flag3b = if (("-" == comparisonInfoDto.plan?.remarkDto!!.up3b))
                       "3B割増なし"
                    else "3B割増あり"

                    val message: String
                    // The access line puts the first highway entry and a slash before the first
                    // car entry, such as "X IC/Y"; a null highway list or first entry leaves just
                    // the car entry.
                    if ("2B割増あり" == flag2b || "3B割増あり" == flag3b) {
                        // 割増ある場合
                        message = """
                            ◆${comparisonInfoDto.clubName}${score}
                            ${getStartUrl(comparisonInfoDto)}
                            ﾌﾟﾗﾝ：${comparisonInfoDto.plan?.planDetailName}
                            割増：$flag2b　$flag3b
                            料金：${onePrice}円（税込 ${tax}円）
                            ｱｸｾｽ：${comparisonInfoDto.accessHighway?.get(0)?.let { "$it/" } ?: ""}${comparisonInfoDto.accessCar?.get(0)} 
                            """.trimIndent()
                    } else {
                        // 割増なし
                        message = """
                            ◆${comparisonInfoDto.clubName}${score}
                            ${getStartUrl(comparisonInfoDto)}
                            ﾌﾟﾗﾝ：${comparisonInfoDto.plan?.planDetailName}
                            料金：${onePrice}円（税込 ${tax}円）
                            ｱｸｾｽ：${comparisonInfoDto.accessHighway?.get(0)?.let { "$it/" } ?: ""}${comparisonInfoDto.accessCar?.get(0)}
                            """.trimIndent()
                    }

                    // Entries are separated by a blank line.
                    text += message + "\n\n"
                }
            }
        }

        // Sent as plain text through a chooser with no title, like share().
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")

        intent.putExtra(Intent.EXTRA_TEXT, text)
        // シェア処理の呼び出し
        startActivity(Intent.createChooser(intent, null))
    }

    override fun setLoginFirstPageUrl(state: String) {
        // 処理なし
    }

    /**
     * Date patterns and reservation URL parts. REQUEST_PARAM_CLUB_ID has no leading & because both
     * path templates already end with ?.
     */
    companion object {
        private const val START_TAB = "startTab"
        private const val SIMPLE_YMD_FORMAT = "yyyyMMdd"
        private const val YMD_FORMAT = "yyyy年M月d日(E)"
        private const val SHARE_MD_FORMAT = "M月d日(E)"
        private const val REQUEST_PARAM_CLUB_ID = "clubId="
        private const val REQUEST_PARAM_PLAN_DETAIL_ID = "&detailId="
        private const val REQUEST_PARAM_DATE = "&ymd="
        /**
         * Compared with a plan's reserveType to choose the reserve path over the request path.
         */
        private const val INSTANT_RESERVATION = "1"
        /**
         * Compared with the first character of an hour band to drop its leading zero in the popup
         * text.
         */
        private const val BLANK_TIME_NUMBER = "0"
    }
}

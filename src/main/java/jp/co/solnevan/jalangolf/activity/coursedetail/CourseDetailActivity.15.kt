package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.MessageFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPastReserveRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener, CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener{
    private lateinit var mClubDetailLinearLayout: ClubDetailLinearLayout
    private lateinit var mRatingWriteBottomSheetDialog: BottomSheetDialog
    private var mRatingNoWriteBottomSheetDialog: BottomSheetDialog? = null
    /**
     * 過去予約コルーチン
     */
    private lateinit var mRatingPastReserveCoroutines: RatingPastReserveRequestCoroutines
    /**
     * 過去予約コルーチンインスタンス
     */
    private lateinit var mRatingPastReserveJob: Job
    /**
     * 過去予約一覧のアダプター
     */
    private var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter? = null
    /**
     * 過去予約の取得ページ
     */
    private val mPastReservePage = 0
    /**
     * 過去予約のレコード
     */
    private lateinit var pastReserveRecycler: RecyclerView
    /**
     * レビュー状態フラグ
     */
    private var writeRatingSheetCheck = false
    private var noWriteRatingSheetCheck = false
    private lateinit var mSearchPlanBtn: RelativeLayout

    override fun onTabVerticalScroll(y: Float) {}
    /**
     * 過去予約一覧を表示
     */
    private fun viewRatingWriteBottomSheetDialog(reserveList: List<PastReserveDto>) {
        mRatingWriteBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val ratingWriteView: View = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_rating_past_reserve, findViewById(R.id.bottom_sheet_rating_write_container))
        // The state is set before show() so the sheet opens fully expanded.
        mRatingWriteBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 初期化
        ratingWriteInit(ratingWriteView)
        // レイアウト設定
        mRatingWriteBottomSheetDialog.setContentView(ratingWriteView)
        // 並び替え（表示中のゴルフ場の予約を先頭にする）
        val sortedList = ArrayList<PastReserveDto>()
        val otherList = ArrayList<PastReserveDto>()
        for (pastReserve: PastReserveDto in reserveList){
            // This is a stable split: order within each group is kept. For example, [A(other),
            // B(this club), C(other), D(this club)] becomes [B, D, A, C]. It throws if
            // mCourseListDto is null.
            if(mCourseListDto!!.clubId == pastReserve.clubId){
                sortedList.add(pastReserve)
            }else{
                otherList.add(pastReserve)
            }
        }
        sortedList.addAll(otherList)
        // リストで表示
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        pastReserveRecycler.layoutManager = layoutManager
        // A new adapter is built on every call, so earlier items are not kept.
        mRatingPastReserveRecyclerAdapter = RatingPastReserveRecyclerAdapter(applicationContext, sortedList)
        mRatingPastReserveRecyclerAdapter!!.setOnItemClickListener(this)
        pastReserveRecycler.adapter = mRatingPastReserveRecyclerAdapter
        // 表示
        mRatingWriteBottomSheetDialog.show()
    }
    /**
     * 過去予約一覧の初期化
     */
    private fun ratingWriteInit(bottomSheetView: View) {
        pastReserveRecycler = bottomSheetView.findViewById(R.id.recycler_reserve)
    }
    /**
     * 過去予約情報取得
     */
    private fun callRatingPastReserveApiCoroutines() {
        // Cancel any earlier request first, so only the latest response decides which sheet opens
        // and two responses cannot each open one.
        if (this::mRatingPastReserveJob.isInitialized) {
            mRatingPastReserveJob.cancel()
        }
        val apiRequestDto = RatingPastReserveWsRequestDto()
        apiRequestDto.key = WsTaskUtil.getApiKey(this)
        apiRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        // mPastReservePage is a constant 0, so this always requests page "0".
        apiRequestDto.page = mPastReservePage.toString()
        mRatingPastReserveCoroutines = RatingPastReserveRequestCoroutines(this)
        /**
         * コルーチン実装
         */
        mRatingPastReserveJob = lifecycleScope.launch {
            val ratingPastReserveResponseType: RatingPastReserveResponseType? =
                mRatingPastReserveCoroutines.doInBackground(apiRequestDto)
            ratingPastReserveResponse(ratingPastReserveResponseType)
        }
    }
    private fun ratingPastReserveResponse(result: RatingPastReserveResponseType?) {
        // 未レビューを持っている場合
        if (result?.mPastReserveDtoList != null) {
            SiteCatalystWrapper.getInstance(application).trackRatingPastReserve()
            // The two flags record which sheet was shown last, so the other kind is dismissed
            // before the new one opens.
            if (noWriteRatingSheetCheck) {
                if (mRatingNoWriteBottomSheetDialog != null && mRatingNoWriteBottomSheetDialog!!.isShowing) {
                    mRatingNoWriteBottomSheetDialog!!.dismiss()
                }
            }
            viewRatingWriteBottomSheetDialog(result.mPastReserveDtoList!!)
            writeRatingSheetCheck = true
            noWriteRatingSheetCheck = false
        }
        // 未レビュー状態ではない場合
        else {
            SiteCatalystWrapper.getInstance(application).trackRatingPastReserveEmpty()
            // This flag only becomes true after viewRatingWriteBottomSheetDialog has assigned the
            // lateinit dialog, so reading it below cannot throw.
            if (writeRatingSheetCheck) {
                if (mRatingWriteBottomSheetDialog.isShowing) {
                    mRatingWriteBottomSheetDialog.dismiss()
                }
            }
            viewRatingNoWriteBottomSheetDialog()
            noWriteRatingSheetCheck = true
            writeRatingSheetCheck = false
        }
    }
    /**
     * 過去予約からレビュー投稿ページを開く
     */
    override fun pushPastReserve(pastReserveDto: PastReserveDto?) {
        val url = StringBuilder()
        url.append(WsSettings.getApiProtocol(applicationContext))
        // A goingWithFlg of exactly "1" picks the goingWith path. Any other value, including null,
        // picks the register path. With domain "d" and reserveId 12, this gives protocol +
        // "d/my/reviewpost/register/?reserveId=12".
        url.append(MessageFormat.format("{0}/{1}{2}", WsSettings.getSiteDomain(this), if("1" == pastReserveDto!!.goingWithFlg)"my/reviewpost/goingWithRegister/?reserveId=" else "my/reviewpost/register/?reserveId=", pastReserveDto.reserveId))
        val param = WebPageActivity.Param()
        param.url = url.toString()
        val intent = Intent(this, WebPageActivity::class.java)
        // The extra key is the Param class's canonical name, so WebPageActivity must read it with
        // that same key.
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }
    /**
     * 過去予約なしのシートを表示
     */
    private fun viewRatingNoWriteBottomSheetDialog() {
        mRatingNoWriteBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val ratingWriteView: View = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_rating_no_past_reserve, findViewById(R.id.bottom_sheet_no_rating_write_container))
        mRatingNoWriteBottomSheetDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 初期化
        noRatingWriteInit(ratingWriteView)
        // レイアウト設定
        mRatingNoWriteBottomSheetDialog!!.setContentView(ratingWriteView)
        // 表示
        mRatingNoWriteBottomSheetDialog!!.show()
    }
    /**
     * 過去予約なしシートの初期化
     */
    private fun noRatingWriteInit(bottomSheetView: View) {
        mSearchPlanBtn = bottomSheetView.findViewById(R.id.rating_reserve_go_plan_btn)
        mSearchPlanBtn.setOnClickListener(this)
    }
    fun ratingSummaryResponse(result: RatingSummaryResponseType?) {
        // Once finishing, the response is dropped so no views or dialogs are touched.
        if (isFinishing) return
        // The app-indexing request for tab 3 is used only once, because the flag is cleared here.
        if (isAppIndexing && appIndexingTab == 3) {
            mRadioButtonClickNo = 3
            isAppIndexing = false
        }

        // HTTPステータスエラー
        if (result != null && result.statusCode >= 400) {
            showDialogStatusCode(result.statusCode)
        } else {
            if (mRatingController.ratingSummaryResponse(this, result)) {
                if (result != null) {
                    // 評価サマリー情報を設定
                    mClubDetailLinearLayout.setRatingSummary(result)
                    // The rating list is requested only after the summary has been set, and only
                    // for a non-null result.
                    ratingWsRequest()
                }
                // The progress dialog is dismissed here only when the controller accepts the
                // summary.
                progressDialog.dismiss()
                // ポイントアッププラン表示判定
                if (mClubDto!!.hasPointUpPlan && (startTab == 0 || startTab == 2)) {
                    mLinearPointUpPlan.visibility = View.VISIBLE
                }
            }
        }
    }
    fun ratingResponse(result: RetroFitWsResponseDto?) {
        if (isFinishing) return
        if (isAppIndexing && appIndexingTab == 3) {
            reviewsRadioBtn.isChecked = true
            mRadioButtonClickNo = 3
            isAppIndexing = false
        }
        if (result != null) {
            // A status of 400 or more shows the status dialog. A status below 400 that is not "OK"
            // shows the error panel.
            if (result.statusCode >= 400) {
                dismissProgressDialog()
                showDialogStatusCode(result.statusCode)
            } else {
                if ("OK" == result.status) {
                    mRatingController.ratingResponse(this, result.resultsAvailable, result.resultsReturned)
                } else {
                    dismissProgressDialog()
                    showErrorPanel()
                }
            }
        } else {
            // A null result calls onActivityFinished instead of showing an error.
            onActivityFinished()
        }
    }

    companion object
}

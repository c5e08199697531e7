/*
 * Drives the review (口コミ) tab of the course detail screen: it looks up the RatinglistFragment,
 * registers itself as that fragment's listener, and keeps a SQLite-backed DAO of review rows. The
 * DAO is wiped on creation, destroy, reset and every new summary load. startRatingCoroutines
 * fetches the summary and hands it to the activity's ratingSummaryResponse; on success that path
 * resets the paging counters. ratingRequestCoroutines then sends one page of READCOUNT_STRING
 * rows, and ratingResponse advances the counters and reopens the cursor. onListScroll asks the
 * activity for the next page only after a successful list request and while unrequested rows
 * remain.
 */
package jp.co.solnevan.jalangolf.fragment.ratinglist

import android.database.Cursor
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.ListView

import androidx.fragment.app.FragmentManager

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.RatingSummaryDto
import jp.co.solnevan.jalangolf.dto.TotalEvaluationDto
import jp.co.solnevan.jalangolf.listener.RatingFragmentListener
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RatingSummaryWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RatingWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingSummaryRequestCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import calvizo.core.util.DbUtil

/**
 * 口コミリスト 制御クラス
 */
class RatingController(private val mCourseDetailActivity: CourseDetailActivity, fm: FragmentManager) :
    RatingFragmentListener {

    // ====================================================================================================
    // 変数の定義
    // ====================================================================================================
    private val mRatinglistFragment // 口コミ一覧 フラグメント
            : RatinglistFragment
    /**
     * Rebuilt on every list request, so reading it before the first ratingRequestCoroutines call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mRatingRequestCoroutines // 口コミ一覧取得処理
            : RatingRequestCoroutines
    /**
     * The job is kept so that a new list request or destroy can cancel the one still running.
     */
    private var mRatingRequestJob: Job? = null
    private lateinit var mRatingSummaryRequestCoroutines // 口コミサマリー取得処理
            : RatingSummaryRequestCoroutines
    private var mRatingSummaryRequestJob: Job? = null
    private lateinit var mRatingWsRequestDto // 口コミ一覧取得WS リクエストデータ
            : RatingWsRequestDto
    private lateinit var mRatingSummaryWsRequestDto // 口コミサマリー取得WS リクエストデータ
            : RatingSummaryWsRequestDto
    /**
     * Becomes true only after a list response has been passed to the activity, and false when the
     * request throws. It is not cleared when a new request starts, and onListScroll loads more
     * only while it is true.
     */
    private var mRatingCoroutinesCheck = false // 口コミ一覧取得処理 終了チェック
    private var mRatingCursor // 口コミ一覧データ
            : Cursor? = null
    private val mRatingCassetteDao: RatingCassetteDao // 口コミ リスト DAOオブジェクト
    /**
     * -1 means no list result has arrived since the last reset; since onListScroll needs itemCount
     * < this value, no extra page is requested while it is -1.
     */
    private var mRatingResultsAvailable = -1 // 口コミ一覧取得データ件数
    /**
     * Running total of rows delivered across all pages so far; ratingResponse adds to it.
     */
    private var mRatingResultsReturned = 0 // 口コミ一覧表示件数
    /**
     * Next page to ask for, starting at 1; ratingResponse moves it forward only while rows remain.
     */
    private var mRatingPage = 1 // 口コミ一覧ページ数
    /**
     * First visible position that last triggered a load; -1 makes position 0 count as a move.
     */
    private var mRatingPriorFirst = -1 // 口コミ一覧 最初の位置
    /**
     * Page most recently sent, or 0 if none. When it equals mRatingPage, the next page is either
     * in flight or there are no more rows.
     */
    private var mRatingRequestPage = 0 // 口コミ一覧 リクエストページ
    /**
     * Assigned in startRatingCoroutines, or on demand by ratingTotalEvaluationCheckInitialization.
     */
    lateinit var mRatingTotalEvaluation // 口コミ 総合評価 部分のView
            : View

    // ====================================================================================================
    // 処理の実装
    // ====================================================================================================

    /**
     * 口コミ一覧 ページング
     *
     * @return ページ数
     */
    fun ratingPage(): Int {
        return mRatingPage
    }

    /**
     * コンストラクタ
     *
     * @param CourseDetailActivity ゴルフ場詳細(コース詳細)アクティビティ
     */
    init {
        // Init blocks run in declaration order, so the fragment has to be found here before
        // setFragmentListener and clearAdapter use it.
        mRatinglistFragment = rattinglistFragment(fm)
        mRatinglistFragment.setFragmentListener(this)

        // 口コミ リスト DAOオブジェクト作成
        mRatingCassetteDao = RatingCassetteDao(mCourseDetailActivity)

        // 口コミ リスト DAOオブジェクト 削除処理
        mRatingCassetteDao.deleteAll()

        // 口コミタブ 描画処理
        mRatinglistFragment.clearAdapter()
    }

    /**
     * 画面描画 破棄処理
     */
    fun destroy() {
        // 口コミ リスト DAOオブジェクト 全データ削除
        mRatingCassetteDao.deleteAll()

        // 口コミ一覧CURSOR 値クリア
        if (mRatingCursor != null) {
            // Releases the list cursor opened by ratingResponse.
            DbUtil.closeQuietly(mRatingCursor)
        }

        // Coroutines 口コミサマリー処理 終了
        if (mRatingSummaryRequestJob != null) {
            mRatingSummaryRequestJob!!.cancel()
        }

        // Coroutines 口コミ一覧処理 終了
        if (mRatingRequestJob != null) {
            mRatingRequestJob!!.cancel()
        }
    }

    /**
     * 口コミ一覧取得 WS呼び出し　リクエスト処理
     *
     * @param courseListDto ゴルフ場詳細(コース詳細)のリスト項目DTO
     * @param pagingResetFlg 口コミ一覧 ページングリセットフラグ
     */
    fun ratingRequestCoroutines(courseListDto: CourseListDto, pagingResetFlg: Boolean) {
        // Only the newest list request keeps a live job; the previous one is cancelled first.
        if (mRatingRequestJob != null) {
            mRatingRequestJob!!.cancel()
        }

        // 通信パラメータを生成
        mRatingWsRequestDto = RatingWsRequestDto()
        mRatingWsRequestDto.clubId = courseListDto.clubId
        // The token is fetched fresh for each request rather than cached in this class.
        mRatingWsRequestDto.accessToken = CipherAccessTokenUtils.get(mCourseDetailActivity)
        // ユーザーが選択した並び順に変更
        if (courseListDto.ratingSort != null) {
            // Filters are copied only when non-null; otherwise the request keeps
            // RatingWsRequestDto's own defaults.
            mRatingWsRequestDto.sort = courseListDto.ratingSort
        }
        if (courseListDto.sex != null) {
            mRatingWsRequestDto.sex = courseListDto.sex
        }
        if (courseListDto.averageScore != null) {
            mRatingWsRequestDto.average = courseListDto.averageScore
        }
        if (courseListDto.era != null) {
            mRatingWsRequestDto.age = courseListDto.era
        }

        // リセットボタンクリック時はページ数の初期化
        if (pagingResetFlg) {
            mRatingPage = 1
        }
        // The page is sent as a string. mRatingRequestPage records it so that onListScroll does
        // not ask for the same page again.
        mRatingWsRequestDto.page = mRatingPage.toString()
        mRatingRequestPage = mRatingPage
        // Page size is the constant READCOUNT_STRING, also sent as a string.
        mRatingWsRequestDto.count = READCOUNT_STRING
        mRatingRequestCoroutines = RatingRequestCoroutines(mCourseDetailActivity)
        // MainScope dispatches on the main thread, so the activity callback below runs there.
        mRatingRequestJob = MainScope().launch {
            var responseDto: RetroFitWsResponseDto? = null
            try {
                val dtoArray = arrayOf<RatingWsRequestDto?>(mRatingWsRequestDto)
                responseDto = mRatingRequestCoroutines.doInBackground(dtoArray)
                mCourseDetailActivity.ratingResponse(responseDto)
                // Set only after the activity has handled the response, which unlocks scroll
                // loading.
                mRatingCoroutinesCheck = true
            } catch (ex: Exception) {
                // Any exception ends up here, including the CancellationException raised when the
                // job is cancelled, and it blocks scroll loading.
                mRatingCoroutinesCheck = false
            }
        }
        // Runs right after launch, before any response, with the page number just requested.
        mRatinglistFragment.ratingWsRequest(mRatingPage)
    }

    /**
     * 口コミタブ コンテンツ表示中チェック
     *
     * @param context ゴルフ場詳細(コース詳細)アクティビティ
     * @param resultsAvailable 口コミ APIデータ件数
     * @param resultsReturned 口コミ 表示時データ件数
     */
    fun ratingResponse(
        context: CourseDetailActivity?,
        resultsAvailable: Int,
        resultsReturned: Int
    ) {
        // 口コミ ステータスチェック用にAPIの取得データ件数を設定
        mRatingResultsAvailable = resultsAvailable
        // With no context, the cursor is not refreshed in either branch below.
        val ratingCassetteDao = if (context != null) {
            RatingCassetteDao(context)
        } else {
            null
        }
        if (ratingCassetteDao != null) {
            // The previous cursor is closed before it is replaced, so only one stays open.
            DbUtil.closeQuietly(mRatingCursor)
            mRatingCursor = ratingCassetteDao.findByAll()
        }

        // 取得データがある場合
        if (mRatingResultsAvailable > 0) {
            // 空メッセージを消す
            mRatinglistFragment.emptyRatingGone()
            // 表示件数を加算
            mRatingResultsReturned += resultsReturned
            // 表示件数が取得件数より小さいなら次のページとして覚えておく
            if (mRatingResultsAvailable > mRatingResultsReturned) {
                // For example, with 45 available: after page 1 the total is 20 and the page
                // becomes 2; after page 2 it is 40 and becomes 3; after page 3 it is 45 and stays
                // 3. mRatingRequestPage then equals 3, so scrolling stops requesting.
                mRatingPage++
            }
        } else {
            // 取得件数が０の場合に再表示
            mRatinglistFragment.emptyRating(
                if (context != null) RatingCassetteDao(
                    context
                ) else null
            )
            // After the empty message is shown, the cursor is reopened on whatever rows the DAO
            // now holds.
            if (ratingCassetteDao != null) {
                DbUtil.closeQuietly(mRatingCursor)
                mRatingCursor = ratingCassetteDao.findByAll()
            }
        }
        // The context is asserted non-null here, so a null context throws only after the counters
        // have been updated.
        mRatinglistFragment.ratingWsResponse(
            context!!,
            mRatingResultsAvailable,
            mRatingResultsReturned
        )
    }

    /**
     * 口コミタブ サマリーレスポンス処理
     *
     * @param context ゴルフ場詳細アクティビティ
     * @param result 口コミ サマリー ResultType
     * @return サマリーを設定した場合 true
     */
    fun ratingSummaryResponse(
        context: CourseDetailActivity?,
        result: RatingSummaryResponseType?
    ): Boolean {
        // Set to true when a real summary is shown or when a placeholder summary is built;
        // otherwise the method returns false.
        var ratingSummaryReponseFlg = false // サマリー設定済みフラグ
        // Called first on every path, before the status is checked.
        mRatinglistFragment.ratingSummaryWsResponse() // 通信終わりの処理

        // レスポンスが異常の場合
        if (result == null || "OK" != result.status) {
            // 空メッセージを表示
            mRatinglistFragment.emptyRating(
                if (context != null) RatingCassetteDao(
                    context
                ) else null
            )
            mRatinglistFragment.ratingWsResponse(
                context!!,
                mRatingResultsAvailable,
                mRatingResultsReturned
            )
        } else {
            // サマリーデータが空の場合
            if (result.ratingSummary == null) {
                // 空メッセージを表示
                mRatinglistFragment.emptyRating(
                    if (context != null) RatingCassetteDao(
                        context
                    ) else null
                )
                // In this branch the paging counters are not reset. The placeholder summary below
                // is written into the caller's result object, so the caller sees totalCount "0".
                mRatinglistFragment.ratingWsResponse(
                    context!!,
                    mRatingResultsAvailable,
                    mRatingResultsReturned
                )

                // 空のサマリーを作成
                result.ratingSummary = RatingSummaryDto()
                // 空の総合評価を作成
                result.ratingSummary!!.totalEvaluation = TotalEvaluationDto()
                // 総口コミ件数を"0"で埋める
                if (result.ratingSummary!!.totalEvaluation != null) {
                    // The null check always passes, because the line above has just assigned the
                    // TotalEvaluationDto.
                    result.ratingSummary!!.totalEvaluation!!.totalCount = "0"
                }
                ratingSummaryReponseFlg = true
            } else if (result.summaryAvailableFlg == null) {
                // 口コミサマリの取得フラグが取得できなかった場合
                mRatinglistFragment.emptyRating(
                    if (context != null) RatingCassetteDao(
                        context
                    ) else null
                )
                // Shows the empty state but leaves the flag false.
                mRatinglistFragment.ratingWsResponse(
                    context!!,
                    mRatingResultsAvailable,
                    mRatingResultsReturned
                )
            } else {
                // サマリーが取得成功
                if ("0" == result.summaryAvailableFlg) {
                    // (0:なし 1:あり)
                    mRatinglistFragment.setRatingSummaryEmpty()
                } else {
                    // 口コミリストの最上部にサマリ情報を表示
                    mRatinglistFragment.setRatingSummary(result)
                }
                // リスト読み込み用の変数を初期化
                mRatingResultsAvailable = -1
                // リスト読み込み用の件数カウント
                mRatingResultsReturned = 0
                // リスト読み込み用のページ数
                mRatingPage = 1
                // After the summary, list paging restarts from page 1 with nothing requested,
                // which re-enables the first scroll-triggered request.
                mRatingRequestPage = 0

                ratingSummaryReponseFlg = true
            }
        }

        // Runs on every branch, whatever the status of the response.
        mCourseDetailActivity.dismissProgressDialog()
        mCourseDetailActivity.showNumberOfViewsBottom()

        return ratingSummaryReponseFlg
    }

    /**
     * 口コミタブ サマリーCoroutinesスタート
     *
     * @param courseListDto ゴルフ場 詳細(コース詳細)のリスト項目DTO
     */
    fun startRatingCoroutines(courseListDto: CourseListDto) {
        // Coroutines 口コミサマリー取得 処理
        if (mRatingSummaryRequestJob != null) {
            // Only one summary job stays live; a restart cancels the previous one.
            mRatingSummaryRequestJob!!.cancel()
        }

        // 口コミ一覧 初期変数の設定
        mRatingResultsAvailable = -1
        // Same reset as the successful summary path; in addition, the last scroll position is
        // forgotten.
        mRatingResultsReturned = 0
        mRatingPage = 1
        mRatingRequestPage = 0
        mRatingPriorFirst = -1

        // 口コミ総合評価 部分のView取得
        mRatingTotalEvaluation = mRatinglistFragment.ratingTotalEvaluationLayout

        // 口コミ一覧のデータ初期化（SQLiteにあるデータの削除）
        mRatingCassetteDao.deleteAll()

        // 非同期処理
        mRatingSummaryRequestCoroutines = RatingSummaryRequestCoroutines(mCourseDetailActivity)
        // The request DTO is built inside the coroutine from the club id captured from
        // courseListDto.
        mRatingSummaryRequestJob = MainScope().launch {
            // 通信パラメータを生成
            mRatingSummaryWsRequestDto = RatingSummaryWsRequestDto()
            mRatingSummaryWsRequestDto.club = courseListDto.clubId
            // The result is cast to RatingSummaryResponseType? and passed to the activity even
            // when it is null.
            var sampleForm = arrayOf<RatingSummaryWsRequestDto?>(
                mRatingSummaryWsRequestDto
            )
            // サマリー情報取得
            val responseDto =
                mRatingSummaryRequestCoroutines.doInBackground(sampleForm) as RatingSummaryResponseType?
            mCourseDetailActivity.ratingSummaryResponse(responseDto)
        }
    }

    /**
     * 口コミタブ プログレスバー非表示
     */
    fun goneProgressReading() {
        mRatinglistFragment.goneProgressReading()
    }

    /**
     * エラーパネルを表示
     */
    fun showErrorPanel() {
        // Hides the progress indicator and clears the stored rows; the paging counters and jobs
        // are left as they are.
        goneProgressReading()
        reset()
    }

    /**
     * 口コミ一覧 制御情報リセット
     */
    private fun reset() {
        // 口コミ リスト DAOオブジェクト 全データ削除
        mRatingCassetteDao.deleteAll()
    }

    /**
     * 口コミ一覧 スクロール時の追加読み込み
     */
    override fun onListScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int
    ) {
        // Assumes the scrolled view is a ListView.
        val listView = view as ListView
        // ヘッダー・フッターを除いた表示中の件数
        val itemCount = listView.count - listView.headerViewsCount - listView.footerViewsCount
        // 先頭位置が動いていて、一覧取得処理が完了している場合
        if (firstVisibleItem != mRatingPriorFirst && mRatingCoroutinesCheck) {
            // 表示件数がデータ取得全件数より小さい
            if (itemCount < mRatingResultsAvailable) {
                // The position is recorded before requesting, so repeated scroll events at the
                // same first item trigger nothing more.
                mRatingPriorFirst = firstVisibleItem
                // 次ページが未リクエストの場合のみリクエスト
                if (mRatingRequestPage != mRatingPage) {
                    // The activity performs the actual request; this method only decides whether
                    // one is due.
                    mCourseDetailActivity.ratingWsRequest()
                }
            }
        }
    }

    private fun rattinglistFragment(fm: FragmentManager): RatinglistFragment {
        // The fragment must exist in the layout under this id and be a RatinglistFragment, or the
        // cast throws.
        val fragmentByTag = fm.findFragmentById(R.id.ratingListFragment)
        return fragmentByTag as RatinglistFragment
    }

    override fun onListChangePlanButton(y: Float) {
        // Passes the vertical offset straight to the activity's tab scrolling.
        mCourseDetailActivity.onTabVerticalScroll(y)
    }

    /**
     * Has an empty body; calling it changes nothing.
     */
    fun reload() {}

    /**
     * 口コミ総合評価 Viewクラス 有無チェック、設定処理
     */
    fun ratingTotalEvaluationCheckInitialization() {
        // Keeps an already assigned view instead of fetching it again.
        if (::mRatingTotalEvaluation.isInitialized) {
            return
        }
        // 口コミ総合評価 部分のView取得
        mRatingTotalEvaluation = mRatinglistFragment.ratingTotalEvaluationLayout
    }

    /**
     * onSearchConditionsVisible
     *
     */
    override fun onSearchConditionsVisible(isVisible: Boolean) {}

    /**
     * onClickReloadButton
     */
    override fun onClickReloadButton() {}

    /**
     * These listener callbacks have empty bodies in this controller.
     */
    override fun onListFooterViewClick(footerView: View) {}
    override fun webLinkButton() {}
    override fun onListTouch(v: View, event: MotionEvent) {}

    /**
     * Holds the page size used by ratingRequestCoroutines; the page counters advance per response,
     * not by this number.
     */
    companion object {
        // ====================================================================================================
        // 定数の定義
        // ====================================================================================================
        private const val READCOUNT_STRING = "20"
    }
}

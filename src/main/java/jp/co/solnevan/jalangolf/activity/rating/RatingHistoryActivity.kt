/*
 * Shows a rating history list fetched from the server and keeps a local table in step with the
 * last successful response. onCreate wires the views and starts callRatingHistoryApi. That call
 * shows a progress dialog, cancels any earlier request job and sends the API key, access token and
 * every locally stored row. It then hands the result to ratingHistoryResponse on lifecycleScope.
 * The response handler picks one of several paths: the retry panel on a null result, re-login on
 * 401, a status dialog on other errors, or the list or empty view on success. A login result
 * returning through onActivityResult either reloads after a short delay or closes the screen.
 */
package jp.co.solnevan.jalangolf.activity.rating

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.adapter.RatingHistoryRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.RatingHistoryDao
import jp.co.solnevan.jalangolf.dto.RatingHistoryDto
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingHistoryRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingHistoryResponseType
import jp.co.solnevan.jalangolf.ws.task.RatingHistoryRequestTask
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * レーティング履歴画面アクティビティクラス
 */
class RatingHistoryActivity : AbstractAuthActivity() {

    /**
     * DAO
     */
    private lateinit var mRatingHistoryDao: RatingHistoryDao

    /**
     * 非同期タスク(API通信)
     */
    private lateinit var mRatingHistoryRequestTask: RatingHistoryRequestTask
    /**
     * Keeps the latest request coroutine so the next call can cancel it first; it stays null until
     * the first request.
     */
    private var mRatingHistoryRequestJob : Job? = null

    /**
     * リサイクラービュー
     */
    private lateinit var mRecyclerRatingHistory: RecyclerView

    /**
     * リサイクラービューアダプタ
     */
    private lateinit var mRatingHistoryRecyclerAdapter: RatingHistoryRecyclerAdapter

    /**
     * データが0件の場合の表示View
     */
    private lateinit var mEmptyRatingHistory: FrameLayout

    /**
     * ネット通信エラー時に表示される Panel
     */
    private lateinit var mErrorMessagePanel: LinearLayout

    /**
     * ネット通信エラー時に画面をリロードする button
     */
    private lateinit var mReadErrorButton: FrameLayout

    /**
     * レーティング Dto 保持場所
     */
    private var mRatingHistoryDtoList: List<RatingHistoryDto>? = ArrayList<RatingHistoryDto>()

    /**
     * ダイアログ
     */
    private val dialog: CommonDialog = CommonDialog(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating_history)
        setToolbar(R.id.tool_bar, R.string.rating_history_toolbar_title, R.drawable.ic_back)
        mRatingHistoryDao = RatingHistoryDao(applicationContext)
        mRecyclerRatingHistory = findViewById(R.id.rating_history)
        mEmptyRatingHistory = findViewById(R.id.rating_history_empty_view)
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        // The activity itself is the click listener, and onClick acts only on this retry button.
        mReadErrorButton.setOnClickListener(this)

        callRatingHistoryApi()

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars.
        val view = findViewById<View>(R.id.friend_list_layout)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onClick(view: View) {
        // Uses an identity check, so clicks from any other view are ignored.
        if (view === mReadErrorButton) {
            callRatingHistoryApi()
        }
    }


    /**
     * レーティング履歴情報リクエストタスク
     */
    private fun callRatingHistoryApi() {
        // Each branch of ratingHistoryResponse after the isFinishing check dismisses this dialog;
        // the early return when finishing does not.
        dialog.showProgressDialog()
        // キャンセル
        mRatingHistoryRequestJob?.cancel()
        // Dtoの作成
        val dto = RatingHistoryRequestDto()
        dto.key = WsTaskUtil.getApiKey(this)
        dto.accessToken = CipherAccessTokenUtils.get(this)
        // The request carries the rows saved from the previous successful response.
        dto.setRatingHistory(mRatingHistoryDao.findAll())
        mRatingHistoryRequestTask = RatingHistoryRequestTask(this)
        // lifecycleScope cancels this job automatically when the activity is destroyed, so the
        // response handler never runs after that.
        mRatingHistoryRequestJob = lifecycleScope.launch {
            val ratingHistoryResponseType = mRatingHistoryRequestTask.doInBackground(arrayOf(dto))
            ratingHistoryResponse(ratingHistoryResponseType)
        }
    }

    /**
     * ratingHistoryRequest　レスポンス後の処理
     * （メインスレッドで実行）
     *
     * @param result
     */
    private fun ratingHistoryResponse(result: RatingHistoryResponseType?) {

        // Skips all view updates once the activity is closing.
        if (isFinishing) {
            return
        }

        // A non-null result means the server answered, so the network error panel is hidden before
        // the status is examined.
        if (result != null) {
            mErrorMessagePanel.visibility = View.GONE
            // A 401 rejects the access token: the handler sets the login URL with a fixed state
            // value, clears cookies and starts login instead of showing data.
            if (result.statusCode == 401) {
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                clearCookie()
                login()
                dialog.dismissProgressDialog()
                return
            } else if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
                dialog.dismissProgressDialog()
                return
            }
            // Below 400, the body must also report "OK"; otherwise the same status-code dialog is
            // shown.
            if ("OK" == result.status) {
                // データ表示処理
                mRatingHistoryDtoList = result.ratingHistory
                if (mRatingHistoryDtoList != null) {
                    // With rows present, the list is rebuilt and the local table is replaced by
                    // deleting everything and inserting each row. An empty or null list shows the
                    // empty view and leaves the table untouched.
                    if (mRatingHistoryDtoList!!.isNotEmpty()) {
                        // データあり
                        // アダプター
                        ratingHistoryInit()
                        // リサイクラービュー表示
                        setEnabledRatingHistoryView()
                        // データ削除と追加
                        if (mRatingHistoryDao.findAll().isNotEmpty()) {
                            // 一旦全件削除
                            mRatingHistoryDao.delete()
                        }
                        // Inserts one row per call, in response order, so the table mirrors the
                        // last non-empty response.
                        for (DB_DTO in mRatingHistoryDtoList!!) {
                            //DB書き込み
                            mRatingHistoryDao.insert(DB_DTO)
                        }
                    } else {
                        // データなし
                        setDisabledRatingHistoryView()
                    }
                } else {
                    // データなし
                    setDisabledRatingHistoryView()
                }

                dialog.dismissProgressDialog()
            } else {
                //エラー処理
                showDialogStatusCode(result.statusCode)
                dialog.dismissProgressDialog()
            }

        } else {
            // ネット接続エラーの場合
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
            dialog.dismissProgressDialog()
        }
    }

    /**
     * FirstPageURL設定
     *
     */
    override fun setLoginFirstPageUrl(state: String) {
        // Fills the login URL format with the configured site domain and the given state.
        mFirstPageUrl = String.format(
            getString(R.string.format_oidc_login_url),
            WsSettings.getSiteDomain(this),
            state
        )
    }

    /**
     * adapter 設定
     *
     */
    private fun ratingHistoryInit() {
        // Runs on every successful load, replacing the layout manager and adapter rather than
        // updating the existing ones.
        val ratingHistoryLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(applicationContext)
        mRecyclerRatingHistory.layoutManager = ratingHistoryLayoutManager
        mRatingHistoryRecyclerAdapter =
            RatingHistoryRecyclerAdapter(applicationContext, mRatingHistoryDtoList!!)
        mRecyclerRatingHistory.adapter = mRatingHistoryRecyclerAdapter
    }

    /**
     * データが存在しない場合
     *
     */
    private fun setDisabledRatingHistoryView() {
        // This and setEnabledRatingHistoryView keep exactly one of the empty view and the list
        // visible.
        mEmptyRatingHistory.visibility = View.VISIBLE
        mRecyclerRatingHistory.visibility = View.GONE
    }

    /**
     * データが存在する場合
     *
     */
    private fun setEnabledRatingHistoryView() {
        mEmptyRatingHistory.visibility = View.GONE
        mRecyclerRatingHistory.visibility = View.VISIBLE
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code first. For example, request 10001 with RESULT_OK reloads,
        // and RESULT_CANCELED with 10001 closes the screen. RESULT_LOGIN_CANCELED closes it for
        // any request code, and other combinations do nothing.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                10001 -> {
                    reload()
                }
            }
            RESULT_CANCELED -> {
                if (requestCode == 10001) {
                    // 401エラーの場合
                    finish()
                }
            }
            JalanGolfConstants.RESULT_LOGIN_CANCELED -> {
                finish()
            }
        }
    }

    /**
     * APIリロード
     */
    private fun reload() {
        //Handlerを生成した場所によってはできないことがあるのでMainLoopを渡して実行
        val handler = Handler(Looper.getMainLooper())
        // Posts the reload on the main looper with a 300 ms delay instead of calling it directly
        // from the result callback.
        handler.postDelayed(
            {
                callRatingHistoryApi()
            },
            300
        )
    }

    override fun onResume() {
        super.onResume()
        // Tracks the screen on every resume, including the return from login.
        SiteCatalystWrapper.getInstance(application).trackRatingHistory()
    }
}

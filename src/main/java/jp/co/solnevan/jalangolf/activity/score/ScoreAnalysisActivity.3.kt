package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.util.CollectionUtils
import java.net.HttpURLConnection
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.dto.ScoreAnalysisDto
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundAnalysisRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

/**
 * スコア分析を表示するActivity
 */
class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
    DialogItemClickListenerInterface {

    /** 背景部分 */
    // リクエスト中のローディング表示
    private lateinit var mProgressReadingLayout: View

    // リクエスト要エラーメッセージ
    private lateinit var mErrorMessagePanel: View

    /** メニュー */
    // メニューボタン押下可能制御
    private var mListMenuStatus = true
    // スコア分析
    private var mRoundAnalysisRequestJob: Job? = null
    private var mRoundAnalysisRequestCoroutines: RoundAnalysisRequestCoroutines? = null
    private var mRoundAnalysisWsRequestDto: RoundAnalysisWsRequestDto? = null
    private var mRoundAnalysisResponseType: RoundAnalysisResponseType? = null

    /** 選択条件 */
    private var mScoreAnalysisDto: ScoreAnalysisDto? = null

    /** 条件変更　ダイアログ */
    private var dialogFragment: AbstractDialogFragment? = null

    /** クラブ名検索　遷移 */
    private lateinit var mScoreAnalysisLauncher: ActivityResultLauncher<Intent>

    /**
     * ラウンド分析データのリクエスト
     */
    private fun requestScoreAnalysisCoroutines() {
        // Cancelling the previous job keeps an older response from reaching roundAnalysisResponse
        // after a newer request has started.
        if (mRoundAnalysisRequestJob != null) {
            mRoundAnalysisRequestJob!!.cancel()
        }

        // ネットワークチェック
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // ネット未接続
            showDialogFragment(82)
            // Returning here happens before the loading view is shown and the menu is locked, so
            // the menu stays usable when offline.
            return
        }
        // ローディング表示
        mProgressReadingLayout.visibility = View.VISIBLE
        // メニュー表示不可にする
        mListMenuStatus = false
        // リクエスト
        mRoundAnalysisWsRequestDto!!.accessToken = CipherAccessTokenUtils.get(applicationContext)
        mRoundAnalysisWsRequestDto!!.scoreTerm = mScoreAnalysisDto!!.scoreTerm
        // 年指定
        if ("12" == mRoundAnalysisWsRequestDto!!.scoreTerm) {
            // The year is only copied for term "12", the year-specific term.
            mRoundAnalysisWsRequestDto!!.year = mScoreAnalysisDto!!.year
        }
        if (StringUtil.isNotEmpty(mScoreAnalysisDto!!.clubName)) {
            mRoundAnalysisWsRequestDto!!.name = mScoreAnalysisDto!!.clubName
        } else {
            // The request DTO is reused across requests, so an empty club name must clear the
            // earlier filter.
            mRoundAnalysisWsRequestDto!!.name = null
        }

        mRoundAnalysisRequestCoroutines = RoundAnalysisRequestCoroutines(this)
        // lifecycleScope cancels this job when the Activity is destroyed.
        mRoundAnalysisRequestJob = lifecycleScope.launch {
            val response = mRoundAnalysisRequestCoroutines!!.doInBackground(mRoundAnalysisWsRequestDto)
            ///  レスポンス
            roundAnalysisResponse(response)
        }
    }

    /**
     * スコア分析データのレスポンス処理
     *
     * @param response レスポンス
     */
    private fun roundAnalysisResponse(response: RoundAnalysisResponseType?) {
        // No view updates are made while the Activity is finishing.
        if (isFinishing) {
            return
        }
        // ローディング非表示
        mProgressReadingLayout.visibility = View.GONE
        // A null response shows the error panel, which then keeps the menu locked below.
        if (null == response) {
            if (View.GONE == mErrorMessagePanel.visibility) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
        } else {
            when {
                // The HTTP status is checked first, so a code of 400 or more shows the error
                // dialog even if status is "OK".
                response.statusCode >= HttpURLConnection.HTTP_BAD_REQUEST -> {
                    // ダイアログ表示 ステータスコードエラー表示
                    showDialogStatusCode(response.statusCode)
                }

                response.status == "OK" -> {
                    // Only a successful response is kept, because the menu's year items and
                    // preselection read from it.
                    mRoundAnalysisResponseType = response
                    // 既存データ削除
                    removeLayout()
                    // Old rows are removed first, so a null roundAnalysis leaves the list empty.
                    val list = mRoundAnalysisResponseType!!.roundAnalysis
                    if (list != null) {
                        setLayout(list)
                    }
                }

                "AUTH_FAILED" == response.status -> {
                    // 認証失敗のため再ログイン
                    setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                    // The cookie is cleared before login so the failed session is not reused.
                    clearCookie()
                    login()
                }

                else -> {
                    // ダイアログ表示 ステータスコードエラー表示
                    showDialogStatusCode(response.statusCode)
                }
            }
        }
        // メニュー表示可にする
        if (View.GONE == mErrorMessagePanel.visibility) {
            // The menu is unlocked only while the error panel is hidden, so once it has been shown
            // the menu stays locked.
            mListMenuStatus = true
        }
    }

    /**
     * 絞り込み画面へ遷移
     */
    private fun clubName() {
        val intent = Intent(this, ScoreClubNameListActivity::class.java)
        mScoreAnalysisLauncher.launch(intent)
    }

    /**
     * メニューの押下アクション
     */
    private fun menuActionButton() {
        // A second dialog is not opened while one is already shown.
        if (mShowDialog) {
            return
        }
        // リスト作成
        val listMenu = java.util.ArrayList<String>()
        // Items 0 to 8 have fixed positions that the term-to-index mapping below relies on, and
        // year items start at 9.
        listMenu.add(0, getString(R.string.ScoreList_Menu1_Label))
        listMenu.add(1, getString(R.string.ScoreList_Menu2_Label))
        listMenu.add(2, getString(R.string.ScoreList_Menu3_Label))
        listMenu.add(3, getString(R.string.ScoreList_Menu4_Label))
        listMenu.add(4, getString(R.string.ScoreList_Menu5_Label))
        listMenu.add(5, getString(R.string.ScoreList_Menu6_Label))
        listMenu.add(6, getString(R.string.ScoreList_Menu7_Label))
        listMenu.add(7, getString(R.string.ScoreList_Menu8_Label))
        listMenu.add(8, getString(R.string.ScoreList_Menu9_Label))
        //年選択
        if (mRoundAnalysisResponseType != null) {
            if (!CollectionUtils.isEmpty(mRoundAnalysisResponseType!!.yearList)) {
                // Each year item is placed at 9 + index, e.g. the second year in yearList becomes
                // item 10.
                for (index in mRoundAnalysisResponseType!!.yearList!!.indices) {
                    listMenu.add(
                        9 + index,
                        mRoundAnalysisResponseType!!.yearList!![index] + "年"
                    )
                }
            }
        }
        // 選択条件
        val select: Int = when (mScoreAnalysisDto!!.scoreTerm) {
            "0" -> {
                // Term codes map to the fixed positions above, e.g. "7" is item 1 and "11" is item
                // 8, and unknown codes select item 0.
                0
            }
            "7" -> {
                1
            }
            "8" -> {
                2
            }
            "9" -> {
                3
            }
            "10" -> {
                4
            }
            "1" -> {
                5
            }
            "2" -> {
                6
            }
            "3" -> {
                7
            }
            "11" -> {
                8
            }
            "12" -> {
                // 年
                if (mRoundAnalysisResponseType != null && !CollectionUtils.isEmpty(
                        mRoundAnalysisResponseType!!.yearList
                    )
                ) {
                    // If the selected year is not in yearList, item 0 stays selected.
                    var yearSelect = 0
                    for (indexYear in mRoundAnalysisResponseType!!.yearList!!.indices) {
                        if (mRoundAnalysisResponseType!!.yearList!![indexYear] == mScoreAnalysisDto!!.year) {
                            // This gives the same 9 + index position used when the year items were
                            // added.
                            yearSelect = 9 + indexYear
                        }
                    }
                    yearSelect
                } else {
                    0
                }
            }

            else -> {
                0
            }
        }
        // ダイアログフラグメントを開く
        dialogFragment = AbstractDialogFragment.newInstance(this)
        dialogFragment!!.setTitle("条件変更")
            .setTitleColor(R.color.golf_02_main_green)
            .setCanceledOnTouchOutside(true)
            .setDialogSelect(2)
            .setContents(listMenu, select)
            .setItemClickListener(0, this)
            .showDialog(supportFragmentManager)
        mShowDialog = false
    }
}

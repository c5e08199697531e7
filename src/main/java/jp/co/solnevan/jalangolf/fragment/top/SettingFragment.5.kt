package jp.co.solnevan.jalangolf.fragment.top

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.task.ClipTaskCoroutines
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.ws.dto.request.DirectoryClubWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.LogoutWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.DirectoryClubRequestTaskCoroutines
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.exception.R2SystemException
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.CipherUtil
import calvizo.core.util.StringUtil

/**
 * 設定タブ
 */
class SettingFragment : Fragment(), View.OnClickListener,
    View.OnTouchListener,
    LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>,
    RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>,
    RatingPastReserveRecyclerAdapter.OnItemClickListener,
    QuestionnaireRecyclerAdapter.OnItemClickListener {

    // フラグメントと親アクティビティをつなぐリスナを定義
    interface SettingFragmentListener {
        fun doShowDialogFragment(id: Int)
        fun doShowDialogStatusCode(statusCode: Int)
        fun doLogin()
        fun doClearCookie()
        fun doCouponCount()
        fun questionnaireErrorCheck():Boolean
    }

    private lateinit var context:Context

    private lateinit var mTopActivity: TopActivity

    // クーポン枚数
    private lateinit var mTextCouponCount: TextView
    // 新着件数
    private lateinit var mTextNewVoteCount: TextView

    // プログレスダイアログ（クリック抑制用のオーバーレイ）
    private lateinit var mProgressReadingLayout: View

    // リスナ
    private lateinit var listener:SettingFragmentListener

    // 汎用
    private lateinit var mClipTask: ClipTaskCoroutines
    private lateinit var mDirectoryClubRequestTask: DirectoryClubRequestTaskCoroutines
    private var mLogoutRequestTask: LogoutRequestTask? = null

    private lateinit var mClipJob: Job
    private lateinit var mDirectoryClubRequestJob: Job

    private var mLogoutWsRequestDto: LogoutWsRequestDto? = null

    // ゴルフ場リスト関連
    private var mClubDtoList: MutableList<ClubDto>? = null

    // クーポン枚数
    private var usableCouponCount: String? = null
    // 新着件数
    private var newVoteCount: String? = null

    private var ratingLogin: Boolean = false

    // ログアウト応答
    override fun logoutWsResponse(result: LogoutWsResponseDto?) {
        // アクティビティが破棄されていないかチェック
        if (mTopActivity.isFinishing) {
            return
        }

        // プログレスダイアログオーバーレイを消去
        mProgressReadingLayout.visibility = View.GONE
        // Removing the touch listener lets touches pass again once the overlay is hidden.
        mProgressReadingLayout.setOnTouchListener(null)

        setListener(true)

        // 結果の判定
        if (result != null) {
            // The status code is checked first, so a code of 400 or above shows the error dialog
            // even if status reads OK.
            if (result.statusCode >= 400) {
                // エラー
                listener.doShowDialogStatusCode(result.statusCode)

            } else if (result.status == "OK" || result.status == "AUTH_FAILED") {
                // 正常
                listener.doClearCookie()

                LogoutUtils.logout(context)
                // Runs after LogoutUtils.logout so both badges are re-evaluated against the login
                // state left by it.
                setUsableCouponCount(usableCouponCount)
                setNewVoteCount(newVoteCount)

                setLoginView()

            } else {
                // エラー
                listener.doShowDialogStatusCode(result.statusCode)

            }
            // クーポン枚数を取得させる
            listener.doCouponCount()

        } else {
            // A null result means no usable response, so only the generic WS error dialog is
            // shown.
            listener.doShowDialogFragment(DIALOG_ID_WS_ERROR)

        }
    }

    // 引数から件数を取得し、評価のためのログイン後であれば過去予約を取得する
    fun myPageFragmentControl() {
        val args = arguments
        // Without arguments the counts keep their previous values.
        if (args != null) {
            usableCouponCount = args.getString("usableCouponCount")
            newVoteCount = args.getString("newVoteCount")
        }
        if (ratingLogin){
            // Cleared before the login check, so the past-reserve request is tried at most once
            // per ratingLogin flag, logged in or not.
            ratingLogin = false
            if (mTopActivity.loginStatus()) {
                callRatingPastReserveApi()
            }
        }
    }

    // 画面をタップした場合
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returns true only for the overlay, so it consumes every touch while logout runs and taps
        // never reach the views beneath it; other views fall through with false.
        return v == mProgressReadingLayout
    }

    // ログアウト
    private fun logout() {
        // ネットワークが未接続の場合は処理終了
        if (!ApplicationUtil.isNetworkConnected(context)) {
            listener.doShowDialogFragment(DIALOG_ID_NETWORK_ERROR)
            return
        }
        mLogoutWsRequestDto = LogoutWsRequestDto()

        // WS共通リクエストを設定
        try {
            // 暗号化クラスの初期化
            CipherUtil.init(context)
            // アクセストークンの取得
            mLogoutWsRequestDto!!.accessToken = CipherAccessTokenUtils.get(context)

            // アクセストークン
            if (!StringUtil.isNotEmpty(mLogoutWsRequestDto!!.accessToken)) {
                // Returns before the overlay is shown, so an empty token leaves the screen usable
                // but shows no dialog.
                return
            }
            // プログレスダイアログ表示用にオーバーレイを表示
            mProgressReadingLayout.visibility = View.VISIBLE
            mProgressReadingLayout.setOnTouchListener(this)
            // ログアウトWS実行
            mLogoutRequestTask = LogoutRequestTask(mTopActivity, this)
            mLogoutRequestTask!!.execute(mLogoutWsRequestDto)

        } catch (e: R2SystemException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // クーポン枚数の設定
    private fun setUsableCouponCount(usableCouponCount: String?) {
        if (mTopActivity.loginStatus()) {
            // Null and "0" both hide the badge; "3" shows as "3枚".
            if (usableCouponCount == null || "0" == usableCouponCount) {
                mTextCouponCount.visibility = View.GONE
            } else {
                mTextCouponCount.visibility = View.VISIBLE
                mTextCouponCount.text = "${usableCouponCount}枚"
            }
        } else {
            mTextCouponCount.visibility = View.GONE
        }
    }

    // 新着件数の設定
    private fun setNewVoteCount(newVoteCount: String?) {
        if (mTopActivity.loginStatus()) {
            // Null and "0" both hide the badge; other values are shown as given.
            if (newVoteCount == null || "0" == newVoteCount) {
                mTextNewVoteCount.visibility = View.GONE
            } else {
                mTextNewVoteCount.text = newVoteCount
                mTextNewVoteCount.visibility = View.VISIBLE
            }
        } else {
            mTextNewVoteCount.visibility = View.GONE
        }
    }

//**************************************************************************************************
// ブックマーク
//**************************************************************************************************

    // 新着プランのブックマークラベル表示設定
    private fun setBookmarkNewPlanLabel() {
        // ブックマーク状態取得
        bookmarkFromDb()
    }

    // ブックマーク状態取得
    private fun bookmarkFromDb() {
        // ブックマーク状態取得タスクを起動している場合はキャンセル
        if (this::mClipJob.isInitialized) {
            // Cancels the earlier lookup so a stale result cannot overwrite a newer one.
            mClipJob.cancel()
        }
        // ブックマーク状態取得タスク起動
        mClipTask = ClipTaskCoroutines(context)
        mClipJob = lifecycleScope.launch {
            val clubIdList = mClipTask.doInBackground(arrayOf("50")) as ArrayList<ClubDto>?
            setClipCassette(clubIdList)
        }
    }

    // ブックマーク設定
    private fun setClipCassette(result: ArrayList<ClubDto>?) {
        // アクティビティが破棄されていないかチェック
        if (mTopActivity.isFinishing) {
            return
        }
        // Rebuilt on every call, so a null or empty result leaves an empty list and skips the club
        // request.
        mClubDtoList = ArrayList<ClubDto>()
        if (!result.isNullOrEmpty()) {
            // ブックマークリストをメンバリストに追加
            mClubDtoList!!.addAll(result)

            // ゴルフ場一覧WebAPI実行
            if (ApplicationUtil.isNetworkConnected(context)) {
                // ゴルフ場一覧取得タスクを起動している場合はキャンセル
                if (this::mDirectoryClubRequestJob.isInitialized) {
                    // Cancels the earlier request so only the latest bookmark set reaches
                    // clubSearchWsResponse.
                    mDirectoryClubRequestJob.cancel()
                }
                mDirectoryClubRequestTask = DirectoryClubRequestTaskCoroutines(context)
                val dto = DirectoryClubWsRequestDto()
                dto.urlCd = ArrayList()
                // ブックマークリストを元にWebAPIをコール
                for (clubDto in result) {
                    val urlCd = clubDto.urlCd
                    // Bookmarks without urlCd are skipped, so the request may hold fewer codes
                    // than result.
                    if (urlCd != null) {
                        dto.urlCd.add(urlCd)
                    }
                }
                mDirectoryClubRequestJob = lifecycleScope.launch {
                    val result = mDirectoryClubRequestTask.doInBackground(arrayOf(dto))
                    clubSearchWsResponse(result)
                }
            }
        }
    }

    companion object {
        /**
         * Passed to doShowDialogFragment to select the dialog.
         */
        const val DIALOG_ID_WS_ERROR = 101
        const val DIALOG_ID_NETWORK_ERROR = 82
    }
}

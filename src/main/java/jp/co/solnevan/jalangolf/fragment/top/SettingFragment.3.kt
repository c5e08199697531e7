package jp.co.solnevan.jalangolf.fragment.top

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.LocalApplication
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask

/**
 * 設定タブ(画面)
 */
class SettingFragment : Fragment(), View.OnClickListener, View.OnTouchListener,
        LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto>,
        RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>,
        RatingPastReserveRecyclerAdapter.OnItemClickListener,
        QuestionnaireRecyclerAdapter.OnItemClickListener {

    private var mUsableCouponCountTextView: TextView? = null

    private fun setUsableCouponCount(usableCouponCount: String){
        // A blank or whitespace-only count clears the label. " 3 " shows as "3枚".
        mUsableCouponCountTextView?.text = if(0 < usableCouponCount.trim().length){
            "${usableCouponCount.trim()}枚"
        } else{
            ""
        }
    }

    private var mNewVoteCountTextView: TextView? = null

    private fun setNewVoteCount(newVoteCount: String){
        // A blank count clears the label. "5" shows as "(5件の新着)".
        mNewVoteCountTextView?.text = if(0 < newVoteCount.trim().length){
            "(${newVoteCount.trim()}件の新着)"
        } else{
            ""
        }
    }

    private var mBookmarkNewPlanListLabelTextView: TextView? = null

    /**
     * Reapplied on every onResume. The empty default leaves both labels blank.
     */
    private var usableCouponCount: String = ""
    private var newVoteCount: String = ""

    /**
     * Must be assigned before onResume, which reads it for tracking.
     */
    private lateinit var mTopActivity: TopActivity

    private var mRatingWriteBottomSheetDialog: BottomSheetDialog? = null
    private var mRatingPastReserveRecyclerAdapter: RatingPastReserveRecyclerAdapter? = null

    // 新着プランリストのラベル表示設定
    private fun setBookmarkNewPlanLabel() {
        if (null != mBookmarkNewPlanListLabelTextView) {
            // Zero or a negative count clears the label. A count of 2 shows "2件の新着プラン".
            mBookmarkNewPlanListLabelTextView?.text = if (0 < LocalApplication.instance.prefUtil.favoriteSpotNewCount) {
                "${LocalApplication.instance.prefUtil.favoriteSpotNewCount}件の新着プラン"
            } else {
                ""
            }
        }
    }

    /**
     * 画面が再表示された際のViewの状態を整える為の処理
     */
    override fun onResume() {
        super.onResume()
        // チケット保有枚数
        setUsableCouponCount(usableCouponCount)
        // 新着投稿
        setNewVoteCount(newVoteCount)
        // リスナー設定
        setListener(true)
        // ブックマークしたコースの新着プランラベル表示設定
        setBookmarkNewPlanLabel()
        // ログイン情報に応じた表示切替
        setLoginView()
        // GA トラッキング
        SiteCatalystWrapper.getInstance(mTopActivity.application).trackGA070()
        // 予約後未評価BottomSheetDialog表示中の場合閉じる
        if (null != mRatingPastReserveRecyclerAdapter && mRatingWriteBottomSheetDialog!!.isShowing) {
            mRatingWriteBottomSheetDialog!!.dismiss()
        }
    }
}

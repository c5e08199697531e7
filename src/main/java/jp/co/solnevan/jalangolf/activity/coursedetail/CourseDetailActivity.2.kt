package jp.co.solnevan.jalangolf.activity.coursedetail

import android.animation.AnimatorSet
import android.os.Bundle
import android.os.Handler
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.fragment.planlist.PlanlistController
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatingController
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import kotlinx.coroutines.Job

open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener,
        CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface,
        RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {

    private lateinit var mVoteInfo: ArrayList<RatingVoteDto>
    private lateinit var mClubDetailLinearLayout: ClubDetailLinearLayout
    private lateinit var dialogFragment: AbstractDialogFragment
    private lateinit var mClubAccessInfoRequestJob: Job
    private lateinit var mClubDetailRequestJob: Job
    private lateinit var mCouponCheckRequestJob: Job
    private lateinit var mCourseInfoRequestJob: Job
    private lateinit var mFloatingCouponRequestJob: Job
    private lateinit var mMinPriceRequestJob: Job

    private var mDownAnimatorSet: AnimatorSet? = null
    private var mUpAnimatorSet: AnimatorSet? = null
    private var mHandlerCourseLinearLayout: Handler? = null
    private var sortOrder: String? = null

    private var mCourseDetailLinearLayout: CourseDetailLinearLayout? = null
    private var requestVoteInfo: ArrayList<RatingVoteDto>? = null

    override fun onDestroy() {
        // 投票の更新
        if (mVoteInfo.isNotEmpty()) {
            // changeFlgが"0"の項目を外す
            var index = 0
            // Removing an item shifts the later items down one place, so the index steps back to
            // avoid skipping the item that moves into the removed slot. Items whose changeFlg is
            // "0" are dropped, which leaves only changed votes to send.
            while (index < mVoteInfo.size) {
                if (mVoteInfo[index].changeFlg == "0") {
                    mVoteInfo.removeAt(index)
                    // 項目を外したのでひとつ指定を戻す
                    index--
                }
                index++
            }
            for (i in 0 until mVoteInfo.size) {
                // Each request carries only voteFlg and ratingId; no other field of the stored
                // vote is copied.
                val request = RatingVoteDto()
                // 値の格納
                request.voteFlg = mVoteInfo[i].voteFlg
                request.ratingId = mVoteInfo[i].ratingId
                // 要求項目追加
                requestVoteInfo!!.add(request)
            }
            // 実行
            if (requestVoteInfo != null) {
                // The token API is called only when at least one changed vote remains. If every
                // item had changeFlg "0", nothing is sent.
                if (requestVoteInfo!!.size > 0) {
                    callOnetimeTokenApiCoroutines()
                }

            }

        }

        // フラグメントコントローラの後片付け
        mPlanlistController.destroy()
        mRatingController.destroy()

        mClubDetailLinearLayout.destroy()
        // These jobs are lateinit and may never have been launched, so each one is cancelled only
        // after the isInitialized check; reading an unset one would throw.
        if (::mClubAccessInfoRequestJob.isInitialized) mClubAccessInfoRequestJob.cancel()
        if (::mClubDetailRequestJob.isInitialized) mClubDetailRequestJob.cancel()
        if (::mCourseInfoRequestJob.isInitialized) mCourseInfoRequestJob.cancel()
        mHandlerCourseLinearLayout = null
        mUpAnimatorSet?.cancel()
        mUpAnimatorSet = null
        mDownAnimatorSet?.cancel()
        mDownAnimatorSet = null
        if (::mMinPriceRequestJob.isInitialized) mMinPriceRequestJob.cancel()
        if (::mFloatingCouponRequestJob.isInitialized) mFloatingCouponRequestJob.cancel()
        if (::mCouponCheckRequestJob.isInitialized) mCouponCheckRequestJob.cancel()
        // The base class onDestroy runs last, after the controllers, layouts, jobs and animators
        // have been released.
        super.onDestroy()
    }

    override fun setViewFlipper(savedInstanceState: Bundle?) {
        val fragmentManager = supportFragmentManager

        val isFromClubListActivity = mIsFromClubListActivity
        val isPush = mIsPush
        mPlanlistController = PlanlistController(this, fragmentManager, isFromClubListActivity, isPush)
        // A network error in the plan list ends up in onActivityFinished, which shows dialog 82.
        mPlanlistController.setOnNetworkErrorListener { _ ->
            onActivityFinished()
        }

        // フラグメントコントローラ生成
        mRatingController = RatingController(this, fragmentManager)

        mClubDetailLinearLayout = findViewById(R.id.clubDetailLinearLayout)
        mCourseDetailLinearLayout = findViewById(R.id.courseDetailLinearLayout)

        mClubDetailLinearLayout.setOnClubDetailListener(this)
        mCourseDetailLinearLayout!!.setOnCourseDetailListener(this)

        // ビュー生成
        mCourseDetailLinearLayout!!.init()
        mClubDetailLinearLayout.init(this)

        // Both controllers and both layouts are assigned and initialised before the base class
        // step runs.
        super.setViewFlipper(savedInstanceState)
    }

    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        when (itemClickListenerId) {
            // The listener id picks which dialog sent the click, and each branch dismisses that
            // dialog before acting.
            1    // ソート順編集ダイアログ
            -> {
                dialogFragment.dismiss()
                when (position) {
                    0    // おすすめ順
                    -> {
                        val text = getString(R.string.Clublist_Menu_RecommendedOrder_Label)
                        mTextSortOrder.text = text

                        menuPopularOrder()
                    }
                    1    // 安い順
                    -> {
                        val text = getString(R.string.Clublist_Menu_CheapCharge_Label)
                        mTextSortOrder.text = text

                        menuCheapCharge()
                    }
                }
            }
            2    // ポイント編集ダイアログ
            -> {
                dialogFragment.dismiss()
                when (position) {
                    0    // 通常
                    -> {
                        val text = getString(R.string.label_all_plan)
                        mTextPointUpCondition.text = text

                        // A null argument applies no point filter. "1" and "2" select the two
                        // point-up conditions.
                        refinePlan(null)

                    }
                    1    // 500ポイントアップ
                    -> {
                        refinePlan("1")
                        val text = getString(R.string.Clublist_Menu_500_Point_Up_Condition_Label)
                        mTextPointUpCondition.text = text
                    }
                    2    // 1000ポイントアップ
                    -> {
                        val text = getString(R.string.Clublist_Menu_1000_Point_Up_Condition_Label)
                        mTextPointUpCondition.text = text
                        refinePlan("2")
                    }
                }
            }
            3    // 評価絞り込みリスト編集ダイアログ
            -> {
                dialogFragment.dismiss()
                when (position) {
                    // The list position is not the sort code itself. The order of the dialog items
                    // must match this mapping, or the wrong code is sent.
                    0 -> sortOrder = "0"
                    1 -> sortOrder = "2"
                    2 -> sortOrder = "10"
                    3 -> sortOrder = "6"
                    4 -> sortOrder = "8"
                    5 -> sortOrder = "5"
                    6 -> sortOrder = "9"
                    7 -> sortOrder = "7"
                    8 -> sortOrder = "1"
                }
                sortRatingList()
            }
        }
    }

    fun onActivityFinished() {
        showDialogFragment(82)
    }
}

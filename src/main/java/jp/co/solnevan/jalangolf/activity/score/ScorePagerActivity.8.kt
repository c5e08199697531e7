package jp.co.solnevan.jalangolf.activity.score

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.OneTimeTokenRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

class ScorePagerActivity :
    AbstractAuthActivity(),
    View.OnClickListener,
    View.OnTouchListener,
    ViewPager.OnPageChangeListener,
    ScorePagerActivityListener,
    DialogItemClickListenerInterface,
    DialogClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener{
    private lateinit var mViewPager: ViewPager
    private var mCurrentItem = 0
    private var mHoleNo = 0

    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
    private var coreFormList: ArrayList<NewScoreFormDto>? = null
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null
    private lateinit var mScoreHoleRecyclerAdapter: ScoreHoleRecyclerAdapter
    private lateinit var mHoleRecycler: RecyclerView
    private lateinit var mCourseLayoutBtn: RelativeLayout
    private lateinit var mCourseLayoutBorder: LinearLayout
    private var courseLayoutCheck = false
    private var courseLayoutVisible = false

    private var mIsChangeRound = false
    private var mSetChangeRoundTotalHole = false

    private lateinit var mProgressReadingLayout: View
    private lateinit var mOnetimeTokenRequestCoroutines: OneTimeTokenRequestCoroutines
    private lateinit var mOnetimeTokenRequestJob: Job

    override fun firstVisitBubble(v: View?) {
        val pref = PreferenceManager.getDefaultSharedPreferences(this@ScorePagerActivity)
        val isFirstVisitScorePager = pref.getBoolean("is_first_visit_score_pager", false)
        // A missing flag counts as a first visit, so the bubble shows until the flag is stored as
        // true.
        if(!isFirstVisitScorePager){
            //Bubbleを表示する
            v!!.post { createFirstVisitLayout(v) }
        }
    }

    override fun setLoginFirstPageUrl(state: String) {
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), state)
    }

    /**
     * Restore the current page and the hole list from preferences.
     */
    private fun setCurrentItem() {
        // All three values come from one private preference file. A missing key gives page 0, hole
        // 0 and a hidden button.
        mCurrentItem = getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getInt("PI78R3FW12", 0)
        mHoleNo = getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getInt("PI78R3FW13", 0)
        courseLayoutVisible = getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getBoolean("PI78R3FW14", false)

        var count = mAdapter!!.count
        log("ScorePagerActivity", "setCurrentItem  count >> $count")
        log("ScorePagerActivity", "setCurrentItem  mCurrentItem >> $mCurrentItem")

        //ラウンド変更時
        if(mIsChangeRound){
            if(mSetChangeRoundTotalHole){
                // With a changed total hole count, clamp only when the saved page is past the end.
                // With 18 holes plus total (count 19), a saved 20 becomes 17.
                if(count < mCurrentItem + 1){
                    mCurrentItem = count - 2
                }
            }else{
                // Otherwise, landing on the total page, or one past it, also moves back to the
                // last hole page.
                if(count == mCurrentItem + 1){
                    mCurrentItem = count - 2
                }
                else if(count == mCurrentItem){
                    mCurrentItem = count - 2
                }
                else if(count < mCurrentItem + 1){
                    mCurrentItem = count - 2
                }
            }
        }else {
            //カウントより大きい時は、トータルの前にする
            if(count < mCurrentItem + 1){
                mCurrentItem = count - 2
            }

            //トータル以外のページの場合
            if(mAdapter!!.count != mCurrentItem + 1) {
                //足あとボタン表示状態の場合
                if(courseLayoutVisible){
                    mCourseLayoutBtn.visibility = View.VISIBLE
                    mCourseLayoutBorder.visibility = View.VISIBLE
                    courseLayoutCheck = true
                }else{
                    //コースレイアウトの表示判定
                    courseLayoutVisibility(mHoleNo)
                }
            }else{
                mCourseLayoutBtn.visibility = View.GONE
                mCourseLayoutBorder.visibility = View.GONE
            }
        }

        log("ScorePagerActivity", "setCurrentItem  Total hole >> " + (count - 1))
        log("ScorePagerActivity", "setCurrentItem  mCurrentItem >> $mCurrentItem")

        // Rebuild the hole list only once the adapter exists, reloading forms from the DAO so the
        // list matches the restored page.
        if (::mScoreHoleRecyclerAdapter.isInitialized) {
            coreFormList = mScoreFormCassetteDao!!.findAll()
            mScoreHoleRecyclerAdapter = ScoreHoleRecyclerAdapter(applicationContext,coreFormList).apply {
                setOnItemClickListener(this@ScorePagerActivity)
            }
            mHoleRecycler.adapter = mScoreHoleRecyclerAdapter
            mScoreHoleRecyclerAdapter.setSelection(mCurrentItem)

        }
        // Set after the hole list selection, so both show the same page.
        mViewPager.currentItem = mCurrentItem
    }

    /**
     * Set all hole ranking
     */
    private fun setAllBattingOrder(roundScoreWsRequestDto: RoundScoreDataWsRequestDto?){
        if(roundScoreWsRequestDto != null){
            //コース数
            val courseNumTemp: Array<String>?
            if(roundScoreWsRequestDto.courseName != null) {
                // Trailing empty entries are dropped, so "A,B," counts as two courses, giving 18
                // holes.
                courseNumTemp = roundScoreWsRequestDto.courseName!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }else{
                courseNumTemp = null
            }

            val courses = when {
                courseNumTemp != null -> {
                    courseNumTemp.size
                }
                else -> {
                    0
                }
            }
            // 1コース9ホール
            val holeCount = courses * 9

            //スコア
            val scoreArray = roundScoreWsRequestDto.score!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var add = 0
            // Throws if friendCount is null or not a decimal integer.
            val friendCount = roundScoreWsRequestDto.friendCount!!.toInt()
            //ID入力(打順入力)あり
            if (friendCount > 0) {
                val friendScoreData = roundScoreWsRequestDto.friendScore!!
                val friendScoreArray = friendScoreData.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // Each hole's friend scores sit side by side: hole i starts at i * friendCount,
                // which equals i + add because add grows by friendCount - 1 per hole. With three
                // friends, hole 0 reads 0..2 and hole 1 reads 3..5.
                for (i in 0 until holeCount) {
                    // Slot 0 holds the player's score and slots 1 to 3 hold up to three friends;
                    // "-" and unused slots become "-1".
                    val battingOrder = arrayOfNulls<String>(4)
                    // 1打順固定
                    if (friendCount == 1) {
                        // スコア
                        when{
                            scoreArray[i] == "-" -> {
                                battingOrder[0] = "-1"
                            }
                            else -> {
                                battingOrder[0] = scoreArray[i]
                            }
                        }
                        // 打順1
                        when{
                            friendScoreArray[i+add] == "-" -> {
                                battingOrder[1] = "-1"
                            }
                            else -> {
                                battingOrder[1] = friendScoreArray[i+add]
                            }
                        }
                        battingOrder[2] = "-1"
                        battingOrder[3] = "-1"
                    }
                    // 2打順固定
                    else if (friendCount == 2) {
                        // スコア
                        when{
                            scoreArray[i] == "-" -> {
                                battingOrder[0] = "-1"
                            }
                            else -> {
                                battingOrder[0] = scoreArray[i]
                            }
                        }
                        // 打順1
                        when{
                            friendScoreArray[i+add] == "-" -> {
                                battingOrder[1] = "-1"
                            }
                            else -> {
                                battingOrder[1] = friendScoreArray[i+add]
                            }
                        }
                        // 打順2
                        when{
                            friendScoreArray[i+add+1] == "-" -> {
                                battingOrder[2] = "-1"
                            }
                            else -> {
                                battingOrder[2] = friendScoreArray[i+add+1]
                            }
                        }
                        battingOrder[3] = "-1"
                    } else {
                        // スコア
                        when{
                            scoreArray[i] == "-" -> {
                                battingOrder[0] = "-1"
                            }
                            else -> {
                                battingOrder[0] = scoreArray[i]
                            }
                        }
                        // 打順1
                        when{
                            friendScoreArray[i+add] == "-" -> {
                                battingOrder[1] = "-1"
                            }
                            else -> {
                                battingOrder[1] = friendScoreArray[i+add]
                            }
                        }
                        // 打順2
                        when{
                            friendScoreArray[i+add+1] == "-" -> {
                                battingOrder[2] = "-1"
                            }
                            else -> {
                                battingOrder[2] = friendScoreArray[i+add+1]
                            }
                        }
                        // 打順3
                        when{
                            friendScoreArray[i+add+2] == "-" -> {
                                battingOrder[3] = "-1"
                            }
                            else -> {
                                battingOrder[3] = friendScoreArray[i+add+2]
                            }
                        }
                    }
                    // 同伴者スコアはホールごとに人数分並んでいる
                    add += friendCount - 1

                    // スタートホール時
                    if (i == 0) {
                        setHoleRankingStartHole(
                            StringUtil.join(
                                battingOrder,
                                ","
                            )
                        )
                    } else {
                        setHoleRanking(
                            i,
                            StringUtil.join(
                                battingOrder,
                                ","
                            )
                        )
                    }
                }
            } else {
                // No friends: friendScore is never read, and the score entry is passed through
                // unchanged.
                for (i in 0 until holeCount) {
                    val battingOrder = arrayOf(scoreArray[i], "-1", "-1", "-1")
                    // スタートホール時
                    if (i == 0) {
                        setHoleRankingStartHole(
                            StringUtil.join(
                                battingOrder,
                                ","
                            )
                        )
                    } else {
                        setHoleRanking(i, StringUtil.join(battingOrder, ","))
                    }
                }
            }
        }
    }

    /**
     * Do score register.
     */
    private fun doScoreRegister() {
        // 通信タスクがあれば、キャンセル
        if (::mOnetimeTokenRequestJob.isInitialized) {
            mOnetimeTokenRequestJob.cancel()
        }
        // ネットワーク接続がなければ、エラーダイアログを表示
        if (!ApplicationUtil.isNetworkConnected(this@ScorePagerActivity)) {
            showDialogFragment(82)
            return
        }
        // The progress overlay passes its touches to this activity's onTouch while the request
        // runs.
        mProgressReadingLayout.visibility = View.VISIBLE
        mProgressReadingLayout.setOnTouchListener(this@ScorePagerActivity)

        val dto = OnetimeTokenWsRequestDto()
        dto.accessToken = mAuthWsResponseDto.accessToken

        mOnetimeTokenRequestCoroutines = OneTimeTokenRequestCoroutines(context = this)

        // lifecycleScope cancels the request when the activity is destroyed, and the result is
        // handled on the main thread.
        mOnetimeTokenRequestJob = lifecycleScope.launch {
            val result = mOnetimeTokenRequestCoroutines.doInBackground(dto)
            onetimeTokenRequestCoroutines(result)
        }
    }

}

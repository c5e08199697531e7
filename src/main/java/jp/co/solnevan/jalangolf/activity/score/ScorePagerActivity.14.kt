package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreSaveCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.StringUtil

class ScorePagerActivity : AbstractAuthActivity()
    , View.OnClickListener
    , View.OnTouchListener
    , ViewPager.OnPageChangeListener
    , ScorePagerActivityListener
    , DialogItemClickListenerInterface
    , DialogClickListenerInterface
    , ScoreHoleRecyclerAdapter.OnItemClickListener {

    private lateinit var mProgressReadingLayout: View // /*ロードインジケータ => ロード中にするためのView*/
    private lateinit var mMakingScoreLabel: View

    private lateinit var mScoreSaveJob: Job

    private lateinit var mScoreSaveCoroutines: ScoreSaveCoroutines

    private lateinit var mViewPager: ViewPager

    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null

    private var mCurrentItem: Int = 0   /*スクロールによる現在のアイテム*/

    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null

    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null

    /**
     * スコア更新
     */
    private var isUpdate = false

    /**
     * スコア作成中
     */
    private var mMakingScore: Boolean = false

    var textOrBtnVisible = false

    private var mIsChangeRound: Boolean = false

    private var mSetChangeRoundTotalHole: Boolean = false

    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null

    private var isInputPuttFriend = false

    // Ignored unless the result is OK and carries data.
    private fun freeRoundResult(result : ActivityResult) {
        if (result.resultCode == RESULT_OK
            && result.data != null) {

            // ③スコア保存リクエストDTO取得
            val roundScoreWsRequestDto =
                IntentCompat.getParcelableExtra(result.data!!, RoundScoreDataWsRequestDto::class.java.canonicalName, RoundScoreDataWsRequestDto::class.java)

            // Absent extra means false.
            isInputPuttFriend = result.data!!.getBooleanExtra("input_putt_friend", false)

            mCourseLayoutList =
                IntentCompat.getParcelableArrayListExtra(
                    result.data!!,
                    "courseLayoutList",
                    CourseLayoutListDto::class.java,
                )
            val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
            val edit = prefs.edit()
            // Removing and putting the same key in one editor leaves the new JSON; apply() writes
            // it asynchronously. A null list is stored as the JSON text "null".
            edit.remove("prefs_key_save_course_layout")
                .putString("prefs_key_save_course_layout", Gson().toJson(mCourseLayoutList))
            edit.apply()

            // Reset first so a previous round's layouts with images cannot leave the button
            // showing.
            textOrBtnVisible = false
            // Becomes true as soon as any layout in any group has a non-empty image path.
            if( !CollectionUtils.isEmpty(mCourseLayoutList)){
                for (courseLayoutListDto in mCourseLayoutList!!){
                    for (courseLayout in courseLayoutListDto.courseLayoutList!!){
                        if(courseLayout != null && StringUtil.isNotEmpty(courseLayout.imagePath)){
                            textOrBtnVisible = true
                        }
                    }
                }
            }

            // Without a request DTO only the putt flag, layout list and button visibility change;
            // no cache reset or save runs.
            if (roundScoreWsRequestDto != null){
                // 実行中の保存処理を止め、キャッシュを削除
                if (this::mScoreSaveJob.isInitialized) {
                    mScoreSaveJob.cancel()
                }
                mScoreFormCassetteDao!!.deleteAll()
                mScoreRequestCassetteDao!!.deleteAll()

                isUpdate = true

                mIsChangeRound = true

                // Only ever sets the flag; a stored zero leaves an earlier true value unchanged.
                if (this.getSharedPreferences("oJ6d169EO1", MODE_PRIVATE).getInt("PREFS_KEY_CHANGEROUND_SETTTOTAL", 0) != 0) {
                    mSetChangeRoundTotalHole = true
                }

                // ⑥スコア作成中フラグ設定
                mMakingScore = false

                // ⑦リクエストキャッシュ保存処理
                mScoreRequestCassetteDao!!.insert(roundScoreWsRequestDto, "1")

                // ⑧Pager作成
                mAdapter = ScorePlayerFragmentStatePagerAdapter(supportFragmentManager, mScoreFormCassetteDao!!)
                mViewPager.adapter = mAdapter
                mViewPager.addOnPageChangeListener(this)

                setAllBattingOrder(roundScoreWsRequestDto)

                // ⑨スコアページャー開始
                startScorePager()

                // ⑩ＤＴＯをスコア保存
                log("TEST", "＜＜scoreSaveRequest")
                // Overlay shown while saving; its touches go to this activity's onTouch.
                mProgressReadingLayout.visibility = View.VISIBLE
                mProgressReadingLayout.setOnTouchListener(this)

                // スコア作成中ラベル
                mMakingScoreLabel.visibility = View.VISIBLE

                // WS実行
                mScoreSaveCoroutines = ScoreSaveCoroutines(this, this.classLoader, isUpdate)
                // Kept in a field so a later result can cancel this save before the caches are
                // cleared; lifecycleScope also cancels it when the activity is destroyed.
                mScoreSaveJob = lifecycleScope.launch {
                    val result =
                        mScoreSaveCoroutines.doInBackground(roundScoreWsRequestDto)
                    scoreSaveResponseCoroutines(result)
                }
            }
        }
    }

    /** [ScoreHoleRecyclerAdapter.OnItemClickListener] */
    override fun onHoleClick(position: Int) {
        // -1 means no hole was selected.
        if (position == -1) return

        // Tapping the hole already shown does nothing.
        if (position == mCurrentItem) return

        mViewPager.currentItem = position
        mCurrentItem = position

        // Returns the fragment already held for this position or creates one; the cast throws if
        // it is another type.
        val settingFragment: ScorePlayerFragmentListener =
            mAdapter!!.instantiateItem(mViewPager, mCurrentItem) as ScorePlayerFragment

        settingFragment.initPosition(true)
        updateUiForPosition(position, settingFragment)
    }

    override fun doRequest() {}

    override fun newtoralButtonPush(clickListenerId: Int) {}

    companion object {
    }
}

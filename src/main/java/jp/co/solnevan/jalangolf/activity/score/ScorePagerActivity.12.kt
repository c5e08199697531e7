package jp.co.solnevan.jalangolf.activity.score

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreSaveCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.StringUtil

/**
 * Score entry screen that pages through players. It also handles leaving the round: cancel, store,
 * suspend and change round. Each exit path clears or writes the same private preferences file
 * before navigating.
 */
class ScorePagerActivity : AbstractAuthActivity(),
    View.OnClickListener,
    View.OnTouchListener,
    ViewPager.OnPageChangeListener, ScorePagerActivityListener,
    DialogItemClickListenerInterface,
    DialogClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener {

    companion object {
        private const val ACTION_TAG = "ScorePagerActivity"
    }

    /**
     * Compared against fully qualified class names (Class.name), so it must hold the caller's full
     * name, not a simple name.
     */
    private var mCallClassName: String? = null

    // スコアカードボタン
    private fun scoreCardButton() {
        // Runs before the launch, so whatever it stores is in place before the score card opens.
        saveRoundDetailDto()
        val intent = Intent(this, ScoreCardActivity::class.java)
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.push_up_in, R.anim.stay
        )
        resultCardLauncher.launch(intent, options)
    }

    // マイメニューへ
    private fun doScoreCancel() {

        // Cancelling empties both cassettes and removes the keys doScoreSuspend writes.
        // prefs_key_save_insert_type and prefs_key_save_input_putt_friend are not removed and stay
        // from an earlier suspend.
        mScoreFormCassetteDao!!.deleteAll()
        mScoreRequestCassetteDao!!.deleteAll()
        val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = prefs.edit()
        editor
            .remove("PI78R3FW12")
            .remove("prefs_key_save_course_layout")
            .remove("PI78R3FW13")
            .remove("PI78R3FW14")
            .apply()

        if (StringUtil.isNotEmpty(mActionEntry)
            && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")
        ) {
            // If the caller name is empty or matches no branch, no result is set and nothing is
            // started. finish() then returns the default RESULT_CANCELED.
            if (StringUtil.isNotEmpty(mCallClassName)) {
                if (StringUtil.equals(mCallClassName, ScoreDetailActivity::class.java.name)) {
                    val intent = Intent(this, ScoreDetailActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreCrumbFriendActivity::class.java.name
                    )
                ) {
                    // Coming from settings, the caller gets no result; the stack is cleared back
                    // to TopActivity instead.
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreCrumbFriendActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreFreeActivity::class.java.name
                    )
                ) {
                    val intent = Intent(this, ScoreFreeActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreHistoryActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreHistoryActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                    val intent = Intent(this, TopActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        BookingConfirmationActivity::class.java.name
                    )
                ) {
                    // A booking-confirmation caller always goes back to TopActivity, whatever
                    // mFromSetting is.
                    val intent = Intent(this, TopActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(
                            "BACK_SCORE_RESERVE_TO_SETTING",
                            "BACK_SCORE_RESERVE_TO_SETTING"
                        )
                    startActivity(intent)
                }
            }
        } else {
            // Any entry other than the reservations inquiry returns to the top menu.
            val intent = Intent(this, TopActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU")
            startActivity(intent)
        }
        // Every branch ends here, including those that only set a result.
        finish()
    }

    // スコアを保存
    private fun doScoreStore() {
        // Same keys as doScoreCancel, but the cassette DAOs are left untouched here.
        val settings = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = settings.edit()
        editor
            .remove("PI78R3FW12")
            .remove("prefs_key_save_course_layout")
            .remove("PI78R3FW13")
            .remove("PI78R3FW14")
            .apply()

        // Runs after the keys are queued for removal. apply() updates the in-memory preferences at
        // once, so reads made during registration already see them gone.
        doRegisterScore()
    }

    // スコアを一時保存
    private fun doScoreSuspend() {
        // Stores whether the course layout button is showing, as a boolean.
        val flag = mCourseLayoutBtn.visibility == View.VISIBLE
        val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = prefs.edit()
        // Gson writes a null mCourseLayoutList as the string "null", so readers must accept that
        // value.
        editor
            .putInt("PI78R3FW12", mCurrentItem)
            .putBoolean("prefs_key_save_insert_type", isCalculator)
            .putBoolean("prefs_key_save_input_putt_friend", isInputPuttFriend)
            .putString(
                "prefs_key_save_course_layout",
                Gson().toJson(mCourseLayoutList)
            )
            .putBoolean("PI78R3FW14", flag)
        // apply() is asynchronous, but the in-memory values are visible right away to the screen
        // reached through doScoreTop.
        editor.apply()
        doScoreTop()
    }

    // ラウンドステータスの変更
    private fun doChangeRoundStatus() {
        // Stores only the page index and course layout. The input flags and button visibility that
        // doScoreSuspend saves are left as they were.
        val prefs = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        val editor = prefs.edit()
        editor
            .putInt("PI78R3FW12", mCurrentItem)
            .putString(
                "prefs_key_save_course_layout",
                Gson().toJson(mCourseLayoutList)
            )
        editor.apply()

        log(ACTION_TAG, "doChangeRoundStatus mCurrentItem >> " + mCurrentItem)
        // The extra flag is set only when the page index equals the page count. With 4 pages,
        // index 4 sets it and indexes 0 to 3 do not.
        if (mAdapter!!.count == mCurrentItem) {
            val prefs1 = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
            val editor1 = prefs1.edit()
            editor1.putInt("PREFS_KEY_CHANGEROUND_SETTTOTAL", 1)
            editor1.apply()
        }
        doScoreCrumbRound()
    }

    /**
     * Same routing as doScoreCancel without clearing any data.
     */
    private fun doScoreTop() {
        if (StringUtil.isNotEmpty(mActionEntry)
            && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")
        ) {

            if (StringUtil.isNotEmpty(mCallClassName)) {
                if (StringUtil.equals(mCallClassName, ScoreDetailActivity::class.java.name)) {
                    val intent = Intent(this, ScoreDetailActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreCrumbFriendActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreCrumbFriendActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(
                        mCallClassName,
                        ScoreHistoryActivity::class.java.name
                    )
                ) {
                    if (mFromSetting) {
                        val intent = Intent(this, TopActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(
                                "BACK_SCORE_RESERVE_TO_SETTING",
                                "BACK_SCORE_RESERVE_TO_SETTING"
                            )
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, ScoreHistoryActivity::class.java)
                            .putExtra(
                                "ACTION_ENTRY_RESULT",
                                "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                            )
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else if (StringUtil.equals(mCallClassName, TopActivity::class.java.name)) {
                    val intent = Intent(this, TopActivity::class.java)
                        .putExtra(
                            "ACTION_ENTRY_RESULT",
                            "ACTION_ENTRY_RESULT_BACK_INQUIRY"
                        )
                    setResult(Activity.RESULT_OK, intent)
                } else if (StringUtil.equals(
                        mCallClassName,
                        BookingConfirmationActivity::class.java.name
                    )
                ) {
                    val intent = Intent(this, TopActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(
                            "BACK_SCORE_RESERVE_TO_SETTING",
                            "BACK_SCORE_RESERVE_TO_SETTING"
                        )
                    startActivity(intent)
                }
            }
        } else {
            val intent = Intent(this, TopActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU")
            startActivity(intent)
        }
        finish()
    }

    private fun doScoreCrumbRound() {
        val requestDtoList = mScoreRequestCassetteDao!!.findAll()
        // With no request entries nothing happens: no navigation and no finish.
        if (requestDtoList != null && !requestDtoList.isEmpty()) {
            val roundDetailWs = saveRoundDetailDto()
            // reserveNo, price and scoreKbn are set to null explicitly; the rest is copied from
            // the stored round detail and mRoundId.
            val reserveScoreDto = ReserveScoreDto()
            reserveScoreDto.reserveId = roundDetailWs.reserveId
            reserveScoreDto.reserveNo = null
            reserveScoreDto.clubId = roundDetailWs.clubId
            reserveScoreDto.clubName = roundDetailWs.clubName
            reserveScoreDto.price = null
            reserveScoreDto.scoreInsertType = roundDetailWs.scoreInsertType
            reserveScoreDto.scoreKbn = null
            reserveScoreDto.ymd = roundDetailWs.playDate
            reserveScoreDto.urlCd = roundDetailWs.urlCd
            reserveScoreDto.roundId = mRoundId
            reserveScoreDto.weather = roundDetailWs.weather
            reserveScoreDto.wind = roundDetailWs.wind
            reserveScoreDto.memo = roundDetailWs.memo
            log(ACTION_TAG, "doScoreCrumbRound reserveScoreDto.roundId >> " + reserveScoreDto.roundId)
            val intent = Intent(this, ScoreCrumbRoundActivity::class.java)
            // Extras are keyed by canonical class name, so the receiving screen must read them
            // with the same keys.
            intent.putExtra(ReserveScoreDto::class.java.canonicalName, reserveScoreDto)
            intent.putExtra(NewRoundDetailDto::class.java.canonicalName, roundDetailWs)
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_SCORE_CHANGE_ROUND")
            intent.putExtra("input_putt_friend", isInputPuttFriend)
            // The result comes back through resultFreeRoundLauncher, not as a plain startActivity.
            resultFreeRoundLauncher.launch(intent)
        }
    }

    private fun doScoreHistory() {
        if (StringUtil.isNotEmpty(mActionEntry)
            && StringUtil.equals(mActionEntry, "ACTION_ENTRY_RESERVATIONS_INQUIRY")
        ) {
            // Unlike doScoreTop, the caller class is ignored. This path always clears back to
            // TopActivity, and only the extra differs.
            if (mFromSetting) {
                val intent = Intent(this, TopActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(
                        "BACK_SCORE_RESERVE_TO_SETTING",
                        "BACK_SCORE_RESERVE_TO_SETTING"
                    )
                startActivity(intent)
            } else {
                val intent = Intent(this, TopActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("BACK_SCORE_RESERVE", "BACK_SCORE_RESERVE")
                startActivity(intent)
            }
        } else {
            val intent = Intent(this, TopActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU")
            startActivity(intent)
        }
        finish()
    }

    private fun startScorePager() {
        restoreTextLabel()
        doRequest()
    }

    private lateinit var mProgressReadingLayout: View
    private lateinit var mMakingScoreLabel: View

    private var mRoundId: String? = null
    private var mCurrentItem = 0
    private var isInputPuttFriend = false
    private var isCalculator = false
    private var mFromSetting = false
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
    private var dialogFragment: AbstractDialogFragment? = null
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null

    // スコアのメニュー
    private fun doMenu() {
        if (!mShowDialog) {
            val menuArray = ArrayList<String>()

            // Insertion order fixes each label's position in the dialog list.
            menuArray.add(0, getString(R.string.ScorePager_button1_Label))
            menuArray.add(1, getString(R.string.ScorePager_button2_Label))
            menuArray.add(2, getString(R.string.ScorePager_button3_Label))
            menuArray.add(3, getString(R.string.ScorePager_button4_Label))

            dialogFragment = AbstractDialogFragment.newInstance(this)
            dialogFragment!!.setTitle("メニュー")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(1)
                .setContents(menuArray)
                .setItemClickListener(
                    0, this
                )
                .setCanceledOnTouchOutside(true)
                .showDialog(supportFragmentManager)
            // The flag is false again right after showing, so the guard above does not block a
            // second call.
            mShowDialog = false
        }
    }

    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null

    private lateinit var mCourseLayoutBtn: RelativeLayout

    private lateinit var mScoreSaveCoroutines: ScoreSaveCoroutines
    private lateinit var mScoreSaveJob: Job

    private var isUpdate = false

    private fun setScorePager() {
        // The overlay is shown and this activity becomes its touch listener before the save
        // begins.
        mProgressReadingLayout.visibility = View.VISIBLE
        mProgressReadingLayout.setOnTouchListener(this)
        mMakingScoreLabel.visibility = View.VISIBLE
        val requestDtoList = mScoreRequestCassetteDao!!
            .findAll()
        // With no request entries the overlay stays visible and no save is started.
        if (requestDtoList != null && requestDtoList.size > 0) {
            // Any running save is cancelled first, so an older result cannot reach
            // scoreSaveResponseCoroutines after a newer save starts.
            if (this::mScoreSaveJob.isInitialized) {
                mScoreSaveJob.cancel()
            }
            // A new instance per save captures isUpdate as it is at this moment.
            mScoreSaveCoroutines =
                ScoreSaveCoroutines(this, this.classLoader, isUpdate)
            // Only the first cassette entry is sent.
            val roundScoreDto = requestDtoList[0]
            // Launched in lifecycleScope, so the job is cancelled when the activity is destroyed
            // and the response handler is then not called.
            mScoreSaveJob = lifecycleScope.launch {
                val result = mScoreSaveCoroutines.doInBackground(roundScoreDto)
                scoreSaveResponseCoroutines(result)
            }
        }
    }

    private lateinit var resultCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var resultFreeRoundLauncher: ActivityResultLauncher<Intent>
}

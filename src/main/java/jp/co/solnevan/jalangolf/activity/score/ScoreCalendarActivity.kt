/*
 * Shows a calendar screen where the user picks a play date, then returns that date to the calling
 * screen as an activity result. The ReserveScoreDto comes from the launch intent on first creation
 * and from saved state after recreation, and its urlCd is reported on every resume.
 * PlayDateFragment is looked up on each window focus change and receives those focus events. It
 * can also reveal the OK footer through the listener callback. Tapping OK reads the date from the
 * fragment, sets RESULT_OK and finishes.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import java.util.Calendar

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.fragment.searchcondition.PlayDateFragment
import jp.co.solnevan.jalangolf.listener.IonFocusListenable
import jp.co.solnevan.jalangolf.listener.ScoreCalendarActivityListener
import jp.co.solnevan.jalangolf.util.CalendarUtils

/**
 * スコア画面：カレンダー画面
 */
class ScoreCalendarActivity : AbstractCommonDialogSetActivity(), View.OnClickListener, ScoreCalendarActivityListener {
    private lateinit var mOkButton: View
    private lateinit var mOkButtonLayout: LinearLayout
    private var mReserveScoreDto: ReserveScoreDto? = null
    private var mPlayDateFragment: PlayDateFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorecalendar)

        // A non-null bundle means the activity was recreated, so the saved copy is used. On first
        // launch the caller must pass the DTO as an extra keyed by its canonical class name.
        mReserveScoreDto = if (savedInstanceState != null) {
            BundleCompat.getParcelable(savedInstanceState, SAVE_RESERVESCORE, ReserveScoreDto::class.java)
        } else {
            IntentCompat.getParcelableExtra(intent, ReserveScoreDto::class.java.canonicalName, ReserveScoreDto::class.java)
        }

        // ツールバー設定
        setToolbar(R.id.tool_bar, R.string.ScoreCalendar_Title_Label, R.drawable.ic_close)

        // 本日から5年前の日付を求める
        val calendar = Calendar.getInstance()
        CalendarUtils.truncateTime(calendar)
        calendar.add(Calendar.YEAR, -5)

        mOkButton = findViewById<View>(R.id.okButton)
        mOkButton.setOnClickListener(this)
        // 決定ボタン
        val okButtonTextView = findViewById<View>(R.id.okButtonText) as TextView
        okButtonTextView.text = applicationContext.resources.getString(R.string.Set_Button_Title_Label)
        mOkButtonLayout = findViewById(R.id.footerbarLayout)
        // Pads the root view by the system-bar insets and returns them unconsumed, so content
        // stays clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_calendar_layout)) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            insets
        }
    }

    /**
     * @see Activity.onResume (android.app.Activity)
     *
     * @see Activity.onResume
     */
    override fun onResume() {
        super.onResume()

        // Throws if the DTO was found neither in the intent nor in saved state.
        SiteCatalystWrapper.getInstance(application).trackSCORE07(mReserveScoreDto!!.urlCd)
    }

    /**
     *
     * @see Activity.onSaveInstanceState
     *
     * @param outState
     *
     * @see Activity.onSaveInstanceState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the same key that onCreate and onRestoreInstanceState read back.
        outState.putParcelable(SAVE_RESERVESCORE, mReserveScoreDto)
        super.onSaveInstanceState(outState)
    }

    /**
     * @see Activity.onRestoreInstanceState
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs after onCreate with the same bundle, so it reloads the value onSaveInstanceState
        // wrote.
        mReserveScoreDto = BundleCompat.getParcelable(savedInstanceState, SAVE_RESERVESCORE, ReserveScoreDto::class.java)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * @see android.view.View.OnClickListener.onClick
     */
    override fun onClick(view: View) {
        when (view) {
            // Only the OK button triggers the result; every click is still passed to the base
            // handler.
            mOkButton -> doCalendar()
            else -> Unit
        }
        super.onClick(view)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The fragment reference is set only here, and the fragment must implement
        // IonFocusListenable or the cast throws.
        mPlayDateFragment = supportFragmentManager.findFragmentById(R.id.fragment_play_date) as PlayDateFragment?
        if (mPlayDateFragment != null) {
            (mPlayDateFragment as IonFocusListenable).onWindowFocusChanged(hasFocus)
        }
    }

    /**
     * Listenerを使って呼出し先から、最下ボタンを通常表示にする
     */
    override fun setOkButtonVisible() {
        // Called back by the fragment through ScoreCalendarActivityListener; the layout was bound
        // in onCreate.
        mOkButtonLayout.visibility = View.VISIBLE
    }

    /**
     * 決定ボタン押下時処理
     */
    private fun doCalendar() {
        // PlayDateFragmentから取得したプレー日を結果に設定して画面を閉じる
        val playDate = mPlayDateFragment?.setReserveScoreYmd()
        // playDate is null if no focus change has set the fragment yet. The caller reads it under
        // PLAY_DATE.
        setResult(RESULT_OK, Intent(this, ScoreCrumbRoundActivity::class.java).putExtra(PLAY_DATE, playDate))
        finish()
    }

    companion object {

        /**
         * Public so the receiving screen can read the result extra with the same key.
         */
        const val PLAY_DATE = "PLAY_DATE"

        /**
         * 状態保存用キー
         */
        private const val SAVE_RESERVESCORE = "SAVE_RESERVESCORE"
    }
}

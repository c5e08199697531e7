/*
 * Shows a finished round as a score card, lets the user switch every column between three views,
 * and shares a rendered image of the current view. onCreate loads code-to-label maps, taking them
 * from the database first and from built-in fallbacks second. It then fills hole numbers either
 * with "-" or from a course info request, and starts the score card task, which waits for that
 * request's Job before it builds the card view. The response handler swaps the start panel for the
 * card and wires the toggle checkboxes; when the screen is opened from ScorePagerActivity it also
 * wires tappable panels that return the chosen index. Sharing renders a view for the current mode,
 * saves it through SaveImageCoroutines and opens a chooser with a FileProvider URI.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import java.io.File

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.EnumTableDao
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.ClubCourseDto
import jp.co.solnevan.jalangolf.dto.CodeEnumDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.SaveImageRequestDto
import jp.co.solnevan.jalangolf.dto.SaveImageResponseDto
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.dto.ScoreCardRequestDto
import jp.co.solnevan.jalangolf.dto.ScoreCardResponseDto
import jp.co.solnevan.jalangolf.task.SaveImageCoroutines
import jp.co.solnevan.jalangolf.ui.ScoreCardLayout
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.TemplateStringUtils
import jp.co.solnevan.jalangolf.util.UrlCdUtils
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.ScoreCardCoroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

/**
 * One instance serves both listener roles: clicks on share, retry, the toggle checkboxes and the
 * hole panels all arrive in onClick, and onTouch is attached to the progress overlay only while
 * the overlay is shown.
 */
class ScoreCardActivity : AbstractCommonDialogSetActivity(), View.OnClickListener, View.OnTouchListener {
    companion object {
        const val TAG = "ScoreCardActivity"
        /**
         * Hole slicing constants: a half covers indexes HOLE_INIT0 up to HOLE_INIT0 + HOLE_MAX9,
         * and the back half of a longer course starts HOLE_MAX9 further on.
         */
        private const val HOLE_INIT0 = 0
        private const val HOLE_MAX9 = 9
        private const val EMPTY_MARK = "-"
        private const val SPLIT_MARK = ","
        /**
         * Placeholder for course, green or tee text when the stored request holds no data for that
         * part.
         */
        private const val HYPHEN_SLASH = "-/-/-"
        /**
         * Column positions. POSITION_MAX sizes the per-column view arrays, and the first three
         * positions also index round course segments when hole numbers are built.
         */
        private const val POSITION_FRONT9 = 0
        private const val POSITION_BACK9 = 1
        private const val POSITION_EXTRA9 = 2
        private const val POSITION_TOTAL = 3
        private const val POSITION_MAX = 4
    }

    /**
     * Class name of the caller, set only when the activity was started for a result; it decides
     * between pager mode and standalone mode throughout.
     */
    private var mCallClassName: String? = null
    private var mNewRoundDetailDto: NewRoundDetailDto? = null
    private var mUrlCd: String? = null
    /**
     * Code-to-label maps. onDestroy clears them and sets them to null, so they hold data only
     * between onCreate and onDestroy.
     */
    private var mWeatherEnumMap: HashMap<String, String>? = null
    private var mWindEnumMap: HashMap<String, String>? = null
    private var mGreenTypeEnumMap: HashMap<String, String>? = null
    private var mTeeEnumMap: HashMap<String, String>? = null
    /**
     * Hole panels taken from ScoreCardLayout; each is tagged with its ScoreCardDto under
     * R.id.key_score_card_dto.
     */
    private var mPanelList: ArrayList<TextView>? = null
    /**
     * Replaced by the course info response. courseHole reads its courseList, so that list must be
     * set before hole numbers are derived.
     */
    private var mClubCourseDto: ClubCourseDto? = null
    private var mCourseInfoWsRequestDto: CourseInfoWsRequestDto? = null
    private var mScoreCardRequestDto: ScoreCardRequestDto? = null
    /**
     * Internal so that the share result handler can read the file name from the same request
     * object the save task was given.
     */
    internal var mSaveImageRequestDto: SaveImageRequestDto? = null
    private var mStartPanel: View? = null
    private var mScoreCard: View? = null
    /**
     * One toggle checkbox per column, four in all. startScoreCard replaces these arrays with the
     * layout's own, and onClick indexes positions 0 to 3 directly.
     */
    private var mSeeDetailsButton: Array<CheckBox?>? = arrayOfNulls(POSITION_MAX)
    private var mLayoutFirst: Array<LinearLayout?>? = arrayOfNulls(POSITION_MAX)
    private var mLayoutSecond: Array<LinearLayout?>? = arrayOfNulls(POSITION_MAX)
    private var mLayoutThird: Array<LinearLayout?>? = arrayOfNulls(POSITION_MAX)
    /**
     * Rendering mode passed to ScoreCardLayout.getView: 1 is members, 2 is details, 3 is friends.
     * It stays 0 until the first share.
     */
    private var mShareView = 0
    /**
     * Three parallel sets of mode flags, one entry per column. Each open method sets all four
     * entries of two arrays at once, so one array is all true at a time, and members is the
     * starting mode.
     */
    private val mSeeMembersButtonStatus = booleanArrayOf(
        true, true, true, true
    )
    private var mSeeDetailsButtonStatus: BooleanArray? = booleanArrayOf(
        false, false, false, false
    )
    private val mSeeFriendsButtonStatus = booleanArrayOf(
        false, false, false, false
    )

    private var mScoreCardLayout: ScoreCardLayout? = null
    private lateinit var mProgressReadingLayout: View
    private lateinit var mErrorMessagePanel: View
    private lateinit var mReadErrorButton: View
    private lateinit var mShareButton: View
    private lateinit var mClubName: TextView
    private lateinit var mPlayDate: TextView
    private lateinit var mWeather: TextView
    private lateinit var mWind: TextView
    private lateinit var mMemo: TextView
    private lateinit var mCourse: TextView
    private val mWeatherEnumList = ArrayList<CodeEnumDto>()
    private val mWindEnumList = ArrayList<CodeEnumDto>()
    private var mRadioButtonList: ArrayList<RadioButton>? = ArrayList()
    private var mUnderLineList: ArrayList<View>? = ArrayList()
    private lateinit var mRoundDetailCassetteDao: RoundDetailCassetteDao
    private lateinit var mScoreRequestCassetteDao: ScoreRequestCassetteDao
    private lateinit var mEnumTableDao: EnumTableDao
    private lateinit var mCourseInfoRequestCoroutines: CourseInfoRequestCoroutines
    /**
     * Kept so the score card coroutine can join it; it is null when no course info request was
     * started.
     */
    private var mCourseInfoRequestJob: Job? = null
    private lateinit var mScoreCardCoroutines: ScoreCardCoroutines
    private var mScoreCardJob: Job? = null
    private var mSaveImageJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorecard)
        // 共通のツールバー設定
        setToolbar(R.id.tool_bar, R.string.ScoreCard_Title_Label, R.drawable.ic_close)

        // callingActivity is non-null only when this activity was started for a result, so a plain
        // start leaves mCallClassName null and selects standalone mode.
        callingActivity?.let {
            mCallClassName = callingActivity?.className
        }

        // プログレス
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)

        // 読み込みエラーメッセージ処理
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel)
        mReadErrorButton = findViewById(R.id.ReadErrorButton)
        mReadErrorButton.setOnClickListener(this)

        mRoundDetailCassetteDao = RoundDetailCassetteDao(this)

        mScoreRequestCassetteDao = ScoreRequestCassetteDao(
            this,
            classLoader
        )

        // Enum MAP情報
        mEnumTableDao = EnumTableDao(this)
        // Each map is read from the enum table and replaced by the built-in map when the table
        // returns null or an empty map, so later lookups by code always have a map to read.
        mWeatherEnumMap = mEnumTableDao.findAll("WEATHER")
        if (mWeatherEnumMap == null) {
            mWeatherEnumMap = weatherEnumMap()
        } else if (mWeatherEnumMap!!.isEmpty()) {
            mWeatherEnumMap = weatherEnumMap()
        }
        mWindEnumMap = mEnumTableDao.findAll("WIND")
        if (mWindEnumMap == null) {
            mWindEnumMap = windEnumMap()
        } else if (mWindEnumMap!!.isEmpty()) {
            mWindEnumMap = windEnumMap()
        }
        mGreenTypeEnumMap = mEnumTableDao.findAll("GREENTYPE")
        if (mGreenTypeEnumMap == null) {
            mGreenTypeEnumMap = greenTypeEnumMap()
        } else if (mGreenTypeEnumMap!!.isEmpty()) {
            mGreenTypeEnumMap = greenTypeEnumMap()
        }
        mTeeEnumMap = mEnumTableDao.findAll("TEE")
        if (mTeeEnumMap == null) {
            mTeeEnumMap = teeEnumMap()
        } else if (mTeeEnumMap!!.isEmpty()) {
            mTeeEnumMap = teeEnumMap()
        }

        // The list is cleared first, so filling it again never doubles the entries. findAllList
        // must return a list rather than null, and the built-in entries are used only when the
        // table yields no rows.
        mWeatherEnumList.clear()
        val weatherList = mEnumTableDao.findAllList("WEATHER")!!
        for (dto in weatherList) {
            mWeatherEnumList.add(dto)
        }
        if (mWeatherEnumList.isEmpty()) {
            setWeatherList(mWeatherEnumList)
        }

        mWindEnumList.clear()
        val windList = mEnumTableDao.findAllList("WIND")!!
        for (dto in windList) {
            mWindEnumList.add(dto)
        }
        if (mWindEnumList.isEmpty()) {
            setWindList(mWindEnumList)
        }

        // 情報を保持するDTOの生成
        mClubCourseDto = ClubCourseDto()
        mCourseInfoWsRequestDto = CourseInfoWsRequestDto()
        // The cassette must hold a round, because several later lines dereference this DTO with
        // !!.
        mNewRoundDetailDto = mRoundDetailCassetteDao.roundDetailDto
        // Hole numbers come from the course info service only for a known club whose
        // scoreInsertType is not "1"; otherwise every hole is set to "-" right away. The service
        // result is applied later in changeCourseHole, and the score card task below waits for
        // that request before it builds the card.
        if (mNewRoundDetailDto!!.clubId != null) {
            if (mNewRoundDetailDto!!.scoreInsertType == "1") {
                freeCourseHole()
            } else {
                // WSリクエスト
                requestCourseInfoCoroutines()
            }
        } else {
            // クラブIDなしの場合
            freeCourseHole()
        }

        // weather
        if (mNewRoundDetailDto != null) {
            // Defaulting to "0" here means the standalone branch of setWeatherWindMemo always has
            // a code to look up.
            if (StringUtil.isEmpty(mNewRoundDetailDto!!.weather)) {
                mNewRoundDetailDto!!.weather = "0"
            }
        }
        // wind
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isEmpty(mNewRoundDetailDto!!.wind)) {
                mNewRoundDetailDto!!.wind = "0"
            }
        }

        // Pager mode hides sharing, shows the one-time introduction dialog and takes the tracking
        // code from UrlCdUtils; standalone mode takes the tracking code from the round DTO.
        if (isFromScorePagerActivity) {
            mShareButton = findViewById(R.id.parts_share_button)
            // ScorePagerActivityから遷移してきた場合はシェアボタンは非表示
            mShareButton.setVisibility(View.GONE)
            mShareButton.setOnClickListener(null)

            // ScoreCardの簡単な説明
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val scoreCardInformationStatus =
                sharedPreferences.getBoolean("scoreCardInformationStatus", false)
            // The flag is written right after the dialog is requested, so the introduction appears
            // at most once per install, even if the user dismisses it at once.
            if (!scoreCardInformationStatus) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_INFORMATION_SCORE_CARD)
                val editor = sharedPreferences.edit()
                editor.putBoolean("scoreCardInformationStatus", true)
                editor.apply()
            }
            mUrlCd = UrlCdUtils.get(application)
        } else {
            mShareButton = findViewById(R.id.parts_share_button)
            // それ以外の画面から遷移してきた場合はシェアボタンを表示
            mShareButton.setVisibility(View.VISIBLE)
            mUrlCd = mNewRoundDetailDto!!.urlCd
        }

        // プログレス
        mProgressReadingLayout = findViewById(R.id.progress_reading_layout)
        // 通信タスクの呼び出し
        startPanelCoroutines()
        // Pads the base layout by the system bar insets so the content is not drawn beneath the
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.baseLayout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onResume() {
        super.onResume()
        // adobe解析用の呼び出しタイミング
        if (isFromScorePagerActivity) {
            SiteCatalystWrapper.getInstance(application).trackScoreCardFromHole(mUrlCd)
        } else {
            SiteCatalystWrapper.getInstance(application).trackSCORE15(mUrlCd)
        }
    }

    override fun onDestroy() {
        // These fields become null here, so any handler that reads them with !! after this point
        // would throw. The two request jobs are cancelled explicitly, and lifecycleScope cancels
        // its remaining children on destroy.
        mSeeDetailsButton = null
        mSeeDetailsButtonStatus = null
        mLayoutFirst = null
        mLayoutSecond = null
        mLayoutThird = null
        if (mPanelList != null) {
            mPanelList!!.clear()
            mPanelList = null
        }
        if (mRadioButtonList != null) {
            mRadioButtonList!!.clear()
            mRadioButtonList = null
        }
        if (mUnderLineList != null) {
            mUnderLineList!!.clear()
            mUnderLineList = null
        }
        if (mWeatherEnumMap != null) {
            mWeatherEnumMap!!.clear()
            mWeatherEnumMap = null
        }
        if (mWindEnumMap != null) {
            mWindEnumMap!!.clear()
            mWindEnumMap = null
        }
        if (mGreenTypeEnumMap != null) {
            mGreenTypeEnumMap!!.clear()
            mGreenTypeEnumMap = null
        }
        if (mTeeEnumMap != null) {
            mTeeEnumMap!!.clear()
            mTeeEnumMap = null
        }
        mScoreCard = null
        mStartPanel = null
        if (mScoreCardJob != null) {
            mScoreCardJob!!.cancel()
        }
        if (mCourseInfoRequestJob != null) {
            mCourseInfoRequestJob!!.cancel()
        }
        super.onDestroy()
    }

    override fun onDismiss(id: Int) {
        log(TAG, "onDismiss:($id)")
        when (id) {
            // Only the introduction dialog is handled here, and it just clears the inherited flag
            // that marks a dialog as showing.
            JalanGolfConstants.DIALOG_ID_INFORMATION_SCORE_CARD -> {
                mShowDialog = false
            }

            else -> super.onDismiss(id)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // ハードウェアバック（Android OS標準）ボタンが押された時の処理
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtil.isNotEmpty(mCallClassName)) {
                if (StringUtil.equals(
                        mCallClassName,
                        ScorePagerActivity::class.java.name
                    )
                ) {
                    // 戻る
                    setResult(
                        RESULT_CANCELED,
                        Intent(
                            this,
                            ScorePagerActivity::class.java
                        )
                    )
                    finish()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(view: View) {
        if (view === mShareButton) {
            // OSのバージョン判断
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                shareButton()
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareButton()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        10000
                    )
                }
            }
        } else if (view === mReadErrorButton) {
            mErrorMessagePanel.visibility = View.GONE
            requestCourseInfoCoroutines()
        } else if (view === mSeeDetailsButton!![0]) {
            if (mSeeFriendsButtonStatus[0]) {
                openScoreMembers()
            } else if (mSeeMembersButtonStatus[0]) {
                openScoreDetails()
            } else if (mSeeDetailsButtonStatus!![0]) {
                openScoreFriends()
            }
        } else if (view === mSeeDetailsButton!![1]) {
            if (mSeeFriendsButtonStatus[1]) {
                openScoreMembers()
            } else if (mSeeMembersButtonStatus[1]) {
                openScoreDetails()
            } else if (mSeeDetailsButtonStatus!![1]) {
                openScoreFriends()
            }
        } else if (view === mSeeDetailsButton!![2]) {
            if (mSeeFriendsButtonStatus[2]) {
                openScoreMembers()
            } else if (mSeeMembersButtonStatus[2]) {
                openScoreDetails()
            } else if (mSeeDetailsButtonStatus!![2]) {
                openScoreFriends()
            }
        } else if (view === mSeeDetailsButton!![3]) {
            if (mSeeFriendsButtonStatus[3]) {
                openScoreMembers()
            } else if (mSeeMembersButtonStatus[3]) {
                openScoreDetails()
            } else if (mSeeDetailsButtonStatus!![3]) {
                openScoreFriends()
            }
        } else {
            // Only panels wired in startScoreCard get here, which means pager mode and a tap value
            // of 2. The tapped panel's index goes back to ScorePagerActivity as
            // SCORECARD_RESULT_INDEX with RESULT_OK.
            if (StringUtil.isNotEmpty(mCallClassName)) {
                if (StringUtil.equals(
                        mCallClassName,
                        ScorePagerActivity::class.java.name
                    )
                ) {
                    mPanelList?.forEach { panel ->
                        if (view === panel) {
                            val dto = panel.getTag(R.id.key_score_card_dto) as ScoreCardDto
                            setResult(
                                RESULT_OK,
                                Intent(
                                    this,
                                    ScorePagerActivity::class.java
                                ).putExtra(
                                    "SCORECARD_RESULT_INDEX", dto.index
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is not checked, so any granted permission result starts the share; a
        // denial or an empty result shows the storage-permission dialog.
        if ((grantResults.size != 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            shareButton()
        } else {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE)
        }
    }

    override fun onPositiveClick(id: Int) {
        // A positive answer on the storage-permission dialog opens this app's system settings
        // page, where the user can grant storage access.
        if (id == JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE) {
            // 設定画面に遷移
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onSubstituteDismiss(id: Int) {
        super.onSubstituteDismiss(id)
    }

    /**
     * Shows the first row group in every column and hides the other two. It relabels every toggle
     * for the next mode, sets the members flags and clears the friends flags; null slots in the
     * arrays are skipped.
     */
    private fun openScoreMembers() {
        for (linearLayout in mLayoutFirst!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.VISIBLE
            }
        }
        for (linearLayout in mLayoutSecond!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.GONE
            }
        }
        for (linearLayout in mLayoutThird!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.GONE
            }
        }
        for (checkBox in mSeeDetailsButton!!) {
            if (checkBox != null) {
                checkBox.setText(R.string.ScoreCard_SeeDetailsButton_Label)
            }
        }
        mSeeFriendsButtonStatus[0] = false
        mSeeFriendsButtonStatus[1] = false
        mSeeFriendsButtonStatus[2] = false
        mSeeFriendsButtonStatus[3] = false

        mSeeMembersButtonStatus[0] = true
        mSeeMembersButtonStatus[1] = true
        mSeeMembersButtonStatus[2] = true
        mSeeMembersButtonStatus[3] = true
    }

    /**
     * Second step of the cycle: only the second row group is visible, the buttons are relabeled
     * for friends, and the details flags replace the members flags.
     */
    private fun openScoreDetails() {
        for (linearLayout in mLayoutFirst!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.GONE
            }
        }
        for (linearLayout in mLayoutSecond!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.VISIBLE
            }
        }
        for (linearLayout in mLayoutThird!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.GONE
            }
        }
        for (checkBox in mSeeDetailsButton!!) {
            checkBox?.setText(R.string.ScoreCard_SeeFriendsButton_Label)
        }
        mSeeMembersButtonStatus[0] = false
        mSeeMembersButtonStatus[1] = false
        mSeeMembersButtonStatus[2] = false
        mSeeMembersButtonStatus[3] = false

        mSeeDetailsButtonStatus!![0] = true
        mSeeDetailsButtonStatus!![1] = true
        mSeeDetailsButtonStatus!![2] = true
        mSeeDetailsButtonStatus!![3] = true
    }

    /**
     * Third step of the cycle: only the third row group is visible, the buttons are relabeled for
     * members, and the friends flags replace the details flags.
     */
    private fun openScoreFriends() {
        for (linearLayout in mLayoutFirst!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.GONE
            }
        }
        for (linearLayout in mLayoutSecond!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.GONE
            }
        }
        for (linearLayout in mLayoutThird!!) {
            if (linearLayout != null) {
                linearLayout.visibility = View.VISIBLE
            }
        }
        for (checkBox in mSeeDetailsButton!!) {
            checkBox?.setText(R.string.ScoreCard_SeeMembersButton_Label)
        }
        mSeeDetailsButtonStatus!![0] = false
        mSeeDetailsButtonStatus!![1] = false
        mSeeDetailsButtonStatus!![2] = false
        mSeeDetailsButtonStatus!![3] = false

        mSeeFriendsButtonStatus[0] = true
        mSeeFriendsButtonStatus[1] = true
        mSeeFriendsButtonStatus[2] = true
        mSeeFriendsButtonStatus[3] = true
    }

    /**
     * スコアカードのスタートパネル表示とスコアカード生成タスクの起動
     */
    private fun startPanelCoroutines() {
        // Cancels a card task that is still running, so two tasks never deliver a card to the same
        // scroll view.
        if (mScoreCardJob != null) {
            mScoreCardJob!!.cancel()
        }

        // スタートパネルの表示
        mStartPanel = findViewById(R.id.startPanel)
        mStartPanel!!.visibility = View.VISIBLE
        (mStartPanel!!.findViewById<View>(R.id.clubName) as TextView).text = mNewRoundDetailDto!!.clubName
        if (mNewRoundDetailDto!!.playDate != null) {
            var date = JGFDateUtils.parse(mNewRoundDetailDto!!.playDate, "yyyyMMdd")
            (mStartPanel!!.findViewById<View>(R.id.playDate) as TextView).text =
                JGFDateUtils.format(date, "yyyy年MM月dd日(E)")
        }

        // ScoreCardRequestDtoの生成
        mScoreCardRequestDto = ScoreCardRequestDto()
        mScoreCardRequestDto!!.newRoundDetailDto = mNewRoundDetailDto
        mScoreCardCoroutines = ScoreCardCoroutines(this)
        // The coroutine runs on lifecycleScope, so it is cancelled with the activity, and the
        // response handler runs only while the activity is alive.
        mScoreCardJob = lifecycleScope.launch {
            // The card is built from the hole numbers the course info request, if any, has set.
            mCourseInfoRequestJob?.join()
            scoreCardResponseCoroutines(
                mScoreCardCoroutines.doInBackground(
                    arrayOf(mScoreCardRequestDto)
                )
            )
        }
    }

    /**
     * ScoreCard情報のレスポンスをハンドリングする。
     * @param result ScoreCardResponseDto
     */
    private fun scoreCardResponseCoroutines(result: ScoreCardResponseDto?) {
        // スタートパネルの非表示
        closeStartPanel()

        // A null result ends the activity. Otherwise the card view is attached, and the share
        // button responds only from this point.
        if (result != null) {
            mScoreCardLayout = result.scoreCardLayout
            mScoreCard = result.view.get()
            startScoreCard(mScoreCard)
            // シェアボタンの設定
            mShareButton.setOnClickListener(this)
        } else {
            finish()
        }
    }

    private fun closeStartPanel() {
        // Called before the result is checked, so the start panel is hidden on both success and
        // failure.
        mStartPanel!!.visibility = View.GONE
    }

    /**
     * 現在の表示状態に応じたスコアカード画像を生成
     */
    private fun shareButton() {
        // 生成画像の表示タイプを判断処理
        if (mSeeMembersButtonStatus[0] && mSeeMembersButtonStatus[1] && mSeeMembersButtonStatus[2] && mSeeMembersButtonStatus[3]) {
            mShareView = 1
        } else if (mSeeDetailsButtonStatus!![0] && mSeeDetailsButtonStatus!![1] && mSeeDetailsButtonStatus!![2] && mSeeDetailsButtonStatus!![3]) {
            mShareView = 2
        } else if (mSeeFriendsButtonStatus[0] && mSeeFriendsButtonStatus[1] && mSeeFriendsButtonStatus[2] && mSeeFriendsButtonStatus[3]) {
            mShareView = 3
        }
        // adobeの共有ボタン押下時のタイミング
        val siteCatalystWrapper = SiteCatalystWrapper.getInstance(application)
        siteCatalystWrapper.trackSCORE20(mNewRoundDetailDto!!.urlCd)

        requestSaveImageTask()
        // The overlay is shown and swallows touches until saveImageResponseCoroutines hides it.
        mProgressReadingLayout.visibility = View.VISIBLE
        mProgressReadingLayout.setOnTouchListener(this)
    }

    private fun requestSaveImageTask() {
        // A new share cancels an earlier save that is still running.
        if (mSaveImageJob != null) {
            mSaveImageJob!!.cancel()
        }

        // 呼び出し元コンテキストの取得
        val mContext = this@ScoreCardActivity
        val inflater = mContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // ビューの生成
        val view = mScoreCardLayout!!.getView(mContext, inflater, mNewRoundDetailDto, mShareView)

        // SaveImageRequestDtoの作成
        mSaveImageRequestDto = SaveImageRequestDto()
        mSaveImageRequestDto!!.view = view
        val coroutines = SaveImageCoroutines(mContext)
        mSaveImageJob = lifecycleScope.launch {
            // SaveImageRequestDtoを渡す
            saveImageResponseCoroutines(coroutines.doInBackground(mSaveImageRequestDto))
        }
    }

    /**
     * 画像保存結果をハンドリングし、共有インテントを起動する。
     * @param result SaveImageResponseDto
     */
    internal fun saveImageResponseCoroutines(result: SaveImageResponseDto?) {
        // The overlay is released first, so it goes away for every outcome, including a null
        // result that shows nothing.
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)
        if (result != null) {
            // "OK" builds a send intent for a PNG; "NOSTRAGE" shows the no-storage dialog; any
            // other status shows the write-error dialog.
            if ("OK" == result.status) {
                // 共有インテント
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/png"
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "【じゃらんゴルフ】【シェア】" + mNewRoundDetailDto!!.clubName
                )
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    TemplateStringUtils.shareScoreCardImageEmailText(mNewRoundDetailDto!!.clubName)
                )
                // The file is looked up in the app's external files directory under "jalanGolf",
                // by the file name in the request DTO. The chooser opens only if that file exists,
                // so a missing file ends silently.
                val file = File(
                    getExternalFilesDir(
                        "jalanGolf"
                    ),
                    mSaveImageRequestDto!!.fileName
                )
                if (file.exists()) {
                    // The authority must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            applicationContext,
                            "jp.co.solnevan.jalangolf.fileprovider",
                            file
                        )
                    )
                    startActivity(Intent.createChooser(intent, null))
                }
            } else if ("NOSTRAGE" == result.status) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NO_USE_STRAGE)
            } else {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_STRAGE_WRITE)
            }
        }
    }


    /**
     * 天気、風量、コース、メモを表示する処理
     */
    private fun setWeatherWindMemo() {
        // Fills the weather, wind, course and memo fields. In pager mode the values come from the
        // first stored score request, and findAll must return at least one entry; otherwise they
        // come from the round DTO. An unknown code or an empty value shows the empty label.
        var weatherString: String?
        var windString: String?
        var courseString: String?
        if (StringUtil.isNotEmpty(mCallClassName) && StringUtil.equals(
                mCallClassName,
                ScorePagerActivity::class.java.name
            )
        ) {
            var weatherWindList = mScoreRequestCassetteDao.findAll()!!
            var scoreCardDataWsRequestDto = weatherWindList[0]
            // 天気
            if (scoreCardDataWsRequestDto != null) {
                if (StringUtil.isNotEmpty(scoreCardDataWsRequestDto!!.weather)) {
                    weatherString = mWeatherEnumMap!![scoreCardDataWsRequestDto!!.weather]
                    if (StringUtil.isNotEmpty(weatherString)) {
                        mWeather.text = weatherString
                    } else {
                        mWeather.text = getString(R.string.ScoreAnalysis_empty_Label)
                    }
                } else {
                    // An empty weather code falls back to the label for code "0", which matches
                    // the default set on the round DTO in onCreate.
                    weatherString = mWeatherEnumMap!!["0"]
                    if (StringUtil.isNotEmpty(weatherString)) {
                        mWeather.text = weatherString
                    } else {
                        mWeather.text = getString(R.string.ScoreAnalysis_empty_Label)
                    }
                }
            }
            // 風量
            if (scoreCardDataWsRequestDto != null) {
                if (StringUtil.isNotEmpty(scoreCardDataWsRequestDto!!.wind)) {
                    windString = mWindEnumMap!![scoreCardDataWsRequestDto!!.wind]
                    if (StringUtil.isNotEmpty(windString)) {
                        mWind.text = windString
                    } else {
                        mWind.text = getString(R.string.ScoreAnalysis_empty_Label)
                    }
                } else {
                    windString = mWindEnumMap!!["0"]
                    if (StringUtil.isNotEmpty(windString)) {
                        mWind.text = windString
                    } else {
                        mWind.text = getString(R.string.ScoreAnalysis_empty_Label)
                    }
                }
            }
            // コース
            if (scoreCardDataWsRequestDto != null) {
                // In pager mode the course text is built from the comma-separated name and free-id
                // fields of the stored request.
                courseString = getCourse(scoreCardDataWsRequestDto!!)
            } else {
                courseString = null
            }
            if (StringUtil.isNotEmpty(courseString)) {
                mCourse.text = courseString
            } else {
                mCourse.text = getString(R.string.ScoreAnalysis_empty_Label)
            }
            // メモ
            if (scoreCardDataWsRequestDto != null) {
                if (StringUtil.isNotEmpty(scoreCardDataWsRequestDto!!.memo)) {
                    mMemo.text = scoreCardDataWsRequestDto!!.memo
                } else {
                    mMemo.text = getString(R.string.ScoreAnalysis_empty_Label)
                }
            }
        } else {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.weather)) {
                weatherString = mWeatherEnumMap!![mNewRoundDetailDto!!.weather]
                if (StringUtil.isNotEmpty(weatherString)) {
                    mWeather.text = weatherString
                } else {
                    mWeather.text = getString(R.string.ScoreAnalysis_empty_Label)
                }
            }
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.wind)) {
                windString = mWindEnumMap!![mNewRoundDetailDto!!.wind]
                if (StringUtil.isNotEmpty(windString)) {
                    mWind.text = windString
                } else {
                    mWind.text = getString(R.string.ScoreAnalysis_empty_Label)
                }
            }
            if (mNewRoundDetailDto != null) {
                courseString = getCourse(mNewRoundDetailDto!!)
            } else {
                courseString = null
            }
            if (StringUtil.isNotEmpty(courseString)) {
                mCourse.text = courseString
            } else {
                mCourse.text = getString(R.string.ScoreAnalysis_empty_Label)
            }
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.memo)) {
                mMemo.text = mNewRoundDetailDto!!.memo
            } else {
                mMemo.text = getString(R.string.ScoreAnalysis_empty_Label)
            }
        }
    }

    /**
     * ScoreCardを表示する処理
     */
    private fun startScoreCard(view: View?) {
        // A ScrollView holds only one direct child, so a card may be added here just once.
        val scrollView = findViewById<View>(R.id.scoreCardScrollView) as ScrollView
        scrollView.addView(view)
        // The layout's arrays replace the initial empty ones, so onClick and the open methods act
        // on the real views from here on.
        mSeeDetailsButton = mScoreCardLayout!!.seeDetailsButton()
        mLayoutFirst = mScoreCardLayout!!.layoutFirst()
        mLayoutSecond = mScoreCardLayout!!.layoutSecond()
        mLayoutThird = mScoreCardLayout!!.layoutThird()
        mPanelList = mScoreCardLayout!!.layoutPanelList()

        if (StringUtil.isNotEmpty(mCallClassName) && StringUtil.equals(
                mCallClassName,
                ScorePagerActivity::class.java.name
            )
        ) {
            // In pager mode a panel becomes tappable only when its DTO's tap value is 2; every
            // other panel gets a transparent background and no listener.
            for (panel in mPanelList!!) {
                val dto = panel.getTag(R.id.key_score_card_dto) as ScoreCardDto
                if (2 == dto.tap) {
                    panel.setBackgroundResource(R.drawable.selector_touch_panel)
                    panel.setOnClickListener(this)
                } else {
                    panel.setBackgroundResource(android.R.color.transparent)
                    panel.setOnClickListener(null)
                }
                panel.setTag(R.id.key_score_card_dto, dto)
            }
            findViewById<View>(R.id.frontScoreCardLinearLayout_touch_panel).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.backScoreCardLinearLayout_touch_panel).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.extraScoreCardLinearLayout_touch_panel).setVisibility(View.VISIBLE)
        } else {
            for (panel in mPanelList!!) {
                panel.setBackgroundResource(android.R.color.transparent)
                panel.setOnClickListener(null)
            }
            findViewById<View>(R.id.frontScoreCardLinearLayout_touch_panel).setVisibility(View.GONE)
            findViewById<View>(R.id.backScoreCardLinearLayout_touch_panel).setVisibility(View.GONE)
            findViewById<View>(R.id.extraScoreCardLinearLayout_touch_panel).setVisibility(View.GONE)
        }


        // clubName
        mClubName = mScoreCardLayout!!.clubName()
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.clubName)) {
                mClubName.text = mNewRoundDetailDto!!.clubName
            }
        }
        // playDate
        mPlayDate = mScoreCardLayout!!.playDate()
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.playDate)) {
                var date = JGFDateUtils.parse(mNewRoundDetailDto!!.playDate, "yyyyMMdd")
                mPlayDate.text = JGFDateUtils.format(date, "yyyy年MM月dd日(E)")
            }
        }
        mWeather = mScoreCardLayout!!.weather()
        mWind = mScoreCardLayout!!.wind()
        mMemo = mScoreCardLayout!!.memo()
        mCourse = mScoreCardLayout!!.course()
        // Needs mWeather, mWind, mMemo and mCourse to be assigned just above, because they are
        // lateinit and would throw if read earlier.
        setWeatherWindMemo()

        // ボタン処理
        for (checkBox in mSeeDetailsButton!!) {
            checkBox?.setOnClickListener(this)
        }
    }

    /**
     * Map作成、風量
     */
    private fun windEnumMap(): HashMap<String, String> {
        // Built-in fallback used when the enum table has no entries for this type; its keys are
        // the codes stored on round data.
        return hashMapOf("0" to "無風", "1" to "微風", "2" to "強風")
    }

    /**
     * Map作成、天気
     */
    private fun weatherEnumMap(): HashMap<String, String> {
        return hashMapOf("0" to "快晴", "1" to "晴れ", "2" to "曇り", "3" to "雨", "4" to "霧", "5" to "雪")
    }

    /**
     * Map作成、グリーン種別
     */
    private fun greenTypeEnumMap(): HashMap<String, String> {
        return hashMapOf("1" to "ベント", "2" to "高麗", "3" to "その他")
    }

    /**
     * Map作成、ティー
     */
    private fun teeEnumMap(): HashMap<String, String> {
        return hashMapOf("1" to "フルバック", "2" to "バック", "3" to "レギュラー", "4" to "フロント", "5" to "レディース")
    }

    /**
     * Enum情報の生成
     * @param weatherList List<Enum>
     */
    private fun setWeatherList(weatherList: ArrayList<CodeEnumDto>) {
        // Clears the list, then adds the same codes as weatherEnumMap, in order 0 to 5.
        weatherList.clear()

        val clearWeather = CodeEnumDto()
        clearWeather.name = "快晴"
        clearWeather.code = "0"
        weatherList.add(clearWeather)

        val cloudyWeather = CodeEnumDto()
        cloudyWeather.name = "晴れ"
        cloudyWeather.code = "1"
        weatherList.add(cloudyWeather)

        val fairWeather = CodeEnumDto()
        fairWeather.name = "曇り"
        fairWeather.code = "2"
        weatherList.add(fairWeather)

        val rainWeather = CodeEnumDto()
        rainWeather.name = "雨"
        rainWeather.code = "3"
        weatherList.add(rainWeather)

        val fogWeather = CodeEnumDto()
        fogWeather.name = "霧"
        fogWeather.code = "4"
        weatherList.add(fogWeather)

        val snowWeather = CodeEnumDto()
        snowWeather.name = "雪"
        snowWeather.code = "5"
        weatherList.add(snowWeather)
    }

    /**
     * Enum情報の生成
     * @param windList List<Enum>
     */
    private fun setWindList(windList: ArrayList<CodeEnumDto>) {
        // Clears the list, then adds the same codes as windEnumMap, in order 0 to 2.
        windList.clear()

        val noWind = CodeEnumDto()
        noWind.name = "無風"
        noWind.code = "0"
        windList.add(noWind)

        val microWind = CodeEnumDto()
        microWind.name = "微風"
        microWind.code = "1"
        windList.add(microWind)

        val storngWind = CodeEnumDto()
        storngWind.name = "強風"
        storngWind.code = "2"
        windList.add(storngWind)
    }

    /**
     * コース、グリーン、ティー情報を文字列で取得する
     * @return String
     */
    private fun getCourse(roundScoreWsRequestDto: RoundScoreDataWsRequestDto): String {
        // Joins course, green and tee text with "、"; each part is already slash-separated per
        // course segment.
        var courseString = (getCourseName(roundScoreWsRequestDto) + "、" + getGreen(roundScoreWsRequestDto)
                + "、" + getTee(roundScoreWsRequestDto))
        return courseString
    }

    /**
     * Turns comma-separated course names into slash-separated text, and split drops trailing empty
     * pieces. For example, "A,B" gives "A/B", and an empty field gives "-/-/-".
     */
    private fun getCourseName(roundScoreWsRequestDto: RoundScoreDataWsRequestDto): String {
        var courseName = StringBuilder()
        if (StringUtil.isNotEmpty(roundScoreWsRequestDto.courseName)) {
            // データを","単位で配列に置き換える
            var codeArray =
                roundScoreWsRequestDto.courseName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            var length = codeArray.size
            for (i in 0..<length) {
                courseName.append(codeArray[i])
                if (i < (codeArray.size - 1)) {
                    courseName.append("/")
                }
            }
        } else {
            courseName.append(HYPHEN_SLASH)
        }
        return courseName.toString()
    }

    private fun getGreen(roundScoreWsRequestDto: RoundScoreDataWsRequestDto): String {
        var greenName = StringBuilder()
        // Null entries, such as free ids that have no label, print as "-"; for example, ["A",
        // null] gives "A/-".
        var name = getGreenName(roundScoreWsRequestDto)
        if (name != null) {
            var length = name.size
            for (i in 0..<length) {
                greenName.append(name[i] ?: EMPTY_MARK)
                if (i < (name.size - 1)) {
                    greenName.append("/")
                }
            }
        } else {
            greenName.append(HYPHEN_SLASH)
        }
        return greenName.toString()
    }

    /**
     * Names take priority over free ids. Free ids are split, and each is replaced in place by its
     * green type label, so an unknown id becomes null. Returns null when both fields are empty.
     */
    private fun getGreenName(roundScoreWsRequestDto: RoundScoreDataWsRequestDto): Array<String?>? {
        var array: Array<String?>? = null
        if (StringUtil.isNotEmpty(roundScoreWsRequestDto.courseGreenName)) {
            // データを","単位で配列に置き換える
            array =
                roundScoreWsRequestDto.courseGreenName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray<String?>()
        } else if (StringUtil.isNotEmpty(roundScoreWsRequestDto.courseGreenFreeId)) {
            // フリー時、対応するENUM名を取得
            array =
                roundScoreWsRequestDto.courseGreenFreeId!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray<String?>()
            var length = array.size
            for (i in 0..<length) {
                array[i] = mGreenTypeEnumMap!![array[i]]
            }
        }
        return array
    }

    private fun getTee(roundScoreWsRequestDto: RoundScoreDataWsRequestDto): String {
        var teeName = StringBuilder()
        var name = getTeeName(roundScoreWsRequestDto)
        if (name != null) {
            var length = name.size
            for (i in 0..<length) {
                teeName.append(name[i] ?: EMPTY_MARK)
                if (i < (name.size - 1)) {
                    teeName.append("/")
                }
            }
        } else {
            teeName.append(HYPHEN_SLASH)
        }
        return teeName.toString()
    }

    /**
     * Applies the getGreenName rule to tees: names first, otherwise free ids mapped through the
     * tee map, and null when both fields are empty.
     */
    private fun getTeeName(roundScoreWsRequestDto: RoundScoreDataWsRequestDto): Array<String?>? {
        var array: Array<String?>? = null
        if (StringUtil.isNotEmpty(roundScoreWsRequestDto.courseTeeName)) {
            // データを","単位で配列に置き換える
            array =
                roundScoreWsRequestDto.courseTeeName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray<String?>()
        } else if (StringUtil.isNotEmpty(roundScoreWsRequestDto.courseTeeFreeId)) {
            // フリー時、対応するENUM名を取得
            array =
                roundScoreWsRequestDto.courseTeeFreeId!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray<String?>()
            var length = array.size
            for (i in 0..<length) {
                array[i] = mTeeEnumMap!![array[i]]
            }
        }
        return array
    }

    /**
     * コース、グリーン、ティー情報を文字列で取得する
     * @return String
     */
    private fun getCourse(newRoundDetailDto: NewRoundDetailDto): String {
        var courseString = (getCourseName(newRoundDetailDto) + "、" + getGreen(newRoundDetailDto)
                + "、" + getTee(newRoundDetailDto))
        return courseString
    }

    /**
     * One entry per round course segment, joined with "/"; a segment with no name shows the empty
     * label. Every list element must be non-null.
     */
    private fun getCourseName(newRoundDetailDto: NewRoundDetailDto): String {
        var courseString = StringBuilder()
        var roundCourseList = newRoundDetailDto.roundCourseList!!
        var length = roundCourseList.size
        for (i in 0..<length) {
            var roundCourseDto = roundCourseList[i]!!
            if (StringUtil.isNotEmpty(roundCourseDto.courseName)) {
                courseString.append(roundCourseDto.courseName)
            } else {
                courseString.append(getString(R.string.ScoreAnalysis_empty_Label))
            }
            if (i < (roundCourseList.size - 1)) {
                courseString.append("/")
            }
        }
        return courseString.toString()
    }

    private fun getGreen(newRoundDetailDto: NewRoundDetailDto): String {
        var greenString = StringBuilder()
        var roundCourseList = newRoundDetailDto.roundCourseList!!
        var length = roundCourseList.size
        for (i in 0..<length) {
            var roundCourseDto = roundCourseList[i]!!
            // A segment with neither a green name nor a free code adds nothing, leaving only its
            // separator; for example, three such segments give "//".
            if (StringUtil.isNotEmpty(roundCourseDto.courseGreenName)) {
                greenString.append(roundCourseDto.courseGreenName)
            } else {
                if (StringUtil.isNotEmpty(roundCourseDto.courseGreenFreeCd)) {
                    // A free code that has no label in the map shows the empty label instead.
                    greenString.append(mGreenTypeEnumMap!![roundCourseDto.courseGreenFreeCd] ?: getString(R.string.ScoreAnalysis_empty_Label))
                    if (StringUtil.isEmpty(greenString)) {
                        greenString.append(getString(R.string.ScoreAnalysis_empty_Label))
                    }
                }
            }
            if (i < (roundCourseList.size - 1)) {
                greenString.append("/")
            }
        }
        return greenString.toString()
    }

    private fun getTee(newRoundDetailDto: NewRoundDetailDto): String {
        var teeString = StringBuilder()
        var roundCourseList = newRoundDetailDto.roundCourseList!!
        var length = roundCourseList.size
        for (i in 0..<length) {
            var roundCourseDto = roundCourseList[i]!!
            // Follows the getGreen rule for tees: the name; otherwise the mapped free code or the
            // empty label; otherwise nothing.
            if (StringUtil.isNotEmpty(roundCourseDto.courseTeeName)) {
                teeString.append(roundCourseDto.courseTeeName)
            } else {
                if (StringUtil.isNotEmpty(roundCourseDto.courseTeeFreeCd)) {
                    teeString.append(mTeeEnumMap!![roundCourseDto.courseTeeFreeCd] ?: getString(R.string.ScoreAnalysis_empty_Label))
                    if (StringUtil.isEmpty(teeString)) {
                        teeString.append(getString(R.string.ScoreAnalysis_empty_Label))
                    }
                }
            }
            if (i < (roundCourseList.size - 1)) {
                teeString.append("/")
            }
        }
        return teeString.toString()
    }

    /**
     * ラウンドした各コースのホール番号をカンマ区切りで取得
     */
    private fun courseHole(): String {
        // コースID取得
        var courseId = mNewRoundDetailDto!!.roundCourseList!!
        // Builds one comma block of nine entries per round course segment, in order, for at most
        // three segments (front, back, extra). For example, two segments give 18 entries, which
        // changeCourseHole reads at i * 9 + j. A segment with a null courseId keeps a null slot
        // here.
        var length = courseId.size
        var courseGroup = arrayOfNulls<String>(length)
        for (i in 0..<length) {
            var roundCourseDto = courseId[i]!!
            if (roundCourseDto.courseId != null) {
                courseGroup[i] = roundCourseDto.courseId
            }
        }
        var hole = StringBuilder()
        // 0：前半、1：後半、2：EXTRA
        if (length > 0) {
            hole.append(courseHole(POSITION_FRONT9, courseGroup[POSITION_FRONT9]))
        }
        if (length > 1) {
            // Commas go only between blocks, so no empty entry appears at the start.
            if (hole.length > 0) {
                hole.append(SPLIT_MARK)
            }
            hole.append(courseHole(POSITION_BACK9, courseGroup[POSITION_BACK9]))
        }
        if (length > 2) {
            if (hole.length > 0) {
                hole.append(SPLIT_MARK)
            }
            hole.append(courseHole(POSITION_EXTRA9, courseGroup[POSITION_EXTRA9]))
        }
        return hole.toString()
    }

    /**
     * コースホールを取得
     * @param courseId String
     */
    private fun courseHole(position: Int, courseId: String?): String {
        // Finds the club course whose id equals the segment's course id. With no match, it returns
        // blank entries in the same comma shape, so later positions stay aligned.
        for (i in mClubCourseDto!!.courseList!!.indices) {
            if (courseId == mClubCourseDto!!.courseList!![i]!!.id) {
                return courseHole(position, i)
            }
        }
        return " , , , , , , , , "
    }

    /**
     * コースホールを取得
     * @param i int
     */
    private fun courseHole(position: Int, i: Int): String {
        // Reads nine holes of the chosen course. Indexes 9 to 17 are used only when the course has
        // more than nine holes and this is the back segment; otherwise indexes 0 to 8 are used.
        // For example, an 18-hole course read as the back segment gives j from 9 to 17, and read
        // as front or extra gives 0 to 8. The hole list must have at least endIndex entries.
        var courseDto = mClubCourseDto!!.courseList!![i]!!
        var hole = StringBuilder()
        var startIndex = HOLE_INIT0 // 0：前半の開始パラメータ
        var endIndex = startIndex + HOLE_MAX9
        if (!((courseDto.holeList.size <= HOLE_MAX9) || (position != POSITION_BACK9))) {
            startIndex += HOLE_MAX9 // 9：後半の開始パラメータ
            endIndex += HOLE_MAX9
        }
        for (j in startIndex..<endIndex) {
            var holeDto = courseDto.holeList[j]
            if (hole.length > 0) {
                hole.append(SPLIT_MARK)
            }
            // A hole without a number is written as "-", so each hole still has one entry.
            if (StringUtil.isNotEmpty(holeDto.holeNo)) {
                hole.append(holeDto.holeNo)
            } else {
                hole.append(EMPTY_MARK)
            }
        }
        return hole.toString()
    }

    private fun requestCourseInfoCoroutines() {
        // Cancels an earlier request before a new one starts, so a retry does not leave two
        // responses racing.
        if (mCourseInfoRequestJob != null) {
            mCourseInfoRequestJob!!.cancel()
        }
        // When offline, no new Job is assigned, and any earlier one has just been cancelled. The
        // card task's join then returns without waiting, and the card uses whatever hole numbers
        // are already set.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }
        // プログレス表示
        mProgressReadingLayout.visibility = View.VISIBLE
        mProgressReadingLayout.setOnTouchListener(this)
        mCourseInfoWsRequestDto!!.club = mNewRoundDetailDto!!.clubId
        mCourseInfoRequestCoroutines = CourseInfoRequestCoroutines(this)
        // courseInfoResponse runs inside this Job, so changeCourseHole finishes before the Job
        // completes and before the waiting card task continues.
        mCourseInfoRequestJob = lifecycleScope.launch {
            courseInfoResponse(
                mCourseInfoRequestCoroutines.doInBackground(
                    arrayOf(mCourseInfoWsRequestDto)
                )
            )
        }
    }

    /**
     * コースインフォ情報のレスポンスをハンドリングする。
     * @param result CourseInfoWsResponseDto
     */
    private fun courseInfoResponse(result: CourseInfoWsResponseDto?) {
        // Skips all handling once the activity is finishing, leaving views and DTOs untouched.
        if (isFinishing) return  // 画面破棄済み

        // プログレス非表示
        mProgressReadingLayout.visibility = View.GONE
        mProgressReadingLayout.setOnTouchListener(null)
        if (result != null) {
            // Codes of 400 and above go to the status dialog even when status is "OK"; only a
            // lower code together with "OK" updates the hole numbers.
            if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode)
            } else if ("OK" == result.status) {
                changeCourseHole(result)
            } else {
                showDialogStatusCode(result.statusCode)
            }
        } else {
            // A null result means no usable response. The error panel with its retry button is
            // shown, and the network dialog is added when the device is offline.
            if (mErrorMessagePanel.visibility == View.GONE) {
                mErrorMessagePanel.visibility = View.VISIBLE
            }
            if (!ApplicationUtil.isNetworkConnected(this)) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            }
        }
    }

    /**
     * Copies the derived hole numbers onto each segment's score card rows: row j of segment i gets
     * entry i * 9 + j. For example, the third row of the back segment (i = 1, j = 2) gets entry
     * 11.
     */
    private fun changeCourseHole(result: CourseInfoWsResponseDto) {
        // ClubCourseDtoの生成
        mClubCourseDto = result.clubCourse
        // ホール番号のリスト化
        var courseHole = courseHole().split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // RoundCourseDtoの更新処理
        var roundCourseList = mNewRoundDetailDto!!.roundCourseList!!
        var length = roundCourseList.size
        for (i in 0..<length) {
            var roundCourseDto = roundCourseList[i]!!
            var holeLength = roundCourseDto.scoreCardList.size
            for (j in 0..<holeLength) {
                roundCourseDto.scoreCardList[j].holeNo = courseHole[i * 9 + j]
            }
        }
    }

    /**
     * Used when hole numbers cannot come from the service: every row of every segment gets "-".
     */
    private fun freeCourseHole() {
        // RoundCourseDtoの更新処理
        var roundCourseList = mNewRoundDetailDto!!.roundCourseList!!
        var length = roundCourseList.size
        for (i in 0..<length) {
            var roundCourseDto = roundCourseList[i]!!
            var holeLength = roundCourseDto.scoreCardList.size
            for (j in 0..<holeLength) {
                roundCourseDto.scoreCardList[j].holeNo = EMPTY_MARK
            }
        }
    }

    /**
     * True only when the caller recorded in onCreate has the same class name as
     * ScorePagerActivity.
     */
    private val isFromScorePagerActivity: Boolean
        get() = StringUtil.isNotEmpty(
            mCallClassName
        ) && StringUtil.equals(
            mCallClassName, ScorePagerActivity::class.java.name
        )

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Consumes every touch on the progress overlay, so views beneath it cannot be tapped while
        // a request or a save is running.
        if (v === mProgressReadingLayout) {
            return true
        }
        return false
    }

}

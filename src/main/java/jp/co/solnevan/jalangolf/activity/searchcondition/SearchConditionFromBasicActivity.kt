/*
 * Hosts four search-condition screens (area, travel time, play date, fee) in a ViewFlipper and
 * edits one shared ClubSearchDto through them. onCreate loads the DTO from saved state, from a
 * marshalled byte array, or from a parcelable extra, in that order of preference. It then uses the
 * DTO's fromActionName, or a request-code extra, to pick the title, the visible screen and the
 * confirm-button handler. Each handler has fragments write into the same DTO through onSearch and
 * stores it through utilities or SearchHistoryDao. It then either returns a result or starts
 * ClubListActivity. The location-permission callbacks ask the area or travel-time fragment to
 * refresh the current location.
 */
package jp.co.solnevan.jalangolf.activity.searchcondition

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.adobe.marketing.mobile.MobileCore
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.AbstractCourseDetailActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.activity.multipleplacesearch.MultiplePlaceSearchActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.fragment.searchcondition.AreaFragment
import jp.co.solnevan.jalangolf.fragment.searchcondition.FeeFragment
import jp.co.solnevan.jalangolf.fragment.searchcondition.MoveTimeSearchFragment
import jp.co.solnevan.jalangolf.fragment.searchcondition.PlayDateFragment
import jp.co.solnevan.jalangolf.listener.AreaFragmentListener
import jp.co.solnevan.jalangolf.listener.MoveTimeSearchFragmentListener
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

/**
 * The radio group is hidden, so tabs are switched only from code. Checking a button drives the
 * flipper through onCheckedChanged. The string in mFromActionName decides which confirm handler
 * onClick runs, and several handlers rewrite it to move between the travel-time and calendar
 * screens.
 */
class SearchConditionFromBasicActivity : AbstractCommonDialogSetActivity(),
    RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, MoveTimeSearchFragmentListener, AreaFragmentListener {

    companion object {
        private const val SAVE_SEARCH_CONDITION = "SearchCondition"
        private const val KEY_CLUB_SEARCH_DTO_BYTES = "KEY_CLUB_SEARCH_DTO_BYTES"
        private const val REQUEST_CODE_IS_FIRST = 0
        private const val REQUEST_CODE_IS_NOT_FIRST = 1
        private const val REQUEST_CODE_SETTING = 2
        /**
         * These are child positions in mViewFlipper. onCheckedChanged sets them and
         * printSiteCatalyst reads them back, so they must match the order of the flipper's
         * children.
         */
        private const val AREA_SCREEN_INDEX = 0
        private const val MOVE_TIME_SEARCH_SCREEN_INDEX = 1
        private const val PLAY_DAY_SCREEN_INDEX = 2
        private const val FEE_SCREEN_INDEX = 3
    }

    /**
     * Every fragment writes into this one instance. onCreate replaces a null with a new DTO, and
     * the handlers below rely on that through !!.
     */
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

    // エリア選択をクリアするボタン
    private lateinit var mClear: View

    // 直接検索の場合にどの画面を表示しているかを保持しておく
    private var mFromActionName: String? = null

    // 設定ボタン
    private lateinit var mSearchConditionDecision: View

    // 設定前の条件が全エリアだとチェックする
    private var mAllAreaCheck: Boolean = false

    // 設定ボタンのテキスト
    private lateinit var mSearchConditionDecisionLabel: TextView

    // AdobeTag用
    private var mSiteCatalystWrapper: Int = 1

    // 直接検索時、エリア選択画面だった場合trueになる
    private var areaSelectCheck = false

    // エリアタブとプレイ日タブ、料金タブを保持するラジオグループ
    private lateinit var mRadioGroup: RadioGroup

    // 画面切り替えに使用するViewFlipper
    private lateinit var mViewFlipper: ViewFlipper

    // flipperの画面用ラジオボタン
    private lateinit var mRadioButton: RadioButton

    // カレンダー画面
    private lateinit var mPlayDateFragment: PlayDateFragment

    // プレイ日を保存しないかの判断用フラグ
    private var mIsNotDateSave: Boolean = false

    // ClubListActivityから起動されたか
    private var mCallClubListActivity: Boolean = false

    // CourseDetailActivityから起動されたか
    private var mCallCourseDetailActivity: Boolean = false

    // 設定画面からの戻り用
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Fields must be initialised in a fixed order here. mClear has to be assigned before
     * switchToolbar or the branches below call setVisibility on it. The checked-change listener
     * has to be attached before the initial radio button is checked, so the flipper moves to the
     * right screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchconditionmain)
        // On recreation the DTO comes from the saved bundle, but the no-save-date flag is read
        // again from the launching intent's extras.
        if (savedInstanceState != null) {
            mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION)
            mClubSearchDto?.let {
                mFromActionName = it.fromActionName
            }
            mIsNotDateSave = intent.getBooleanExtra("is_not_save_date", false)
        } else {
            val bundle = this.intent.extras
            bundle?.apply {
                getByteArray(KEY_CLUB_SEARCH_DTO_BYTES)?.let {
                    val parcel = Parcel.obtain()
                    // unmarshall leaves the parcel's read position at the end of the data. The
                    // rewind to 0 is needed before CREATOR reads it back, and recycle then returns
                    // the Parcel to Android's pool.
                    parcel.unmarshall(it, 0, it.size)
                    parcel.setDataPosition(0)
                    mClubSearchDto = ClubSearchDto.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                } ?: run {
                    // Used only when no byte-array extra is present. It looks the DTO up under its
                    // class's canonical name, which is the same key this activity uses when it
                    // returns results.
                    mClubSearchDto =
                        getParcelable<ClubSearchDto>(ClubSearchDto::class.java.canonicalName)
                }
                // Overwrites mFromActionName only when the DTO carries a non-null value, so a DTO
                // without one leaves the dispatch below to switchToolbar.
                mClubSearchDto?.fromActionName?.let { mFromActionName = it }
                mIsNotDateSave = getBoolean("is_not_save_date", false)
            }
        }
        // A missing bundle, a missing extra or a null saved value all end up here, so
        // mClubSearchDto is non-null from this point in onCreate.
        if (mClubSearchDto == null) {
            mClubSearchDto = ClubSearchDto()
        }
        AreaPrefectureUtils.get(this, mClubSearchDto)

        // 直接検索でこのアクティビティを起動される場合は、ClubListActivityから起動されたかをチェック
        if (callingActivity != null
            && StringUtil.equals(
                callingActivity!!.className,
                ClubListActivity::class.java.name
            )
        ) {
            mCallClubListActivity = true
        }

        // 直接検索でこのアクティビティを起動される場合は、CourseDetailActivityから起動されたかをチェック
        if (callingActivity != null
            && StringUtil.equals(
                callingActivity!!.className,
                CourseDetailActivity::class.java.name
            )
        ) {
            mCallCourseDetailActivity = true
        }


        // 直接検索でこのアクティビティを起動される場合は、AbstractCourseDetailActivityから起動されたかをチェック
        if (callingActivity != null
            && StringUtil.equals(
                callingActivity!!.className,
                AbstractCourseDetailActivity::class.java.name
            )
        ) {
            mCallCourseDetailActivity = true
        }

        mSearchConditionDecision = findViewById(R.id.search_condition_from_basic_layout)
        mSearchConditionDecision.setOnClickListener(this)

        mSearchConditionDecisionLabel =
            findViewById(R.id.search_condition_decision)

        // When started with action "15" the confirm button reads "検索" instead of its layout text.
        if ("15" == mFromActionName) {
            mSearchConditionDecisionLabel.setText("検索")
        }

        mRadioGroup = findViewById(R.id.condition_change_button_radiogroup)
        mRadioGroup.setOnCheckedChangeListener(this)

        mViewFlipper = findViewById(R.id.search_condition_main_flipper)

        mClear = findViewById(R.id.include_clear)
        mClear.setOnClickListener(this)

        mRadioGroup.visibility = View.GONE

        // 起動元に応じてタイトルと表示するタブを切り替える
        val checkId: Int
        if (StringUtil.isNotEmpty(mFromActionName)) {
            if (mFromActionName == "5" || mFromActionName == "11") {
                // タイトル設定
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Area_Label,
                    R.drawable.ic_close
                )
                // The clear-area button is hidden whenever the DTO is in travel-time mode, even
                // though the area screen is shown.
                if (mClubSearchDto!!.isMoveTime) {
                    mClear.setVisibility(View.GONE)
                } else {
                    mClear.setVisibility(View.VISIBLE)
                }
                checkId = R.id.btn_area
                areaSelectCheck = true
            } else if (mFromActionName == "12" || mFromActionName == "17") {
                // タイトル設定
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Date_Title_Label,
                    R.drawable.ic_close
                )
                mClear.setVisibility(View.GONE)
                checkId = R.id.btn_play_date
            } else if (mFromActionName == "15") {
                // タイトル設定
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Area_Label,
                    R.drawable.ic_close
                )
                mClear.setVisibility(View.GONE)
                checkId = R.id.btn_move_time_search
            } else {
                // A non-empty action name that matches none of the branches above falls back to
                // the request-code extra, the same as an empty one.
                checkId = switchToolbar(intent)
            }
        } else {
            checkId = switchToolbar(intent)
        }
        // Setting isChecked fires onCheckedChanged, which shows the matching flipper child and
        // sends the first tracking call.
        val radio: RadioButton = mRadioGroup.findViewById(checkId)
        radio.isChecked = true
        // Pads the root layout by the system-bar insets, so the content is not drawn under the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.search_condition_main_layout)) { v: View, insets: WindowInsetsCompat ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            insets
        }
        // This registration runs in onCreate, as the Activity Result API requires it to happen
        // before the activity reaches STARTED. The callback fires when the user comes back from
        // the app-settings screen opened in onPositiveClick.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // This activity is NO more visible:
            if (this@SearchConditionFromBasicActivity.isFinishing) {
                return@registerForActivityResult
            }

            // 権限が許可されているか確認
            if (ContextCompat.checkSelfPermission(
                    this@SearchConditionFromBasicActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // パーミッションを変更してきた時の対応
                val fm = supportFragmentManager
                // Travel-time mode refreshes the location in the travel-time fragment, and every
                // other mode refreshes it in the area fragment. Only a grant that was made in
                // settings triggers the refresh.
                if ("15" != mFromActionName) {
                    val fragment = fm.findFragmentById(R.id.fragment_area) as AreaFragment?
                    fragment?.setCurrentLocation()
                } else {
                    val fragment =
                        fm.findFragmentById(R.id.fragment_move_time_search) as MoveTimeSearchFragment?
                    fragment?.setCurrentLocation()
                }
            }
        }
    }

    /**
     * Looks up the play-date fragment again on every focus change and passes the focus state to
     * the calendar. The non-null cast assumes the layout always contains fragment_play_date.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fm: FragmentManager = supportFragmentManager
        mPlayDateFragment =
            fm.findFragmentById(R.id.fragment_play_date) as PlayDateFragment
        mPlayDateFragment.onWindowFocusChanged(hasFocus) //カレンダー画面へフォーカス変化を送る
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 権限要求結果の受け取り
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val fm = supportFragmentManager
            if ("15" != mFromActionName) {
                val fragment = fm.findFragmentById(R.id.fragment_area) as AreaFragment?
                fragment?.apply {
                    setCurrentLocation()
                    AccessFineLocationIsGranted()
                }
            } else {
                val fragment =
                    fm.findFragmentById(R.id.fragment_move_time_search) as MoveTimeSearchFragment?
                fragment?.setCurrentLocation()
            }
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // ダイアログを表示
            if (PreferenceManager.getDefaultSharedPreferences(this@SearchConditionFromBasicActivity)
                    .getBoolean("ever_denied_storage_permission", false)
            ) {
                // 2回目
                if (requestCode == 1) {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_AUTHORITY_LOCATION)
                }
            }
            // SharedPreferencesにデータの保存
            val sp = PreferenceManager.getDefaultSharedPreferences(this@SearchConditionFromBasicActivity)
            val editor = sp.edit()
            editor.putBoolean("ever_denied_storage_permission", true)
            editor.apply()
        }
    }

    /**
     * Opens this app's details page in system settings through resultLauncher, so the permission
     * check in the launcher callback runs when the user returns.
     */
    override fun onPositiveClick(id: Int) {
        when (id) {
            JalanGolfConstants.DIALOG_ID_AUTHORITY_LOCATION -> {
                // アプリケーションの設定画面に遷移する
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                // 自分のパッケージを指定する
                intent.data =
                    Uri.fromParts("package", packageName, null)

                resultLauncher.launch(intent)
            }
        }
    }

    override fun onNegativeClick(id: Int) {}

    /**
     * Switches from the travel-time screen to the calendar. It sets the action name to "16", so
     * onClick and onKeyDown route to the calendar handlers. It copies the travel-time fragment's
     * values into the DTO and the calendar, and points the toolbar's navigation button back at the
     * travel-time screen.
     */
    override fun playDayLinearLayoutOnClick() {
        mFromActionName = "16"

        val fm: FragmentManager = supportFragmentManager
        setPlayDateFromMoveTime(fm)

        setToolbar(
            R.id.tool_bar,
            R.string.Searchcondition_Date_Title_Label,
            R.drawable.ic_close
        )

        mToolbar.setNavigationOnClickListener {
            moveTimeCalendarBackButtonOnClick()
        }

        mClear.setVisibility(View.GONE)
        mSearchConditionDecisionLabel.setText("設定する")
        mRadioGroup
            .findViewById<RadioButton>(R.id.btn_play_date).isChecked = true
    }

    /**
     * Only DTOs with action "15" are inserted with isMoveTime temporarily set to isTopMoveTime.
     * Afterwards the flag is forced back to true, so the caller's DTO stays in travel-time mode.
     * Example: with isTopMoveTime false the stored row has false and the object ends with true.
     * Other DTOs are inserted unchanged.
     */
    override fun searchHistoryInsertListener(
        clubSearchDto: ClubSearchDto,
        isTopMoveTime: Boolean
    ) {
        if (isFinishing) {
            return
        }

        if ("15" == clubSearchDto.fromActionName) {
            // DBにインサートする
            clubSearchDto.isMoveTime = isTopMoveTime
            val searchHistoryDao = SearchHistoryDao(this)
            searchHistoryDao.insert(clubSearchDto)
            clubSearchDto.isMoveTime = true
        } else {
            val searchHistoryDao = SearchHistoryDao(this)
            searchHistoryDao.insert(clubSearchDto)
        }

    }

    /**
     * Chooses the title, clear-button visibility and starting tab from the "searchRequestCode"
     * extra. It returns the radio button id for onCreate to check. A missing extra yields -1,
     * which takes the area default. The areaSelectCheck value set here decides whether
     * decisionButtonOnClick reads the area fragment.
     */
    private fun switchToolbar(intent: Intent): Int {
        // Toolbarのレイアウト
        val checkId: Int
        val requestCode: Int = intent.getIntExtra("searchRequestCode", -1)
        when (requestCode) {
            22 -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Area_Label,
                    R.drawable.ic_close
                )
                if (mClubSearchDto!!.isMoveTime) {
                    mClear.setVisibility(View.GONE)
                } else {
                    mClear.setVisibility(View.VISIBLE)
                }
                checkId = R.id.btn_area
                areaSelectCheck = true
            }
            23 -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Select_Play_Day_Title_Label,
                    R.drawable.ic_close
                )
                mClear.setVisibility(View.GONE)
                checkId = R.id.btn_play_date
                areaSelectCheck = false
            }
            24 -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Fee_Title_Label,
                    R.drawable.ic_close
                )
                mClear.setVisibility(View.GONE)
                checkId = R.id.btn_fee
                areaSelectCheck = false
            }
            else -> {
                setToolbar(
                    R.id.tool_bar,
                    R.string.Searchcondition_Area_Label,
                    R.drawable.ic_close
                )
                mClear.setVisibility(View.VISIBLE)
                checkId = R.id.btn_area
                areaSelectCheck = true
            }
        }
        return checkId
    }


    /**
     * Stores the DTO before calling super, so the bundle holds it when the fragments save their
     * own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(SAVE_SEARCH_CONDITION, mClubSearchDto)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Replaces the DTO with the same saved value already read in onCreate. This is now the
        // instance the handlers below work on.
        mClubSearchDto = savedInstanceState.getParcelable(SAVE_SEARCH_CONDITION)
    }

    override fun onClick(v: View) {
        // Confirm clicks go to one handler chosen by the current action name, and anything
        // unrecognised or empty goes to decisionButtonOnClick. The call to super.onClick that
        // follows runs for every click, including these two buttons.
        if (v === mSearchConditionDecision) {
            // 起動元に応じて決定処理を切り替える
            if (StringUtil.isNotEmpty(mFromActionName)) {
                if (mFromActionName == "5") {
                    decisionButtonOnClickByDirectSearch()
                } else if (mFromActionName == "11") {
                    areaDecisionButtonOnClick()
                } else if (mFromActionName == "15") {
                    moveTimeDecisionButtonOnClickByDirectSearch()
                } else if (mFromActionName == "12") {
                    playDayDecisionButtonOnClick()
                } else if (mFromActionName == "16") {
                    moveTimeCalendarDecisionButtonOnClick()
                } else {
                    decisionButtonOnClick()
                }
            } else {
                decisionButtonOnClick()
            }
        } else if (v === mClear) {
            clearArea()
        }
        super.onClick(v)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Compares the checked button by identity with each tab button, shows the matching flipper
        // child, and then tracks the screen that is now visible.
        mRadioButton = findViewById(checkedId)
        if (mRadioButton === findViewById<View>(R.id.btn_area)) {
            mViewFlipper.displayedChild = AREA_SCREEN_INDEX
        } else if (mRadioButton === findViewById<View>(R.id.btn_move_time_search)) {
            mViewFlipper.displayedChild = MOVE_TIME_SEARCH_SCREEN_INDEX
        } else if (mRadioButton === findViewById<View>(R.id.btn_play_date)) {
            mViewFlipper.displayedChild = PLAY_DAY_SCREEN_INDEX
        } else if (mRadioButton === findViewById<View>(R.id.btn_fee)) {
            mViewFlipper.displayedChild = FEE_SCREEN_INDEX
        }
        printSiteCatalyst()
    }

    /**
     * 画面表示時にSiteCatalystの計測を行う。初回はスキップする
     */
    override fun onResume() {
        super.onResume()
        // Sends a tracking call on every resume except the first one (see mSiteCatalystWrapper).
        if (mSiteCatalystWrapper < 1) {
            printSiteCatalyst()
        } else {
            mSiteCatalystWrapper--
        }
    }

    /** 16:カレンダー画面に表示されている場合、バックキーで元画面に遷移する  */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is intercepted only in calendar mode ("16"), where it returns to the
        // travel-time screen without saving the calendar. In every other mode it behaves as
        // normal.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if ("16" == mFromActionName) {
                    moveTimeCalendarBackButtonOnClick()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing when the area fragment is not present.
     */
    private fun clearArea() {
        val fm: FragmentManager = supportFragmentManager
        val fragment = fm.findFragmentById(R.id.fragment_area) as AreaFragment?
        fragment?.clearArea()
    }

    private fun printSiteCatalyst() {
        // Tracking covers only the area and play-date screens. The travel-time and fee screens
        // send nothing.
        if (mViewFlipper.displayedChild == AREA_SCREEN_INDEX) {
            SiteCatalystWrapper.getInstance(application).trackGA022()
        } else if (mViewFlipper.displayedChild == PLAY_DAY_SCREEN_INDEX) {
            SiteCatalystWrapper.getInstance(application).trackGA023()
        }
    }

    /**
     * The default confirm handler. It gathers area (only when areaSelectCheck is set), play date
     * and fee into the DTO and returns them as the result. Area and play date are stored through
     * the utilities before the fee check, so a failed fee check leaves the activity open after
     * those writes.
     */
    private fun decisionButtonOnClick() {

        var changedAreaFlg = false
        val fm: FragmentManager = supportFragmentManager

        if (areaSelectCheck) {
            val fragment = fm.findFragmentById(R.id.fragment_area) as AreaFragment?
            if (null != fragment) {
                // 全エリアかの判定
                // 都道府県スピナーを持っているエリアは、都道府県管理
                mAllAreaCheck = if (null != mClubSearchDto!!.prefectureNameList) {
                    mClubSearchDto!!.areaNameList.isEmpty() && mClubSearchDto!!.prefectureNameList.isEmpty()
                } else {
                    mClubSearchDto!!.areaNameList.isEmpty()
                }
                if (fragment.onSearch(mClubSearchDto!!)) {
                    changedAreaFlg = true
                }
            }
        }
        AreaPrefectureUtils.set(this, mClubSearchDto)

        setPlayDate(fm)

        if (!setFee(fm)) {
            return
        }

        val intent = Intent()
        intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        // The area-change flag is sent as the string "1" or "0", while allAreaCheck is sent as a
        // boolean.
        intent.putExtra("changedAreaFlg", if (changedAreaFlg) "1" else "0")
        intent.putExtra("allAreaCheck", mAllAreaCheck)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 高速道路条件の直接検索
     */
    private fun decisionButtonOnClickByDirectSearch() {
        var changedAreaFlg = false

        val fm = supportFragmentManager

        if ("5" == mFromActionName && areaSelectCheck) {
            val fragment = fm.findFragmentById(R.id.fragment_area) as AreaFragment?
            if (null != fragment && fragment.onSearch(mClubSearchDto!!)) {
                changedAreaFlg = true
            }
            AreaPrefectureUtils.set(this, mClubSearchDto)
        }

        val intent = Intent(this, ClubListActivity::class.java)
        if (mClubSearchDto!!.mode != null) {
            if (!mCallClubListActivity && !mCallCourseDetailActivity) {
                if ("2" == mClubSearchDto!!.mode) {
                    intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
                    startActivity(intent)
                    return
                }
            }
            if (!mCallClubListActivity && !mCallCourseDetailActivity) {
                if ("3" == mClubSearchDto!!.mode) {
                    mClubSearchDto!!.area = null
                    mClubSearchDto!!.areaNameList = null
                    intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
                    startActivity(intent)
                    return
                }
            }
            if (!mCallClubListActivity && !mCallCourseDetailActivity) {
                if ("4" == mClubSearchDto!!.mode) {
                    intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
                    startActivity(intent)
                    return
                }
            }


            if (!mCallClubListActivity && !mCallCourseDetailActivity) {
                if ("6" == mClubSearchDto!!.mode) {
                    intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
                    startActivity(intent)
                    return
                }
            }

            // The toast is shown only when the area fragment reported a change, so it is never
            // shown when the area screen was not active.
            if (changedAreaFlg) {
                ToastUtil.showToast(this, "エリアを変更したため、高速道路の条件がクリアされました。")
            }
            intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            if (changedAreaFlg) {
                ToastUtil.showToast(this, "エリアを変更したため、高速道路の条件がクリアされました。")
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * エリア決定：決定ボタンが押されたとき
     */
    private fun areaDecisionButtonOnClick() {
        val fm: FragmentManager = supportFragmentManager
        val fragment = fm.findFragmentById(R.id.fragment_area) as AreaFragment?
        if (null != fragment) {
            fragment.onSearch(mClubSearchDto!!)
        }
        AreaPrefectureUtils.set(this, mClubSearchDto)
        // DBに履歴保存
        val searchHistoryDao = SearchHistoryDao(this)
        // 過去は1件しか残さない
        searchHistoryDao.deleteAllBySearchHistory()

        // DBに履歴保存
        searchHistoryDao.insert(mClubSearchDto!!)
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 移動時間による検索：決定ボタンが押されたとき
     */
    private fun moveTimeDecisionButtonOnClickByDirectSearch() {
        val fm = supportFragmentManager
        val fragment = fm.findFragmentById(R.id.fragment_move_time_search) as MoveTimeSearchFragment?
        if (null != fragment) {
            fragment.onSearch(mClubSearchDto!!)
        }
        val intent = Intent(this, ClubListActivity::class.java)
        intent.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
        startActivity(intent)
        finish()
    }

    /**
     * プレイ日選択：決定ボタンが押されたとき
     */
    private fun playDayDecisionButtonOnClick() {
        val fm: FragmentManager = supportFragmentManager
        setPlayDate(fm)
        // DBに履歴保存
        val searchHistoryDao = SearchHistoryDao(this)
        // 過去は1件しか残さない
        searchHistoryDao.deleteAllBySearchHistory()

        // DBに履歴保存
        searchHistoryDao.insert(mClubSearchDto!!)
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 移動時間による検索
     * プレイ日選択：決定ボタンが押されたとき
     */
    private fun moveTimeCalendarDecisionButtonOnClick() {
        mFromActionName = "15"
        val fm: FragmentManager = supportFragmentManager
        setPlayDateToMoveTime(fm)
        // DBに履歴保存
        val searchHistoryDao = SearchHistoryDao(this)
        // 過去は1件しか残さない
        searchHistoryDao.deleteAllBySearchHistory()

        // DBに履歴保存
        searchHistoryDao.insert(mClubSearchDto!!)
        setToolbar(
            R.id.tool_bar,
            R.string.Searchcondition_Area_Label,
            R.drawable.ic_close
        )
        mClear.setVisibility(View.GONE)
        mSearchConditionDecisionLabel.setText("検索")
        mRadioGroup
            .findViewById<RadioButton>(R.id.btn_move_time_search).setChecked(true)
    }

    /**
     * 移動時間による検索
     * カレンダー画面で戻るボタンが押された時
     */
    private fun moveTimeCalendarBackButtonOnClick() {
        mFromActionName = "15"
        setToolbar(
            R.id.tool_bar,
            R.string.Searchcondition_Area_Label,
            R.drawable.ic_close
        )
        mClear.setVisibility(View.GONE)
        mSearchConditionDecisionLabel.setText("検索")
        mRadioGroup.findViewById<RadioButton>(R.id.btn_move_time_search).setChecked(true)
    }

    /**
     * Reads the calendar into the DTO. Storing it through PlayDateUtils is skipped when the
     * launcher passed is_not_save_date.
     */
    private fun setPlayDate(fm: FragmentManager) {
        mPlayDateFragment = fm.findFragmentById(R.id.fragment_play_date) as PlayDateFragment
        mPlayDateFragment.onSearch(mClubSearchDto!!)
        if (!mIsNotDateSave) {
            PlayDateUtils.set(this, mClubSearchDto)
        }
    }

    /** 移動時間のカレンダーからプレイ日の値を設定する。*/
    private fun setPlayDateFromMoveTime(fm: FragmentManager) {
        val moveTimeSearchFragment: MoveTimeSearchFragment? = fm.findFragmentById(
            R.id.fragment_move_time_search) as MoveTimeSearchFragment?
        moveTimeSearchFragment?.onSearch(mClubSearchDto!!)
        if (!mIsNotDateSave) {
            PlayDateUtils.set(this, mClubSearchDto)
        }
        mPlayDateFragment = fm.findFragmentById(R.id.fragment_play_date) as PlayDateFragment
        mPlayDateFragment.notifyDataChange(mClubSearchDto)
    }

    /**
     * プレイ日のカレンダーから移動時間の値を設定する。
     * */
    private fun setPlayDateToMoveTime(fm: FragmentManager) {
        mPlayDateFragment = fm.findFragmentById(R.id.fragment_play_date) as PlayDateFragment
        mPlayDateFragment.onSearch(mClubSearchDto!!)
        if (!mIsNotDateSave) {
            PlayDateUtils.set(this, mClubSearchDto)
        }
        val moveTimeSearchFragment: MoveTimeSearchFragment? = fm.findFragmentById(
            R.id.fragment_move_time_search) as MoveTimeSearchFragment?
        moveTimeSearchFragment?.notifyDataChange(mClubSearchDto)
    }

    /**
     * Returns false only when the fee fragment exists and its onSearch rejects the range. The
     * toast message says that is the case of a lower limit above the upper limit. A missing fee
     * fragment counts as valid.
     */
    private fun setFee(fm: FragmentManager): Boolean {
        // 料金画面で、下限と上限の比較を行う
        val fragment = fm.findFragmentById(R.id.fragment_fee) as FeeFragment?
        if (null != fragment && !fragment.onSearch(mClubSearchDto!!)) {
            ToastUtil.showToast(baseContext, "下限金額が上限金額を超えての指定はできません。")
            return false
        }
        return true
    }

    /**
     * 複数地点検索画面に遷移する
     */
    override fun toSearchMultiple() {
        SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionTapToSearchMultiple()
        val intent = Intent(this, MultiplePlaceSearchActivity::class.java)
        intent.putExtra("isMultiplePlaceSearchMap", "1")
        startActivity(intent)
    }

    /**
     * Declares the onSearch(ClubSearchDto): Boolean and onClick(View) pair, the same signature
     * this activity calls on its fragments. In those calls a false from the fee screen blocks
     * confirmation and true from the area screen marks the area as changed.
     */
    interface SearchConditionFromBasicActivityListener {
        fun onSearch(clubSearchDto: ClubSearchDto): Boolean
        fun onClick(v: View)
    }
}

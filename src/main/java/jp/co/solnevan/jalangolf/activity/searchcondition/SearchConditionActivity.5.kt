package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils
import jp.co.solnevan.jalangolf.util.PlayDateUtils
import jp.co.solnevan.jalangolf.ws.dto.response.MasterVersionWsResponseDto
import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

class SearchConditionActivity : AbstractActionEntryActivity(), View.OnClickListener, EnumMasterDao.Callbacks, SearchManager.OnDismissListener, WeekCalendarPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.OnItemClickListener, WeekCalendarForCouponPagerAdapter.SearchDateInterface, View.OnTouchListener {
    private lateinit var mCalendarViewPager: RecyclerView
    private lateinit var mCalendarViewPagerForCoupon: RecyclerView
    private var mClubListCheck = false
    private var mFromActionName: String? = null
    private var mIsViaClubListActivity = false
    private var mRCouponCheck = false
    private lateinit var mRelativeProgress: RelativeLayout
    private lateinit var mSearchConditionLayout: View
    private lateinit var mSearchHistoryDao: SearchHistoryDao

    // 検索条件のDTO
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()
    private var mConditionInfoDto = ConditionInfoDto()

    // クーポン一覧から渡されたクーポンID
    private var mCouponId: String? = null

    // 待機画面表示フラグ
    private var mShowProgressBar = true

    // 検索条件画面の再表示用スレッド
    private var mThread: Thread? = null

    // 検索ウィンドウが閉じられたとき、少し待ってから検索条件画面を表示し直す
    override fun onDismiss() {
        mThread = null
        // The Handler is bound to the thread that calls onDismiss, so the posted block runs there
        // rather than on the sleeping thread.
        val handler = Handler()
        mThread = object : Thread() {
            override fun run() {
                try {
                    // stime and etime are read back to back, so diff comes out at about 200 and
                    // the thread sleeps roughly 200 ms before redisplaying.
                    val stime = System.currentTimeMillis()
                    val etime = System.currentTimeMillis()
                    val diff = 200 - (etime - stime)
                    if (diff >= 0) {
                        sleep(diff)
                    }
                } catch (e: InterruptedException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Restores the interrupt flag that catching InterruptedException cleared; the
                    // thread still goes on to the mThread check.
                    currentThread().interrupt()
                }
                // A later dismiss replaces mThread, so an older thread that wakes up finds it is
                // no longer current and exits without posting; only the newest dismiss redisplays
                // the layout.
                if (mThread == null || mThread != currentThread()) {
                    return
                }
                handler.post {
                    // The activity may finish during the delay, so the layout is only shown while
                    // it is still alive.
                    if (!isFinishing) {
                        closeSearchBox()
                    }
                }
            }
        }
        (mThread as Thread).start()
    }

    fun closeSearchBox() {
        mSearchConditionLayout.visibility = View.VISIBLE
    }

    /**
     * MasterVersionWsResponseDtoを元にEnumMasterDaoでマスタを取得する
     */
    private fun onFinishTask(pResponseDto: MasterVersionWsResponseDto?) {
        if (pResponseDto != null) {
            // Any status of 400 or above is treated as failure and only hides the progress
            // overlay.
            if (pResponseDto.statusCode < 400) {
                if (pResponseDto.masterVersionList != null) {
                    // 各マスタ用バージョン変数
                    var enumVersion = 0
                    // A master missing from the list keeps version 0; a non-numeric version makes
                    // toInt throw.
                    var areaVersion = 0
                    var highwayVersion = 0
                    for (mvDto in pResponseDto.masterVersionList) {
                        if (mvDto.name != null) {
                            if ("enumMaster" == mvDto.name) {
                                enumVersion = mvDto.version.toInt()
                            } else if ("area" == mvDto.name) {
                                areaVersion = mvDto.version.toInt()
                            } else if ("highway" == mvDto.name) {
                                highwayVersion = mvDto.version.toInt()
                            }
                        }
                    }
                    // The progress overlay is hidden later through endSignal, once the DAO reports
                    // back.
                    val enumMasterDao = EnumMasterDao(this, enumVersion, areaVersion, highwayVersion)
                    enumMasterDao.setCallbacks(this)
                    enumMasterDao.findAll()
                } else {
                    showProgressBar(false)
                }
            } else {
                showProgressBar(false)
            }
        } else {
            // With no response and no stored enumMasterVersion (read as 0 when absent), options
            // are inserted with all versions at 0 so the master is not left empty.
            if (PreferenceManager.getDefaultSharedPreferences(this).getInt("enumMasterVersion", 0) == 0) {
                val enumMasterDao = EnumMasterDao(this, 0, 0, 0)
                enumMasterDao.optionInsert()
            }
            showProgressBar(false)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // SEARCH_BOXに入力したときの挙動
        if (intent.getStringExtra("BACK_HOME") == null) {
            doSearchClub(intent)
        }
    }

    // カレンダーの日付を選択したとき
    override fun onItemClickCalendarSlot(calendarDto: WeekCalendarDto) {
        // カレンダーの日付の位置を保持する
        var pos = 0
        var offsetX = 0
        val layoutManager = mCalendarViewPager.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // The position is read before the calendar is rebuilt so it can be scrolled back to
            // the same spot. With no fully visible item this is -1, findViewByPosition returns
            // null, and offsetX falls back to 0.
            pos = layoutManager.findLastCompletelyVisibleItemPosition()
            val v = layoutManager.findViewByPosition(pos)
            offsetX = v?.left ?: 0
        }
        if (calendarDto.ymd != null) {
            mClubSearchDto!!.searchDate = calendarDto.ymd
            // A specific date replaces any range or date type, so both are cleared before the text
            // and calendar are refreshed.
            mClubSearchDto!!.playAroundDays = null
            mClubSearchDto!!.searchYmdType = null
            setViewText(mClubSearchDto!!)

            // 選択された日付でカレンダーを再表示する
            buildCalendar(pos, offsetX, true)

            // 検索履歴に追加
            mSearchHistoryDao.insert(mClubSearchDto!!)
            if (!isSearchConditionChanged()) {
                PlayDateUtils.set(this, mClubSearchDto)
            }
        }
    }

    // Rクーポンのカレンダーの日付を選択したとき
    override fun onItemClickCalendarSlotForCoupon(calendarDto: WeekCalendarDto?) {
        // カレンダーの日付の位置を保持する
        var pos = 0
        var offsetX = 0
        val layoutManager = mCalendarViewPagerForCoupon.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            pos = layoutManager.findLastCompletelyVisibleItemPosition()
            val v = layoutManager.findViewByPosition(pos)
            offsetX = v?.left ?: 0
        }
        if (calendarDto!!.ymd != null) {
            mClubSearchDto!!.searchDate = calendarDto.ymd
            mClubSearchDto!!.playAroundDays = null
            mClubSearchDto!!.searchYmdType = null
            setViewText(mClubSearchDto!!)

            // 選択された日付でカレンダーを再表示する
            buildCalendarForCoupon(pos, offsetX, true)

            // 検索履歴に追加
            mSearchHistoryDao.insert(mClubSearchDto!!)
            // Unlike the normal calendar, the play date is also saved when mRCouponCheck is set,
            // even if other conditions changed.
            if (!isSearchConditionChanged() || mRCouponCheck) {
                PlayDateUtils.set(this, mClubSearchDto)
            }
        }
    }

    /**
     * EnumMasterDao のコールバック。待機画面を閉じる
     */
    override fun endSignal(sign: Boolean) {
        showProgressBar(false)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes every touch on the progress overlay, so nothing beneath it
        // reacts while it is shown.
        return v == mRelativeProgress
    }

    /**
     * ゴルフ場名として入力された文字列で検索する
     * @param intent 検索文字列を含むインテント
     */
    private fun doSearchClub(intent: Intent) {
        val keyword = intent.getStringExtra(SearchManager.QUERY)
        if (keyword != null) {
            // ゴルフ場名が50文字を超える場合
            if (keyword.length > 50) {
                ToastUtil.showToast(this, "ゴルフ場名は50文字以内で入力してください。")
                return
            } else if (keyword.length < 2) {
                ToastUtil.showToast(this, "ゴルフ場名は2文字以上で入力してください。")
                return
            }
            val clubSearchDto = ClubSearchDto()
            AreaPrefectureUtils.get(this, clubSearchDto)
            // A keyword search starts from the stored area and prefecture with a 15-day range, not
            // from the conditions on this screen.
            clubSearchDto.playAroundDays = "15"
            clubSearchDto.clubName = keyword
            val i = Intent(this, ClubListActivity::class.java)
            i.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
            startActivity(i)
        }
    }

    /**
     * 「OK」ボタンクリック、フラグに応じて動作が変わる
     * <br></br>
     * fromActionNameがない場合→そのままクラブ一覧に遷移
     * <br></br>
     * クーポンの場合→クラブ一覧から来た場合は結果を返して閉じる、それ以外はクラブ一覧に遷移
     * <br></br>
     * fromActionNameが"20"の場合→クラブ一覧に遷移
     * <br></br>
     * それ以外→検索条件を返して検索条件変更画面を閉じる
     */
    private fun searchConditionOkOnClick() {
        if (StringUtil.isEmpty(mFromActionName)) {
            val i = Intent(this, ClubListActivity::class.java)
            i.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            startActivity(i)
        } else if ("14" == mFromActionName) {// クーポン
            val i = Intent(this, ClubListActivity::class.java)
            // 検索条件を引き継ぐためにclubSearchDtoとcouponIdを渡す
            i.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto)
            if (mCouponId != null) {
                // クーポンIdを渡す
                i.putExtra("couponId", mCouponId)
                // クーポンDtoを渡す
                i.putExtra(ConditionInfoDto::class.java.canonicalName, mConditionInfoDto)
                // 計測タグ　クーポン一覧：検索条件変更
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickCouponListSearch()
            }
            // When opened from the club list, the intent is handed back as the result instead of
            // starting a new club list.
            if (mClubListCheck) {
                // 画面をとじて検索条件を変更する
                setResult(Activity.RESULT_OK, i)
                finish()
            } else {
                startActivity(i)
            }
        } else {
            // The play date is saved only when this screen was not reached through
            // ClubListActivity.
            if (!mIsViaClubListActivity) {
                // プレー日を保存する
                PlayDateUtils.set(this, mClubSearchDto)
            }
            if ("20" == mFromActionName) {
                val i = Intent(this, ClubListActivity::class.java)
                i.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto!!)
                startActivity(i)
            } else {
                if ("6" == mFromActionName) {
                    SiteCatalystWrapper.getInstance(application).trackActionChangeCondition()
                }

                val data = Intent()
                data.putExtra(ClubSearchDto::class.java.canonicalName, mClubSearchDto!!)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * 待機画面の表示設定<br></br>
     * <br></br>
     * true... 待機画面ON<br></br>
     * 　　　　ボタン類のタッチNG<br></br>
     * false..待機画面OFF<br></br>
     * 　　　　ボタン類のタッチOK
     *
     */
    private fun showProgressBar(visible: Boolean) {
        if (visible) {
            mRelativeProgress.visibility = View.VISIBLE
            // 待機画面に触れても何も起こらないように
            mRelativeProgress.setOnTouchListener(this)
            mShowProgressBar = true
            // Buttons are disabled while the overlay is up and re-enabled when it is hidden,
            // keeping them in step with mShowProgressBar.
            setListener(false)
        } else {
            mRelativeProgress.visibility = View.GONE
            mRelativeProgress.setOnTouchListener(null)
            mShowProgressBar = false
            setListener(true)
        }
    }
}

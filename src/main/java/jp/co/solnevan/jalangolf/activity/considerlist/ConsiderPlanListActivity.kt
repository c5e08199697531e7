/*
 * Hosts ConsiderPlanListFragment and keeps its state for it. The fragment pushes its current
 * response, plan detail IDs, measure list, all-dates flag and search date through the listener
 * methods, and reads them back from the matching properties. Two responses are held: one for what
 * is displayed and one for all dates. Local broadcasts for plan additions and deletions update
 * both without reloading the screen. Date switching builds a dialog from the stored search dates
 * from today onward, then asks the fragment to reload either everything or one date's club and
 * plan pairs. pushConsiderDate must run before a date is picked, because it supplies the label and
 * fragment that the dialog handler updates.
 */
package jp.co.solnevan.jalangolf.activity.considerlist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import java.text.MessageFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.fragment.top.ConsiderPlanListFragment
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTaskCoroutines

import kotlinx.coroutines.launch

import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

/**
 * 検討リスト（プラン一覧）画面。
 * ConsiderPlanListFragment を表示し、TopActivity と同じくその表示状態の保存と日付選択を受け持つ。
 */
class ConsiderPlanListActivity : AbstractAuthActivity(),
    ConsiderPlanListFragment.ConsiderPlanListListener, DialogItemClickListenerInterface {

    /**
     * Created in onCreate from the application context. It supplies the stored search dates, the
     * per-date counts, and the club and plan ID lists that the date dialog and the add receiver
     * turn into requests.
     */
    private lateinit var mConsiderListDao: ConsiderListDao
    /**
     * Rebuilt by createConsiderList. Entry i appears as row i + 1 of the date dialog, after the
     * すべて row, and onDialogItemClick relies on that when mapping a position back.
     */
    private var considerList: MutableList<ConsiderListPageDto> = ArrayList()
    /**
     * Response behind the plans now displayed. It stays null until the fragment saves one, and
     * both broadcast receivers ignore events until then.
     */
    private var mConsiderListResponseType: ConsiderListResponseType? = null
    /**
     * Response covering all dates. allConsiderPlanSizeCheck and removePlan dereference it with !!,
     * so saveAllConsiderList must have run before they are used.
     */
    private var mAllConsiderListResponseType: ConsiderListResponseType? = null
    /**
     * Holds the list instance passed in, since the cast does not copy it. removePlan and
     * considerListWsResponse change that instance in place.
     */
    private var mPlanDetailIdList: MutableList<String>? = null
    private var mMeasureList: MutableList<Int>? = null
    /**
     * True while すべて is displayed. The add receiver uses it to choose between merging one date
     * into the displayed list and reloading the shown date.
     */
    private var mAllCheck = false
    /**
     * Shown search date in yyyyMMdd form, or null. It keeps its row in the date dialog even when
     * its plans are gone, and it decides which all-dates entries count as duplicates.
     */
    private var mConsiderYmd: String? = null
    /**
     * Date carried by the latest add broadcast received while すべて is shown. considerListWsResponse
     * uses it to find plans already held for that date.
     */
    private var mConsiderAllAddYmd: String? = null
    /**
     * The date label, fragment and dialog below are assigned only once pushConsiderDate runs.
     */
    private lateinit var mConsiderDateText: TextView
    private lateinit var mConsiderPlanListFragment: ConsiderPlanListFragment
    private lateinit var dialogFragment: AbstractDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保存済みの表示状態はこの画面の中だけのもの。生成のたびに一覧を作り直させる
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            .remove(JalanGolfConstants.PREFS_KEY_CONSIDER_LIST_API).apply()
        mConsiderListDao = ConsiderListDao(applicationContext)

        setContentView(R.layout.activity_consider_plan_list)
        setToolbar(R.id.tool_bar, getString(R.string.consider_list_toolbar_title), R.drawable.ic_back)

        // Added only on first creation. After a recreation the fragment manager restores the
        // existing fragment, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.consider_plan_list_container, ConsiderPlanListFragment.newInstance())
                .commit()
        }

        // 他画面でのプラン追加・削除を保持中の一覧へ反映する
        val manager = LocalBroadcastManager.getInstance(this)
        // The action strings must match those the sending screens broadcast. Both receivers stay
        // registered until onDestroy removes them.
        manager.registerReceiver(mConsiderAddPlanReceiver, IntentFilter("CONSIDER_PLAN_ADD_EVENT"))
        manager.registerReceiver(mConsiderDeletePlanReceiver, IntentFilter("CONSIDER_PLAN_DELETE_EVENT"))
    }

    override fun onDestroy() {
        val manager = LocalBroadcastManager.getInstance(this)
        // Unregistered before super.onDestroy, so no broadcast reaches this activity after it is
        // destroyed.
        manager.unregisterReceiver(mConsiderAddPlanReceiver)
        manager.unregisterReceiver(mConsiderDeletePlanReceiver)
        super.onDestroy()
    }

    /**
     * OpenIDConnect
     */
    override fun setLoginFirstPageUrl(state: String) {
        val url = getString(R.string.format_oidc_login_url)
        // The login URL format takes the site domain as its first argument and the OIDC state as
        // its second.
        mFirstPageUrl = String.format(url, WsSettings.getSiteDomain(this), state)
    }

    // <editor-fold defaultstate="collapsed" desc="ConsiderPlanListListener">

    override fun lastSearchSiteCatalyst() {
        // The five tracking hooks below only forward the fragment's events to the analytics
        // wrapper.
        SiteCatalystWrapper.getInstance(application).trackActionConsiderLastSearch()
    }

    override fun allShareSiteCatalyst() {
        SiteCatalystWrapper.getInstance(application).trackShareAllPlanFromConsider()
    }

    override fun lastSearchEmptySiteCatalyst() {
        SiteCatalystWrapper.getInstance(application).trackActionConsiderLastSearchEmpty()
    }

    override fun addAnotherPlanSiteCatalyst() {
        SiteCatalystWrapper.getInstance(application).trackActionConsiderAddAnotherPlan()
    }

    override fun setEmptyLayoutSiteCatalyst() {
        SiteCatalystWrapper.getInstance(application).trackActionShowConsiderEmpty()
    }

    /**
     * 検討リストのプラン削除を保持中の一覧から取り除く
     */
    override fun deleteConsiderListPlan(playDate: String, planDetailId: String) {
        removePlan(playDate, planDetailId)
    }

    override fun saveConsiderList(result: ConsiderListResponseType) {
        // Replaces only the displayed response; the all-dates response is left as it was.
        mConsiderListResponseType = result
    }

    override fun allConsiderPlanSizeCheck(): Boolean {
        // True when the all-dates response has at least one plan. It throws if no all-dates
        // response or list has been saved yet.
        return !mAllConsiderListResponseType!!.mComparisonInfoDtoList!!.isEmpty()
    }

    override fun pushAddress(latitude: String, longitude: String) {
        // The coordinates go into both the position and the q query, so the point is both the
        // centre and the search term.
        val geo = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")
        val intent = Intent(Intent.ACTION_VIEW, geo)
        // Without an app that can handle it, the intent is skipped, since startActivity would
        // otherwise throw.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * 予約・リクエスト開始画面を開く
     */
    override fun pushStartReserve(url: String, calendarDto: CalendarDto, ymd: String) {
        val protocol = WsSettings.getApiProtocol(applicationContext)
        val baseUrl = MessageFormat.format(url, WsSettings.getSiteDomain(this))
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        param.url = (protocol + baseUrl + "clubId=" + calendarDto.clubId + "&detailId=" +
                calendarDto.planDetailId + "&ymd=" + ymd)
        // Keyed by the canonical class name of Param.
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }

    override fun confirmClub(clubId: String, club: String, position: Int, path: String, score: String?, urlCd: String) {
        // Both confirm methods open the course detail with the same data. Only the start tab
        // differs: 0 here and 3 for the rating button.
        startCourseDetail(clubId, club, path, score, urlCd, 0)
    }

    override fun confirmRating(clubId: String, club: String, position: Int, path: String, score: String?, urlCd: String) {
        startCourseDetail(clubId, club, path, score, urlCd, 3)
    }

    /**
     * 検討日の選択ダイアログを表示する
     */
    override fun pushConsiderDate(textView: TextView, fragment: ConsiderPlanListFragment) {
        SiteCatalystWrapper.getInstance(application).trackActionConsiderChangeDate()
        // Kept for onDialogItemClick, which writes the chosen date into this view and asks this
        // fragment to reload.
        mConsiderDateText = textView
        mConsiderPlanListFragment = fragment
        btnConsiderDateList()
    }

    override fun savePlanDetailIdList(planList: List<String>) {
        mPlanDetailIdList = planList as MutableList<String>
    }

    /**
     * Called with the whole displayed state at once. The fragment later reads each part back
     * through the properties below.
     */
    override fun saveResponse(
        result: ConsiderListResponseType,
        planList: List<String>,
        allCheck: Boolean,
        measureList: MutableList<Int>,
        searchYmd: String?
    ) {
        mConsiderListResponseType = result
        mPlanDetailIdList = planList as MutableList<String>
        mAllCheck = allCheck
        mMeasureList = measureList
        mConsiderYmd = searchYmd
    }

    override fun saveAllConsiderList(allResult: ConsiderListResponseType) {
        mAllConsiderListResponseType = allResult
    }

    /**
     * Read-back side of the save methods. Each returns the held value, which is null before
     * anything is saved (false for the flag).
     */
    override val savePlanDetailIdList: List<String?>?
        get() = mPlanDetailIdList

    override val saveResponse: ConsiderListResponseType?
        get() = mConsiderListResponseType

    override val saveMeasureList: List<Int?>?
        get() = mMeasureList

    override val saveAllCheck: Boolean
        get() = mAllCheck

    override val saveSearchYmd: String?
        get() = mConsiderYmd

    override fun showErrorDialog() {
        showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
    }

    // </editor-fold>

    private fun startCourseDetail(clubId: String, clubName: String, path: String, score: String?, urlCd: String, startTab: Int) {
        val intent = Intent(this, CourseDetailActivity::class.java)
        val courseListDto = CourseListDto()
        courseListDto.urlCd = urlCd
        courseListDto.clubId = clubId
        courseListDto.clubName = clubName
        courseListDto.path = path
        courseListDto.score = score
        intent.putExtra(CourseListDto::class.java.canonicalName, courseListDto)
        intent.putExtra("startTab", startTab)
        startActivity(intent)
    }

    private fun removePlan(playDate: String?, planDetailId: String?) {
        // The plan ID is removed from the ID list whatever its date, while the two responses drop
        // only entries that match both plan ID and play date. If the same plan is kept for two
        // dates, deleting one date removes the ID outright but keeps the other date's entry in the
        // responses.
        mPlanDetailIdList!!.removeIf { it == planDetailId }
        (mConsiderListResponseType!!.mComparisonInfoDtoList as MutableList<ComparisonInfoDto>)
            .removeIf { planDetailId == it.plan!!.planDetailId && playDate == it.playDate }
        (mAllConsiderListResponseType!!.mComparisonInfoDtoList as MutableList<ComparisonInfoDto>)
            .removeIf { planDetailId == it.plan!!.planDetailId && playDate == it.playDate }
    }

    // <editor-fold defaultstate="collapsed" desc="日付選択">

    private fun btnConsiderDateList() {
        // Reloads the dates from the database each time the dialog opens, so additions and
        // deletions made elsewhere appear.
        createConsiderList()

        // 表示中の日付のプランが無くなっても、その日付を選択肢に残す
        if (mConsiderYmd != null && mPlanDetailIdList!!.isEmpty()) {
            // The database result may no longer hold a date whose plans were all removed. A
            // placeholder with count 0 keeps the shown date listed.
            val considerData = ConsiderListPageDto()
            considerData.considerCount = "0"
            considerData.searchDate = mConsiderYmd
            considerList.add(considerData)
            // Re-sorted newest first. yyyyMMdd strings compare in date order because every part
            // has a fixed width.
            considerList.sortWith { a, b -> b.searchDate!!.compareTo(a.searchDate!!) }
        }

        val considerDateList: MutableList<String> = ArrayList()
        // Row 0 is すべて, and row i + 1 shows considerList[i], reformatted from yyyyMMdd to
        // DATE_FORMAT.
        considerDateList.add("すべて")
        for (page in considerList) {
            considerDateList.add(JGFDateUtils.format(JGFDateUtils.parse(page.searchDate, SIMPLE_YMD_FORMAT), DATE_FORMAT))
        }

        // 選択中の行（先頭の「すべて」が0）
        var checkValue = 0
        // checkValue ends as the dialog row of the shown date. With three dates and the second one
        // shown, it counts to 2 and breaks. If no date matches, it ends at considerList.size, the
        // last row. While すべて is shown, it stays 0.
        if (mConsiderDateText.text != "すべて") {
            // The label is parsed back with DATE_FORMAT, so it must still hold text produced by
            // that format.
            val formattedDate = JGFDateUtils.parse(mConsiderDateText.text.toString(), DATE_FORMAT)
            for (page in considerList) {
                checkValue++
                if (JGFDateUtils.format(formattedDate, SIMPLE_YMD_FORMAT) == page.searchDate) {
                    break
                }
            }
        }
        // Item clicks come back to onDialogItemClick with type 1, the value passed to
        // setItemClickListener.
        dialogFragment = AbstractDialogFragment.newInstance(this)
        dialogFragment.setTitle("比較リスト日付一覧")
            .setTitleColor(R.color.golf_02_main_green)
            .setDialogSelect(2)
            .setContents(considerDateList, checkValue)
            .setItemClickListener(1, this)
            .setCanceledOnTouchOutside(true)
            .showDialog(supportFragmentManager)
    }

    /**
     * 今日以降の検討日（最大30件）と件数を読み込む
     */
    private fun createConsiderList() {
        // Up to CONSIDER_LIMIT_NUM distinct dates are fetched before past ones are filtered out,
        // so fewer may remain.
        val dates = mConsiderListDao.findDistinctSearchDateByLimit(CONSIDER_LIMIT_NUM)
        considerList = ArrayList()
        val dtf = DateTimeFormatter.ofPattern(SIMPLE_YMD_FORMAT)
        val now = LocalDate.now()
        // Dates before today are dropped. Today stays, because isBefore is false for the same day.
        // Each stored date must parse as yyyyMMdd.
        dates.removeIf { LocalDate.parse(it, dtf).isBefore(now) }
        for (date in dates) {
            val considerData = ConsiderListPageDto()
            considerData.searchDate = date
            // One count query runs per remaining date, and the count is kept as text.
            considerData.considerCount = mConsiderListDao.findCountBySearchDate(date).toString()
            considerList.add(considerData)
        }
    }

    override fun onDialogItemClick(type: Int, position: Int) {
        // Type 1 is this activity's own date dialog; other types are ignored.
        if (type == 1) {
            dialogFragment.dismiss()
            // Position 0 is すべて. Positions 1 to size map to considerList[position - 1], and
            // anything larger is ignored.
            if (position == 0) {
                mConsiderDateText.text = "すべて"
                mConsiderPlanListFragment.createConsiderList(true)
            } else if (position <= considerList.size) {
                // 日付は先頭の「すべて」の後ろに並ぶ
                dateConsiderPlanList(position - 1)
            }
        }
    }

    private fun dateConsiderPlanList(index: Int) {
        val searchDate = considerList[index].searchDate
        // The label is set before the reload, so a later btnConsiderDateList finds this date
        // checked.
        mConsiderDateText.text = JGFDateUtils.format(JGFDateUtils.parse(searchDate, SIMPLE_YMD_FORMAT), DATE_FORMAT)
        mConsiderPlanListFragment.callConsiderPlanApiCoroutines(considerListDtoOf(searchDate), true)
    }

    /**
     * 検討日のクラブID:プラン詳細IDの組を作る
     */
    private fun considerListDtoOf(searchDate: String?): ConsiderListDto {
        // The two DAO lists are paired by index, so they must have the same length and order.
        // Clubs [A, B] with plans [p, q] give "A:p,B:q".
        val clubIdList = mConsiderListDao.findClubIdBySearchDate(searchDate)
        val planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(searchDate)!!
        val pairList = ArrayList<String>()
        for (i in clubIdList.indices) {
            pairList.add(clubIdList[i] + ":" + planDetailIdList[i])
        }
        val dto = ConsiderListDto()
        dto.searchDate = searchDate
        dto.clubIdAndPlanDetailIdPair = StringUtil.join(pairList, ",")
        dto.planDetailIdList = planDetailIdList
        return dto
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="検討リストイベント">

    /**
     * 他画面で追加されたプランを保持中の一覧へ加える。
     * すべて表示中は追加日の検討プランを取得して加え、日付表示中はその日付を取り直してから全件側を更新する。
     */
    private val mConsiderAddPlanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Nothing is loaded before the fragment's first save, so the broadcast is dropped.
            if (mConsiderListResponseType == null) {
                return
            }
            // With すべて shown, only the added date is requested and considerListWsResponse merges
            // it. Otherwise the fragment reloads the shown date and the all-dates list is patched
            // afterwards.
            if (mAllCheck) {
                mConsiderAllAddYmd = intent.getStringExtra("date")
                callConsiderListApi(considerListDtoOf(mConsiderAllAddYmd))
            } else {
                mConsiderPlanListFragment.callConsiderPlanApiCoroutines(considerListDtoOf(mConsiderYmd), false)
                // allConsiderListChange reads whatever displayed response exists after 1000 ms.
                // The merge therefore depends on the fragment having saved its reload by then.
                Handler(Looper.getMainLooper()).postDelayed({ allConsiderListChange() }, 1000)
            }
        }
    }

    /**
     * 他画面で削除されたプランを保持中の一覧から取り除く
     */
    private val mConsiderDeletePlanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (mConsiderListResponseType != null) {
                // Applies the same date and plan ID matching as a deletion made on this screen.
                removePlan(intent.getStringExtra("date"), intent.getStringExtra("planDetailId"))
            }
        }
    }

    private fun callConsiderListApi(considerListDto: ConsiderListDto) {
        // When offline, the error dialog replaces the request and the added plan is not merged.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
            return
        }
        val request = ConsiderListWsRequestDto()
        request.clubIdAndPlanDetailIdPair = considerListDto.clubIdAndPlanDetailIdPair
        request.date = considerListDto.searchDate
        val task = ConsiderListRequestTaskCoroutines(this)
        // lifecycleScope cancels the coroutine when the activity is destroyed, so a late response
        // is not applied to a destroyed screen.
        lifecycleScope.launch {
            considerListWsResponse(task.doInBackground(arrayOf(request)))
        }
    }

    /**
     * 追加日の検討プランを全件の一覧へ反映する
     */
    private fun considerListWsResponse(responseType: ConsiderListResponseType?) {
        // A null response or a null plan list leaves every held list unchanged.
        if (responseType?.mComparisonInfoDtoList == null) {
            return
        }
        // 表示中のプラン詳細IDを検討日ごとに読み直す
        createConsiderList()
        // Refilled in place from dates of today onward only, so the IDs of past dates drop out of
        // the shared list.
        mPlanDetailIdList!!.clear()
        for (page in considerList) {
            mPlanDetailIdList!!.addAll(mConsiderListDao.findPlanDetailIdBySearchDate(page.searchDate)!!)
        }

        val current = mConsiderListResponseType!!.mComparisonInfoDtoList as MutableList<ComparisonInfoDto>
        val added = responseType.mComparisonInfoDtoList as MutableList<ComparisonInfoDto>
        // 保持済みのプランはレスポンスから除く
        val duplicates = ArrayList<ComparisonInfoDto>()
        // Collects response plans whose plan ID is already held for the added date. With held plan
        // p on that date and a response of [p, q], only q survives.
        for (saved in current) {
            if (mConsiderAllAddYmd == saved.playDate) {
                for (response in added) {
                    if (saved.plan!!.planDetailId == response.plan!!.planDetailId) {
                        duplicates.add(response)
                    }
                }
            }
        }
        for (response in duplicates) {
            // Removal is by identity, so each collected object is removed exactly once.
            added.removeIf { it === response }
        }
        // The contains check also skips any response the list already holds by equals.
        for (response in added) {
            if (!current.contains(response)) {
                current.add(response)
            }
        }
        // プレー日の降順
        current.sortWith { o1, o2 -> o2.playDate!!.compareTo(o1.playDate!!) }
        // The displayed list has just been sorted newest play date first. The all-dates field then
        // points to the same response object, so later edits through either field affect both.
        mAllConsiderListResponseType = mConsiderListResponseType
    }

    /**
     * 日付表示中に取り直したプランを全件の一覧へ反映する
     */
    private fun allConsiderListChange() {
        // The all-dates list is edited in place, while currentList is a copy, so removing
        // duplicates from it leaves the displayed response untouched.
        val all = mAllConsiderListResponseType!!.mComparisonInfoDtoList as MutableList<ComparisonInfoDto>
        val currentList = ArrayList(mConsiderListResponseType!!.mComparisonInfoDtoList!!)
        val duplicates = ArrayList<ComparisonInfoDto>()
        for (response in all) {
            // A displayed plan counts as already held when the all-dates list has the same plan ID
            // on the shown date. With [p] held for that date and [p, r] displayed, only r is
            // added.
            if (mConsiderYmd == response.playDate) {
                for (considerResponse in currentList) {
                    if (response.plan!!.planDetailId == considerResponse.plan!!.planDetailId) {
                        duplicates.add(considerResponse)
                    }
                }
            }
        }
        for (response in duplicates) {
            currentList.removeIf { it === response }
        }
        for (response in currentList) {
            if (!all.contains(response)) {
                all.add(response)
            }
        }
        // Kept newest play date first, in the same order considerListWsResponse uses.
        all.sortWith { o1, o2 -> o2.playDate!!.compareTo(o1.playDate!!) }
    }

    // </editor-fold>

    companion object {
        /**
         * 検討日の上限件数
         */
        private const val CONSIDER_LIMIT_NUM = "30"
        /**
         * Storage and request format. Its fixed width also lets dates be sorted as strings.
         */
        private const val SIMPLE_YMD_FORMAT = "yyyyMMdd"
        /**
         * Display format that includes the day of the week. btnConsiderDateList parses labels back
         * with it, so showing and parsing must use this same pattern.
         */
        private const val DATE_FORMAT = "yyyy/MM/dd(E)"
    }
}

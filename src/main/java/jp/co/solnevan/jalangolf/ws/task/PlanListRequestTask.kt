/*
 * Searches plans on an AsyncTask and, on an OK reply, stores them as course-list rows through
 * PlanCassetteDao before the callback sees the result. doInBackground first normalizes the
 * request's start times in place, sends the query, and then calls insertPlanListResponse. That
 * method clears the table on page 1, reformats each plan's calendar dates with
 * setCalendarDateFormat, and splits its flat day list into seven-day pages. Every caught exception
 * goes to Crashlytics; HTTP errors become a result carrying the status code through
 * getErrorStatus, and other failures become null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.PlanCassetteDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.CalendarPagerDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PlanDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.RequestParametersUtil
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PlanListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import calvizo.core.util.StringUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * プラン情報検索APIタスククラス
 */
class PlanListRequestTask (
    context: Context,
    private val callback: PlanListWsResponse<PlanListResponseType?>,
) : AsyncTask<PlanListWsRequestDto, Int, PlanListResponseType?>() {
    /**
     * Called on the main thread with the search result, or null.
     */
    interface PlanListWsResponse<T> {
        fun planListWsResponse(result: T)
    }

    /**
     * The DAO, adapter and key are created from the context at construction; the DAO is then
     * written from the worker thread.
     */
    private val mPlanCassetteDao: PlanCassetteDao = PlanCassetteDao(context)
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * バックグランド処理
     *
     * @param params 各種項目を設定したRequestDtoオブジェクト
     * @return 結果
     */
    override fun doInBackground(vararg params: PlanListWsRequestDto?): PlanListResponseType? {

        // キャンセルされている場合は何もしない
        if (isCancelled) {
            return null
        }

        var response : PlanListResponseType?
        var resultsResponse : PlanListResponseResults? = null
        // 各種項目を設定したRequestDtoオブジェクト
        val planListWsRequestDto = params[0]

        // Start times are replaced only when the list has entries and the helper returns a
        // non-empty list; the caller's request DTO is changed in place.
        if (planListWsRequestDto != null && (planListWsRequestDto.startTime != null && !planListWsRequestDto.startTime!!.isEmpty())) {
            val startTimeList = RequestParametersUtil.getStartTimeList(planListWsRequestDto.startTime)
            if (startTimeList != null && !(startTimeList.isEmpty())) {
                planListWsRequestDto.startTime!!.clear()
                planListWsRequestDto.startTime!!.addAll(startTimeList)
            }
        }

        // A null request DTO still sends a request, with null parameters handed to
        // map2QueryString.
        val requestParams = planListWsRequestDto?.toHashMap()

        try {
            val restClient = mRestAdapter.create(JalanGolfRestClient.PlanListApi::class.java)
            val results = restClient.getPlanListRequest(RetroFitUtils.map2QueryString(requestParams, "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking().single()
            response = results?.results
            resultsResponse = results

            if (resultsResponse != null) {
                if (response != null) {
                    response.statusCode = 200
                    // Plans are stored only when the status text is exactly OK and a request DTO
                    // exists; a 200 reply with any other status is returned but leaves the table
                    // untouched.
                    if ("OK" == response.status) {
                        if (planListWsRequestDto != null) {
                            insertPlanListResponse(resultsResponse, planListWsRequestDto)
                        }
                    }
                }
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            response = getErrorStatus(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            response = null
        }

        return response
    }

    /**
     * AsyncTaskバックグランド処理後に画面側に結果を渡す。
     *
     * @param result 結果
     */
    override fun onPostExecute(result: PlanListResponseType?) {
        callback.planListWsResponse(result)
    }

    /**
     * プラン一覧情報をDBに登録する
     * @param response プラン一覧検索結果
     * @param requestParames プラン一覧検索条件
     */
    private fun insertPlanListResponse(response: PlanListResponseResults, requestParames: PlanListWsRequestDto) {
        // The page-1 clear runs before the null-list check, so a first page with no plans still
        // empties the stored plans.
        deleteAllPlan(mPlanCassetteDao, response)

        if (response.results!!.mPlanDtoList == null) {
            return
        }

        val mPlanDtoList = response.results!!.mPlanDtoList!!

        for (planDto in mPlanDtoList) {
            //プランDTO内カレンダ日付設定する
            setCalendarDateFormat(planDto)

            val courseListDto = CourseListDto()

            //コースID
            courseListDto.clubId = requestParames.club

            //プラン情報
            courseListDto.plan = planDto

            //プラン内カレンダー情報
            var maxIndex = 1
            if (planDto.mWeekCalendarDtoList != null) {
                // This is the ceiling of size over 7: 10 days gives 1 + 1 = 2 pages, 14 days gives
                // exactly 2, and 0 days gives 0 and an empty array.
                maxIndex = (planDto.mWeekCalendarDtoList!!.size / 7) + if (planDto.mWeekCalendarDtoList!!.size % 7 != 0) 1 else 0
                courseListDto.calendar = arrayOfNulls<CalendarPagerDto>(maxIndex) as Array<CalendarPagerDto>
                var currentIndex = 0
                var pageIndex = 0
                // Each pass fills one page with seven slots for list indices currentIndex to
                // currentIndex+6, then advances by 7. With 10 days the pages start at 0 and 7, and
                // the loop stops at index 14, page 2.
                while (true) {
                    if (!(currentIndex < planDto.mWeekCalendarDtoList!!.size || pageIndex < maxIndex)) {
                        break
                    }

                    val calendarPagerDto = CalendarPagerDto()

                    //クラブ区分
                    calendarPagerDto.clubId = null

                    //プラン詳細ID
                    calendarPagerDto.planDetailId = courseListDto.plan!!.planDetailId

                    //プラン種別
                    calendarPagerDto.planType = courseListDto.plan!!.planType

                    //予約期間区分
                    calendarPagerDto.reserveTermType = courseListDto.plan!!.reserveTermType

                    // Slots on the last page can get indices past the end of the list, for example
                    // 10 to 13 when the list holds 10 days.
                    calendarPagerDto.slot1 = CalendarDto(currentIndex, planDto, calendarPagerDto)
                    calendarPagerDto.slot2 = CalendarDto(currentIndex + 1, planDto, calendarPagerDto)
                    calendarPagerDto.slot3 = CalendarDto(currentIndex + 2, planDto, calendarPagerDto)
                    calendarPagerDto.slot4 = CalendarDto(currentIndex + 3, planDto, calendarPagerDto)
                    calendarPagerDto.slot5 = CalendarDto(currentIndex + 4, planDto, calendarPagerDto)
                    calendarPagerDto.slot6 = CalendarDto(currentIndex + 5, planDto, calendarPagerDto)
                    calendarPagerDto.slot7 = CalendarDto(currentIndex + 6, planDto, calendarPagerDto)

                    courseListDto.calendar!![pageIndex] = calendarPagerDto

                    pageIndex++
                    currentIndex += 7
                }

                // The flat list is dropped after paging, so the plan saved in the row carries only
                // the paged calendar.
                planDto.mWeekCalendarDtoList = null
            }

            this.mPlanCassetteDao.insert(courseListDto, 1, courseListDto.plan!!.planDetailId!!)

            // This is overwritten for each plan, so after the loop maxSlot holds the page count of
            // the last plan. A plan without a calendar list counts as 1.
            response.results!!.maxSlot = maxIndex
        }
    }

    /**
     * 1ページ目の場合、登録済みのプラン情報を全件削除する
     * @param planCassetteDao プラン情報DAO
     * @param response プラン一覧検索結果
     */
    private fun deleteAllPlan(planCassetteDao: PlanCassetteDao, response: PlanListResponseResults) {
        // Page 1 marks a new search, so earlier rows are discarded; later pages are inserted
        // alongside them.
        if (response.results!!.resultsPage == 1) {
            planCassetteDao.deleteAll()
        }
    }

    /**
     * プランDTO内カレンダ日付設定する
     * @param planDto 日付設定するPlanDto
     */
    private fun setCalendarDateFormat(planDto: PlanDto) {
        if (planDto.mWeekCalendarDtoList != null && !planDto.mWeekCalendarDtoList!!.isEmpty()) {
            for (calendarDto in planDto.mWeekCalendarDtoList!!) {
                if (StringUtil.isNotEmpty(calendarDto.ymd)) {
                    // Turns a yyyyMMdd value into month/day without leading zeros; an empty ymd is
                    // shown as "-".
                    calendarDto.md = JGFDateUtils.format(JGFDateUtils.parse(calendarDto.ymd, "yyyyMMdd"), "M/d")
                } else {
                    calendarDto.md = "-"
                }
            }
        }
    }

    /**
     * Returns null when there is no HTTP response, as on a network failure. Otherwise it returns a
     * type holding the status code, wrapped in a results object and read back from it.
     */
    private fun getErrorStatus(e: RetrofitError?): PlanListResponseType? {
        var status: PlanListResponseType?
        if (e?.response != null) {
            status = PlanListResponseType(e.response.status)
            status = PlanListResponseResults(status)?.results
        } else {
            status = null
        }
        return status
    }
}

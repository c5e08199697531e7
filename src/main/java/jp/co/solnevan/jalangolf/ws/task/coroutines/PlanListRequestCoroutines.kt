/*
 * Fetches a page of golf plans from the web API and, when the reply status is "OK", rewrites the
 * local plan cache through PlanCassetteDao. doInBackground first swaps the request's start-time
 * list for the one RequestParametersUtil derives, then sends the query and waits for the reply.
 * insertPlanListResponse clears the cache on page 1, formats each plan's calendar dates, and cuts
 * its day list into seven-day pages before inserting. Errors are recorded to Crashlytics, and HTTP
 * errors are turned into a result that holds only the status code.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calvizo.core.util.StringUtil
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class PlanListRequestCoroutines(context: Context) {
    private val mRestAdapter: RestAdapter
    private val mKey: String
    private val mPlanCassetteDao: PlanCassetteDao

    private var response: PlanListResponseResults? = null

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking),
            WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        )
        mKey = WsTaskUtil.getApiKey(context)
        mPlanCassetteDao = PlanCassetteDao(context)
    }

    suspend fun doInBackground(params: Array<PlanListWsRequestDto>) : PlanListResponseType? {
        withContext(Dispatchers.IO) {
            val requestDto = params[0]

            // The start-time list is changed in place, so the caller's DTO sees the replaced
            // values after this call.
            if (requestDto != null && requestDto.startTime != null && !requestDto.startTime!!.isEmpty()) {
                //startTimeの範囲の切り替え前の範囲を格納する
                val startTimeList = RequestParametersUtil.getStartTimeList(requestDto.startTime)

                // A null or empty replacement keeps the original values.
                if (startTimeList != null && !startTimeList.isEmpty()) {
                    //元のデータを削除
                    requestDto.startTime!!.clear()
                    //範囲の置換データを挿入
                    requestDto.startTime!!.addAll(startTimeList)
                }
            }

            val requestParames = requestDto?.toHashMap()

            try {
                val restClient: JalanGolfRestClient.PlanListApi = mRestAdapter.create(JalanGolfRestClient.PlanListApi::class.java)
                val parameter = RetroFitUtils.map2QueryString(
                    requestParames,
                    "",
                    mKey
                )
                response = restClient.getPlanListRequest(parameter)
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

                // This runs before the status check, so a reply with null results throws here and
                // falls to the generic handler, and the method then returns null.
                response!!.results!!.statusCode = 200

                // データが正常に取得できた場合、DBへInsertする。
                if ("OK" == response!!.results!!.status) {
                    if (requestDto != null) {
                        insertPlanListResponse(response!!, requestDto)
                    }
                }

            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // When the error has no HTTP response, response becomes null and the method
                // returns null.
                response = getErrorStatus(e)?.let { PlanListResponseResults(it) }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return if (response != null) response!!.results else null
    }

    private fun insertPlanListResponse(
        response: PlanListResponseResults,
        requestParames: PlanListWsRequestDto
    ) {
        // Deletion happens even when the plan list is null, so page 1 with no plans leaves the
        // cache empty.
        deleteAllPlan(mPlanCassetteDao, response)
        if (response.results!!.mPlanDtoList == null) {
            return
        }

        response.results!!.mPlanDtoList!!.forEach { planDto ->
            // カレンダーのフォーマット設定
            this.setCalendarDateFormat(planDto)

            var courseListDto = CourseListDto()
            courseListDto.clubId = requestParames.club
            courseListDto.plan = planDto

            if (courseListDto.plan!!.mWeekCalendarDtoList == null) {
                // A plan without week data is stored with a single slot.
                mPlanCassetteDao.insert(courseListDto, 1, courseListDto.plan!!.planDetailId!!)
                // maxSlot is overwritten for each plan, so it ends up holding the value of the
                // last plan processed.
                response.results!!.maxSlot = 1
                return@forEach
            }

            // This is the number of seven-day pages, rounded up: 10 days give 10/7 = 1 plus 1 for
            // the remainder, so 2 pages, and 14 days give exactly 2.
            val weekPlanLength = courseListDto.plan!!.mWeekCalendarDtoList!!.size / 7 + (if (courseListDto.plan!!.mWeekCalendarDtoList!!.size % 7 != 0) 1 else 0)
            courseListDto.calendar = arrayOfNulls<CalendarPagerDto>(weekPlanLength) as Array<CalendarPagerDto>

            var ti = 0
            var ci = 0
            // Because ti is always 7 times ci, both conditions stop together. With 10 days the
            // pages start at indices 0 and 7, and the second page's slots ask for indices 7 to 13.
            while (ti < courseListDto.plan!!.mWeekCalendarDtoList!!.size || ci < weekPlanLength) {
                val calendarPagerDto = CalendarPagerDto()
                calendarPagerDto.clubId = null
                calendarPagerDto.planDetailId = courseListDto.plan!!.planDetailId
                calendarPagerDto.planType = courseListDto.plan!!.planType
                calendarPagerDto.reserveTermType = courseListDto.plan!!.reserveTermType

                calendarPagerDto.slot1 = CalendarDto(ti, planDto, calendarPagerDto)
                calendarPagerDto.slot2 = CalendarDto(ti + 1, planDto, calendarPagerDto)
                calendarPagerDto.slot3 = CalendarDto(ti + 2, planDto, calendarPagerDto)
                calendarPagerDto.slot4 = CalendarDto(ti + 3, planDto, calendarPagerDto)
                calendarPagerDto.slot5 = CalendarDto(ti + 4, planDto, calendarPagerDto)
                calendarPagerDto.slot6 = CalendarDto(ti + 5, planDto, calendarPagerDto)
                calendarPagerDto.slot7 = CalendarDto(ti + 6, planDto, calendarPagerDto)

                courseListDto.calendar!![ci++] = calendarPagerDto
                ti += 7
            }
            // ▲▲▲ 7日分ずつのカレンダーデータ作成

            planDto.mWeekCalendarDtoList = null
            // The day list was cleared just above, after paging, so the stored plan carries its
            // days only through courseListDto.calendar.
            mPlanCassetteDao.insert(courseListDto, 1, courseListDto.plan!!.planDetailId!!)

            response.results!!.maxSlot = weekPlanLength
        }
    }

    /**
     * 1ページ目の場合、保持するPlanを全削除
     */
    private fun deleteAllPlan(
        planCassetteDao: PlanCassetteDao,
        response: PlanListResponseResults
    ) {
        // Later pages append to the cache, and only page 1 starts it fresh.
        if (response.results!!.resultsPage == 1) {
            planCassetteDao.deleteAll()
        }
    }

    /**
     * カレンダーのフォーマット設定
     *
     * @param planDto 対象PlanDto
     */
    private fun setCalendarDateFormat(planDto: PlanDto) {
        // Plans with no week data, or an empty list of it, are left untouched.
        if (planDto.mWeekCalendarDtoList == null || planDto.mWeekCalendarDtoList!!.isEmpty()) {
            return
        }
        for (week in planDto.mWeekCalendarDtoList!!) {
            // データに日付が存在するかチェックし、存在する場合はフォーマットして格納 存在しない場合は「-」を格納
            if (StringUtil.isNotEmpty(week.ymd)) {
                // ymd must be in yyyyMMdd form, and it is rewritten into md as month/day without
                // leading zeros.
                week.md = JGFDateUtils.format(
                    JGFDateUtils.parse(week.ymd, "yyyyMMdd"),
                    "M/d"
                )
            } else {
                week.md = "-"
            }
        }
    }

    private fun getErrorStatus(e: RetrofitError): PlanListResponseType? {
        return if (null != e.response) {
            // The error's HTTP status becomes the only filled field of the returned type, and the
            // caller wraps it again in a new PlanListResponseResults.
            val type = PlanListResponseType(
                e.response.status
            )
            val response = PlanListResponseResults(type)
            response.results
        } else {
            null
        }

    }
}

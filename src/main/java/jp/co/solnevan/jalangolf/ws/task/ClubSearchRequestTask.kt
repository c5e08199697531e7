package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.CalendarPagerDto
import jp.co.solnevan.jalangolf.dto.ClubListDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PlanDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.RequestParametersUtil
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubSearchResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import calvizo.core.util.StringUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 空き予約(ゴルフ場)検索APIタスク
 *
 * On an "OK" answer the clubs are also laid out as cassettes in clubSearcList: each club's entry
 * (kind 10) is followed by one entry per plan (kind 20), so a club with n plans takes 1 + n
 * entries. See setCassetteKind for the plan cassette kinds.
 */
class ClubSearchRequestTask(context: Context,
                            private val callback: ClubSearchWsResponse<ClubSearchResponseType?>) : AsyncTask<ClubSearchWsRequestDto, Int, ClubSearchResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    interface ClubSearchWsResponse<T> {
        fun clubSearchWsResponse(result: T)
    }

    override fun doInBackground(vararg params: ClubSearchWsRequestDto): ClubSearchResponseType? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]

        // Start times are replaced in place on the caller's DTO, as the plan list search does.
        val startTime = dto.startTime
        if (startTime != null && !startTime.isEmpty()) {
            val list = RequestParametersUtil.getStartTimeList(startTime)
            if (list != null && !list.isEmpty()) {
                startTime.clear()
                startTime.addAll(list)
            }
        }

        try {
            // The club name is sent as typed, so the values are URL-encoded here.
            val response = mRestAdapter.create(JalanGolfRestClient.ClubSearchApi::class.java)
                    .getClubSearchRequest(RetroFitUtils.map2EncodeQueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            val results = response?.results
            if (results != null) {
                results.statusCode = HttpURLConnection.HTTP_OK
                if ("OK" == results.status) {
                    results.clubSearcList = createCassetteList(results)
                }
                return results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                val response = ClubSearchResponseResults(ClubSearchResponseType())
                response.results.statusCode = e.response.status
                return response.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: ClubSearchResponseType?) {
        callback.clubSearchWsResponse(result)
    }

    /**
     * ゴルフ場とプランをカセット一覧にする
     */
    private fun createCassetteList(results: ClubSearchResponseType): ArrayList<CourseListDto> {
        val cassetteList = ArrayList<CourseListDto>()
        val clubList = results.mClubListDtoList ?: return cassetteList
        for (club in clubList) {
            val clubCassette = createCassette(club)
            clubCassette.kind = KIND_CLUB
            clubCassette.kindOfCassette = KIND_CLUB
            clubCassette.code = club.clubId
            cassetteList.add(clubCassette)

            val plans = club.planList ?: continue
            for ((index, plan) in plans.withIndex()) {
                val planCassette = createCassette(club)
                planCassette.kind = KIND_PLAN
                planCassette.kindOfCassette = planCassetteKind(index, plans.size)
                planCassette.code = club.clubId + "_" + plan.planDetailId
                planCassette.plan = plan
                val pages = setCalendar(planCassette, plan)
                // As in the plan list search, the last plan's page count is kept.
                results.maxSlot = pages
                cassetteList.add(planCassette)
            }
        }
        return cassetteList
    }

    /**
     * ゴルフ場の項目を写したカセットを作る
     */
    private fun createCassette(club: ClubListDto): CourseListDto {
        val cassette = CourseListDto()
        cassette.clubId = club.clubId
        cassette.urlCd = club.urlCd
        cassette.clubName = club.clubName
        cassette.reviewCount = club.reviewCount
        cassette.catchCopy = club.catchCopy
        cassette.score = club.score
        cassette.path = club.path
        cassette.originalPhotoPath = club.originalPhotoPath
        cassette.largePhotoPath = club.largePhotoPath
        cassette.middlePhotoPath = club.middlePhotoPath
        cassette.smallPhotoPath = club.smallPhotoPath
        cassette.accessCar = club.accessCar
        cassette.pointUsable = club.pointUsable
        cassette.pointUsableForFavorite = club.pointUsableForFavorite
        cassette.practiceSpace = club.practiceSpace
        cassette.practiceSpaceForFavorite = club.practiceSpaceForFavorite
        cassette.priceMax = club.priceMax
        cassette.totalPriceMax = club.totalPriceMax
        cassette.priceMin = club.priceMin
        cassette.totalPriceMin = club.totalPriceMin
        cassette.planAvailable = club.planAvailable
        cassette.prefectureName = club.prefectureName
        cassette.prefectureId = club.prefectureId
        cassette.couponUsable = club.couponUsable
        cassette.hasPointUpPlan = club.hasPointUpPlan
        cassette.moveTime = club.moveTime
        cassette.couponIdForClub = club.couponIdForClub
        cassette.couponCdForClub = club.couponCdForClub
        cassette.couponNameForClub = club.couponNameForClub
        cassette.discountPriceForClub = club.discountPriceForClub
        cassette.couponStatusForClub = club.couponStatusForClub
        return cassette
    }

    /**
     * プランカセットの種別
     *
     * The first plan of a club carries the dashed top line (21, or 22 when it is the only plan).
     * With up to three plans the last one carries the add-plan button (22/23). With four or more,
     * the third carries "read next" (27), and the plans after it stay hidden until it is tapped
     * (28), the last of them with the add-plan button (29).
     */
    private fun planCassetteKind(index: Int, size: Int): Int {
        val last = index == size - 1
        if (size <= MAX_PLANS_SHOWN) {
            return when {
                index == 0 && last -> 22
                index == 0 -> 21
                last -> 23
                else -> KIND_PLAN
            }
        }
        return when {
            index == 0 -> 21
            index < MAX_PLANS_SHOWN - 1 -> KIND_PLAN
            index == MAX_PLANS_SHOWN - 1 -> 27
            last -> 29
            else -> 28
        }
    }

    /**
     * プランの週カレンダーを7日ずつのページにする
     *
     * @return ページ数(週カレンダーが無い場合は1)
     */
    private fun setCalendar(cassette: CourseListDto, plan: PlanDto): Int {
        val weekList = plan.mWeekCalendarDtoList ?: return 1
        for (calendarDto in weekList) {
            // Dates arrive as yyyyMMdd and are shown as month/day. An empty ymd shows "-".
            if (StringUtil.isNotEmpty(calendarDto.ymd)) {
                calendarDto.md = JGFDateUtils.format(JGFDateUtils.parse(calendarDto.ymd, "yyyyMMdd"), "M/d")
            } else {
                calendarDto.md = "-"
            }
        }
        val pages = (weekList.size / 7) + if (weekList.size % 7 != 0) 1 else 0
        val calendar = arrayOfNulls<CalendarPagerDto>(pages)
        for (pageIndex in 0 until pages) {
            val currentIndex = pageIndex * 7
            val calendarPagerDto = CalendarPagerDto()
            calendarPagerDto.clubId = null
            calendarPagerDto.planDetailId = plan.planDetailId
            calendarPagerDto.planType = plan.planType
            calendarPagerDto.reserveTermType = plan.reserveTermType
            calendarPagerDto.slot1 = CalendarDto(currentIndex, plan, calendarPagerDto)
            calendarPagerDto.slot2 = CalendarDto(currentIndex + 1, plan, calendarPagerDto)
            calendarPagerDto.slot3 = CalendarDto(currentIndex + 2, plan, calendarPagerDto)
            calendarPagerDto.slot4 = CalendarDto(currentIndex + 3, plan, calendarPagerDto)
            calendarPagerDto.slot5 = CalendarDto(currentIndex + 4, plan, calendarPagerDto)
            calendarPagerDto.slot6 = CalendarDto(currentIndex + 5, plan, calendarPagerDto)
            calendarPagerDto.slot7 = CalendarDto(currentIndex + 6, plan, calendarPagerDto)
            calendar[pageIndex] = calendarPagerDto
        }
        @Suppress("UNCHECKED_CAST")
        cassette.calendar = calendar as Array<CalendarPagerDto>
        // Cleared once every slot has been built from it, as the plan list search does.
        plan.mWeekCalendarDtoList = null
        return pages
    }

    companion object {
        /** ゴルフ場カセット */
        private const val KIND_CLUB = 10

        /** プランカセット */
        private const val KIND_PLAN = 20

        /** 「次を検討」までに表示するプラン数 */
        private const val MAX_PLANS_SHOWN = 3
    }
}

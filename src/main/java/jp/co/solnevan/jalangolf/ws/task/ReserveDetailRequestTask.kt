/*
 * Fetches one reservation's detail on a background thread, stores it locally and reports the
 * response envelope to a callback on the UI thread. doInBackground builds a query string from the
 * request DTO, the API key and a fixed string, then blocks until the reply arrives. It copies the
 * nested club, plan and coupon objects into the detail's own fields, stamps the detail with the
 * requested reservation ID and inserts it through the DAO before returning. An HTTP error becomes
 * a result carrying just its status code; any other failure becomes null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveDetailResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 予約詳細取得APIタスク
 *
 * The reservation detail itself is stored through ReserveDetailCassetteDao on the background
 * thread; the callback gets the response envelope (status, counts, status code) only.
 */
class ReserveDetailRequestTask(context: Context,
                               private val callback: ReserveDetailWsResponse<RetroFitWsResponseDto?>) : AsyncTask<ReserveDetailWsRequestDto, Int, RetroFitWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)
    /**
     * Inserts run in doInBackground, before onPostExecute, so the row is already written when the
     * callback runs.
     */
    private val mReserveDetailCassetteDao = ReserveDetailCassetteDao(context)

    interface ReserveDetailWsResponse<T> {
        fun reserveDetailWsResponse(result: T)
    }

    override fun doInBackground(vararg params: ReserveDetailWsRequestDto): RetroFitWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            // single() blocks this background thread until the call emits its one reply. A failed
            // call throws into one of the catch blocks below.
            val response = mRestAdapter.create(JalanGolfRestClient.ReserveDetailApi::class.java)
                    .getReserveDetailRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "1.115.0", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                val detail = response.results.mReserveDetailDto
                // With no detail in the reply, nothing is stored, but the envelope is still
                // returned with status 200.
                if (detail != null) {
                    copyNestedValues(detail)
                    // The stored row is tied to the requested reservation.
                    detail.reserveId = dto.reserveId
                    // If the insert throws, the general catch below makes the task's result null
                    // even though the request succeeded.
                    mReserveDetailCassetteDao.insert(detail)
                }
                return response.results
            }
        } catch (e: RetrofitError) {
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                // Example: a 404 reply gives a new envelope whose results hold statusCode 404 and
                // no detail, and no row is written.
                val response = ReserveDetailResponseResults()
                response.results = ReserveDetailResponseType()
                response.results.statusCode = e.response.status
                FirebaseCrashlytics.getInstance().recordException(e)
                return response.results
            }
            // A RetrofitError without an HTTP response is recorded and falls through to null.
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RetroFitWsResponseDto?) {
        callback.reserveDetailWsResponse(result)
    }

    /**
     * クラブ・プラン・クーポン情報を予約詳細の項目へ移す
     */
    private fun copyNestedValues(detail: ReserveDetailDto) {
        // Club and plan must be present. A null one throws here, doInBackground catches it, and
        // the task returns null with nothing stored.
        val club = detail.mClubResponseDto
        detail.clubId = club.clubId
        detail.urlCd = club.urlCd
        detail.clubName = club.clubName
        detail.postalCode = club.postalCode
        detail.address = club.address
        detail.telNo = club.telNo
        val plan = detail.mPlanResponseDto
        detail.planDetailId = plan.planDetailId
        detail.planDetailName = plan.planDetailName
        detail.planType = plan.planType
        detail.planImperfectReason = plan.planImperfectReason
        detail.planPointUnusable = plan.planPointUnusable
        detail.planCouponUnusable = plan.planCouponUnusable
        detail.isPointUp = plan.isPointUp
        detail.detail = plan.detail
        detail.specialFavor = plan.specialFavor
        detail.contents = plan.contents
        // Coupon is optional.
        val coupon = detail.mCouponResponseDto
        // Without a coupon, the coupon fields keep whatever the parsed detail already held.
        if (coupon != null) {
            detail.couponId = coupon.couponId
            detail.couponName = coupon.couponName
            detail.couponNote = coupon.couponNote
            detail.discountPrice = coupon.discountPrice
            detail.couponTarget = coupon.couponTarget
        }
    }
}

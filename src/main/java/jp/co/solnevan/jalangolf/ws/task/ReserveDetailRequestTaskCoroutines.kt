/*
 * Fetches one reservation's detail from the web API on the IO dispatcher, copies nested club, plan
 * and coupon values onto the top-level detail object, saves that object through the DAO, and
 * returns the result block with a status code. doInBackground builds the query from the request
 * DTO, waits on the Rx call, and stores the parsed reply in the public `response` property, which
 * can also be read afterwards. An HTTP error yields a new empty result carrying the server's
 * status, while every failure is recorded to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveDetailResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class ReserveDetailRequestTaskCoroutines(context: Context) {

    /**
     * Set only by a parsed reply or by an HTTP error that has a response, so it can stay
     * uninitialized and must be checked before reading.
     */
    lateinit var response: ReserveDetailResponseResults
    /**
     * Built once per instance from the debug-tracking string and a base URL whose protocol comes
     * from WsSettings.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)
    // DB
    private val mReserveDetailCassetteDao = ReserveDetailCassetteDao(context)

    /**
     * Only params[0] is read; an empty array throws before the try block, so that exception leaves
     * this function instead of being recorded.
     */
    suspend fun doInBackground(params: Array<ReserveDetailWsRequestDto>): RetroFitWsResponseDto? = withContext(Dispatchers.IO) {
        val dto = params[0]
        try {
            // toBlocking().single() holds the IO thread until exactly one reply arrives; single()
            // fails on zero or several emissions, which the generic catch records.
            response = mRestAdapter.create(JalanGolfRestClient.ReserveDetailApi::class.java)
                    .getReserveDetailRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "1.115.0", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            // A parsed results block is marked 200 here, since the reply body itself is not shown
            // carrying that code.
            if (null != response.results) {
                response.results.statusCode = 200
                if (null != response.results.mReserveDetailDto) {
                    // データを入れ込む部分
                    response.results.mReserveDetailDto.clubId = response.results.mReserveDetailDto.mClubResponseDto.clubId
                    response.results.mReserveDetailDto.urlCd = response.results.mReserveDetailDto.mClubResponseDto.urlCd
                    response.results.mReserveDetailDto.clubName = response.results.mReserveDetailDto.mClubResponseDto.clubName
                    response.results.mReserveDetailDto.postalCode = response.results.mReserveDetailDto.mClubResponseDto.postalCode
                    response.results.mReserveDetailDto.address = response.results.mReserveDetailDto.mClubResponseDto.address
                    response.results.mReserveDetailDto.telNo = response.results.mReserveDetailDto.mClubResponseDto.telNo
                    response.results.mReserveDetailDto.planDetailId = response.results.mReserveDetailDto.mPlanResponseDto.planDetailId
                    response.results.mReserveDetailDto.planDetailName = response.results.mReserveDetailDto.mPlanResponseDto.planDetailName
                    response.results.mReserveDetailDto.planType = response.results.mReserveDetailDto.mPlanResponseDto.planType
                    response.results.mReserveDetailDto.planImperfectReason = response.results.mReserveDetailDto.mPlanResponseDto.planImperfectReason
                    response.results.mReserveDetailDto.planPointUnusable = response.results.mReserveDetailDto.mPlanResponseDto.planPointUnusable
                    response.results.mReserveDetailDto.planCouponUnusable = response.results.mReserveDetailDto.mPlanResponseDto.planCouponUnusable
                    response.results.mReserveDetailDto.isPointUp = response.results.mReserveDetailDto.mPlanResponseDto.isPointUp
                    response.results.mReserveDetailDto.detail = response.results.mReserveDetailDto.mPlanResponseDto.detail
                    response.results.mReserveDetailDto.specialFavor = response.results.mReserveDetailDto.mPlanResponseDto.specialFavor
                    response.results.mReserveDetailDto.contents = response.results.mReserveDetailDto.mPlanResponseDto.contents
                    // Coupon part is optional; without it the coupon fields keep whatever the
                    // parsed object already held.
                    if (null != response.results.mReserveDetailDto.mCouponResponseDto) {
                        response.results.mReserveDetailDto.couponId = response.results.mReserveDetailDto.mCouponResponseDto.couponId
                        response.results.mReserveDetailDto.couponName = response.results.mReserveDetailDto.mCouponResponseDto.couponName
                        response.results.mReserveDetailDto.couponNote = response.results.mReserveDetailDto.mCouponResponseDto.couponNote
                        response.results.mReserveDetailDto.discountPrice = response.results.mReserveDetailDto.mCouponResponseDto.discountPrice
                        response.results.mReserveDetailDto.couponTarget = response.results.mReserveDetailDto.mCouponResponseDto.couponTarget
                    }
                    // reserveId comes from the request, not the reply, and is set before the
                    // insert so the saved row carries it.
                    response.results.mReserveDetailDto.reserveId = dto.reserveId
                    // DBに登録
                    mReserveDetailCassetteDao.insert(response.results.mReserveDetailDto)
                }
            }
        } catch (e: RetrofitError) {
            // A RetrofitError with no HTTP response, such as a connection failure, leaves response
            // as it was.
            if (null != e.response) {
                response = ReserveDetailResponseResults()
                response.results = ReserveDetailResponseType()
                response.results.statusCode = e.response.status
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        var resp: RetroFitWsResponseDto? = null
        // Guards against UninitializedPropertyAccessException when no branch assigned response;
        // the result is then null.
        if (::response.isInitialized) {
            resp = response.results
        }
        resp
    }

}

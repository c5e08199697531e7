/*
 * Fetches coupon details as a suspend function on Dispatchers.IO. It posts the first DTO as JSON
 * and blocks for one Rx reply, which is kept in the response field. Results from a successful call
 * are stamped with status 200, so callers can read statusCode on both the success and the error
 * path. Any RetrofitError returns straight away: a status-only result when an HTTP response
 * exists, and null otherwise.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponDetailRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponDetailResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponDetailResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * APIクーポン詳細リクエスト取得WS
 */
class CouponDetailRequestTask(context: Context) {
    /**
     * This is held as a field, so a call that throws something other than a RetrofitError returns
     * whatever an earlier successful call on this instance stored.
     */
    private var response: CouponDetailResponseResults? = null

    /**
     * Built once per instance from the debug tracking string and a base URL whose protocol comes
     * from WsSettings.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * Only params[0] is sent, so an empty array throws before the try block.
     */
    suspend fun doInBackground(params: Array<CouponDetailRequestDto>): CouponDetailResponseType? =
        withContext(Dispatchers.IO) {
            val requestJson = Gson().toJson(params[0])

            try {
                // single() needs exactly one emission; if the stream produces none or several, it
                // throws into the generic catch.
                response = mRestAdapter
                    .create(JalanGolfRestClient.CouponDetailApi::class.java)
                    .getCouponDetailRequest(TypedString(requestJson))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                if (response!!.results != null) {
                    // The status is set here because a successful body is not assumed to carry
                    // one, and getErrorStatus fills it only for failures.
                    response!!.results!!.statusCode = 200
                    val couponDetailResult = response!!.results
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)

                // Unlike the check task, this returns even when getErrorStatus gives null, so a
                // network failure without an HTTP reply never falls back to the stored response.
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Reached after a success or after a non-Retrofit exception.
            var result: CouponDetailResponseType? = null
            if (response != null) {
                result = response!!.results
            }
            result
        }

    /**
     * Wraps a response type that holds only the HTTP status code, for example 503, in
     * CouponDetailResponseResults and returns its results.
     */
    private fun getErrorStatus(e: RetrofitError): CouponDetailResponseType? {
        if (null != e.response) {
            val couponDetailResponseType = CouponDetailResponseType()
            couponDetailResponseType.statusCode = e.response.status

            return CouponDetailResponseResults(couponDetailResponseType).results
        }

        return null
    }
}

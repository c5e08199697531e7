/*
 * Fetches the coupon list as a suspend function on Dispatchers.IO, following the same request,
 * store and read-back flow as the detail fetch. The first DTO is posted as JSON, the single Rx
 * reply is kept in the response field, and a successful result is stamped with status 200. A
 * RetrofitError returns at once with a status-only result, or with null when there is no HTTP
 * response. Other exceptions are recorded and fall through to the stored value.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponListRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * クーポン情報取得WS(一覧用)
 */
class CouponListRequestTask(context: Context) {

    /**
     * This is held as a field, so a call that throws anything other than RetrofitError returns
     * whatever an earlier successful call on this instance stored.
     */
    private var response: CouponListResponseResults? = null
    /**
     * Built once per instance from the debug tracking string and a base URL whose protocol comes
     * from WsSettings.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * クーポン情報取得WS(一覧用)
     */
    suspend fun doInBackground(params: Array<CouponListRequestDto>): CouponListResponseType? =
        withContext(Dispatchers.IO) {
            // Serialises only the first request DTO; an empty params array throws here, outside
            // the try block.
            val requestJson = Gson().toJson(params[0])

            try {
                // The Rx call is subscribed on a new thread and then waited on, so this
                // coroutine's IO thread blocks until exactly one reply arrives.
                response = mRestAdapter
                    .create(JalanGolfRestClient.CouponListApi::class.java)
                    .getCouponListRequest(TypedString(requestJson))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                if (response!!.results != null) {
                   // Gives successful results a statusCode of 200 to match the HTTP status that
                   // getErrorStatus copies onto failures.
                   response!!.results!!.statusCode = 200
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // For example, a 401 reply returns a result whose statusCode is 401, while a
                // timeout with no HTTP response returns null.
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Reached only after a success or a non-Retrofit exception; it is null when no reply
            // has ever been stored.
            var result: CouponListResponseType? = null
            if (response != null) {
                result = response!!.results
            }
            return@withContext result
        }

    /**
     * Builds a new CouponListResponseType holding just the HTTP status and returns the results of
     * a CouponListResponseResults built around it.
     */
    private fun getErrorStatus(e: RetrofitError): CouponListResponseType? {
        if (null != e.response) {
            val couponListResponseType = CouponListResponseType()
            couponListResponseType.statusCode = e.response.status
            return CouponListResponseResults(couponListResponseType).results
        }
        return null
    }
}

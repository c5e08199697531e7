/*
 * Performs the coupon check call as a suspend function instead of an AsyncTask, running on
 * Dispatchers.IO so the blocking Rx wait does not tie up the caller's thread. The reply is stored
 * in the response field and read back at the end, so the success path and the non-returning
 * failure paths meet at one null-checked read. A RetrofitError that carries an HTTP response
 * returns early with a result that holds only the status code.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponCheckResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * APIクーポンチェックリクエスト取得WS
 */
class CouponCheckRequestTaskCoroutines(context: Context) {
    /**
     * This is held as a field, so a call that throws without an HTTP status returns whatever an
     * earlier successful call on this instance stored.
     */
    private var response: CouponCheckResponseResults? = null
    /**
     * Built once per instance from the debug tracking string and a base URL whose protocol comes
     * from WsSettings.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * Only the first element of params is serialised, so the array must hold at least one DTO.
     */
    suspend fun doInBackground(params: Array<CouponCheckRequestDto>): CouponCheckResponseType? =
        withContext(Dispatchers.IO) {
            val requestJson = Gson().toJson(params[0])

            try {
                // toBlocking().single() waits for exactly one emission from the Rx observable; an
                // empty or multi-item stream throws and is caught below.
                response = mRestAdapter
                    .create(JalanGolfRestClient.CouponCheckApi::class.java)
                    .getCouponCheckRequest(TypedString(requestJson))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                    if (response!!.results != null) {
                        val couponCheckResult = response!!.results
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // A 404 reply, for example, returns here as a result whose statusCode is 404.
                getErrorStatus(e)?.let { return@withContext it }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // This shared read is reached after a success and after any failure that did not
            // return early above.
            var result: CouponCheckResponseType? = null
            if (response != null) {
                result = response!!.results
            }
            result
        }

    /**
     * Copies the HTTP status into a fresh response type, wraps it in CouponCheckResponseResults
     * and returns its results, or returns null when the error has no HTTP response.
     */
    private fun getErrorStatus(e: RetrofitError): CouponCheckResponseType? {
        if (null != e.response) {
            val couponCheckResponseType = CouponCheckResponseType()
            couponCheckResponseType.statusCode = e.response.status

            return CouponCheckResponseResults(couponCheckResponseType).results
        }
        return null
    }
}

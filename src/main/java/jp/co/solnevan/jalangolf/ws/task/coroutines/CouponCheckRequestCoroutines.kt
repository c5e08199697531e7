/*
 * Sends a coupon-check request and returns the server's result type, or a result holding only the
 * HTTP status code when the call fails with one. doInBackground turns the first request DTO into
 * JSON with Gson and posts it as a TypedString body through the Retrofit CouponCheckApi. The Rx
 * observable is blocked on inside Dispatchers.IO. The reply is kept in the response field, which
 * lasts across calls, so a later call that fails with no HTTP response returns the results stored
 * by an earlier call. Failures are recorded to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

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

class CouponCheckRequestCoroutines(context: Context) {

    val mRestAdapter: RestAdapter

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    }

    var response: CouponCheckResponseResults? = null

    suspend fun doInBackground(params: Array<CouponCheckRequestDto>): CouponCheckResponseType? {
        return withContext(Dispatchers.IO) {
            // An empty params array throws here, before the try, so the error reaches the caller
            // and nothing is recorded.
            val req = Gson().toJson(params[0])
            try {
                val api = mRestAdapter.create(JalanGolfRestClient.CouponCheckApi::class.java)
                // toBlocking().single() holds the IO thread until the observable emits exactly one
                // item.
                response = api.getCouponCheckRequest(TypedString(req)).subscribeOn(Schedulers.newThread()).toBlocking().single()
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // An HTTP failure ends the block early with a status-only result; a network
                // failure with no response gets null here and falls through to the stored
                // response.
                getErrorStatus(e)?.let { return@withContext it }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            response?.results
        }
    }

    /**
     * Builds a result that carries just the HTTP status, for example 404, by passing a new type
     * through CouponCheckResponseResults. It returns null when the RetrofitError has no response.
     */
    private fun getErrorStatus(e: RetrofitError): CouponCheckResponseType? {
        val response = e.response
        if (response != null) {
            val dto = CouponCheckResponseType()
            dto.statusCode = response.status
            return CouponCheckResponseResults(dto).results
        }
        return null
    }

}

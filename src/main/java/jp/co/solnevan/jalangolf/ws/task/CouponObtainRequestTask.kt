/*
 * Sends a coupon-obtain request as a JSON body and returns the parsed result, running on the IO
 * dispatcher from the suspending doInBackground. The Retrofit observable is blocked on until its
 * single item arrives, so the whole request holds an IO thread. A success is stamped HTTP 200, an
 * HTTP error becomes a result carrying only the server status, and other failures are sent to
 * Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponObtainRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponObtainResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponObtainResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

class CouponObtainRequestTask(context: Context) {
    private val mRestAdapter: RestAdapter
    private lateinit var response: CouponObtainResponseResults

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        )
    }

    suspend fun doInBackground(params: Array<CouponObtainRequestDto>): CouponObtainResponseType? {
        return withContext(Dispatchers.IO){
            // Only params[0] is serialized, and this runs outside the try, so an empty array
            // throws to the caller instead of reaching the catches below.
            val json = Gson().toJson(params[0])

            try {
                // single() requires exactly one emission; an empty or multi-item stream throws and
                // is handled by the generic catch.
                response = mRestAdapter.create(JalanGolfRestClient.CouponObtainApi::class.java)
                    .getCouponObtainRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

                if (response.results != null) {
                    // Marked 200 so callers can branch on statusCode the same way as for the error
                    // results from getErrorStatus.
                    response.results!!.statusCode = HttpURLConnection.HTTP_OK

                    if (response.results != null) {
                        return@withContext response.results
                    }
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Reached when results was null or a non-Retrofit exception was caught; gives null if
            // response was never assigned.
            return@withContext if (::response.isInitialized) response.results else null
        }
    }

    /**
     * An HTTP error such as 404 yields a fresh type whose statusCode is 404, with other fields as
     * constructed; errors with no HTTP response, such as network failures, give null.
     */
    private fun getErrorStatus(e: RetrofitError): CouponObtainResponseType? {
        if (e.getResponse() != null) {
            val responseType = CouponObtainResponseType()
            responseType.statusCode = e.response.status
            return CouponObtainResponseResults(responseType).results
        }
        return null
    }
}

/*
 * Fetches the past-reservation data for rating on the IO dispatcher. The constructor builds a
 * Retrofit RestAdapter and API key from the Context, and doInBackground turns the request DTO into
 * query parameters, waits on the RxJava call and returns its results. Any exception is reported to
 * Crashlytics rather than thrown, so callers see null instead of an error.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingPastReserveResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient

import retrofit.RestAdapter

import rx.schedulers.Schedulers

class RatingPastReserveRequestCoroutines(context: Context) {

    /**
     * Set only when the call returns; it stays uninitialized after a failure, which the final
     * return checks.
     */
    private lateinit var response: RatingPastReserveResponseResults
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    suspend fun doInBackground(params: Array<RatingPastReserveWsRequestDto?>): RatingPastReserveResponseType? = withContext(Dispatchers.IO) {
        val dto = params[0]
        try {
            val apiService = mRestAdapter.create(JalanGolfRestClient.RatingPastReserveApi::class.java)
            // A null dto passes null to map2QueryString. toBlocking().single() blocks this IO
            // thread until the Observable emits, and throws if it emits no item or more than one,
            // which lands in the catch.
            response = apiService.getRatingPastReserveRequest(RetroFitUtils.map2QueryString(dto?.toHashMap(), "1.131.0", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single()
            if (response.results != null) {
                // Successful results are stamped 200 so callers can read success from the results
                // object itself.
                response.results!!.statusCode = 200
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Results may still be null when the response body held none.
        return@withContext if (::response.isInitialized) response.results else null
    }
}

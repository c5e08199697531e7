/*
 * Performs one score-reserve delete web-service call off the main thread. The constructor prepares
 * a Retrofit adapter and API key once. doInBackground sends the first request DTO, waits for the
 * reply and stores it in response. Failures go to Crashlytics, and getErrorStatus turns an HTTP
 * error into a status-only DTO.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveDeleteResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveDeleteResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * Sends one score-reserve delete request; returns the results DTO, the status DTO for an HTTP error
 * response, or null when response was never assigned.
 */
class ScoreReserveDeleteRequestCoroutines(context: Context) {

    /**
     * Built once from the debug-tracking string and a base URL picked by the configured API
     * protocol; reused by every call.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Stays unassigned when the call fails, which is why the result is read only after an
     * isInitialized check.
     */
    lateinit var response: ScoreReserveDeleteResponseResults

    suspend fun doInBackground(params: Array<out ScoreReserveDeleteWsRequestDto?>): ScoreReserveDeleteResponseDto? {
        return withContext(Dispatchers.IO) {
            // Only the first element is read; an empty array throws here, outside the try, so it
            // is neither caught nor recorded.
            val dto = params[0]
            try {
                val api = mRestAdapter.create(JalanGolfRestClient.ScoreReserveDeleteApi::class.java)
                // The Rx call runs on a new thread, but toBlocking().single() keeps this IO thread
                // waiting for exactly one emission; zero or several emissions throw into the
                // generic catch.
                response = api.getScoreReserveDelete(
                    RetroFitUtils.map2QueryString(dto!!.toHashMap(), "", mKey)
                ).subscribeOn(Schedulers.newThread()).toBlocking().single()
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Returns at once even when getErrorStatus gives null, so a failure without an
                // HTTP response yields null.
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                // Also catches the NullPointerException from dto!! when the first DTO is null,
                // then falls through to the isInitialized check.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return@withContext if (this@ScoreReserveDeleteRequestCoroutines::response.isInitialized) response.results else null
        }
    }

    private fun getErrorStatus(e: RetrofitError): ScoreReserveDeleteResponseDto? {
        // Only an error that carries an HTTP response has a status code to report.
        if (e.response != null) {
            val dto = ScoreReserveDeleteResponseDto(e.response.status)
            return ScoreReserveDeleteResponseResults(dto).results
        }
        return null
    }
}

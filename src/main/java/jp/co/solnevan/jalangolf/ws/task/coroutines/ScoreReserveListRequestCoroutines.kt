/*
 * Performs one score-reserve list web-service call on the IO dispatcher. A Retrofit adapter and
 * API key are set up at construction. doInBackground blocks on the Rx reply for the first request
 * DTO and keeps it in response. Errors are logged to Crashlytics, and HTTP failures are mapped to
 * a status-only DTO.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveListResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * Sends one score-reserve list request; returns the results DTO, the error-status DTO on an HTTP
 * error, or null when response was never assigned.
 */
class ScoreReserveListRequestCoroutines(context: Context){

    /**
     * Created once per instance from the debug-tracking string and a base URL that depends on the
     * API protocol setting.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Read only through the isInitialized check, because any failure leaves it unassigned.
     */
    lateinit var response: ScoreReserveListResponseResults

    suspend fun doInBackground(params: Array<out ScoreReserveListWsRequestDto?>): ScoreReserveListResponseDto? {
        return withContext(Dispatchers.IO) {
            // An empty params array throws before the try block, so that exception escapes
            // doInBackground unlogged.
            val dto = params[0]
            try {
                val api = mRestAdapter.create(JalanGolfRestClient.ScoreReserveListApi::class.java)
                // subscribeOn moves the request to a fresh thread, while toBlocking().single()
                // holds the IO thread until one item arrives; a missing or extra item throws.
                response = api.getScoreReserveList(
                    RetroFitUtils.map2QueryString(dto!!.toHashMap(), "", mKey)
                ).subscribeOn(Schedulers.newThread()).toBlocking().single()
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Unlike a null-returning early exit, a RetrofitError without an HTTP response
                // falls through to the isInitialized check, which then yields null.
                getErrorStatus(e)?.let { return@withContext it }
            } catch (e: Exception) {
                // Reached for a null first DTO via dto!! and for any non-Retrofit failure; the
                // result then depends on whether response was assigned.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return@withContext if (this@ScoreReserveListRequestCoroutines::response.isInitialized) response.results else null
        }
    }

    private fun getErrorStatus(e: RetrofitError): ScoreReserveListResponseDto? {
        // Network failures with no HTTP response give null, leaving the caller to fall through.
        if (e.response != null) {
            val dto = ScoreReserveListResponseDto(e.response.status)
            return ScoreReserveListResponseResults(dto).results
        }
        return null
    }
}

/*
 * Fetches a rating summary from the summary API on the IO dispatcher and converts its text status
 * into a numeric code. doInBackground builds a query string from the first request DTO and blocks
 * on the Rx observable for a single result. It then sets statusCode to 200 for "OK" and to 400 for
 * anything else. A RetrofitError is logged and converted by getErrorStatus into results that hold
 * the HTTP status, or into null. Other exceptions are logged, and the stored response field is
 * returned.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RatingSummaryWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingSummaryResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RatingSummaryRequestCoroutines(
    context: Context
) {
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Kept between calls on this instance, so a non-Retrofit failure returns the previous call's
     * results, or null on the first call.
     */
    private var response: RatingSummaryResponseResults? = null

    suspend fun doInBackground(params: Array<RatingSummaryWsRequestDto?>): RatingSummaryResponseType? =
        withContext(Dispatchers.IO) {
            // An empty array or a null first element throws before the try block and propagates to
            // the caller.
            val dto = params[0]!!
            val map = dto.toHashMap()

            try {
                response = mRestAdapter.create(JalanGolfRestClient.RatingSummaryApi::class.java)
                    .getRatingSummaryRequest(RetroFitUtils.map2QueryString(map, "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking().single()

                response?.results?.let { results ->
                    results.statusCode = if ("OK" == results.status) {
                        200
                    } else {
                        400
                    }
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Early return, so the stale response field is not used.
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            response?.results
        }

    /**
     * APIエラー時の応答
     * @param e errorパラメータ
     * @return RatingSummaryResponseType型
     */
    private fun getErrorStatus(e: RetrofitError): RatingSummaryResponseType? {
        // Without an HTTP response there is no status to report, so null is returned.
        if (e.response != null) {
            val status = RatingSummaryResponseType(e.response.status)
            val res = RatingSummaryResponseResults(status)
            return res.results
        }
        return null
    }
}

/*
 * Fetches a rating summary from the web service and hands it to a callback on the main thread.
 * doInBackground builds a query string from the request DTO and API key, waits for one response,
 * and maps the body's status onto an HTTP-style code. HTTP errors become a result built from the
 * response status. Other failures are reported to Crashlytics and return null, which suppresses
 * the callback.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RatingSummaryWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingSummaryResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RatingSummaryRequestTask(context: Context, private val callback: RatingSummaryWsResponse<RatingSummaryResponseType>) :
    AsyncTask<RatingSummaryWsRequestDto, Int, RatingSummaryResponseType?>() {
    private val restAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val key: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: RatingSummaryWsRequestDto): RatingSummaryResponseType? {
        if (isCancelled) return null
        val wsRequestDto: RatingSummaryWsRequestDto = params[0]
        val map: Map<String, Any>? = wsRequestDto.toHashMap()
        try {
            val api: JalanGolfRestClient.RatingSummaryApi = restAdapter.create(JalanGolfRestClient.RatingSummaryApi::class.java)
            val responseData: RatingSummaryResponseResults? = api.getRatingSummaryRequest(
                RetroFitUtils.map2QueryString(map, "", key)
            ).subscribeOn(Schedulers.newThread()).toBlocking().single()
            if (responseData?.results != null) {
                // A body status other than "OK", including null, is reported as 400, so the
                // callback can branch on statusCode alone. For example, status "NG" gives 400,
                // while "OK" gives 200.
                if ("OK" == responseData.results!!.status) {
                    responseData.results!!.statusCode = HttpURLConnection.HTTP_OK
                } else {
                    responseData.results!!.statusCode = HttpURLConnection.HTTP_BAD_REQUEST
                }
                return responseData.results
            }
        } catch (error: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(error)
            // An HTTP error still produces a callback carrying the response status, such as 503. A
            // connection failure without a response returns null instead.
            return getErrorStatus(error)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RatingSummaryResponseType?) {
        result?.let { callback.ratingSummaryWsResponse(it) }
    }

    interface RatingSummaryWsResponse<in T> {
        fun ratingSummaryWsResponse(result: T)
    }

    /**
     * Same shape as in RatingRequestTask: the HTTP status is wrapped in a
     * RatingSummaryResponseResults, and its results field is returned. Without a response, null is
     * returned and no callback follows.
     */
    private fun getErrorStatus(error: RetrofitError): RatingSummaryResponseType? {
        if (error.response != null) {
            val apiType = RatingSummaryResponseType(error.response.status)
            val results = RatingSummaryResponseResults(apiType)
            return results.results
        }
        return null
    }
}

/*
 * Fetches past-reservation rating data from the web service off the main thread and hands the
 * parsed result to a caller-supplied callback on the main thread. The constructor builds the REST
 * adapter and reads the API key. doInBackground turns the request DTO into a query string and
 * waits for a single response. onPostExecute forwards only a non-null result. Any failure is
 * reported to Crashlytics and yields null, so the callback is then not invoked.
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
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingPastReserveResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter

import rx.schedulers.Schedulers

class RatingPastReserveRequestTask(context: Context, private val callback: RatingPastReserveWsResponse<RatingPastReserveResponseType>) :
    AsyncTask<RatingPastReserveWsRequestDto, Int, RatingPastReserveResponseType?>() {
    /**
     * Built once in the constructor, on the thread that creates the task, with a base URL that
     * follows the protocol returned by WsSettings.
     */
    private val restAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val key: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: RatingPastReserveWsRequestDto?): RatingPastReserveResponseType? {
        if (isCancelled) return null
        val wsRequestDto: RatingPastReserveWsRequestDto? = params[0]

        try {
            val api: JalanGolfRestClient.RatingPastReserveApi = restAdapter.create(JalanGolfRestClient.RatingPastReserveApi::class.java)
            val map: Map<String, Any>? = wsRequestDto?.toHashMap()
            // subscribeOn moves the call to a new thread, and toBlocking().single() makes this
            // worker thread wait for exactly one emitted response. Zero or several items throw and
            // end up in the catch below.
            val responseData: RatingPastReserveResponseResults? = api.getRatingPastReserveRequest(
                RetroFitUtils.map2QueryString(map, "1.131.0", key)
            ).subscribeOn(Schedulers.newThread()).toBlocking().single()
            // Only a body carrying results counts as success, and it is stamped with HTTP 200 in
            // its statusCode field.
            if (responseData?.results != null) {
                responseData.results!!.statusCode = HttpURLConnection.HTTP_OK
                return responseData.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RatingPastReserveResponseType?) {
        result?.let { callback.ratingPastReserveWsResponse(it) }
    }

    interface RatingPastReserveWsResponse<in T> {
        fun ratingPastReserveWsResponse(result: T)
    }
}

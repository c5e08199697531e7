/*
 * Fetches round analysis from the web API on an AsyncTask worker thread and hands the outcome to a
 * callback on the main thread. The constructor builds the RestAdapter and reads the API key from
 * the Context. doInBackground sends the first request DTO as an encoded query string, blocks for
 * the single response and stamps its results with status 200. An HTTP error that has a response
 * becomes an empty results object carrying that status. Other failures are recorded to Crashlytics
 * and yield null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundAnalysisResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundAnalysisRequestTask(
    context: Context,
    private val callback: RoundAnalysisWsResponse<RoundAnalysisResponseType?>
) :
    AsyncTask<RoundAnalysisWsRequestDto, Int, RoundAnalysisResponseType>() {

    /**
     * Built once per task from the debug-tracking string and the base URL for the configured API
     * protocol; doInBackground creates the API proxy from it.
     */
    private val mRestAdapter: RestAdapter =
        RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking),
            WsTaskUtil.baseUrlDomain(
                context,
                WsSettings.getApiProtocol(context)
            )
        )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Only the first DTO is sent, and execute must be given at least one, because params[0] is
     * read before the try.
     */
    override fun doInBackground(vararg params: RoundAnalysisWsRequestDto): RoundAnalysisResponseType? {

        // If cancelled, return
        if (isCancelled) {
            return null
        }

        // Get request DTO
        val requestDto = params[0]

        try {
            // Get API interface
            val api = mRestAdapter.create(JalanGolfRestClient.RoundAnalysisApi::class.java)

            // Execute API
            val responseResultsDto = api.getRoundAnalysisRequest(RetroFitUtils.map2EncodeQueryString(requestDto.toHashMap(), "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            // Check response valid
            if (responseResultsDto?.results != null) {
                // update data
                responseResultsDto.results.statusCode = 200
                return responseResultsDto.results
            }

        } catch (e: RetrofitError) {
            // Response exist
            if (e.response != null) {
                val responseResultsDto = RoundAnalysisResponseResults()
                responseResultsDto.results = RoundAnalysisResponseType()
                // For example, a 404 error yields a new RoundAnalysisResponseType whose statusCode
                // is 404, so the callback can tell HTTP failures from the null returned on network
                // failures.
                responseResultsDto.results.statusCode = e.response.status
                return responseResultsDto.results
            } else {
                // With no response, the error is only recorded here and the method falls through
                // to return null.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: RoundAnalysisResponseType?) {
        // Null results are forwarded to the callback too, so the callback must handle null.
        callback.roundAnalysisWsResponse(result)
    }

    interface RoundAnalysisWsResponse<T> {
        fun roundAnalysisWsResponse(result: T)
    }
}

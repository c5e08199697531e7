/*
 * Sends a round delete request to the web API on an AsyncTask worker thread and reports the
 * server's result to a callback. The constructor prepares the RestAdapter and the API key.
 * doInBackground blocks on the single response, marks it with status 200 and returns it. A
 * RetrofitError is recorded, and if it has an HTTP response its status is returned in an empty
 * results object; other failures are recorded and give null. No progress is published, so the
 * progress type is Void.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundDeleteResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDeleteResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundDeleteRequestTask(
    context: Context,
    private val callback: RoundDeleteRequest<RoundDeleteResponseType?>
) :
    AsyncTask<RoundDeleteWsRequestDto, Void, RoundDeleteResponseType>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Only the first DTO is used; calling execute with none throws before the try.
     */
    override fun doInBackground(vararg params: RoundDeleteWsRequestDto): RoundDeleteResponseType? {

        // If cancelled, return
        if (isCancelled) {
            return null
        }

        // Get request DTO
        val requestDto = params[0]

        try {
            // Get API interface
            val api = mRestAdapter.create(JalanGolfRestClient.RoundDeleteApi::class.java)

            // Execute API
            val responseResultsDto = api.getRoundDeleteRequest(RetroFitUtils.map2QueryString(requestDto.toHashMap(), "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            // Check response valid
            if (responseResultsDto?.results != null) {
                // Update data
                responseResultsDto.results.statusCode = 200

                // A response whose results are null skips this return and ends at the final null.
                return responseResultsDto.results
            }

        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Response exist
            if (e.response != null) {
                val responseResultsDto = RoundDeleteResponseResults()
                responseResultsDto.results = RoundDeleteResponseType()
                responseResultsDto.results.statusCode = e.response.status
                // For example, a 403 error returns a RoundDeleteResponseType whose statusCode is
                // 403.
                return responseResultsDto.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: RoundDeleteResponseType?) {
        // The result is passed on even when it is null.
        callback.roundDeleteRequest(result)
    }

    interface RoundDeleteRequest<T> {
        fun roundDeleteRequest(result: T)
    }
}

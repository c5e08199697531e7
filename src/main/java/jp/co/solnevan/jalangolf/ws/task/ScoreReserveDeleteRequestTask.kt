/*
 * Deletes a score reservation on an AsyncTask worker thread and passes the result to a callback on
 * the main thread. The constructor prepares the Retrofit adapter and API key once. doInBackground
 * encodes the first DTO with map2QueryString, blocks for the single response and returns its
 * results. On success no status is set here, unlike the round tasks. Every RetrofitError is
 * recorded and handed to getErrorStatus, which turns an HTTP status into a
 * ScoreReserveDeleteResponseDto. Other exceptions are recorded and yield null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveDeleteResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveDeleteResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class ScoreReserveDeleteRequestTask(context: Context, private val callback: ScoreReserveDeleteResponse<ScoreReserveDeleteResponseDto?>) : AsyncTask<ScoreReserveDeleteWsRequestDto, Int, ScoreReserveDeleteResponseDto?>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {

        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context,
                WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: ScoreReserveDeleteWsRequestDto): ScoreReserveDeleteResponseDto? {
        if (isCancelled) return null

        // An execute call with no DTO throws here, outside the try.
        val dto = params[0]

        try {

            /* RESTでリクエストを送信 */
            val api = mRestAdapter.create(JalanGolfRestClient.ScoreReserveDeleteApi::class.java!!)
            // The call blocks this worker thread until it emits; emitting nothing or more than one
            // item throws into the catches below.
            val results = api.getScoreReserveDelete(RetroFitUtils.map2QueryString(
                    dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            /* results チェック */
            if (results?.results != null) {
                return results.results
            }

        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // The catch returns whatever getErrorStatus builds, so a failure without a response
            // also ends as null.
            return getErrorStatus(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: ScoreReserveDeleteResponseDto?) {
        callback.scoreReserveDeleteResponse(result)
    }

    /**
     * Builds a response DTO from the HTTP status, e.g. 500, wraps it in
     * ScoreReserveDeleteResponseResults and returns that wrapper's results. A network failure has
     * no response and gives null.
     */
    private fun getErrorStatus(e: RetrofitError): ScoreReserveDeleteResponseDto? {
        if (e.response != null) {
            /* errorhandling */
            val response = ScoreReserveDeleteResponseDto(e.response.status);
            return ScoreReserveDeleteResponseResults(response).results
        }
        return null
    }

    interface ScoreReserveDeleteResponse<T> {
        fun scoreReserveDeleteResponse(result: T)
    }
}

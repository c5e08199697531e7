package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveListResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * Fetches the score reservation list on an AsyncTask worker thread and gives the result to a
 * callback on the main thread. The adapter and API key are built once in the constructor, before
 * execute is called. A successful response's results go to the callback unchanged, and an HTTP
 * error becomes a ScoreReserveListResponseDto built from the status code. A network error, a
 * response without results or any other exception yields null. Every caught exception is recorded
 * to Crashlytics.
 */
class ScoreReserveListRequestTask(context: Context, private val callback: ScoreReserveListResponse<ScoreReserveListResponseDto?>) : AsyncTask<ScoreReserveListWsRequestDto, Int, ScoreReserveListResponseDto?>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {

        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context,
                WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * Shares the delete task's flow. The DTO is encoded with map2QueryString and the response's
     * results are returned as they are, while any RetrofitError is recorded and handed to
     * getErrorStatus.
     */
    override fun doInBackground(vararg params: ScoreReserveListWsRequestDto): ScoreReserveListResponseDto? {
        if (isCancelled) return null

        // Only params[0] is sent; an empty execute throws before the try.
        val dto = params[0]

        try {

            /* RESTでリクエストを送信 */
            val api = mRestAdapter.create(JalanGolfRestClient.ScoreReserveListApi::class.java!!)
            val results = api.getScoreReserveList(RetroFitUtils.map2QueryString(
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
            // For a 401 reply this yields a DTO built with 401. Because a RetrofitError without a
            // response gives null, the callback cannot tell it apart from other failures.
            return getErrorStatus(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: ScoreReserveListResponseDto?) {
        callback.scoreReserveListResponse(result)
    }

    /**
     * Wraps the status in ScoreReserveListResponseResults and returns that wrapper's results, or
     * null when the error carries no response.
     */
    private fun getErrorStatus(e: RetrofitError): ScoreReserveListResponseDto? {
        if (e.response != null) {
            /* errorhandling */
            val response = ScoreReserveListResponseDto(e.response.status);
            return ScoreReserveListResponseResults(response).results
        }
        return null
    }

    /**
     * The callback receives T as nullable, so implementations must handle null for every failure
     * that has no HTTP status.
     */
    interface ScoreReserveListResponse<T> {
        fun scoreReserveListResponse(result: T)
    }
}

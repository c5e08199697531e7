/*
 * Posts a rating as a JSON body and delivers the service's reply to a callback on the main thread.
 * doInBackground serialises the request DTO with Gson, sends it through the vote-register API and
 * waits for one response. On an HTTP error it still parses the error body, so the caller receives
 * the server's result with the real status code. Only when no result can be obtained does the task
 * return null, and onPostExecute then skips the callback.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingPostRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RatingPostWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingPostResponseResult
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

class RatingPostRequestTask(context: Context, private val callback: RatingPostWsResponse<RatingPostWsResponseDto>) :
    AsyncTask<RatingPostRequestDto, Int, RatingPostWsResponseDto?>() {
    private val restAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    override fun doInBackground(vararg params: RatingPostRequestDto?): RatingPostWsResponseDto? {
        if (isCancelled) return null
        val wsRequestDto: RatingPostRequestDto? = params[0]

        // A null DTO is serialised by Gson as the JSON literal null rather than failing here.
        val json: String = Gson().toJson(wsRequestDto)

        var responseData: RatingPostResponseResult? = null
        try {
            val api: JalanGolfRestClient.VoteRegisterApi = restAdapter.create(JalanGolfRestClient.VoteRegisterApi::class.java)
            // TypedString sends the JSON text as the request body, and this worker thread blocks
            // until the single response arrives.
            responseData = api.getVoteRegisterRequest(TypedString(json)).subscribeOn(Schedulers.newThread())
                .toBlocking().single()
            if (responseData?.results != null) {
                responseData.results!!.statusCode = HttpURLConnection.HTTP_OK
                return responseData.results
            }
        } catch (error: RetrofitError) {
            // エラーレスポンスのハンドリング
            val response: Response? = error.response
            // A RetrofitError without a response means no HTTP reply arrived, so there is no body
            // to read and the task falls through to null.
            if (response != null) {
                // エラー時もbodyを取得し、HTTPステータスコードを設定する
                responseData = RetroFitUtils.errorBodyAs(error, RatingPostResponseResult::class.java)
                if (responseData?.results != null) {
                    // Stamping the real HTTP status, such as 400 or 500, lets the callback tell a
                    // server-side rejection from a success, which carries 200.
                    responseData.results!!.statusCode = response.status
                    return responseData.results
                }
            }
            // Reached only when the error body held no results. Errors whose body was parsed and
            // returned above are not recorded.
            FirebaseCrashlytics.getInstance().recordException(error)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RatingPostWsResponseDto?) {
        result?.let { callback.ratingPostWsResponse(it) }
    }

    interface RatingPostWsResponse<in T> {
        fun ratingPostWsResponse(result: T)
    }
}

/*
 * Sends a round update request on an AsyncTask worker thread and reports the result to a callback
 * on the main thread. The Retrofit adapter and API key are prepared once in the constructor.
 * doInBackground turns the first DTO into request parameters, waits for the single RxJava emission
 * and returns the response with status 200. An HTTP error yields a blank RoundUpdateResponseType
 * carrying the server's status. A response without results, an error without a response, or any
 * other exception yields null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundUpdateWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundUpdateResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundUpdateRequestTask(context: Context, private val callback: RoundUpdateWsResponse<RoundUpdateResponseType?>) : AsyncTask<RoundUpdateWsRequestDto, Void, RoundUpdateResponseType?>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {

        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context,
                WsSettings.getApiProtocol(context)))

        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: RoundUpdateWsRequestDto): RoundUpdateResponseType? {
        if (isCancelled) return null

        // Only the first DTO is used; an empty call throws here, before the try.
        val dto = params[0]


        try {
            /* RESTでリクエストを送信 */
            val api = mRestAdapter.create(JalanGolfRestClient.RoundUpdateApi::class.java!!)
            // subscribeOn starts the call on a new thread, while toBlocking keeps this worker
            // thread waiting for its one result.
            val results = api.getRoundUpdateRequest(RetroFitUtils.joinRequestParameter(
                    dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            /* results チェック */
            if (results?.results != null) {
                /* ステータス設定 */
                results.results.statusCode = HttpURLConnection.HTTP_OK
                return results.results
            }

        } catch (e: RetrofitError) {
            // Every RetrofitError is recorded first, so both HTTP and network failures reach
            // Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e)
            // For a 409 reply the callback gets an otherwise empty object whose statusCode is 409;
            // without a response, control drops to return null.
            if (e.response != null) {
                val response = RoundUpdateResponseResults()
                response.results = RoundUpdateResponseType()
                response.results.statusCode = e.response.status
                return response.results
            }
        } catch (e: Exception) {
            // Non-Retrofit exceptions go to LogoutUtils with the class tag and still end in a null
            // result.
            LogoutUtils.logout(TAG, e);
        }

        return null
    }

    override fun onPostExecute(result: RoundUpdateResponseType?) {
        callback.roundUpdateWsResponse(result)
    }

    companion object {
        private val TAG = RoundUpdateRequestTask::class.java.simpleName
    }

    interface RoundUpdateWsResponse<T> {
        fun roundUpdateWsResponse(result: T)
    }
}

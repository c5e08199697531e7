/*
 * Sends a round registration request on an AsyncTask worker thread and hands the outcome to a
 * callback on the main thread. The constructor builds the Retrofit adapter and reads the API key
 * once. doInBackground sends the first DTO and maps the outcome to a RoundRegistResponseType:
 * status 200 on success, a blank object holding only the server's status on an HTTP error, and
 * null otherwise. onPostExecute forwards that value to the callback unchanged.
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
import jp.co.solnevan.jalangolf.ws.dto.request.RoundRegistWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundRegistResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundRegistResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundRegistRequestTask(context: Context, private val callback: RoundRegistWsResponse<RoundRegistResponseType?>) : AsyncTask<RoundRegistWsRequestDto, Void, RoundRegistResponseType?>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {

        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context,
                WsSettings.getApiProtocol(context)))

        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: RoundRegistWsRequestDto): RoundRegistResponseType? {
        if (isCancelled) return null

        // Only the first DTO is sent, so execute must be given at least one; an empty call fails
        // here, outside the try, so neither catch sees it.
        val dto = params[0]

        try {

            /* RESTでリクエストを送信 */
            val api = mRestAdapter.create(JalanGolfRestClient.RoundRegistApi::class.java!!)
            // toBlocking().single() holds this worker thread until the call emits; it throws if
            // the call emits no item or more than one, and the catches below handle that.
            val results = api.getRoundRegistRequest(RetroFitUtils.joinRequestParameter(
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
            FirebaseCrashlytics.getInstance().recordException(e)
            // A RetrofitError with a response means the server answered with an HTTP error; for a
            // 500 the caller gets a blank result whose statusCode is 500. With no response, for
            // example on a network failure, control falls through to return null.
            if (e.response != null) {
                val response = RoundRegistResponseResults()
                response.results = RoundRegistResponseType()
                response.results.statusCode = e.response.status
                return response.results
            }
        } catch (e: Exception) {
            LogoutUtils.logout(TAG, e);
        }

        return null
    }

    /**
     * Runs on the main thread and receives null for every failure that has no HTTP status.
     */
    override fun onPostExecute(result: RoundRegistResponseType?) {
        callback.roundRegistWsResponse(result)
    }

    companion object {
        private val TAG = RoundRegistRequestTask::class.java.simpleName
    }

    interface RoundRegistWsResponse<T> {
        fun roundRegistWsResponse(result: T)
    }
}

/*
 * Fetches highway master data using query parameters built from the request DTO plus the API key,
 * blocking on the Retrofit call inside AsyncTask's worker thread. A response counts only when its
 * results say "OK"; then 200 is stamped on it and it is passed to AsyncTaskCallback.onFinishTask
 * on the main thread.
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
import jp.co.solnevan.jalangolf.ws.dto.request.HighwayWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.HighwayWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter

import rx.schedulers.Schedulers

/**
 * 高速道路情報取得APIタスク
 *
 * The callback is a master data loader: it gets the response only when the server answered
 * "OK" with results, and null otherwise, so a failed request leaves the stored master as it is.
 */
class HighwayRequestTask(context: Context,
                         private val callback: AsyncTaskCallback<HighwayWsResponseDto>) : AsyncTask<HighwayWsRequestDto, Int, HighwayWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    /**
     * Looked up once when the task is built, then handed to map2QueryString along with the DTO's
     * map and an empty second argument.
     */
    private val mKey: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: HighwayWsRequestDto): HighwayWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.HighwayApi::class.java)
                    .getHighwayRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            val results = response?.results
            // The literal comes first, so a null status compares false instead of throwing, and
            // any non-OK status ends as null. Because only Exception is caught, HTTP errors,
            // network errors and an observable that does not emit exactly one item also end as
            // null.
            if (results != null && "OK" == results.status) {
                results.statusCode = HttpURLConnection.HTTP_OK
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: HighwayWsResponseDto?) {
        callback.onFinishTask(result)
    }
}

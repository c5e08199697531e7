/*
 * Fetches the consider list info held on the server and hands it to the callback. doInBackground
 * runs on AsyncTask's worker thread: it turns the DTO's map and the API key into query parameters,
 * blocks on the Rx call, and marks a returned results object with HTTP 200. onPostExecute then
 * passes the outcome, possibly null, to the callback on the main thread. An HTTP error becomes an
 * empty result carrying only its status, while a missing body or any other failure gives null.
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
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListInfoResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListInfoResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 検討リスト情報(サーバーに登録済みの検討リスト)取得APIタスク
 */
class ConsiderListInfoRequestTask(context: Context,
                                  private val callback: ConsiderListInfoResponse<ConsiderListInfoResponseType?>) : AsyncTask<ConsiderListInfoWsRequestDto, Int, ConsiderListInfoResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    interface ConsiderListInfoResponse<T> {
        fun considerListInfoResponse(result: T)
    }

    override fun doInBackground(vararg params: ConsiderListInfoWsRequestDto): ConsiderListInfoResponseType? {
        // Checked only once, before the request. Once the task is cancelled, AsyncTask calls
        // onCancelled instead of onPostExecute, so the callback is not invoked.
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            // toBlocking().single() waits on this worker thread for exactly one emission. An empty
            // or multi-item stream throws and lands in the Exception branch.
            val response = mRestAdapter.create(JalanGolfRestClient.ConsiderListInfoApi::class.java)
                    .getConsiderListInfoRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                val response = ConsiderListInfoResponseResults()
                response.results = ConsiderListInfoResponseType()
                response.results.statusCode = e.response.status
                return response.results
            }
            // Only a RetrofitError that carries no response is recorded here. One with a status
            // returns above without being logged.
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: ConsiderListInfoResponseType?) {
        callback.considerListInfoResponse(result)
    }
}

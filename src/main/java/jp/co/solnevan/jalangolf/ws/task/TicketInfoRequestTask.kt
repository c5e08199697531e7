/*
 * Fetches ticket information on a background thread and passes it to a callback on the UI thread
 * through the nested TicketInfoWsResponse interface. doInBackground sends the first request DTO's
 * fields with the API key as a query string, blocks until the single reply arrives, and returns
 * its results marked with 200. A reply without results, or any failure, gives null.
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
import jp.co.solnevan.jalangolf.ws.dto.request.TicketInfoRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter

import rx.schedulers.Schedulers

/**
 * チケット情報取得APIタスク
 */
class TicketInfoRequestTask(context: Context,
                            private val callback: TicketInfoWsResponse<TiketResponseType?>) : AsyncTask<TicketInfoRequestDto, Int, TiketResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Implemented by the caller. Its single method runs on the UI thread from onPostExecute and
     * receives null after a failure.
     */
    interface TicketInfoWsResponse<T> {
        fun ticketInfoWsResponse(result: T)
    }

    override fun doInBackground(vararg params: TicketInfoRequestDto): TiketResponseType? {
        // A task cancelled before it starts sends nothing, and AsyncTask then skips onPostExecute,
        // so the callback is never called.
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.TicketApi::class.java)
                    .getTicketRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: Exception) {
            // Any failure yields null; the ticket area is then drawn without ticket info.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: TiketResponseType?) {
        callback.ticketInfoWsResponse(result)
    }
}

/*
 * Fetches search suggestions on a background thread and hands the whole response object, not just
 * its results, to a callback on the UI thread. doInBackground builds a query string from the first
 * request DTO and the API key, blocks until the single reply arrives and stamps its results with
 * 200.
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
import jp.co.solnevan.jalangolf.ws.dto.request.SuggestWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.SuggestListResponseResults
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter

import rx.schedulers.Schedulers

/**
 * サジェスト情報取得APIタスク
 *
 * The word must already be URL-encoded by the caller: the query string is sent as given. The
 * callback gets the whole response, or null when the request failed.
 */
class SuggestListRequestTask(context: Context,
                             private val callback: AsyncTaskCallback<SuggestListResponseResults>) : AsyncTask<SuggestWsRequestDto, Int, SuggestListResponseResults?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: SuggestWsRequestDto): SuggestListResponseResults? {
        if (isCancelled) {
            return null
        }
        // Only the first request DTO is read.
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.SuggestListApi::class.java)
                    .getSuggestList(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            // The outer response is returned even when its results are null. The safe call then
            // sets nothing, so the callback can get a response without results.
            response?.results?.statusCode = HttpURLConnection.HTTP_OK
            return response
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: SuggestListResponseResults?) {
        callback.onFinishTask(result)
    }
}

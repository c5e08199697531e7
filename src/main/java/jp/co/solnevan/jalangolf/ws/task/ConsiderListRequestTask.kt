/*
 * Fetches consider list comparison info for one request and stamps each comparison item with the
 * date that was asked for. The query is built from the DTO's map, the fixed string "1.127.0" and
 * the API key. The worker thread blocks on the Rx call and marks returned results with HTTP 200.
 * Every RetrofitError is recorded to Crashlytics, and one carrying a response becomes an empty
 * result with its status. Any other failure, cancellation or a missing body leads to null.
 * onPostExecute forwards the outcome to the callback on the main thread.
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
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 検討リスト(比較情報)取得APIタスク
 */
class ConsiderListRequestTask(context: Context,
                              private val callback: ConsiderListWsResponse<ConsiderListResponseType?>) : AsyncTask<ConsiderListWsRequestDto, Int, ConsiderListResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    interface ConsiderListWsResponse<T> {
        fun considerListWsResponse(result: T)
    }

    override fun doInBackground(vararg params: ConsiderListWsRequestDto): ConsiderListResponseType? {
        if (isCancelled) {
            return null
        }
        // Only the first DTO is used, and its date is read again after the response arrives.
        val request = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.ConsiderListApi::class.java)
                    .getConsiderListRequest(RetroFitUtils.map2QueryString(request.toHashMap(), "1.127.0", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            // A null comparison list is skipped by the safe call. The results then change only in
            // their statusCode.
            if (response?.results != null) {
                // Each comparison item is stamped with the requested date.
                response.results.mComparisonInfoDtoList?.forEach { dto ->
                    dto.playDate = request.date
                }
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            // Recorded before the status check, so errors with an HTTP response are logged as well
            // as those without one.
            FirebaseCrashlytics.getInstance().recordException(e)
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                val response = ConsiderListResponseResults()
                response.results = ConsiderListResponseType()
                response.results.statusCode = e.response.status
                return response.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: ConsiderListResponseType?) {
        callback.considerListWsResponse(result)
    }
}

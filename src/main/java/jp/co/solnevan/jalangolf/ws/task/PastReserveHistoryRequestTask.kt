/*
 * Fetches the past reservation list on an AsyncTask. doInBackground sends the first request DTO as
 * a query string with the API key, blocks until the single reply arrives, and sets a status code
 * on the result type. An HTTP error becomes an otherwise empty result carrying the server status,
 * while network and other failures yield null and are reported to Crashlytics. onPostExecute hands
 * the outcome, null included, to the callback on the main thread.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveHistoryWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PastReserveHistoryResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PastReserveHistoryResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 過去予約一覧取得APIタスククラス
 */
class PastReserveHistoryRequestTask (
    context: Context,
    private val callback: PastReserveHistoryResponse<PastReserveHistoryResponseType?>,
) : AsyncTask<PastReserveHistoryWsRequestDto, Int, PastReserveHistoryResponseType?>() {

    /**
     * Receives the result on the main thread; null means the task was cancelled, a failure had no
     * HTTP response, or the reply had no results.
     */
    interface PastReserveHistoryResponse<T> {
        fun pastReserveHistoryResponse(result: T)
    }

    /**
     * Adapter and key are built once from the context when the task is constructed.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils
        .getRestAdapter(context.getString(R.string.jalangolf_debug_tracking)
            , WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * バックグランド処理
     *
     * @param params 各種項目を設定したRequestDtoオブジェクト
     * @return 結果
     */
    override fun doInBackground(vararg params: PastReserveHistoryWsRequestDto): PastReserveHistoryResponseType? {

        // キャンセルされている場合はnull
        if (isCancelled) {
            return null
        }

        // 各種項目を設定したRequestDtoオブジェクト
        val dto = params[0]

        var response : PastReserveHistoryResponseType?

        try {
            val restClient = mRestAdapter.create(JalanGolfRestClient.PastReserveHistoryApi::class.java)

            // toBlocking().single() holds this worker thread until exactly one value is emitted;
            // any other count throws and lands in the generic catch.
            val results = restClient.getPastReserveHistoryRequest(
                RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking().single()

            // A successful reply is stamped 200 so the callback can branch on statusCode the same
            // way as for errors.
            response = results?.results
            if (response != null) {
                response.statusCode = 200
            }
        } catch (e: RetrofitError) {
            // An HTTP error still returns a non-null result whose statusCode holds the server
            // status, such as 500; this path is not sent to Crashlytics.
            if (e.response != null) {
                val errorResult = PastReserveHistoryResponseResults()

                errorResult.results = PastReserveHistoryResponseType()
                errorResult.results!!.statusCode = e.response.status
                response = errorResult.results
            } else {
                response = null
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            response = null
        }

        return response
    }

    /**
     * AsyncTaskバックグランド処理後に画面側に結果を渡す。
     *
     * @param result 結果
     */
    override fun onPostExecute(result: PastReserveHistoryResponseType?) {
        callback.pastReserveHistoryResponse(result)
    }
}

/*
 * Fetches ticket information from the web service as a suspend call. The constructor builds a
 * RestAdapter and an API key from the Context. doInBackground sends the first request DTO's
 * fields, plus that key, as a query string on the IO dispatcher. It returns the response's results
 * with status 200 set, or null if no response was ever stored.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.TicketInfoRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.TicketResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter

import rx.schedulers.Schedulers

/**
 * JalanGolfのWSを実行する
 *
 */
class TicketInfoRequestTaskCoroutines(context: Context) {

    /**
     * RestAdapterのインスタンス
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * API key appended to the query string that doInBackground builds for the request.
     */
    private val mKey: String = WsTaskUtil.getApiKey(context)

    // レスポンスのオブジェクト
    private lateinit var response: TicketResponseResults

    /**
     * Only params[0] is used; an empty array throws here, before the IO switch and outside the
     * try, so the caller sees the exception.
     */
    suspend fun doInBackground(params: Array<TicketInfoRequestDto>): TiketResponseType? {
        val dto = params[0]

        return withContext(Dispatchers.IO) {

            //WSを実行
            try {
                // The Rx call is blocked on until it emits exactly one item; an item of another
                // type fails the cast and lands in the catch.
                response = mRestAdapter.create(JalanGolfRestClient.TicketApi::class.java)
                    .getTicketRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single() as TicketResponseResults
                // 成功ステータス
                if (response.results != null) {
                    // Status is set only when results exists; with null results the method returns
                    // null and records no error.
                    response.results.statusCode = 200
                }
            } catch (e: Exception) {
                // 何か致命的なエラーが発生した場合
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // Every exception in the try is caught and recorded, so a failure shows only as a null
            // return when response was never assigned.
            if (::response.isInitialized) response.results else null
        }
    }
}

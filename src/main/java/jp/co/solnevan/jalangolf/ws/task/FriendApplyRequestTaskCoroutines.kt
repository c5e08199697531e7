/*
 * Performs a friend-apply request as a suspend call and returns the parsed results, including the
 * server's error body when that body can be parsed. The constructor resolves the REST adapter and
 * API key once. doInBackground switches to the IO dispatcher, sends the DTO's fields as a query
 * string, blocks for the single Rx response and stamps the results with an HTTP status. Each call
 * writes the lateinit response field, and the call reads it only when that same call set it.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.FriendApplyWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendApplyResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendApplyResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.google.firebase.crashlytics.FirebaseCrashlytics

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class FriendApplyRequestTaskCoroutines(context: Context) {
    private lateinit var response: FriendApplyResponseResults
    val mRestAdapter: RestAdapter
    val mKey: String

    init {
        //　リクエスト URL設定
        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        )
        // key 情報
        mKey = WsTaskUtil.getApiKey(context)
    }


    suspend fun doInBackground(params: Array<out FriendApplyWsRequestDto>): FriendApplyResponseType? {
        val dto = params[0]
        return withContext(Dispatchers.IO) {
            // This flag guards the lateinit field, because without it a first failing call would
            // read an uninitialised property and throw, and later failures would return a stale
            // result.
            var received = false
            try {
                // リクエスト実行（同期処理で実行する）
                response = mRestAdapter.create(JalanGolfRestClient.FriendApplyApi::class.java)
                        .getFriendApplyRequest(
                                RetroFitUtils.map2QueryString(dto.toHashMap(), "1.112.0", mKey)
                        ).subscribeOn(Schedulers.newThread()).toBlocking().single() as FriendApplyResponseResults
                // Success is stamped as 200, and if results is null nothing is set and null is
                // returned below.
                response.results?.statusCode = 200
                received = true
            } catch (e: RetrofitError) {
                // Only HTTP errors carry a response, so network failures go straight to logging
                // and yield null. For example, a 400 with a parseable body returns its results
                // with statusCode 400.
                e.response?.let {
                    val body = RetroFitUtils.errorBodyAs(e, FriendApplyResponseResults::class.java)
                    if (body != null) {
                        response = body
                        response.results?.statusCode = e.response.status
                        received = true
                    }
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            if (received) response.results else null
        }
    }

}

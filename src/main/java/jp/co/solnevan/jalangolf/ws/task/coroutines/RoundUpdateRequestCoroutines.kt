/*
 * Sends a round update request to the web API on the IO dispatcher and reports the outcome with a
 * status code. The adapter and API key are built once at construction. Each doInBackground call
 * creates the API proxy, blocks for a single Rx emission and stores it in the response field,
 * which it returns at the end.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundUpdateWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundUpdateResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundUpdateRequestCoroutines(context: Context) {

    /**
     * Used only as the tag passed to LogoutUtils.logout when a non-Retrofit exception occurs.
     */
    companion object {
        /* ログタグ */
        private val TAG = "RoundUpdateRequestTask"
    }

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )
    /**
     * Kept across calls, so a call that ends without assigning it returns the results of the
     * previous call on the same instance, or null on the first call.
     */
    private var response: RoundUpdateResponseResults? = null
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * リクエスト（IOスレッドで実行）
     *
     * @param params リクエストパラメータ（先頭のみ使用）
     * @return レスポンス結果
     */
    suspend fun doInBackground(params: Array<RoundUpdateWsRequestDto?>): RoundUpdateResponseType? = withContext(Dispatchers.IO) {

        //リクエストパラメータ
        val dto = params[0]

        try {
            val jalanGolfRestClient = mRestAdapter.create(JalanGolfRestClient.RoundUpdateApi::class.java)

            //Get
            response = jalanGolfRestClient.getRoundUpdateRequest(RetroFitUtils.joinRequestParameter(dto!!.toHashMap(), "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            // A 200 status is set only when the body carries results; a null results field yields
            // a null return.
            if (response!!.results != null) {
                response!!.results!!.statusCode = 200
            }

        } catch (e: RetrofitError) {
            //ログ出力
            FirebaseCrashlytics.getInstance().recordException(e)
            // An error with an HTTP response becomes a new result holding that status, e.g. 404.
            // An error without one leaves response as it was.
            if (e.response != null) {
                response = RoundUpdateResponseResults()
                response!!.results = RoundUpdateResponseType()
                response!!.results!!.statusCode = e.response.status
            }
        } catch (e: Exception) {
            // Other failures, including a null params[0], go to LogoutUtils.logout with the tag.
            LogoutUtils.logout(TAG, e)
        }
        response?.results
    }
}

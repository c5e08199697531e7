/*
 * Sends a round registration to the web service and returns the results object carrying a status
 * code. doInBackground follows the same blocking Rx-on-IO pattern as the detail request, but it
 * builds parameters with joinRequestParameter and stores nothing locally. On success the code sets
 * status 200. On an HTTP error it returns a placeholder holding that status. Other failures are
 * only logged.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundRegistWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundRegistResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundRegistResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

/** ラウンド登録 リクエスト */
class RoundRegisterRequestCoroutines(context: Context) {
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )
    private val mKey: String = WsTaskUtil.getApiKey(context)
    /**
     * Read at the end to produce the return value; set by either the reply or the error branch.
     */
    private var response: RoundRegistResponseResults? = null

    /**
     * Only params[0] is used; a missing or null first element throws and is handled by the generic
     * Exception branch.
     */
    suspend fun doInBackground(params: Array<RoundRegistWsRequestDto?>): RoundRegistResponseType? =
        withContext(Dispatchers.IO) {
            var result: RoundRegistResponseType? = null

            try {
                val responseApi = mRestAdapter.create(JalanGolfRestClient.RoundRegistApi::class.java)
                // single() blocks the IO thread until exactly one reply is emitted.
                response =
                    responseApi.getRoundRegistRequest(RetroFitUtils.joinRequestParameter(params[0]!!.toHashMap(), "", mKey))
                        .subscribeOn(Schedulers.newThread()).toBlocking().single()

                if (response!!.results != null) {
                    // A reply without results skips this and yields null.
                    response!!.results!!.statusCode = 200
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // An HTTP error such as 500 yields a results object holding only that status; a
                // network error without a response leaves response unchanged.
                if (e.response != null) {
                    response = RoundRegistResponseResults()
                    response!!.results = RoundRegistResponseType()
                    response!!.results!!.statusCode = e.response!!.status
                }
            } catch (e: Exception) {
                // Unlike the RetrofitError branch, this path logs but does not record to
                // Crashlytics.
                LogoutUtils.logout(TAG, e)
            }

            if (response != null) {
                result = response!!.results
            }

            result
        }

    companion object {
        /** ログ用デバッグTAG  */
        internal const val TAG = "RoundRegistRequestTask"
    }
}

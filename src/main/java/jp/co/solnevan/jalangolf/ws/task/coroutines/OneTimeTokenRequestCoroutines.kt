/*
 * Requests a one-time token on the IO dispatcher. The first OnetimeTokenWsRequestDto becomes a
 * query string with the API key, and the method blocks on the Rx observable for one reply.
 * Successful results are stamped HTTP 200. A RetrofitError with a response replaces the response
 * field with a fresh results object holding only that HTTP status. Any other exception is passed
 * to LogoutUtils.logout with TAG. Every path ends by returning the response field's results.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.OnetimeTokenResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers
import java.net.HttpURLConnection

class OneTimeTokenRequestCoroutines(context: Context) {

    companion object {
        /**
         * Passed to LogoutUtils.logout when a non-Retrofit exception occurs.
         */
        internal const val TAG = "OnetimeTokenRequestTask"
    }

    private var response: OnetimeTokenResponseResults? = null

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(
            context, WsSettings.getApiProtocol(context)
        )
    )
    private val mKey = WsTaskUtil.getApiKey(context)


    suspend fun doInBackground(params: Array<OnetimeTokenWsRequestDto>): OnetimeTokenWsResponseDto? {
        return withContext(Dispatchers.IO) {
            // An empty params array throws here, before the try, so the caller receives the
            // exception.
            val item: OnetimeTokenWsRequestDto = params[0]
            try {
                val onetimeTokenApi = mRestAdapter!!.create(
                    JalanGolfRestClient.OnetimeTokenApi::class.java
                )
                response = onetimeTokenApi.getOnetimeTokenRequest(
                    RetroFitUtils.map2QueryString(
                        item.toHashMap(),
                        "",
                        mKey
                    )
                )
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                if (response!!.results != null) {
                    response!!.results!!
                        .statusCode = HttpURLConnection.HTTP_OK
                }
            } catch (re: RetrofitError) {
                // For example, a 401 reply yields new results whose statusCode is 401. Without a
                // response nothing is built, and the field keeps what it already held.
                if (re.response != null) {
                    response =
                        OnetimeTokenResponseResults()
                    response!!.results =
                        OnetimeTokenWsResponseDto()
                    response!!.results!!.statusCode = re.response.status
                }
                FirebaseCrashlytics.getInstance().recordException(
                    re
                )
            } catch (e: Exception) {
                LogoutUtils.logout(
                    TAG,
                    e
                )
            }

            // Null when neither a reply nor an HTTP error response set results.
            response?.results
        }
    }
}

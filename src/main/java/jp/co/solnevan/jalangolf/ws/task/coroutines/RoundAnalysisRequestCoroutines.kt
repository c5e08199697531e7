/*
 * Fetches round analysis data from the web service on the IO dispatcher and returns the outcome as
 * a single nullable result. The constructor builds a Retrofit adapter and reads the API key once.
 * doInBackground turns the request DTO into a query string, waits on the Rx call and marks success
 * with status 200. An HTTP error gives an empty result carrying the server's status. Any other
 * failure is only reported to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundAnalysisResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class RoundAnalysisRequestCoroutines(context: Context) {
    private val mKey: String
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    /**
     * Assigned only by a successful call or by an HTTP error that has a response; the
     * isInitialized check guards the return.
     */
    private lateinit var response: RoundAnalysisResponseResults

    init {
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * Only the first vararg is read.
     */
    suspend fun doInBackground(vararg params: RoundAnalysisWsRequestDto?): RoundAnalysisResponseType? =
        withContext(Dispatchers.IO) {

            val requestDto: RoundAnalysisWsRequestDto? = params[0]
            try {
                val restApi = mRestAdapter.create(JalanGolfRestClient.RoundAnalysisApi::class.java)
                // toBlocking().single() holds the IO thread until the Observable emits exactly one
                // item, so the Rx call acts as a plain synchronous return here.
                response = restApi.getRoundAnalysisRequest(
                    RetroFitUtils.map2EncodeQueryString(requestDto!!.toHashMap(), "", mKey)).subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                response.results.statusCode = 200
            } catch (e: RetrofitError) {
                if (e.response != null) {
                    response = RoundAnalysisResponseResults()
                    response.results = RoundAnalysisResponseType()
                    response.results.statusCode = e.response.status
                }
                // The error is recorded whether or not a status-bearing result was built above.
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            if (::response.isInitialized) response.results else null
        }
}

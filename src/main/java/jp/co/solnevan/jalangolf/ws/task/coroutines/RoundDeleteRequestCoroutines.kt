/*
 * Sends a round delete request to the web service and reports the outcome as a nullable result
 * type. The Context supplies the Retrofit adapter and API key up front. doInBackground runs on the
 * IO dispatcher and builds the query with map2QueryString rather than map2EncodeQueryString. It
 * then blocks on the Rx call and marks the results with status 200.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundDeleteResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDeleteResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class RoundDeleteRequestCoroutines(context: Context) {
    private val mKey: String
    private val mRestAdapter:RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private lateinit var response:RoundDeleteResponseResults

    init {
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * Only the first vararg is read. A null value makes the !! below throw inside the try, so it
     * is logged rather than thrown to the caller.
     */
    suspend fun doInBackground(vararg params: RoundDeleteWsRequestDto?): RoundDeleteResponseType? = withContext(Dispatchers.IO) {
        val requestDto:RoundDeleteWsRequestDto? = params[0]
        try {
            val restApi = mRestAdapter.create(JalanGolfRestClient.RoundDeleteApi::class.java)
            response = restApi.getRoundDeleteRequest(
                RetroFitUtils.map2QueryString(requestDto!!.toHashMap(), "", mKey)).subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()
            // A body whose results are null is returned as null without a status.
            if (response.results != null) {
                response.results.statusCode = 200
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // An HTTP error returns a fresh result whose statusCode is the server's status, for
            // example 404. Callers can then tell a server refusal from a transport failure, which
            // is only logged.
            if (e.response != null) {
                response = RoundDeleteResponseResults()
                response.results = RoundDeleteResponseType()
                response.results.statusCode = e.response.status
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (::response.isInitialized) response.results else null
    }
}

/*
 * Sends one party lookup request to the web API on the IO dispatcher and turns the outcome into a
 * PartyResponseType carrying an HTTP-style status code. The constructor prepares the REST adapter
 * and the API key once; doInBackground then builds the query string from the first request DTO,
 * waits on the Rx call, and stores the reply in a field before returning its results.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PartyWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class PartyRequestCoroutines(context: Context) {
    private val mRestAdapter: RestAdapter
    private val mKey: String

    /**
     * Kept across calls on the same instance and only overwritten on success or on an HTTP error.
     */
    private var response: PartyResponseResults? = null

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking),
            WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        )
        mKey = WsTaskUtil.getApiKey(context)
    }

    suspend fun doInBackground(params: Array<PartyWsRequestDto>): PartyResponseType? {
        withContext(Dispatchers.IO) {
            // Only the first element is read, and the read happens outside the try, so an empty
            // array throws to the caller.
            val requestDto = params[0]
            try {
                val restClient: JalanGolfRestClient.PartyApi = mRestAdapter.create(JalanGolfRestClient.PartyApi::class.java)
                val parameter = RetroFitUtils.map2QueryString(
                    requestDto.toHashMap(),
                    "",
                    mKey
                )
                // toBlocking().single() waits on the calling IO thread for exactly one emitted
                // reply.
                response = restClient.getPartyRequest(parameter)
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                if (response?.results != null) {
                    response?.results!!.statusCode = 200
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Only errors that carry an HTTP response become a result, and its status code,
                // e.g. 404, takes the place of the 200 set on success.
                if (e.response != null) {
                    response = PartyResponseResults()
                    response?.results = PartyResponseType()
                    response?.results!!.statusCode = e.response.status
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        return if (response != null) response?.results else null
    }
}

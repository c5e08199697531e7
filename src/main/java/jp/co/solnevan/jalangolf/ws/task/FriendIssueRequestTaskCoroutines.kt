/*
 * Sends one friend-issue request and returns the reply's results, or null when there is nothing to
 * return. The constructor builds the REST adapter and reads the API key once from the context.
 * doInBackground switches to the IO dispatcher, waits on the Rx call, and stores the parsed reply
 * in the response field before returning its results. On an HTTP error it parses the error body
 * into the same field and copies the HTTP status into it. Every caught failure is reported to
 * Crashlytics instead of being thrown.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.FriendIssueWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendIssueResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendIssueResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class FriendIssueRequestTaskCoroutines(context: Context) {

    val mRestAdapter: RestAdapter
    val mKey: String
    internal var response: FriendIssueResponseResults? = null

    init {
        this.mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * Only params[0] is read, and it is read outside the try, so an empty array throws to the
     * caller instead of being reported.
     */
    suspend fun doInBackground(params: Array<FriendIssueWsRequestDto>): FriendIssueResponseType? = withContext(Dispatchers.IO){
        val dto = params[0]
        try {
            // toBlocking().single() makes the IO thread wait for exactly one emitted reply before
            // going on.
            response = mRestAdapter.create(JalanGolfRestClient.FriendIssueApi::class.java).getFriendIssueRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "1.112.0", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single()
            if (response!!.results != null) {
                // On success the status is set to 200 here, overwriting any statusCode value that
                // was parsed from the body.
                response!!.results.statusCode = 200
            }
        } catch (e: RetrofitError) {
            // A RetrofitError with no HTTP response leaves the response field unassigned here, so
            // no status code is written for it.
            if (e.response != null) {
                response = RetroFitUtils.errorBodyAs(e, FriendIssueResponseResults::class.java)
                if (response?.results != null) {
                    response!!.results.statusCode = e.response.status
                }
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return@withContext if (response == null) {
            null
        } else response!!.results
    }
}

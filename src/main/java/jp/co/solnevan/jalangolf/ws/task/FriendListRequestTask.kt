/*
 * Fetches the friend list for one request and returns the reply's results, or null. The
 * constructor prepares the REST adapter and the API key. doInBackground runs the blocking Rx call
 * on the IO dispatcher and keeps the parsed reply in the shared response field. Whatever is in
 * that field at the end decides the return value. Failures are recorded in Crashlytics rather than
 * rethrown.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.FriendListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

/**
 * Follows the same flow as FriendIssueRequestTaskCoroutines, but an error reply's body is never parsed.
 */
class FriendListRequestTask(context: Context) {

    val mRestAdapter: RestAdapter
    val mKey: String
    internal var response: FriendListResponseResults? = null

    init {
        this.mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * params must hold at least one element. Only the first is sent, and indexing it happens
     * before the try, so an empty array is not caught.
     */
    suspend fun doInBackground(params: Array<FriendListWsRequestDto>): FriendListResponseType? = withContext(Dispatchers.IO){
        val dto = params[0]
        try {
            response = mRestAdapter.create(JalanGolfRestClient.FriendListApi::class.java).getFriendListRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "1.112.0", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single()
            if (response!!.results != null) {
                // A successful parse is stamped with status 200, whatever the body said.
                response!!.results.statusCode = 200
            }
        } catch (e: RetrofitError) {
            if (e.response != null) {
                // A placeholder object is built so the caller still learns the HTTP status. For
                // example, a 404 yields results whose statusCode is 404 and whose other fields
                // keep the defaults of FriendListResponseType().
                response = FriendListResponseResults()
                response!!.results = FriendListResponseType()
                response!!.results.statusCode = e.response.status
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Returns null only if no reply was parsed and no HTTP error status was captured.
        return@withContext if (response == null) {
            null
        } else response!!.results
    }
}

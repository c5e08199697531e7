/*
 * Sends a group priority request and returns the server's results, tagged with the HTTP status
 * they arrived with. A RestAdapter is built in the constructor from a debug URL resource and a
 * base domain that depends on the configured API protocol. The call runs on the IO dispatcher. Its
 * reply, or the body of an HTTP error, goes into the response field, which the method then reads
 * its results from. Errors are logged to Crashlytics and never rethrown.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.GroupPriorityRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.GroupPriorityResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupPriorityResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString
import rx.schedulers.Schedulers

/**
 * Sends a group priority request.
 */
class GroupPriorityRequestTask(context: Context) {
    private val mRestAdapter: RestAdapter
    /**
     * Shared by the success and error paths. Reading it before any assignment would throw, which
     * is why it is checked with isInitialized.
     */
    private lateinit var response: GroupPriorityResponseResults

    init {
        val debugUrl = context.getString(R.string.jalangolf_debug_tracking)
        val realUrlPrdV3 = WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        mRestAdapter = RetroFitUtils.getRestAdapter(debugUrl, realUrlPrdV3)
    }

    suspend fun doInBackground(params: Array<GroupPriorityRequestDto>): GroupPriorityResponseType? = withContext(Dispatchers.IO){
        // Only params[0] is serialized. This is outside the try, so an empty array's exception is
        // not caught here.
        val json = Gson().toJson(params[0])
        var ret: GroupPriorityResponseType?
        ret = null
        try {
            // REST API通信
            response = mRestAdapter.create(JalanGolfRestClient.GroupPriorityApi::class.java)
                    .getGroupPriorityRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread()).toBlocking().single()

            // HTTPステータスコードをセット
            if (response.results != null) {
                // Success is marked as 200 because the parsed body itself carries no status.
                response.results.statusCode = 200
            }
        } catch (e: RetrofitError) {
            if (e.response != null) {
                // A body that cannot be parsed lands in this inner catch. So does a null body,
                // which fails the cast to a non-null type. Either way response is left untouched.
                try {
                    response = e.getBodyAs(GroupPriorityResponseResults::class.java) as GroupPriorityResponseResults
                    if (response.results != null) {
                        response.results.statusCode = e.response.status
                    }
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
            // The RetrofitError is recorded even when its body was parsed. A bad body therefore
            // produces two Crashlytics reports.
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (this@GroupPriorityRequestTask::response.isInitialized) {
            ret = response.results
        }
        // This is null when no reply or error body was ever stored in response.
        return@withContext ret
    }
}

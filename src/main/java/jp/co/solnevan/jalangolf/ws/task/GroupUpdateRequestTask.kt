/*
 * Sends a group update to the REST API and returns the results with an HTTP status code set on
 * them. The constructor picks the endpoint once from a debug URL resource and a protocol-dependent
 * base domain. Each doInBackground call serializes the first DTO, waits on the IO dispatcher for
 * one reply and stores it in the response field. An HTTP error with a readable body is stored the
 * same way, with its real status. Exceptions are sent to Crashlytics, and the method returns null
 * when nothing was stored.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.GroupUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.GroupUpdateResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString
import rx.schedulers.Schedulers

/**
 * Sends a group update request.
 */
class GroupUpdateRequestTask (context: Context) {
    private val mRestAdapter: RestAdapter
    private lateinit var response: GroupUpdateResponseResults

    init {
        val debugUrl = context.getString(R.string.jalangolf_debug_tracking)
        val realUrlPrdV3 = WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context) )
        mRestAdapter = RetroFitUtils.getRestAdapter(debugUrl, realUrlPrdV3)
    }

    suspend fun doInBackground(params: Array<GroupUpdateRequestDto>): GroupUpdateResponseType? = withContext(Dispatchers.IO) {
        // This throws before the try if params is empty. Elements after the first are ignored.
        val json = Gson().toJson(params[0])
        var ret: GroupUpdateResponseType?
        ret = null
        try {
            // REST API通信
            response = mRestAdapter.create(JalanGolfRestClient.GroupUpdateApi::class.java)
                    .getGroupUpdateRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread()).toBlocking().single()

            // HTTPステータスコードをセット
            if (response.results != null) {
                response.results.statusCode = 200
            }
        } catch (e : RetrofitError) {
            if ( e.response != null ) {
                // errorBodyAs gives null when the body cannot be used. In that case response keeps
                // whatever an earlier call assigned, if anything.
                val body = RetroFitUtils.errorBodyAs(e, GroupUpdateResponseResults::class.java)
                if (body != null) {
                    response = body
                    if (response.results != null) {
                        // This records the server's status, for example 500, in place of the 200
                        // used on success.
                        response.results.statusCode = e.response.status
                    }
                }
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (this@GroupUpdateRequestTask::response.isInitialized) {
            ret = response.results
        }
        return@withContext ret
    }
}

/*
 * Posts a friend update to the REST API and returns the parsed results with an HTTP status code
 * attached. The constructor builds the RestAdapter once. doInBackground serializes the request
 * with Gson, calls the endpoint on the IO dispatcher, stores the reply in the response field and
 * then reads its results back out. Failures are recorded to Crashlytics rather than thrown, so the
 * caller gets null when no reply was stored.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendUpdateResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString
import rx.schedulers.Schedulers

/**
 * Sends a friend update request.
 */
class FriendUpdateRequestTaskCoroutines(context: Context) {
    private val mRestAdapter: RestAdapter
    /**
     * Assigned only by a successful call or a parsed error body. It stays on the instance, so
     * isInitialized also reflects earlier calls.
     */
    private lateinit var response: FriendUpdateResponseResults

    init {
        val debugUrl = context.getString(R.string.jalangolf_debug_tracking)
        val realUrlPrdV3 = WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        mRestAdapter = RetroFitUtils.getRestAdapter(debugUrl, realUrlPrdV3)
    }

    suspend fun doInBackground(params: Array<FriendUpdateRequestDto>): FriendUpdateResponseType? = withContext(Dispatchers.IO) {
        // Only the first element is sent. This runs before the try, so an empty array throws to
        // the caller.
        val json = Gson().toJson(params[0])
        var ret: FriendUpdateResponseType?
        ret = null
        // single() blocks until exactly one item arrives. Zero or several items throw, and the
        // generic catch below records them.
        try {
            // REST API通信
            response = mRestAdapter.create(JalanGolfRestClient.FriendUpdateApi::class.java)
                    .getFriendUpdateRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread()).toBlocking().single()

            // HTTPステータスコードをセット
            if (response.results != null) {
                response.results.statusCode = 200
            }
        } catch (e : RetrofitError) {
            if ( e.response != null ) {
                val body = RetroFitUtils.errorBodyAs(e, FriendUpdateResponseResults::class.java)
                if (body != null) {
                    response = body
                    if (response.results != null) {
                        // This keeps the real HTTP status, for example 404, so callers can tell it
                        // apart from the 200 set on success.
                        response.results.statusCode = e.response.status
                    }
                }
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // If neither the success path nor a parseable error body assigned response, null is
        // returned.
        if (this@FriendUpdateRequestTaskCoroutines::response.isInitialized) {
            ret = response.results
        }
        return@withContext ret
    }
}

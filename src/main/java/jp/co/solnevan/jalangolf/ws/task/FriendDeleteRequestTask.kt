/*
 * Performs a friend-delete request in a suspend call on the IO dispatcher, following the
 * friend-apply flow but reading error bodies directly with RetrofitError.getBodyAs. The adapter
 * and API key are built once at construction. Each call sends the first DTO as a query string,
 * blocks for one Rx emission, and stamps the results with 200 or with the HTTP error status.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.FriendDeleteWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendDeleteResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendDeleteResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class FriendDeleteRequestTask(context: Context) {
    private lateinit var response: FriendDeleteResponseResults

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    suspend fun doInBackground(params: Array<out FriendDeleteWsRequestDto>): FriendDeleteResponseType? {
        // The DTO is taken before the dispatcher switch, so an empty array throws here, outside
        // the try.
        val dto = params[0]
        return withContext(Dispatchers.IO) {
            var read = false
            try {
                response = mRestAdapter.create(JalanGolfRestClient.FriendDeleteApi::class.java)
                    .getFriendDeleteRequest(
                        RetroFitUtils.map2QueryString(dto.toHashMap(), "1.112.0", mKey)
                    ).subscribeOn(Schedulers.newThread()).toBlocking().single() as FriendDeleteResponseResults
                response.results?.statusCode = 200
                read = true
            } catch (e: RetrofitError) {
                e.response?.let {
                    // Parsing has its own try, so an unconvertible body, or a null body failing
                    // the non-null cast, is logged while the outer error is still recorded. In
                    // that case read stays false and null is returned.
                    try {
                        response = e.getBodyAs(FriendDeleteResponseResults::class.java) as FriendDeleteResponseResults
                        response.results?.statusCode = e.response.status
                        read = true
                    } catch (ex: java.lang.Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }
                // This runs for every RetrofitError, even when its error body was read
                // successfully, so one failure can produce two reports.
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Only a body read during this call is returned, so an earlier result is never reused.
            if (read) response.results else null
        }
    }
}

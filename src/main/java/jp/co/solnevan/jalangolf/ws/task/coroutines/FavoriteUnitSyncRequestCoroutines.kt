/*
 * Sends a favorite-unit sync request as a Gson JSON body through a Retrofit 1 RestAdapter and
 * returns a FavoriteUnitSyncResponseType built from the reply or from a mapped failure. A caller
 * may set mDeviceId before calling doInBackground. The reply is also stored in response, which
 * keeps its value across calls. doInBackground blocks an IO-dispatcher thread until the Rx
 * observable emits, so it must be called from a coroutine.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteUnitSyncResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calvizo.core.util.StringUtil
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString
import rx.schedulers.Schedulers
import java.net.HttpURLConnection
import kotlin.text.Charsets

class FavoriteUnitSyncRequestCoroutines constructor(context: Context) {
    private var mCourseListDto: CourseListDto? = null

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(
            context, WsSettings.getApiProtocol(context)
        )
    )

    /**
     * When non-empty, this value is copied into the request DTO together with os "2". A null or
     * empty value leaves the DTO's own fields as they are.
     */
    var mDeviceId: String? = null

    /**
     * Holds the last parsed or synthesized reply. doInBackground never clears it, so an unmapped
     * failure returns the previous call's results.
     */
    var response: FavoriteUnitSyncResponseResults? = null


    suspend fun doInBackground(vararg params: UnitSyncRequestDto): FavoriteUnitSyncResponseType? {
        return withContext(Dispatchers.IO) {
            // Only the first DTO is used. An empty call throws here, before the try, so the
            // exception reaches the caller. The DTO is changed in place by the next lines.
            val requestDto = params[0]
            if (StringUtil.isNotEmpty(mDeviceId)) {
                requestDto.deviceId = mDeviceId
                requestDto.os = "2"
            }

            val g = Gson()
            val serializedJSON = g.toJson(requestDto)
            try {
                // toBlocking().single() waits on this IO thread for exactly one emitted reply.
                response = mRestAdapter.create<JalanGolfRestClient.FavoriteUnitSyncApi>(JalanGolfRestClient.FavoriteUnitSyncApi::class.java)
                    .getFavoriteUnitSyncRequest(TypedString(serializedJSON))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking().single()
                // A 200 status is stamped only when the body has results. A reply without results
                // makes the method return null.
                if (response?.results != null) {
                    response?.results?.statusCode = HttpURLConnection.HTTP_OK
                }
            } catch (error: RetrofitError) {
                // Other than network errors, errors without an HTTP response are not mapped, so
                // `response` keeps whatever value it already had.
                if (error.kind === RetrofitError.Kind.NETWORK || (error.response != null && error.kind != null)) {
                    if (error.kind === RetrofitError.Kind.NETWORK) {
                        response = FavoriteUnitSyncResponseResults()
                        response?.results = FavoriteUnitSyncResponseType()
                        response?.results?.status = "NETWORK_ERROR"
                    } else if (error.kind === RetrofitError.Kind.HTTP) {
                        // A 400 or 401 reply carries a JSON body in the same shape as a success
                        // reply, so it is parsed into response. If the body is not a
                        // TypedByteArray or fails to parse, the exception is recorded and response
                        // keeps its earlier value.
                        if (error.response.status == HttpURLConnection.HTTP_BAD_REQUEST || error.response.status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            try {
                                val responseBody = String(
                                    (error.response.body as TypedByteArray).bytes, Charsets.UTF_8
                                )
                                response = g.fromJson<FavoriteUnitSyncResponseResults>(
                                    responseBody,
                                    FavoriteUnitSyncResponseResults::class.java
                                )
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        } else if (error.response.status == HttpURLConnection.HTTP_UNAVAILABLE) {
                            // A 503 reply becomes a synthetic MAINTENANCE result. Any other HTTP
                            // status is left unmapped.
                            response = FavoriteUnitSyncResponseResults()
                            response?.results = FavoriteUnitSyncResponseType()
                            response?.results?.status = "MAINTENANCE"
                        }
                    }
                }
                // Every RetrofitError is reported, including those mapped to a result above.
                FirebaseCrashlytics.getInstance().recordException(error)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            response?.results
        }
    }
}

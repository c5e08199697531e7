/*
 * Sends a push-notification registration by serializing the first PushSettingDto to JSON with Gson
 * and posting it as a TypedString body. It blocks on the Rx observable on the IO dispatcher. A
 * successful reply with results is stamped HTTP 200. A RetrofitError is recorded and mapped by
 * kind: network failures give a "NETWORK_ERROR" DTO, and HTTP failures that carry a response give
 * a DTO with that status. Other kinds and other exceptions fall through to the response field's
 * results.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PushSettingDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.NotificationRegisterResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString
import rx.schedulers.Schedulers
import java.net.HttpURLConnection

class NotificationRegisterRequestCoroutines(context: Context) {
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(
            context,
            WsSettings.getApiProtocol(context)
        )
    )
    private var mCourseListDto: CourseListDto? = null
    private var response: NotificationRegisterResponseResults? = null

    suspend fun doInBackground(params: Array<PushSettingDto>): RetroFitWsResponseDto? {
        return withContext(Dispatchers.IO) {
            val gson = Gson()
            // An empty params array throws here, outside the try, and the exception reaches the
            // caller.
            val json = gson.toJson(params[0])
            try {
                val notificationRegisterApi =
                    mRestAdapter!!.create(JalanGolfRestClient.NotificationRegisterApi::class.java)
                response = notificationRegisterApi.getNotificationRegisterRequest(
                    TypedString(
                        json
                    )
                ).subscribeOn(Schedulers.newThread()).toBlocking()
                    .single()
                // The reply may lack results; in that case nothing is stamped and the method
                // returns null.
                if (response!!.results != null) {
                    response!!.results!!.statusCode = HttpURLConnection.HTTP_OK
                }
            } catch (re: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(
                    re
                )
                // An error is classified by its kind; an HTTP error also needs a response.
                if (re.kind != null) {
                    if (re.kind === RetrofitError.Kind.NETWORK) {
                        // Built from a string rather than a status code, so callers can tell a
                        // connection failure from an HTTP status.
                        return@withContext RetroFitWsResponseDto("NETWORK_ERROR")
                    } else if (re.kind === RetrofitError.Kind.HTTP && re.response != null) {
                        return@withContext RetroFitWsResponseDto(re.response.status)
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(
                    e
                )
            }
            // Reached after success and after unmapped errors, including a RetrofitError of
            // another kind or an HTTP error without a response.
            response?.results
        }
    }
}

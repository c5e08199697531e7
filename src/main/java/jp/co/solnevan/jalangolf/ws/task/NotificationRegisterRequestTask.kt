package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.dto.PushSettingDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * プッシュ通知デバイス情報登録APIタスク
 *
 * The request goes as JSON; the caller puts the API key and device in the request itself. The
 * callback gets the results with status code 200, a result with status "NETWORK_ERROR" when the
 * server could not be reached, a result holding only the HTTP status code on an HTTP error, or
 * null on any other failure. The course list given to the constructor is passed back unchanged.
 */
class NotificationRegisterRequestTask(context: Context,
                                      private val callback: NotificationRegisterResponse<RetroFitWsResponseDto?, CourseListDto?>,
                                      private val mCourseListDto: CourseListDto?) : AsyncTask<PushSettingDto, Int, RetroFitWsResponseDto?>() {

    /**
     * This constructor takes no course list, so the callback gets null for it.
     */
    constructor(context: Context, callback: NotificationRegisterResponse<RetroFitWsResponseDto?, CourseListDto?>) : this(context, callback, null)

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    /**
     * The type parameter named CourseListDto shadows the imported class, so inside this interface
     * it is a generic type.
     */
    interface NotificationRegisterResponse<T, CourseListDto> {
        fun notificationRegisterResponse(result: T, courseListDto: CourseListDto)
    }

    override fun doInBackground(vararg params: PushSettingDto): RetroFitWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val json = Gson().toJson(params[0])
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.NotificationRegisterApi::class.java)
                    .getNotificationRegisterRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            if (e.kind == RetrofitError.Kind.NETWORK) {
                return RetroFitWsResponseDto("NETWORK_ERROR")
            } else if (e.kind == RetrofitError.Kind.HTTP && e.response != null) {
                return RetroFitWsResponseDto(e.response.status)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RetroFitWsResponseDto?) {
        callback.notificationRegisterResponse(result, mCourseListDto)
    }
}

/*
 * Registers push settings by posting the first PushSettingDto as JSON on the IO dispatcher. Either
 * constructor builds the REST adapter from the context, and the second also keeps a course list. A
 * successful call returns the parsed results with status 200. A network failure returns a response
 * DTO tagged NETWORK_ERROR, an HTTP failure returns one carrying the status code, and any other
 * failure returns null.
 */
package jp.co.solnevan.jalangolf.ws.task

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

class NotificationRegisterRequestTaskCoroutines {

    constructor(context: Context) {
        setRestAdapter(context)
    }

    constructor(context: Context, courseListDto: CourseListDto?) {
        mCourseListDto = courseListDto
        setRestAdapter(context)
    }

    var response : NotificationRegisterResponseResults? = null
    private var mCourseListDto : CourseListDto? = null
    var mRestAdapter: RestAdapter? = null

    suspend fun doInBackground(vararg params: PushSettingDto): RetroFitWsResponseDto? = withContext(Dispatchers.IO) {
        val gson = Gson()
        val strRequestJson = gson.toJson(params[0])
        // Clearing first makes a failed call fall through to null instead of returning a result
        // from an earlier call on this instance.
        response = null
        try {
            // Both constructors set the adapter, so this is non-null when built through them; if
            // it were null, the exception is caught below and null is returned.
            val adapter = mRestAdapter!!

            response = adapter.create(JalanGolfRestClient.NotificationRegisterApi::class.java)
                .getNotificationRegisterRequest(TypedString(strRequestJson))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            //正常レスポンス後の処理
            if (response?.results != null) {
                response!!.results!!.statusCode = 200
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)

            // Failures of other kinds, and HTTP errors without a response, fall through to the
            // final line and return null.
            if (e.kind != null) {
                if (e.kind == RetrofitError.Kind.NETWORK) {
                    return@withContext RetroFitWsResponseDto("NETWORK_ERROR")

                } else if (e.kind == RetrofitError.Kind.HTTP && e.response != null) {
                    return@withContext RetroFitWsResponseDto(e.response.status)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // The results object is returned as a RetroFitWsResponseDto, so success and the error DTOs
        // share one return type.
        response?.results
    }


    private fun setRestAdapter(context: Context) {
        mRestAdapter = RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking),
            WsTaskUtil.baseUrlDomain(
                context,
                WsSettings.getApiProtocol(context)
            )
        )
    }

}

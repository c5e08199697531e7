/*
 * Runs the favorite sync as an AsyncTask. doInBackground stamps the first UnitSyncRequestDto with
 * the device UUID and an os value, serializes it to JSON with Gson, posts it through the Retrofit
 * API and blocks for one RxJava result. That result maps to a FavoriteUnitSyncResponseType: 200 on
 * success, a built status for network failures and 503, the parsed error body for 400 and 401, and
 * null otherwise. onPostExecute then passes the value, possibly null, to the callback on the UI
 * thread, together with the CourseListDto given at construction.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteUnitSyncResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlin.text.Charsets

import calvizo.core.util.StringUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * お気に入り同期処理
 */
class FavoriteUnitSyncRequestTask(context: Context, callback: FavoriteUnitSyncResponse<FavoriteUnitSyncResponseType?, CourseListDto?>, mCourseListDto: CourseListDto) : AsyncTask<UnitSyncRequestDto, Int, FavoriteUnitSyncResponseType>() {

    private val mRestAdapter: RestAdapter
    private val mDeviceId: String
    /**
     * Receives the result in onPostExecute; mCourseListDto is handed back to it as the same
     * reference that was given to the constructor.
     */
    private val callback: FavoriteUnitSyncResponse<FavoriteUnitSyncResponseType?, CourseListDto?>
    private val mCourseListDto: CourseListDto

    /**
     * コンストラクタ.
     */
    init {
        val endpoint = context.getString(R.string.jalangolf_debug_tracking)
        val requestProtocol = WsSettings.getApiProtocol(context)
        mRestAdapter = RetroFitUtils.getRestAdapter(endpoint, WsTaskUtil.baseUrlDomain(context, requestProtocol))
        // UUID read once per task; when it is empty, the DTO's deviceId stays as the caller set
        // it.
        mDeviceId = FirebaseAnalyticsUtils.getUuid(context)
        this.callback = callback
        this.mCourseListDto = mCourseListDto
    }

    override// キャンセルされたら中断.
    fun doInBackground(vararg params: UnitSyncRequestDto): FavoriteUnitSyncResponseType? {
        // A task cancelled before this point returns null without any network call; AsyncTask
        // skips onPostExecute for cancelled tasks, so the callback is not invoked.
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        // A null DTO skips the stamping but is still serialized, and Gson turns it into the JSON
        // text null.
        if (StringUtil.isNotEmpty(mDeviceId) && dto != null) {
            dto.deviceId = mDeviceId  // uuidに変更
            dto.os = "2"
        }

        val gson = Gson()
        val json = gson.toJson(dto)
        val typedInput = TypedString(json)

        try {
            // Blocks the AsyncTask worker thread until the single emission; the nullable cast lets
            // a reply without results fall through to return null.
            val response = mRestAdapter.create(JalanGolfRestClient.FavoriteUnitSyncApi::class.java!!)
                    .getFavoriteUnitSyncRequest(typedInput)
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single() as FavoriteUnitSyncResponseResults?

            if (response?.results != null) {
                // 200を仕込んでおく
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            // 通信エラーにはレスポンスが無い
            if (e.kind == RetrofitError.Kind.NETWORK || (e.response != null && e.kind != null)) {
                if (e.kind == RetrofitError.Kind.NETWORK) {
                    val response = FavoriteUnitSyncResponseResults()
                    response.results = FavoriteUnitSyncResponseType()
                    response.results!!.status = "NETWORK_ERROR"
                    return response.results
                } else if (e.kind == RetrofitError.Kind.HTTP) {
                    // HTTP　400 と 401 は戻りを使う
                    val status = e.response.status
                    if (status == HttpURLConnection.HTTP_BAD_REQUEST || status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A body that is not a TypedByteArray is read as an empty string; Gson
                        // returns null for empty input, so the code falls through to the
                        // Crashlytics report and returns null.
                        val body = e.response.body as? TypedByteArray
                        val responseBodyStr = if (body != null) String(body.bytes, Charsets.UTF_8) else ""
                        val response = try {
                            // A malformed body throws JsonParseException, which becomes null here
                            // instead of escaping the catch block.
                            gson.fromJson(responseBodyStr, FavoriteUnitSyncResponseResults::class.java)
                        } catch (pe: JsonParseException) {
                            null
                        }
                        if (response != null) {
                            // The server's own error payload is returned as it is, without setting
                            // statusCode.
                            return response.results
                        }
                    } else if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
                        // For example, a 503 reply yields status MAINTENANCE; other HTTP statuses,
                        // such as 500, fall through to Crashlytics and null.
                        val response = FavoriteUnitSyncResponseResults()
                        response.results = FavoriteUnitSyncResponseType()
                        response.results!!.status = "MAINTENANCE"
                        return response.results
                    }
                }
            }
            // Reached only when none of the branches above returned a result.
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    // バックグランド処理完了後に呼ばれる（UIスレッドと同じ）.
    override fun onPostExecute(result: FavoriteUnitSyncResponseType?) {
        // Runs on the UI thread; result is null after any failure the branches above did not map.
        callback.favoriteUnitSyncResponse(result, mCourseListDto)
    }

    /**
     * The second type parameter shadows the imported CourseListDto class; the task fixes both
     * parameters to nullable types.
     */
    interface FavoriteUnitSyncResponse<T, CourseListDto> {
        fun favoriteUnitSyncResponse(result: T?, courseListDto: CourseListDto)
    }
}

/*
 * Fetches course information with a GET query and returns the response DTO, with statusCode set to
 * 200 on success or to the HTTP status on failure. The first request DTO is turned into a hash map
 * and built into a query string along with the API key read at construction. The blocking Rx call
 * runs inside Dispatchers.IO. The result is stored in the response field, which persists between
 * calls. When an error has no HTTP response, the results from any earlier call are returned. Every
 * caught error is sent to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CourseInfoResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class CourseInfoRequestCoroutines(context: Context) {

    var response: CourseInfoResponseResults? = null

    val mRestAdapter: RestAdapter
    /**
     * The API key, read once from the context and added to every query string.
     */
    private val mKey: String

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    suspend fun doInBackground(params: Array<CourseInfoWsRequestDto?>): CourseInfoWsResponseDto? {
        return withContext(Dispatchers.IO) {
            // A null element is allowed by the type; the param!! below then throws inside the try,
            // and that is recorded as a plain Exception.
            val param = params[0]

            try {
                val api = this@CourseInfoRequestCoroutines.mRestAdapter.create(JalanGolfRestClient.CourseInfoApi::class.java)
                this@CourseInfoRequestCoroutines.response = api.getCourseInfoRequest(
                    RetroFitUtils.map2QueryString(param!!.toHashMap(), "", this@CourseInfoRequestCoroutines.mKey)
                ).subscribeOn(Schedulers.newThread()).toBlocking().single()
                // The server does not provide this code; success is marked locally. If results is
                // null, this throws and is recorded by the generic catch.
                this@CourseInfoRequestCoroutines.response!!.results!!.statusCode = 200

            } catch (e: RetrofitError) {
                val response = e.response
                // Replaces the stored response with a fresh one, so callers see only the status,
                // such as 500, and no course data.
                if (response != null) {
                    this@CourseInfoRequestCoroutines.response = CourseInfoResponseResults()
                    this@CourseInfoRequestCoroutines.response!!.results = CourseInfoWsResponseDto()
                    this@CourseInfoRequestCoroutines.response!!.results!!.statusCode = response.status
                    this@CourseInfoRequestCoroutines.response!!.results
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Returns null only when no call has ever stored a response.
            this@CourseInfoRequestCoroutines.response?.results
        }
    }

}

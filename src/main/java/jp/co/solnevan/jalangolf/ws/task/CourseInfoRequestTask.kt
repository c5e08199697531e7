/*
 * Queries course information with a query string built from the request DTO and the API key,
 * blocking on the Retrofit observable inside the AsyncTask worker thread. A success is stamped
 * 200, and an HTTP error becomes an empty response DTO carrying just the server status.
 * Cancellation, network errors and other failures return null, and onPostExecute drops null, so
 * the callback never fires for them.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CourseInfoResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class CourseInfoRequestTask(
    context: Context,
    private val callback: CourseInfoWsResponse<CourseInfoWsResponseDto>
) : AsyncTask<CourseInfoWsRequestDto, Int, CourseInfoWsResponseDto?>() {
    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(
                context, WsSettings.getApiProtocol(context)
            )
        )
        // Read once at construction and passed to map2QueryString for the query.
        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: CourseInfoWsRequestDto?): CourseInfoWsResponseDto? {
        // Checked only before the request; a cancel during the blocking call does not stop it,
        // though AsyncTask then calls onCancelled instead of onPostExecute.
        if (isCancelled) {
            return null
        }
        val requestDto = params[0]
        try {
            // A null params[0] makes requestDto!! throw, which the generic catch logs before
            // returning null.
            val response: CourseInfoResponseResults? = mRestAdapter.create(JalanGolfRestClient.CourseInfoApi::class.java)
                .getCourseInfoRequest(RetroFitUtils.map2QueryString(requestDto!!.toHashMap(), "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            if (response?.results != null) {
                response.results?.statusCode = HttpURLConnection.HTTP_OK
                if (response?.results != null) {
                    return response.results
                }
            }
        } catch (e: RetrofitError) {
            // With an HTTP response, for example status 500, the callback receives a DTO whose
            // statusCode is 500 and must check it; without one the error is only logged.
            if (e.response != null) {
                val responseResults = CourseInfoResponseResults()
                responseResults.results=CourseInfoWsResponseDto()
                responseResults.results?.statusCode = e.response.status
                return responseResults.results
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: CourseInfoWsResponseDto?) {
        if (result != null) {
            callback.courseInfoWsResponse(result)
        }
    }

    /*
     * WebService Response Callback Class
     */
    interface CourseInfoWsResponse<T> {
        /**
         * Called on the main thread with either a 200 result or an error-status DTO.
         */
        fun courseInfoWsResponse(result: T)
    }
}

/*
 * Registers a rating by serializing the request DTO to JSON with Gson and posting it through
 * VoteRegisterApi on the IO dispatcher. On success the results get status 200. On an HTTP error
 * the error body is parsed into the same result type and stamped with the real status, so callers
 * can tell a rejection from a success. Failures without a parsable body yield null, and every
 * caught exception is reported to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingPostRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RatingPostWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingPostResponseResult
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

class RatingPostRequestCoroutines(context: Context) {

    private lateinit var response: RatingPostResponseResult
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))


    suspend fun doInBackground(params: Array<RatingPostRequestDto>): RatingPostWsResponseDto? = withContext(Dispatchers.IO) {
        val gson = Gson()
        // This runs outside the try, so an empty params array throws to the caller instead of
        // returning null.
        var jsonData = gson.toJson(params[0])
        try {
            val apiService = mRestAdapter.create(JalanGolfRestClient.VoteRegisterApi::class.java)
            // The JSON is sent as a raw TypedString body, and toBlocking().single() blocks until
            // exactly one item arrives.
            response = apiService.getVoteRegisterRequest(TypedString(jsonData)).subscribeOn(Schedulers.newThread()).toBlocking().single()
            if (response.results != null) {
                response.results!!.statusCode = 200
            }

        } catch (e: RetrofitError) {
            // Network failures carry no response, so nothing is parsed and null is returned unless
            // response was set by an earlier call.
            if (e.response != null) {
                // The error body carries the same result structure as a successful response
                val body = RetroFitUtils.errorBodyAs(e, RatingPostResponseResult::class.java)
                if (body != null) response = body
                if (body != null && response.results != null) {
                    // For example, a 400 reply with a results body yields results whose statusCode
                    // is 400.
                    response.results!!.statusCode = e.response.status
                }

            }

            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return@withContext if (::response.isInitialized) response.results else null

    }
}

/*
 * Runs a logout request on an AsyncTask and delivers the result to a LogoutWsResponse callback on
 * the main thread. The constructor resolves the Retrofit adapter and API key from the context up
 * front, so the context itself is not kept. doInBackground uses them to call the logout endpoint
 * and blocks for its single reply. A successful reply's inner DTO is returned with statusCode set
 * to 200, an HTTP error gives a fresh DTO holding only the status code, and other failures are
 * recorded in Crashlytics and give null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.LogoutWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.LogoutResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class LogoutRequestTask(context: Context, private val callback: LogoutWsResponse<LogoutWsResponseDto>) : AsyncTask<LogoutWsRequestDto, Void, LogoutWsResponseDto>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    /**
     * This runs when the task is constructed, not in doInBackground, so resources and settings are
     * read on the constructing thread.
     */
    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: LogoutWsRequestDto): LogoutWsResponseDto? {
        if (isCancelled) {
            return null
        }

        // Only the first argument is read; an empty call throws here, before the try.
        val dto = params[0]

        try {
            val api = mRestAdapter.create(JalanGolfRestClient.LogoutApi::class.java)
            val response = api.getLogoutRequest(RetroFitUtils.map2QueryString(dto?.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            // The reply's own results object is stamped with 200 and returned; a reply without
            // results gives null, the same as a failure with no HTTP response.
            return if (response?.results != null) {
                response.results!!.statusCode = 200
                response.results
            } else null
        } catch (error: RetrofitError) {
            if (error.response != null) {
                // The wrapper is created only to build an empty LogoutWsResponseDto, so the
                // returned DTO carries nothing but the HTTP status.
                val response = LogoutResponseResults()
                response.results = LogoutWsResponseDto()
                response.results!!.statusCode = error.response.status
                return response.results
            }
            FirebaseCrashlytics.getInstance().recordException(error)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }


    override fun onPostExecute(result: LogoutWsResponseDto?) {
        callback.logoutWsResponse(result)
    }

    interface LogoutWsResponse<in T> {
        fun logoutWsResponse(result: T?)
    }
}

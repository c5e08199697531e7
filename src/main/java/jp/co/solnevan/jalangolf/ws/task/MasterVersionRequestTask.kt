/*
 * Fetches the master version as a coroutine rather than an AsyncTask, against baseSiteDomain
 * instead of the baseUrlDomain used by the other tasks here. doInBackground moves to
 * Dispatchers.IO, blocks there on the single reply and returns the inner results with statusCode
 * 200. The reply is kept in the response field, so it persists between calls on the same instance.
 * The last expression returns whatever that field holds once the try finishes. HTTP errors replace
 * the field with a wrapper whose DTO holds only the status code.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.response.MasterVersionWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.MasterVersionResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class MasterVersionRequestTask(context: Context){

    /**
     * Written by a successful call or an HTTP error, and read by the final expression of
     * doInBackground.
     */
    private var response: MasterVersionResponseResults? = null
    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseSiteDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * Suspends the caller while the request runs on an IO thread, then resumes with the stored
     * results or null.
     */
    suspend fun doInBackground(): MasterVersionWsResponseDto? {
        return withContext(Dispatchers.IO) {
            try {
                val api = mRestAdapter.create(JalanGolfRestClient.MasterVersionServerConnect::class.java)
                // The parameter map is null, so only the empty string and the API key go to the
                // query builder.
                response = api.getMasterVersionRequest(RetroFitUtils.map2QueryString(null, "", mKey))
                        .subscribeOn(Schedulers.newThread())
                        .toBlocking()
                        .single()
                if (response?.results != null) {
                    response?.results?.statusCode = 200
                    response?.results
                }
            } catch (error: RetrofitError) {
                if (error.response != null) {
                    response = MasterVersionResponseResults()
                    response?.results = MasterVersionWsResponseDto()
                    response?.results?.statusCode = error.response.status
                    response?.results
                }
                // This runs for every RetrofitError, including those that carry an HTTP response,
                // unlike the other tasks here.
                FirebaseCrashlytics.getInstance().recordException(error)
            } catch (e: Exception) {
                // Other exceptions go to LogoutUtils.logout with this class's TAG instead of to
                // Crashlytics, and the field keeps whatever value it already had.
                LogoutUtils.logout(TAG, e)
            }
            response?.results
        }
    }

    companion object {
        private const val TAG = "MasterVersionRequestTask"
    }
}

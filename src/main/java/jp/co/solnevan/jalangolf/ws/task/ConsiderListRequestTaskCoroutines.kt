/*
 * Fetches the consider list from the web service inside a coroutine on Dispatchers.IO and returns
 * its results to the suspending caller. It sends the first request DTO as a query string, blocks
 * on the Rx observable, stamps each comparison entry with the request's date, and marks success as
 * status 200. An HTTP error yields an empty result holding the server's status; every caught error
 * is logged to Crashlytics. The last non-null response is also kept in the response property.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * Unlike the AsyncTask versions, this class has no callback; callers await doInBackground from a
 * coroutine.
 */
class ConsiderListRequestTaskCoroutines(context: Context) {

    val mRestAdapter: RestAdapter =
        RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    val mKey: String = WsTaskUtil.getApiKey(context)
    /**
     * Set only when a call produces a response; reading it before that throws
     * UninitializedPropertyAccessException, and each later call that produces a response replaces
     * it.
     */
    lateinit var response: ConsiderListResponseResults

    /**
     * withContext moves the blocking network call onto Dispatchers.IO and resumes the caller in
     * its own context with the result.
     */
    suspend fun doInBackground(params: Array<ConsiderListWsRequestDto>): ConsiderListResponseType? {
        return withContext(Dispatchers.IO)
        {
            // Only the first element is used, and a local response shadows the property until the
            // end of the block.
            val request = params[0]
            var response: ConsiderListResponseResults? = null

            try {
                // A null body fails the non-null cast. That failure is caught below, leaving
                // response null for this call.
                response = mRestAdapter.create(JalanGolfRestClient.ConsiderListApi::class.java).getConsiderListRequest(RetroFitUtils.map2QueryString(request.toHashMap(), "1.127.0", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single() as ConsiderListResponseResults

                //レスポンスに検索日時を埋め込む
                val dtoList = response.results.mComparisonInfoDtoList
                // Every comparison entry gets the request's date as playDate; a null or empty list
                // leaves nothing to stamp.
                if (!dtoList.isNullOrEmpty()) dtoList.forEach { dto ->
                    dto.playDate = request.date
                }
                if (response.results != null) {
                    response.results.statusCode = 200
                }

            } catch (error: RetrofitError) {
                // Unlike the AsyncTask versions, an HTTP error is both turned into a
                // status-carrying result and logged to Crashlytics.
                if (error.response != null) {
                    response = ConsiderListResponseResults()
                    response.results = ConsiderListResponseType()
                    response.results.statusCode = error.response.status
                }
                FirebaseCrashlytics.getInstance().recordException(error)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // Returns null when this call produced no response.
            response?.let { this@ConsiderListRequestTaskCoroutines.response = it }
            // The last expression is the value of withContext, so the caller gets results or null.
            response?.results
        }
    }
}

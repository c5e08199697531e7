/*
 * Fetches club details from the web service on an AsyncTask background thread and hands the result
 * to a callback on the main thread. The constructor prepares the REST adapter and API key;
 * doInBackground sends the request DTO as a query string and blocks until the single response
 * arrives. A result with results is marked 200, an HTTP error becomes an empty DTO holding the
 * server's status, and other failures are logged to Crashlytics and become null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ClubDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubDetailResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class ClubDetailRequestTask(context: Context,
                            private val callback: ClubDetailWsResponse<ClubDetailWsResponseDto>) : AsyncTask<ClubDetailWsRequestDto, Int, ClubDetailWsResponseDto>() {
    /**
     * Created at construction on the calling thread, with the base URL picked from the WsSettings
     * protocol.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    interface ClubDetailWsResponse<T> {
        fun clubDetailWsResponse(result: T?)
    }

    /**
     * Only params[0] is read; further request DTOs are ignored.
     */
    override fun doInBackground(vararg params: ClubDetailWsRequestDto): ClubDetailWsResponseDto? {
        if (isCancelled) {
            return null
        }

        val clubDetailWsRequest = params[0]

        try {
            // Blocks the background thread until the observable emits; the cast allows a null
            // body, which falls through to a null result.
            val response = mRestAdapter.create(JalanGolfRestClient.ClubDetailApi::class.java).getClubDetailRequest(RetroFitUtils.map2QueryString(clubDetailWsRequest.toHashMap(), "", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single() as ClubDetailResponseResults?
            return response?.results?.let{
                // The inner return leaves doInBackground directly with the marked DTO; when
                // results is null the let block is skipped and null is returned.
                it.statusCode = 200
                return it
            }
        } catch (error: RetrofitError) {
            // With an HTTP response, the server's status, say 500, goes back in an otherwise empty
            // DTO without Crashlytics logging; without one, the error is logged and null is
            // returned.
            error.response?.let {
                val results = ClubDetailResponseResults()
                results.results = ClubDetailWsResponseDto()
                results.results.statusCode = error.response.status
                return results.results
            }
            FirebaseCrashlytics.getInstance().recordException(error)
            return null
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
    }

    /**
     * Runs on the main thread and passes the result, possibly null, straight to the callback.
     */
    override fun onPostExecute(clubDetailWsResponse: ClubDetailWsResponseDto?) {
        callback.clubDetailWsResponse(clubDetailWsResponse)
    }

}

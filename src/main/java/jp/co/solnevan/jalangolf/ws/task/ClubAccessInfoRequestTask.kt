/*
 * Fetches club access information from the web service on an AsyncTask background thread and
 * passes the result to a callback on the main thread. The constructor builds the REST adapter and
 * API key from the Context; doInBackground sends the request DTO as a query string and blocks on
 * the Rx observable. Success yields the response marked with status 200, an HTTP error yields an
 * empty result carrying the server's status, and any other failure is logged to Crashlytics and
 * yields null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubAccessInfoResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class ClubAccessInfoRequestTask(context: Context,
                                private val callback: ClubAccessInfoWsResponse<ClubAccessInfoResponseType>) : AsyncTask<ClubAccessInfoWsRequestDto, Void, ClubAccessInfoResponseType>() {

    /**
     * Built once at construction on the calling thread; the base URL depends on the protocol
     * chosen in WsSettings.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * The callback receives null when the task failed with no HTTP response or the body had no
     * results.
     */
    interface ClubAccessInfoWsResponse<T> {
        fun clubAccessInfoWsResponse(result: T?)
    }

    override fun doInBackground(vararg params: ClubAccessInfoWsRequestDto): ClubAccessInfoResponseType? {
        // A task cancelled before it starts returns null; AsyncTask then calls onCancelled rather
        // than onPostExecute, so the callback is not invoked.
        if (isCancelled) {
            return null
        }

        val dto = params[0]

        try {
            val api = mRestAdapter.create(JalanGolfRestClient.ClubAccessInfoApi::class.java)
            // toBlocking().single() waits for exactly one item; an empty or multi-item stream
            // throws and ends in the generic catch, returning null.
            val response = api.getClubAccessInfoRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single() as ClubAccessInfoResponseResults?
            return if (response?.results != null) {
                // The body carries no status, so success is marked as 200 here for the callback to
                // check.
                response.results!!.statusCode = 200
                response.results
            } else
                null
        } catch (error: RetrofitError) {
            // A response is present when the server answered with an error status, for example
            // 404; that case returns an empty result holding the status and is not sent to
            // Crashlytics.
            error.response?.let {
                val results = ClubAccessInfoResponseResults()
                results.results = ClubAccessInfoResponseType()
                results.results!!.statusCode = error.response.status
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
     * Runs on the main thread and forwards the result unchanged, including null.
     */
    override fun onPostExecute(clubAccessInfoResponseType: ClubAccessInfoResponseType?) {
        callback.clubAccessInfoWsResponse(clubAccessInfoResponseType)
    }
}

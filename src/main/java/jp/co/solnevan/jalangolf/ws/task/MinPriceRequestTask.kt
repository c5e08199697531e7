/*
 * Requests minimum prices on an AsyncTask and passes the resulting MinPriceResponseType to a
 * MinPriceWsResponse callback on the main thread. Before sending, doInBackground rewrites the
 * DTO's start-time list in place through RequestParametersUtil. It then turns the DTO into a query
 * map and blocks on the single reply. A successful reply is returned with statusCode 200. Every
 * RetrofitError is recorded in Crashlytics and converted by getErrorStatus into a status-only
 * result, or null when there was no HTTP response.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RequestParametersUtil
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.MinPriceWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.MinPriceResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.MinPriceResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

// 最低料金取得のリクエストtask
class MinPriceRequestTask(context: Context, private val mResponse: MinPriceWsResponse<MinPriceResponseType>) : AsyncTask<MinPriceWsRequestDto, Int, MinPriceResponseType>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: MinPriceWsRequestDto): MinPriceResponseType? {
        // Cancellation is checked only here; the first argument is required below and any others
        // are ignored.
        if (isCancelled) {
            return null
        }

        val dto = params[0]

        // The caller's DTO is changed in place, and the list is swapped only when the helper
        // returns a non-empty list, so a null or empty result keeps the original start times.
        if (dto.startTime != null && !dto.startTime!!.isEmpty()) {
            val list = RequestParametersUtil.getStartTimeList(dto.startTime!!)
            if (list != null && !list!!.isEmpty()) {
                dto.startTime!!.clear()
                dto.startTime!!.addAll(list!!)
            }
        }

        try {
            val client = mRestAdapter.create<JalanGolfRestClient.MinPriceApi>(JalanGolfRestClient.MinPriceApi::class.java)
            // Any error raised by the call is rethrown by single(), which also throws unless
            // exactly one item arrives.
            val response = client.getMinPriceRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            return if (response?.results != null) {
                response.results!!.statusCode = 200
                response.results
            } else null
        } catch (e: RetrofitError) {
            // Unlike the login, logout and course tasks, the error is recorded even when the
            // server sent a status.
            FirebaseCrashlytics.getInstance().recordException(e)
            return getErrorStatus(e)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    /**
     * Runs on the main thread and forwards null as well as real results.
     */
    override fun onPostExecute(result: MinPriceResponseType?) {
        mResponse.minPriceWsResponse(result)
    }

    /**
     * For a response with status 404 this builds MinPriceResponseType(404), wraps it in
     * MinPriceResponseResults and returns that wrapper's results; with no response it returns
     * null.
     */
    fun getErrorStatus(e: RetrofitError): MinPriceResponseType? {
        return if (e.response == null) {
            null
        } else MinPriceResponseResults(MinPriceResponseType(e.response.status)).results
    }

    interface MinPriceWsResponse<in T> {
        fun minPriceWsResponse(result: T?)
    }

}

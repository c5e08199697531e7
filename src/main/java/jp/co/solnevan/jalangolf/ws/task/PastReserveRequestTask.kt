/*
 * Fetches a page of past reservations with query parameters and the API key, then mirrors it into
 * the local store before the callback runs. doInBackground blocks on the Retrofit observable and
 * stamps 200 on any results object. When the status is "OK", it clears the store on page 1 and
 * inserts each reservation of the page. The same results go to PastReserveWsResponse on the main
 * thread; an HTTP error yields a result with just the status code, and other failures yield null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.PastReserveCassetteDao
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PastReserveResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 過去の予約取得APIタスク
 *
 * The past reservations are stored through PastReserveCassetteDao on the background thread (page 1
 * replaces what was stored); the callback gets the response envelope (status, counts, status
 * code) only.
 */
class PastReserveRequestTask(context: Context,
                             private val callback: PastReserveWsResponse<RetroFitWsResponseDto?>) : AsyncTask<PastReserveWsRequestDto, Int, RetroFitWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)
    /**
     * Created with the task's context and written only from doInBackground, so the writes happen
     * off the main thread.
     */
    private val mPastReserveCassetteDao = PastReserveCassetteDao(context)

    interface PastReserveWsResponse<T> {
        fun pastReserveWsResponse(result: T)
    }

    override fun doInBackground(vararg params: PastReserveWsRequestDto): RetroFitWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.PastReserveApi::class.java)
                    .getPastReserveRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            val results = response?.results
            if (results != null) {
                // The 200 is stamped before the status check, so a non-OK answer still reaches the
                // callback with statusCode 200, and nothing is written.
                results.statusCode = HttpURLConnection.HTTP_OK
                if ("OK" == results.status) {
                    // Pages after the first append. For example, page 1 with 20 items clears the
                    // store and leaves 20 rows, and page 2 with 20 more leaves 40. Fetching a
                    // later page without page 1 adds to whatever was already stored.
                    if (results.resultsPage == 1) {
                        mPastReserveCassetteDao.deleteAll()
                    }
                    results.mPastReserveDtoList?.forEach { mPastReserveCassetteDao.insert(it) }
                }
                return results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                val response = PastReserveResponseResults(PastReserveResponseType())
                response.results!!.statusCode = e.response.status
                return response.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RetroFitWsResponseDto?) {
        callback.pastReserveWsResponse(result)
    }
}

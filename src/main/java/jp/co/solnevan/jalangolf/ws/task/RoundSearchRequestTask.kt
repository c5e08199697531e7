/*
 * Runs a round search on an AsyncTask worker thread and stores each returned item through
 * RoundSearchCassetteDao before the callback sees the result. The constructor builds the Retrofit
 * adapter, reads the API key and opens the DAO. doInBackground sends the first DTO and blocks
 * until one response arrives. On success it sets status 200, inserts each listed item and returns
 * the result. On an HTTP error it returns a blank object holding the server's status, and on any
 * other failure it returns null. onPostExecute passes the outcome to the callback on the main
 * thread.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.RoundSearchCassetteDao
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundSearchResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundSearchRequestTask(context: Context, private val callback: RoundSearchWsResponse<RoundSearchResponseType?>) : AsyncTask<RoundSearchWsRequestDto, Int, RoundSearchResponseType?>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String
    /**
     * Created in the constructor with the caller's context and used only on the worker thread to
     * persist search items.
     */
    private val mRoundSearchCassetteDao: RoundSearchCassetteDao

    init {

        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context,
                WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)

        mRoundSearchCassetteDao = RoundSearchCassetteDao(context)
    }

    override fun doInBackground(vararg params: RoundSearchWsRequestDto): RoundSearchResponseType? {
        if (isCancelled) return null

        // The request uses only params[0]; calling execute with no DTO throws here, before the
        // try.
        val dto = params[0]

        try {

            /* RESTでリクエストを送信 */
            val api = mRestAdapter.create(JalanGolfRestClient.RoundSearchApi::class.java!!)
            // The query comes from map2EncodeQueryString here, unlike the joinRequestParameter
            // call in the register and update tasks.
            val results = api.getRoundSearchRequest(RetroFitUtils.map2EncodeQueryString(
                    dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            /* results チェック */
            if (results?.results != null) {
                /* ステータス設定 */
                results.results.statusCode = HttpURLConnection.HTTP_OK
                /* データ格納 */
                if (results.results.mRoundSearchDtoList != null) {
                    val list = results.results.mRoundSearchDtoList
                    // Items are inserted one at a time. If an insert throws, the Exception catch
                    // returns null and nothing here undoes the rows already written, so the store
                    // can hold part of a result the caller never receives.
                    for (roundSearchDto in list!!) {
                        mRoundSearchCassetteDao.insert(roundSearchDto)
                    }
                }
                // A response with a null list is still returned with status 200; nothing is stored
                // for it.
                return results.results
            }

        } catch (e: RetrofitError) {
            // An error with a response returns before Crashlytics is called, so only errors
            // without a response are recorded. A 404 reaches the callback as a blank object with
            // statusCode 404.
            if (e.response != null) {
                /* ステータス設定 */
                val response = RoundSearchResponseResults()
                response.results = RoundSearchResponseType()
                response.results.statusCode = e.response.status
                return response.results
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: RoundSearchResponseType?) {
        callback.roundSearchWsResponse(result)
    }

    interface RoundSearchWsResponse<T> {
        fun roundSearchWsResponse(result: T)
    }
}

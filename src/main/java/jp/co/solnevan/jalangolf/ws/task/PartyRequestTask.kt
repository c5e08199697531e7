/*
 * Requests party data in an AsyncTask and delivers the outcome to a callback on the main thread.
 * The init block builds the REST adapter and reads the API key from the context. doInBackground
 * turns the first request DTO into a query string, blocks on the single emission and returns its
 * results marked 200. HTTP errors yield a stub with only the status code, while other failures and
 * cancellation yield null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.PartyWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class PartyRequestTask(
    context: Context,
    private val callback: PartyWsResponse<PartyResponseType?>
) : AsyncTask<PartyWsRequestDto, Int, PartyResponseType>() {


    override fun onPostExecute(result: PartyResponseType?) {
        callback.partyWsResponse(result)
    }

    fun interface PartyWsResponse<T> {
        fun partyWsResponse(result: T)
    }

    override fun doInBackground(vararg params: PartyWsRequestDto?): PartyResponseType? {
        // キャンセル確認
        if (isCancelled) {
            return null
        }
        // WebService実行。
        val requestDto = params[0]
        try {
            val client = mRestAdapter.create(JalanGolfRestClient.PartyApi::class.java)

            val response = client.getPartyRequest(
                RetroFitUtils.map2QueryString(
                    requestDto!!.toHashMap(),
                    "",
                    mKey
                )
            )
                .subscribeOn(
                    Schedulers.newThread()
                ) // Runs on a new thread
                .toBlocking() // Blocks and extracts data
                .single()
            // A body without a results object falls through to null rather than a 200.
            if (response?.results != null) {
                response.results!!.statusCode = 200
                return response.results
            }
        } catch (e: RetrofitError) {
            // Every Retrofit error is recorded, whether or not the server answered, before the
            // status stub is built.
            FirebaseCrashlytics.getInstance().recordException(e)
            if (e.response != null) {
                val response = PartyResponseResults()
                response.results = PartyResponseType()
                response.results!!.statusCode = e.response.status
                return response.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    private val mRestAdapter: RestAdapter
    private val mKey: String

    init {
        mRestAdapter =
            RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(
                    context,
                    WsSettings.getApiProtocol(context)
                )
            )
        mKey =  WsTaskUtil.getApiKey(context)
    }

}

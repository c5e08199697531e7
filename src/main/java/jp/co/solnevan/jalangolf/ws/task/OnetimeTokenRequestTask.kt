/*
 * Fetches a one-time token with an AsyncTask. doInBackground calls the token API with a query
 * string built from the request DTO and the API key, and onPostExecute hands the result to the
 * callback on the main thread. The adapter and key are fixed in the init block, which runs at
 * construction, before execute can be called. The callback receives the results with status 200, a
 * stub carrying an HTTP error status, or null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.OnetimeTokenResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class OnetimeTokenRequestTask(
    context: Context,
    private val callback: OnetimeTokenRequest<OnetimeTokenWsResponseDto?>
) : AsyncTask<OnetimeTokenWsRequestDto, Void, OnetimeTokenWsResponseDto>() {


    /**
     * Single-method callback so callers can pass a lambda; it receives null when the call fails
     * without an HTTP response or yields no results.
     */
    fun interface OnetimeTokenRequest<T> {
        fun onetimeTokenRequest(result: T)
    }

    override fun doInBackground(vararg params: OnetimeTokenWsRequestDto?): OnetimeTokenWsResponseDto? {
        // キャンセル確認
        if (isCancelled) {
            return null
        }

        // WebService実行。
        val requestDto = params[0]
        try {
            val client = mRestAdapter.create(JalanGolfRestClient.OnetimeTokenApi::class.java)
            //パラメータがある場合は変更する。
            val response =  client.getOnetimeTokenRequest(
                        RetroFitUtils.map2QueryString(
                            requestDto!!.toHashMap(),
                            "",
                            mKey
                        )
                    )
                    .subscribeOn(
                        Schedulers.newThread()
                    ) // Runs on a new thread
                    .toBlocking().single()
            if (response?.results != null) {
                response.results!!.statusCode = 200
                return response.results
            }

        } catch (e: RetrofitError){
            // An HTTP error returns a stub holding only the status code and is not sent to
            // Crashlytics; only Retrofit errors without a response are recorded.
            if (e.response != null) {
                val response = OnetimeTokenResponseResults()
                response.results = OnetimeTokenWsResponseDto()
                response.results!!.statusCode = e.response.status
                return response.results
            }

            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            // Any other exception, including a null first parameter, is passed to LogoutUtils with
            // the tag, and the task returns null.
            LogoutUtils.logout(TAG, e)
        }
        return null
    }

    override fun onPostExecute(result: OnetimeTokenWsResponseDto?) {
        callback.onetimeTokenRequest(result)
    }

    companion object {
        private val TAG = "OnetimeTokenRequestTask"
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
        mKey = WsTaskUtil.getApiKey(context)
    }
}

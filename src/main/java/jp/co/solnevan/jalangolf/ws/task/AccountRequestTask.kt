/*
 * Fetches account information on an AsyncTask worker and hands the outcome to one callback on the
 * main thread. A reply with results is stamped with status 200, an HTTP error becomes an empty
 * result carrying only the server's status, and any other failure is reported to Crashlytics and
 * yields null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.AccountWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.AccountResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * ネットアカウント情報取得APIタスク
 */
class AccountRequestTask(context: Context,
                         private val callback: AccountWsResponse<AccountWsResponseDto?>) : AsyncTask<AccountWsRequestDto, Int, AccountWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    interface AccountWsResponse<T> {
        fun accountWsResponse(result: T)
    }

    override fun doInBackground(vararg params: AccountWsRequestDto): AccountWsResponseDto? {
        if (isCancelled) {
            return null
        }
        // Only the first request DTO is used, and this read sits outside the try, so execute needs
        // at least one.
        val dto = params[0]
        try {
            // toBlocking().single() holds the worker until exactly one reply is emitted; none or
            // more than one throws and ends in the generic catch.
            val response = mRestAdapter.create(JalanGolfRestClient.AccountRequestApi::class.java)
                    .getAccountRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                // AccountResponseResults only serves as a holder; the callback receives its inner
                // DTO, so a 401 or 500 can be told apart from the null of a network failure.
                val response = AccountResponseResults()
                response.results = AccountWsResponseDto()
                response.results.statusCode = e.response.status
                return response.results
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: AccountWsResponseDto?) {
        // AsyncTask skips this method after cancel, so a cancelled task never reaches the
        // callback.
        callback.accountWsResponse(result)
    }
}

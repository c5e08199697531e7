/*
 * Fetches party pairing info with form parameters built from the request DTO and the API key.
 * doInBackground blocks on the Retrofit observable on the worker thread and stamps 200 on a
 * results object. On an HTTP error it parses the error body into PartyInfoResponseResults, so the
 * caller sees both the server's error content and the status. Connection failures and other
 * exceptions end as null, and onPostExecute forwards the value to PartyInfoWsResponse.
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
import jp.co.solnevan.jalangolf.ws.dto.request.json.PartyInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyInfoResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyInfoResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 組み合わせ情報取得APIタスク
 *
 * The request goes as form parameters with the API key. An HTTP error's
 * body is read as the same results type, so its error list reaches the callback together with
 * the HTTP status code.
 */
class PartyInfoRequestTask(context: Context,
                           private val callback: PartyInfoWsResponse<PartyInfoResponseType?>) : AsyncTask<PartyInfoWsRequestDto, Int, PartyInfoResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    /**
     * Looked up once per task; since the task runs only once, it holds the key as it was at
     * construction time.
     */
    private val mKey: String = WsTaskUtil.getApiKey(context)

    interface PartyInfoWsResponse<T> {
        fun partyInfoWsResponse(result: T)
    }

    override fun doInBackground(vararg params: PartyInfoWsRequestDto): PartyInfoResponseType? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            // The second argument given to map2QueryString here is a fixed non-empty string, taken
            // as it stands, whereas the highway and plan list tasks pass an empty string there.
            val response = mRestAdapter.create(JalanGolfRestClient.PartyInfoApi::class.java)
                    .getPartyInfoRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "1.112.0", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            if (e.response != null) {
                val body = RetroFitUtils.errorBodyAs(e, PartyInfoResponseResults::class.java)
                // If errorBodyAs gives null or a body without results, an empty
                // PartyInfoResponseType still carries the status code. For example, a 500 with an
                // unparsable body reaches the callback as an empty result with statusCode 500.
                val results = body?.results ?: PartyInfoResponseType()
                results.statusCode = e.response.status
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: PartyInfoResponseType?) {
        callback.partyInfoWsResponse(result)
    }
}

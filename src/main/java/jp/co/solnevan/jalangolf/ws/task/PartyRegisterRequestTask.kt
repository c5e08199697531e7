/*
 * Registers a party by posting the request DTO as a JSON body, blocking on the Retrofit observable
 * inside AsyncTask's worker thread. Success returns the results with 200 stamped on them. An HTTP
 * error is read back through errorBodyAs into the same results shape with the server's status
 * code, while a failure without a response, or any other exception, becomes null. onPostExecute
 * forwards the value to PartyRegisterResponse on the main thread.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.PartyRegisterRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyRegisterResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyRegisterResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * 組み合わせ登録APIタスク
 *
 * The request goes as JSON; the caller puts the API key and tokens in the request itself. An HTTP error's
 * body is read as the same results type, so its error list reaches the callback together with
 * the HTTP status code.
 */
class PartyRegisterRequestTask(context: Context,
                               private val callback: PartyRegisterResponse<PartyRegisterResponseType?>) : AsyncTask<PartyRegisterRequestDto, Int, PartyRegisterResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface PartyRegisterResponse<T> {
        fun partyRegisterResponse(result: T)
    }

    override fun doInBackground(vararg params: PartyRegisterRequestDto): PartyRegisterResponseType? {
        // Checked only before the request starts, so cancelling during the blocking call does not
        // stop it; AsyncTask then calls onCancelled instead of onPostExecute, so the callback is
        // not reached.
        if (isCancelled) {
            return null
        }
        // Serialised before the try block, so an empty params array or a Gson failure escapes the
        // method rather than becoming null.
        val json = Gson().toJson(params[0])
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.PartyRegisterApi::class.java)
                    .getPartyRegisterRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // A 4xx or 5xx with a readable body keeps its error list. For example, a 400 whose
            // body has results returns those results, with statusCode overwritten to 400.
            if (e.response != null) {
                val body = RetroFitUtils.errorBodyAs(e, PartyRegisterResponseResults::class.java)
                val results = body?.results ?: PartyRegisterResponseType()
                results.statusCode = e.response.status
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: PartyRegisterResponseType?) {
        callback.partyRegisterResponse(result)
    }
}

/*
 * Registers a consider list on the server. The request DTO is serialized to JSON with Gson and
 * sent as a TypedString, and this class adds no API key of its own. The worker thread blocks on
 * the Rx call and marks returned results with HTTP 200. An HTTP error yields a fresh response type
 * holding just the status code, while other failures or a missing body give null. onPostExecute
 * forwards the outcome to the callback on the main thread.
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
import jp.co.solnevan.jalangolf.ws.dto.request.json.ConsiderListRegisterRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * 検討リスト登録APIタスク
 *
 * The request goes as JSON; the caller puts the API key and tokens in the request itself.
 */
class ConsiderListRegisterRequestTask(context: Context,
                                      private val callback: ConsiderListRegisterResponse<ConsiderListRegisterResponseType?>) : AsyncTask<ConsiderListRegisterRequestDto, Int, ConsiderListRegisterResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface ConsiderListRegisterResponse<T> {
        fun considerListRegisterResponse(result: T)
    }

    override fun doInBackground(vararg params: ConsiderListRegisterRequestDto): ConsiderListRegisterResponseType? {
        if (isCancelled) {
            return null
        }
        // Serialization runs outside the try, so an exception thrown by Gson is neither caught nor
        // recorded. Only params[0] is sent.
        val json = Gson().toJson(params[0])
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.ConsiderListRegisterApi::class.java)
                    .getConsiderListRegisterRequest(TypedString(json))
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
                // No results wrapper is built here. The bare response type gets the HTTP status,
                // so callers can branch on statusCode alone.
                val result = ConsiderListRegisterResponseType()
                result.statusCode = e.response.status
                return result
            }
            // Reached only by a RetrofitError that carries no response.
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: ConsiderListRegisterResponseType?) {
        callback.considerListRegisterResponse(result)
    }
}

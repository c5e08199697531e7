/*
 * Registers a friend by serializing the request DTO to JSON with Gson and sending it as a
 * TypedString, with no API key added by this class. The worker thread blocks on the Rx call and
 * marks returned results with HTTP 200. On a RetrofitError with a response, the error body is
 * parsed as FriendRegisterResponseResults; its results, or an empty object, are stamped with the
 * HTTP status. Cancellation, a missing body or any other failure leaves null for onPostExecute to
 * forward.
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
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendRegisterRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendRegisterResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * フレンド登録APIタスク
 *
 * The request goes as JSON; the caller puts the API key and tokens in the request itself. An HTTP error's
 * body is read as the same results type, so its error list reaches the callback together with
 * the HTTP status code.
 */
class FriendRegisterRequestTask(context: Context,
                                private val callback: FriendRegisterResponse<FriendRegisterResponseType?>) : AsyncTask<FriendRegisterRequestDto, Int, FriendRegisterResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface FriendRegisterResponse<T> {
        fun friendRegisterResponse(result: T)
    }

    override fun doInBackground(vararg params: FriendRegisterRequestDto): FriendRegisterResponseType? {
        if (isCancelled) {
            return null
        }
        // Gson runs before the try, so a serialization exception is neither caught nor sent to
        // Crashlytics.
        val json = Gson().toJson(params[0])
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.FriendRegisterApi::class.java)
                    .getFriendRegisterRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            // Every RetrofitError is recorded here, even when a result is still returned below.
            FirebaseCrashlytics.getInstance().recordException(e)
            if (e.response != null) {
                val body = RetroFitUtils.errorBodyAs(e, FriendRegisterResponseResults::class.java)
                // When errorBodyAs yields null or no results, a new FriendRegisterResponseType is
                // created, so the status code always reaches the callback on this path.
                val results = body?.results ?: FriendRegisterResponseType()
                results.statusCode = e.response.status
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: FriendRegisterResponseType?) {
        callback.friendRegisterResponse(result)
    }
}

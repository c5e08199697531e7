/*
 * Sends a friend update as a JSON body on a background thread and hands the outcome to the
 * caller's callback on the main thread. doInBackground serialises the first DTO with Gson, blocks
 * on the Retrofit observable and stamps 200 on a successful results object. An HTTP error becomes
 * a results object carrying the server's status code, and any other failure becomes null.
 * onPostExecute then passes that value, unchanged, to FriendUpdateResponse.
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
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendUpdateRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendUpdateResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * フレンド更新APIタスク
 *
 * The request goes as JSON; the caller puts the API key and tokens in the request itself. An HTTP error's
 * body is read as the same results type, so its error list reaches the callback together with
 * the HTTP status code.
 */
class FriendUpdateRequestTask(context: Context,
                              private val callback: FriendUpdateResponse<FriendUpdateResponseType?>) : AsyncTask<FriendUpdateRequestDto, Int, FriendUpdateResponseType?>() {

    /**
     * Built once per task from the debug tracking resource and the host for the configured
     * protocol. Since an AsyncTask instance executes only once, each request builds its own
     * adapter.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface FriendUpdateResponse<T> {
        fun friendUpdateResponse(result: T)
    }

    override fun doInBackground(vararg params: FriendUpdateRequestDto): FriendUpdateResponseType? {
        if (isCancelled) {
            return null
        }
        val json = Gson().toJson(params[0])
        try {
            // single() throws unless the observable emits exactly one response; that lands in the
            // generic catch and yields null.
            val response = mRestAdapter.create(JalanGolfRestClient.FriendUpdateApi::class.java)
                    .getFriendUpdateRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Without a response, as with a dropped connection, nothing is returned here and the
            // method falls through to null. An unreadable error body still yields an empty results
            // object, so the status code reaches the callback.
            if (e.response != null) {
                val body = RetroFitUtils.errorBodyAs(e, FriendUpdateResponseResults::class.java)
                val results = body?.results ?: FriendUpdateResponseType()
                results.statusCode = e.response.status
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: FriendUpdateResponseType?) {
        callback.friendUpdateResponse(result)
    }
}

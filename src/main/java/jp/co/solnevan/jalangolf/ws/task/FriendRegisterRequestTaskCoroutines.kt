/*
 * Posts a friend-registration request as a JSON body and returns the reply's results, or null.
 * Unlike the query-string tasks, no API key is read: the constructor only builds the REST adapter.
 * doInBackground serializes params[0] with Gson, then performs the blocking Rx call on the IO
 * dispatcher and stores the reply in the private response field. HTTP errors have their body
 * parsed into that field with the HTTP status copied in. Every caught exception goes to
 * Crashlytics, and the returned results are taken from whatever the field holds at the end.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendRegisterRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendRegisterResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString
import rx.schedulers.Schedulers

class FriendRegisterRequestTaskCoroutines(context: Context) {

    private val mRestAdapter: RestAdapter
    /**
     * Written only inside doInBackground and read at its end to pick the return value.
     */
    private var response: FriendRegisterResponseResults? = null

    init {

        mRestAdapter = RetroFitUtils.getRestAdapter(
                context.getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
        )
    }

    suspend fun doInBackground(params: Array<FriendRegisterRequestDto>): FriendRegisterResponseType? {
        // Serialization happens on the caller's dispatcher before the IO switch. An empty params
        // array throws here, outside the try.
        val body = Gson().toJson(params[0])
        return withContext(Dispatchers.IO) {
            try {
                response = mRestAdapter.create(JalanGolfRestClient.FriendRegisterApi::class.java)
                        .getFriendRegisterRequest(TypedString(body))
                        .subscribeOn(Schedulers.newThread())
                        .toBlocking()
                        .single() as FriendRegisterResponseResults
                if (response!!.results != null) {
                    response!!.results.statusCode = 200
                }

            } catch (e: RetrofitError) {
                if (e.response != null) {
                    response = RetroFitUtils.errorBodyAs(e, FriendRegisterResponseResults::class.java)
                    if (response?.results != null) {
                        // The parsed error body gets the real HTTP status, e.g. 400, instead of
                        // the 200 used for successes.
                        response!!.results.statusCode = e.response.status
                    }
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // A non-null response with null results also returns null, so callers cannot tell it
            // apart from a failed call.
            return@withContext if (response == null) {
                null
            } else response!!.results

        }
    }
}

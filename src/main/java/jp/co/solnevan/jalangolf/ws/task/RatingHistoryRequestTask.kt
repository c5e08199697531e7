/*
 * Posts a rating-history request as a Gson JSON body from a coroutine on the IO dispatcher and
 * returns the reply's results type, stamped with an HTTP status. The response field is shared
 * across calls on one instance and is read only once initialized. For errors other than 404, the
 * error body is parsed into the same results shape so its status code can be kept. Every caught
 * exception goes to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingHistoryRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingHistoryResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingHistoryResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

class RatingHistoryRequestTask (context: Context){

    private lateinit var response: RatingHistoryResponseResults
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking)
        , WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    suspend fun doInBackground (params: Array<RatingHistoryRequestDto>): RatingHistoryResponseType? {

        // The blocking Rx call runs on an IO thread, so callers may invoke this suspend function
        // from the main thread.
        return withContext(Dispatchers.IO) {
            val request = Gson().toJson(params[0])

            try {
                response = mRestAdapter.create(JalanGolfRestClient.RatingHistoryApi::class.java)
                    .getRatingHistoryRequest(TypedString(request))
                    .subscribeOn(Schedulers.newThread()).toBlocking().single()

                if (null != response.results) {
                    response.results!!.statusCode = 200
                }
            } catch (e: RetrofitError) {
                if (e.response != null) {
                    var status = e.response.status
                    // A 404, or an error body that does not parse, keeps response unchanged, which
                    // returns null on a fresh instance.
                    if (status != 404) {
                        val body = RetroFitUtils.errorBodyAs(e, RatingHistoryResponseResults::class.java)
                        if (body != null) {
                            response = body
                            if (null != response.results) {
                                response.results!!.statusCode = status
                            }
                        }
                    }
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // isInitialized guards the lateinit read, which would otherwise throw before the first
            // assignment.
            if (::response.isInitialized) response.results else null
        }
    }
}

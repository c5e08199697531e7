/*
 * Posts a new-plan check as Gson-serialized JSON on the IO dispatcher and returns the parsed
 * results, or null. The REST adapter is built once per instance from the context. Each call blocks
 * on the single RxJava emission and marks success with status 200. On an HTTP error it returns an
 * empty results object holding just the server's status code.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.NewPlanCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.NewPlanCheckResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanCheckResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

class NewPlanCheckRequestTask(context: Context) {

    private var response: NewPlanCheckResponseResults? = null
    private val mRestAdapter: RestAdapter =
        RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(
                    context,
                    WsSettings.getApiProtocol(context)
                )
        )
    private val mKey = WsTaskUtil.getApiKey(context)

    val gson = Gson()


    suspend fun doInBackground(vararg params: NewPlanCheckRequestDto) =
        withContext(Dispatchers.IO) {
            // Only the first DTO is sent; calling with none throws here, outside the try, so the
            // exception reaches the caller.
            val requestDto = params[0]
            val strRequestJson = gson.toJson(requestDto)


            try {
                val client = mRestAdapter.create(JalanGolfRestClient.NewPlanCheckApi::class.java)


                // toBlocking().single() holds this IO thread until the one emission arrives, and
                // throws if the stream yields zero or several items.
                response =
                    client.getNewPlanCheckRequest(TypedString(strRequestJson))
                        .subscribeOn(Schedulers.newThread())
                        .toBlocking()
                        .single()

                if (response!!.results != null) {
                    response!!.results!!.statusCode = 200
                }
            } catch (e: RetrofitError) {
                // Errors with no HTTP response, such as network failures, leave the field as it
                // was and are only recorded.
                if (e.response != null) {
                    response = NewPlanCheckResponseResults()
                    response!!.results = NewPlanCheckResponseType()
                    response!!.results!!.statusCode = e.response.status
                }

                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            response?.results
        }

}

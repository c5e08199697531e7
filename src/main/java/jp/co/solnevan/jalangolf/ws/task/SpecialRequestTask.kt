/*
 * Fetches feature information on a background thread and delivers it to a callback on the UI
 * thread. doInBackground builds a query string from the first request DTO and the API key, blocks
 * for the single reply and returns its results stamped with 200. An HTTP error returns an
 * otherwise empty DTO holding the error's status code, and any other failure returns null.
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
import jp.co.solnevan.jalangolf.ws.dto.request.SpecialWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.SpecialWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskBySpecialCallback
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 特集情報取得APIタスク(/featureList/)
 */
class SpecialRequestTask(context: Context,
                         private val callback: AsyncTaskBySpecialCallback<SpecialWsResponseDto>) : AsyncTask<SpecialWsRequestDto, Int, SpecialWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: SpecialWsRequestDto): SpecialWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.FeatureListApi::class.java)
                    .getFeatureListRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            // A reply whose results are missing falls through to null, the same as a failure.
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: RetrofitError) {
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                // Example: a 500 reply yields a fresh DTO with statusCode 500 and no content.
                // Unlike the other failures, it is not recorded to Crashlytics.
                val result = SpecialWsResponseDto()
                result.statusCode = e.response.status
                return result
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    /**
     * Receives null after any failure other than an HTTP error, and after a reply without results.
     */
    override fun onPostExecute(result: SpecialWsResponseDto?) {
        callback.onFinishTaskBySpecial(result)
    }
}

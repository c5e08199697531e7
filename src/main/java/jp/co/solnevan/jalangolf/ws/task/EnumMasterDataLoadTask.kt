/*
 * Loads the enum master data and gives the callback's onFinishTask either the results or null. The
 * query comes from the DTO's map and the API key. The worker thread blocks on the Rx call and
 * keeps the results only when the body is present and its status is "OK", then marks them with
 * HTTP 200. No HTTP status is passed on for failures, because every exception, including
 * Retrofit's, ends in one catch that records it and returns null.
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
import jp.co.solnevan.jalangolf.ws.dto.request.EnumMasterWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter

import rx.schedulers.Schedulers

/**
 * 列挙基本取得APIタスク
 *
 * The callback is a master data loader: it gets the response only when the server answered
 * "OK" with results, and null otherwise, so a failed request leaves the stored master as it is.
 */
class EnumMasterDataLoadTask(context: Context,
                             private val callback: AsyncTaskCallback<EnumMasterWsResponseDto>) : AsyncTask<EnumMasterWsRequestDto, Int, EnumMasterWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: EnumMasterWsRequestDto): EnumMasterWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.EnumMasterApi::class.java)
                    .getEnumMasterRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            val results = response?.results
            // Putting "OK" on the left makes a null status count as not OK. Such results are
            // dropped rather than returned with a status code.
            if (results != null && "OK" == results.status) {
                results.statusCode = HttpURLConnection.HTTP_OK
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: EnumMasterWsResponseDto?) {
        callback.onFinishTask(result)
    }
}

/*
 * Fetches the recommended golf course list off the UI thread and passes the outcome to a callback
 * on the UI thread. The constructor fixes the Retrofit adapter's base URL from the current
 * protocol and domain settings. doInBackground turns the first request DTO into JSON with Gson,
 * sends it, blocks until the reply arrives and returns its results. onPostExecute forwards that
 * value unchanged.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.request.RecommendListApiRequestDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * おすすめゴルフ場一覧取得APIタスク
 *
 * The request goes as JSON; the caller puts the API key and tokens in the request itself.
 * The callback gets null when the request failed.
 */
class RecommendListRequestTask(context: Context,
                               private val callback: RecommendListApiResponse<RecommendListResponseType?>) : AsyncTask<RecommendListApiRequestDto, Int, RecommendListResponseType?>() {

    /**
     * Resolved once at construction, so a change to the protocol or domain settings affects only
     * tasks created afterwards.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface RecommendListApiResponse<T> {
        fun recommendListApiResponse(result: T)
    }

    override fun doInBackground(vararg params: RecommendListApiRequestDto): RecommendListResponseType? {
        // Checked once, before sending. AsyncTask skips onPostExecute for a cancelled task, so the
        // callback is not called then.
        if (isCancelled) {
            return null
        }
        // Only the first request is used, and one must be passed: this line runs outside the try.
        val json = Gson().toJson(params[0])
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.RecommendListApi::class.java)
                    .getRecommendListRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            if (response?.results != null) {
                // Set here rather than read from the reply, so any non-null result the callback
                // gets carries 200.
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RecommendListResponseType?) {
        callback.recommendListApiResponse(result)
    }
}

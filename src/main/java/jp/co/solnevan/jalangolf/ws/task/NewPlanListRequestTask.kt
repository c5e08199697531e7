/*
 * Posts the push settings DTO as a JSON body to fetch new plans at favourite courses, blocking on
 * the Retrofit observable inside the AsyncTask worker. Any results object is accepted whatever its
 * status, stamped with 200 and handed to NewPlanListApiResponse on the main thread.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.PushSettingDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * お気に入りゴルフ場の新着プラン一覧取得APIタスク
 *
 * The request goes as JSON; the caller puts the API key and tokens in the request itself.
 * The callback gets null when the request failed.
 */
class NewPlanListRequestTask(context: Context,
                             private val callback: NewPlanListApiResponse<NewPlanListResponseType?>) : AsyncTask<PushSettingDto, Int, NewPlanListResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface NewPlanListApiResponse<T> {
        fun newPlanListApiResponse(result: T)
    }

    /**
     * Only the first DTO is used. Calling execute with none throws before the try block, so that
     * error is not caught.
     */
    override fun doInBackground(vararg params: PushSettingDto): NewPlanListResponseType? {
        if (isCancelled) {
            return null
        }
        val json = Gson().toJson(params[0])
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.NewPlanListApi::class.java)
                    .getNewPlanListRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            // A missing response or results body also yields null, so the callback cannot tell it
            // apart from a thrown error.
            if (response?.results != null) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: Exception) {
            // Every failure, HTTP errors included, is recorded to Crashlytics and leaves no status
            // code for the caller.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: NewPlanListResponseType?) {
        callback.newPlanListApiResponse(result)
    }
}

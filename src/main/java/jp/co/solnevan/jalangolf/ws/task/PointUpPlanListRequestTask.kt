/*
 * Fetches plan lists for the point-up screen with query parameters built from the request DTO plus
 * the API key, blocking on the Retrofit observable on AsyncTask's worker thread. Any results
 * object, whatever its status, is stamped with 200 and returned. An HTTP error becomes a
 * PlanListResponseType built from the status code alone, and a failure with no response, or any
 * other exception, becomes null. The result is passed to PlanListWsResponse on the main thread.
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
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * ポイント高還元プラン一覧取得APIタスク(/planList/)
 *
 * Unlike PlanListRequestTask nothing is stored: the screen lists the point-up plans of the
 * response directly.
 */
class PointUpPlanListRequestTask(context: Context,
                                 private val callback: PlanListWsResponse<PlanListResponseType?>) : AsyncTask<PlanListWsRequestDto, Int, PlanListResponseType?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Declared inside this class, so callers implement
     * PointUpPlanListRequestTask.PlanListWsResponse.
     */
    interface PlanListWsResponse<T> {
        fun planListWsResponse(result: T)
    }

    override fun doInBackground(vararg params: PlanListWsRequestDto): PlanListResponseType? {
        if (isCancelled) {
            return null
        }
        // Only the first DTO is used; its toHashMap output goes as it stands to map2QueryString
        // with an empty second argument.
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.PlanListApi::class.java)
                    .getPlanListRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            val results = response?.results
            if (results != null) {
                results.statusCode = HttpURLConnection.HTTP_OK
                return results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // An HTTP error comes back as a result holding only its status code.
            if (e.response != null) {
                return PlanListResponseType(e.response.status)
            }
        } catch (e: Exception) {
            // Also reached when single() finds no item or more than one, which ends as null.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: PlanListResponseType?) {
        callback.planListWsResponse(result)
    }
}

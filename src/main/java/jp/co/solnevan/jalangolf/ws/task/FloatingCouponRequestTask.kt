/*
 * Sends a floating-coupon request as a JSON body on an AsyncTask background thread and passes a
 * successful result to the callback on the main thread. The constructor builds the REST adapter
 * from the context. doInBackground serialises the first DTO, blocks on the Rx call and marks the
 * result with status 200. onPostExecute forwards only non-null results, so failures and
 * cancellation never reach the callback.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FloatingCouponResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

class FloatingCouponRequestTask(context: Context, private val callback: FloatingCouponApiResponse<FloatingCouponResponseType>) :
    AsyncTask<FloatingCouponRequestDto, Int, FloatingCouponResponseType?>() {

    /**
     * The callback receives only successful results, because there is no failure method.
     */
    interface FloatingCouponApiResponse<T> {
        fun floatingCouponApiResponse(result: T)
    }

    /**
     * The adapter is built once for each task instance, so the base URL and protocol are read at
     * construction rather than at execution.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    override fun doInBackground(vararg params: FloatingCouponRequestDto?): FloatingCouponResponseType? {
        // Cancellation is checked only before the request starts, and the blocking call below does
        // not check it again.
        if (isCancelled)
            return null
        val parm = Gson().toJson(params[0])
        try {
            // toBlocking().single() waits for exactly one emission, and an empty or multi-item
            // stream throws into the generic catch, which gives null.
            val response = mRestAdapter.create(JalanGolfRestClient.FloatingCouponApi::class.java)
                .getFloatingCouponRequest(TypedString(parm))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single() as FloatingCouponResponseResults?
            response?.results?.let {
                // The status is set to 200 only on this success path, and a missing results object
                // falls through to return null.
                it.statusCode = 200
                return response.results
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: FloatingCouponResponseType?) {
        result?.let {
            callback.floatingCouponApiResponse(it)
        }
    }
}

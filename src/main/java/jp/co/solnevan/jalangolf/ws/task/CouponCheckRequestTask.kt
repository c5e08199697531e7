/*
 * Sends a coupon check request as an AsyncTask and hands the outcome to a callback on the UI
 * thread. doInBackground turns the first DTO into JSON, posts it through an API proxy made from
 * the RestAdapter field, and blocks until the single reply arrives. onPostExecute then passes that
 * result, which may be null, to CouponCheckResponse. An HTTP failure becomes a result that carries
 * only the status code, and any other failure yields null.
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
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponCheckResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * クーポンチェックWS
 */
class CouponCheckRequestTask(context: Context, private val callback: CouponCheckResponse<CouponCheckResponseType?>) : AsyncTask<CouponCheckRequestDto, Int, CouponCheckResponseType>() {

    /**
     * Implemented by the caller to receive the result from onPostExecute; null means cancellation,
     * an empty reply or a failure without an HTTP status.
     */
    interface CouponCheckResponse<T> {
        fun couponCheckResponse(result: T)
    }

    /**
     * Built once per task from the debug tracking string and a base URL whose protocol comes from
     * WsSettings.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    override fun doInBackground(vararg params: CouponCheckRequestDto): CouponCheckResponseType? {

        // A task cancelled before it starts skips the network call, and the callback then gets
        // null.
        if (isCancelled) return null

        val response: CouponCheckResponseResults?

        val requestJson = Gson().toJson(params[0])
        // Only params[0] is sent, and it is read before this try, so calling with no DTO throws
        // out of doInBackground instead of being recorded.
        try {
            response = mRestAdapter
                .create(JalanGolfRestClient.CouponCheckApi::class.java)
                .getCouponCheckRequest(TypedString(requestJson))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()
            if (response?.results != null) {
                return response.results
            }
            return null
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // A 500 reply, for example, comes back as a result whose statusCode is 500; a failure
            // with no HTTP response gives null.
            return getErrorStatus(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: CouponCheckResponseType?) {
        callback.couponCheckResponse(result)
    }

    private fun getErrorStatus(e: RetrofitError): CouponCheckResponseType? {
        if (null != e.response) {
            val couponCheckResponseType = CouponCheckResponseType()
            couponCheckResponseType.statusCode = e.response.status

            return CouponCheckResponseResults(couponCheckResponseType).results
        }
        return null
    }
}

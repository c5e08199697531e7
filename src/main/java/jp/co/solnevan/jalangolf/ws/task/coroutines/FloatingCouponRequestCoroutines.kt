/*
 * Posts a floating-coupon request as a Gson JSON body through a Retrofit 1 RestAdapter and returns
 * the reply's results. The call blocks an IO-dispatcher thread until the Rx call emits. No failure
 * is turned into a result here: every exception is only reported to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedString
import rx.schedulers.Schedulers
import java.net.HttpURLConnection

class FloatingCouponRequestCoroutines(context: Context) {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * Last successful reply, never reset. A failed call therefore returns the previous call's
     * results, or null if no call has succeeded.
     */
    var response: FloatingCouponResponseResults? = null

    suspend fun doInBackground(vararg params: FloatingCouponRequestDto): FloatingCouponResponseType? {
        return withContext(Dispatchers.IO) {
            val g = Gson()
            // Only the first DTO is sent. An empty call throws here, before the try, so the
            // exception reaches the caller.
            val serializedJSON = g.toJson(params[0])

            try {
                response = mRestAdapter.create<JalanGolfRestClient.FloatingCouponApi>(JalanGolfRestClient.FloatingCouponApi::class.java).getFloatingCouponRequest(TypedString(serializedJSON)).subscribeOn(Schedulers.newThread()).toBlocking().single()
                // statusCode is set to 200 only when the reply has results.
                if (response?.results != null) {
                    response!!.results!!.statusCode = HttpURLConnection.HTTP_OK
                }
            } catch (error: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(error)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            response?.results
        }
    }

}

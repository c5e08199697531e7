/*
 * Fetches minimum-price results on the IO dispatcher and reduces them to a MinPriceResponseType.
 * First it rewrites the first request DTO's start times through RequestParametersUtil. Then it
 * turns the DTO into a query string with the API key and blocks on the Retrofit/Rx call for one
 * result. On success the status is set to HTTP 200. A RetrofitError is turned into a status-only
 * result by getErrorStatus. Any other exception is recorded, and the method then returns whatever
 * the response field holds.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RequestParametersUtil
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.MinPriceWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.MinPriceResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.MinPriceResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers
import java.net.HttpURLConnection

class MinPriceRequestCoroutines(context: Context) {
    /**
     * Written by doInBackground and read after its try block; it is kept between calls on the same
     * instance.
     */
    private var response: MinPriceResponseResults? = null

    /**
     * Built once per instance from the debug tracking string and a base URL chosen by the
     * configured API protocol.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(
            context,
            WsSettings.getApiProtocol(context)
        )
    )
    private val mKey = WsTaskUtil.getApiKey(context)

    suspend fun doInBackground(params: Array<MinPriceWsRequestDto>): MinPriceResponseType? {
        return withContext(Dispatchers.IO) {
            // リクエストの時間別検索
            val item: MinPriceWsRequestDto = params[0]
            val startTimes: MutableList<String>? = item.startTime
            if (startTimes != null && startTimes.isNotEmpty()) {
                // The DTO's own list is changed in place, and only when the helper returns a
                // non-empty list; a null or empty result leaves the original times.
                val startTimeList = RequestParametersUtil.getStartTimeList(startTimes)
                if (startTimeList != null && startTimeList.isNotEmpty()) {
                    startTimes.clear()
                    startTimes.addAll(startTimeList)
                }
            }

            // 情報の参照
            try {
                // Errors emitted by the observable are thrown by single() and handled by the catch
                // blocks below.
                response = mRestAdapter!!.create(JalanGolfRestClient.MinPriceApi::class.java)
                    .getMinPriceRequest(
                        RetroFitUtils.map2QueryString(
                            item.toHashMap(),
                            "",
                            mKey
                        )
                    )
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                // Successful replies are stamped 200 so callers can read success and error results
                // through the same status field.
                response!!.results.statusCode = HttpURLConnection.HTTP_OK
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(
                    e
                )
                // Returns at once, so the response field is not consulted on a Retrofit failure.
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(
                    e
                )
            }

            if (response == null) {
                return@withContext null

            }
            response!!.results
        }
    }

    /**
     * Returns null when the error has no HTTP response, as with a network failure; otherwise a
     * status such as 404 is wrapped in a new results object and its results are returned.
     */
    fun getErrorStatus(e: RetrofitError): MinPriceResponseType? {
        if (e.response == null) {
            return null
        }

        val minPriceResponseType = MinPriceResponseType(e.response.status)
        val minPriceResponseResult = MinPriceResponseResults(minPriceResponseType)

        return minPriceResponseResult.results
    }
}

/*
 * Makes one blocking web call for the consider list and returns its typed result. The constructor
 * resolves the adapter, base URL and API key from the context once, and doInBackground uses them
 * on each call, stamping every returned entry with the request's date. An HTTP failure becomes an
 * empty result holding the status code, while other failures are recorded to Crashlytics and give
 * null.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class ConsiderListRequestCoroutines(context: Context) {

    private val mRestAdapter: RestAdapter
    private val mKey: String
    private lateinit var response: ConsiderListResponseResults

    init {
        val tracking: String = context.getString(R.string.jalangolf_debug_tracking)
        val url: String = WsTaskUtil.baseUrlDomain(
            context,
            WsSettings.getApiProtocol(context),
        )
        mRestAdapter = RetroFitUtils.getRestAdapter(tracking, url)
        mKey = WsTaskUtil.getApiKey(context)
    }

    // Web APIを叩き、ConsiderListResponseType型のレスポンスを返す本処理
    suspend fun doInBackground(vararg args: ConsiderListWsRequestDto?): ConsiderListResponseType? = withContext(Dispatchers.IO) {
        // Only the first argument is used; a null one fails at params!! below, lands in the
        // generic catch and returns null.
        val params = args[0]
        var result: ConsiderListResponseType? = null
        try {
            val clientApi: JalanGolfRestClient.ConsiderListApi = mRestAdapter.create(JalanGolfRestClient.ConsiderListApi::class.java)
            val mapParams = RetroFitUtils.map2QueryString(params!!.toHashMap(), "1.127.0", mKey)
            // toBlocking().single() does not suspend: it blocks this IO thread until the Rx stream
            // emits exactly one value.
            response = clientApi.getConsiderListRequest(mapParams).subscribeOn(Schedulers.newThread()).toBlocking().single()
            result = response.results
            response.let {
                // 各データにplaydate加える
                if (it.results.mComparisonInfoDtoList != null && it.results.mComparisonInfoDtoList!!.isNotEmpty()) {
                    for (item in it.results.mComparisonInfoDtoList!!) {
                        item.playDate = params.date
                    }
                }
            }
        } catch (e: RetrofitError) {
            // Only HTTP errors replace the response with an empty result carrying the status code.
            // Errors with no HTTP response produce no result for this call.
            if (e.response != null) {
                // For example, a 404 gives a result with statusCode 404 and no comparison list.
                response = ConsiderListResponseResults()
                response.results = ConsiderListResponseType()
                response.results.statusCode = e.response.status
                result = response.results
            }
            val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
        } catch (e: Exception) {
            // Non-Retrofit failures, including the null-params case, leave result null.
            val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
        }
        // Null if this call did not assign the response field.
        result
    }

}

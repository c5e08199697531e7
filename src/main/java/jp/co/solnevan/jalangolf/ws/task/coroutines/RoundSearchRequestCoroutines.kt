/*
 * Fetches round search results from the web API on the IO dispatcher and copies each returned
 * round into the local cache database. The constructor builds the REST adapter, API key and DAO
 * once. Each doInBackground call creates the API proxy, blocks for the single Rx emission, then
 * marks success or records the failure. The outcome lands in the response field, which is read at
 * the end.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.RoundSearchCassetteDao
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundSearchResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundSearchRequestCoroutines(context: Context) {

    private val mRestAdapter: RestAdapter
    private var response: RoundSearchResponseResults? = null
    private val mKey: String
    private val mRoundSearchCassetteDao: RoundSearchCassetteDao

    init {
        // Built once per instance from the debug tracking string and a base URL that depends on
        // the configured API protocol.
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
        mRoundSearchCassetteDao = RoundSearchCassetteDao(context)
    }

    /**
     * Only params[0] is used, and it is read before the try, so an empty array throws to the
     * caller.
     */
    suspend fun doInBackground(params: Array<RoundSearchWsRequestDto?>): RoundSearchResponseType?  = withContext(Dispatchers.IO) {

        val dto = params[0]

        try {
            val jalanGolfRestClient = mRestAdapter.create(JalanGolfRestClient.RoundSearchApi::class.java)

            //Get
            response = jalanGolfRestClient.getRoundSearchRequest(RetroFitUtils.map2EncodeQueryString(dto!!.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            if (response!!.results != null) {
                // Success is marked as 200 here, because the HTTP status of a successful call is
                // not read.
                response!!.results!!.statusCode = 200

                if (response!!.results!!.mRoundSearchDtoList != null) {
                    // A failing insert falls into the generic catch, but response is already set,
                    // so the results still return with only the earlier rows cached.
                    for (roundSearchDto in response!!.results!!.mRoundSearchDtoList!!) {
                        //キャッシュDBに追加
                        mRoundSearchCassetteDao.insert(roundSearchDto)
                    }
                }
            }

        } catch (e: RetrofitError) {
            // With no HTTP response, such as a network failure, response keeps its earlier value.
            // Otherwise a fresh result carries the HTTP status, e.g. 500.
            if (e.response != null) {
                response = RoundSearchResponseResults()
                response!!.results = RoundSearchResponseType()
                response!!.results!!.statusCode = e.response.status
            }
            //ログ出力
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            // Also catches the NullPointerException from a null params[0].
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        response?.results
    }
}

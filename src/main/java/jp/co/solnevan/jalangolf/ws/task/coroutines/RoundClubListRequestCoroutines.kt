/*
 * Requests the round club list from the web service and stores each returned club in the local
 * cassette DAO before handing the results back. A Retrofit adapter and API key are built from the
 * Context up front. doInBackground then runs on the IO dispatcher, blocks on the Rx call and
 * stamps status 200 on success. An HTTP error returns an empty result holding the server's status.
 * Other failures are reported to Crashlytics and give null unless a response was already assigned.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.RoundClubListCassetteDao
import jp.co.solnevan.jalangolf.dto.RoundClubDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundClubListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundClubListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundClubListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class RoundClubListRequestCoroutines(context: Context) {
    private val mKey: String
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )
    private lateinit var response: RoundClubListResponseResults

    init {
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * Receives one insert per club entry on each successful call.
     */
    private val mRoundClubListCassetteDao: RoundClubListCassetteDao = RoundClubListCassetteDao(context)

    suspend fun doInBackground(vararg params: RoundClubListWsRequestDto?): RetroFitWsResponseDto? = withContext(Dispatchers.IO) {
            // A null first parameter makes the !! below throw inside the try, so it is logged
            // instead of reaching the caller.
            val requestDto: RoundClubListWsRequestDto? = params[0]
            try {
                val restApi = mRestAdapter.create(JalanGolfRestClient.RoundClubListApi::class.java)
                response = restApi.getRoundClubListRequest(
                    RetroFitUtils.map2EncodeQueryString(requestDto!!.toHashMap(), "", mKey),
                ).subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
                // A body without results skips both the status stamp and the inserts, yet response
                // is set, so null results are returned.
                if (response.results != null) {
                    response.results.statusCode = 200
                    val roundClubListResponseType: List<RoundClubDto?>? =
                        response.results.mRoundClubDtoList
                    if (roundClubListResponseType != null) {
                        for (dto in roundClubListResponseType) {
                            // A null entry throws here and the generic catch only logs it. Clubs
                            // inserted before it stay stored, and the results already marked 200
                            // are still returned.
                            mRoundClubListCassetteDao.insert(dto!!)
                        }
                    }
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Errors with no HTTP response, such as a network failure, build no result here.
                if (e.response != null) {
                    response = RoundClubListResponseResults()
                    response.results = RoundClubListResponseType()
                    response.results.statusCode = e.response.status
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            if (::response.isInitialized) response.results else null
        }
}

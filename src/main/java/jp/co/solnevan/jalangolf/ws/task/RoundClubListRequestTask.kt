/*
 * Fetches a round's club list from the web API on an AsyncTask worker thread and caches each
 * returned club in SQLite before handing the results to a callback. The constructor prepares the
 * RestAdapter, the API key and the club-list DAO. doInBackground blocks on the single response,
 * marks it with status 200, inserts the clubs and returns the results. Every RetrofitError is
 * recorded to Crashlytics; one that carries an HTTP response is turned into an empty results
 * object with that status. Anything else gives null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.RoundClubListCassetteDao
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundClubListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundClubListResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundClubListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RoundClubListRequestTask(
    context: Context,
    private val callback: RoundClubListWsResponse<RetroFitWsResponseDto?>
) :
AsyncTask<RoundClubListWsRequestDto, Int, RetroFitWsResponseDto>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * The DAO is created with the task's Context and is written to only on a successful response.
     */
    private val mRoundClubListCassetteDao: RoundClubListCassetteDao = RoundClubListCassetteDao(context)

    /**
     * Execute must pass at least one DTO; only params[0] is used, and it is read outside the try.
     */
    override fun doInBackground(vararg params: RoundClubListWsRequestDto): RetroFitWsResponseDto? {

        // If cancelled, return
        if (isCancelled) {
            return null
        }

        // Get request DTO
        val requestDto = params[0]

        try {
            // Get API interface
            val api = mRestAdapter.create(JalanGolfRestClient.RoundClubListApi::class.java)

            // Execute API
            val responseResultsDto = api.getRoundClubListRequest(RetroFitUtils.map2EncodeQueryString(requestDto.toHashMap(), "", mKey))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            // Check response valid
            if (responseResultsDto?.results != null) {
                // The status is set before the inserts, and the same results object is returned
                // unchanged apart from this status.
                responseResultsDto.results.statusCode = 200

                // Register SQLite
                if (responseResultsDto.results.mRoundClubDtoList != null) {
                    // Clubs are inserted one at a time in list order. If an element is null, the
                    // !! throws inside the loop and the generic catch returns null, but the clubs
                    // before it stay inserted.
                    for (clubDto in responseResultsDto.results.mRoundClubDtoList) {
                        mRoundClubListCassetteDao.insert(clubDto!!)
                    }
                }
                return responseResultsDto.results
            }

        } catch (e: RetrofitError) {
            // Unlike the analysis task, this records the error even when an HTTP response exists.
            FirebaseCrashlytics.getInstance().recordException(e)
            // Response exist
            if (e.response != null) {
                val responseResultsDto = RoundClubListResponseResults()
                responseResultsDto.results = RoundClubListResponseType()
                // For example, a 500 error yields an empty RoundClubListResponseType with
                // statusCode 500 and no club list.
                responseResultsDto.results.statusCode = e.response.status
                return responseResultsDto.results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: RetroFitWsResponseDto?) {
        // The callback receives null for cancellation-free failures without a response.
        callback.roundClubListWsResponse(result)
    }

    interface RoundClubListWsResponse<T> {
        fun roundClubListWsResponse(result: T)
    }
}

/*
 * Fetches ratings from the web service, stores each returned rating through RatingCassetteDao, and
 * passes the result to a callback on the main thread. doInBackground builds the query string from
 * the request DTO and API key, then waits for one response. When the body's status is "OK", it
 * flattens each rating's nested club, purpose and person data into the rating itself before
 * inserting it. An HTTP error becomes a result built from the response status. A failure without
 * an HTTP reply, or any other exception, yields null and no callback.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RatingWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import calvizo.core.util.StringUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RatingRequestTask(context: Context, private val callback: RatingWsResponse<RetroFitWsResponseDto>) :
    AsyncTask<RatingWsRequestDto, Int, RetroFitWsResponseDto?>() {
    private val restAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val key: String = WsTaskUtil.getApiKey(context)

    /**
     * Created with the task's Context and used from the background thread inside doInBackground.
     */
    private val mRatingCassetteDao: RatingCassetteDao = RatingCassetteDao(context)

    override fun doInBackground(vararg params: RatingWsRequestDto): RetroFitWsResponseDto? {
        if (isCancelled) return null
        val wsRequestDto: RatingWsRequestDto = params[0]
        val map: Map<String, Any>? = wsRequestDto.toHashMap()
        try {
            val api: JalanGolfRestClient.RatingApi = restAdapter.create(JalanGolfRestClient.RatingApi::class.java)
            val responseData: RatingResponseResults? = api.getRatingRequest(
                RetroFitUtils.map2QueryString(map, "1.60.0", key)
            ).subscribeOn(Schedulers.newThread()).toBlocking().single()
            if (responseData?.results != null) {
                // Status code 200 is set for every parsed body, but rows are stored only when the
                // body status is "OK". A non-OK reply therefore reaches the callback with 200 and
                // nothing saved.
                responseData.results!!.statusCode = HttpURLConnection.HTTP_OK
                if ("OK" == responseData.results!!.status) {
                    insertRatingResponse(responseData)
                }
                return responseData.results
            }
        } catch (error: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(error)
            // Unlike a generic exception, an HTTP error still reaches the callback, carrying a
            // result built from the response status.
            return getErrorStatus(error)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: RetroFitWsResponseDto?) {
        result?.let { callback.ratingWsResponse(it) }
    }

    interface RatingWsResponse<in T> {
        fun ratingWsResponse(result: T)
    }

    /**
     * Runs on the background thread before the result is returned, so the inserts have finished by
     * the time the callback fires. A null or empty list inserts nothing. An exception thrown here
     * is caught by the generic catch, so the task returns null.
     */
    private fun insertRatingResponse(response: RatingResponseResults) {

        if (response.results!!.mRatingDtoList != null && !response.results!!.mRatingDtoList!!.isEmpty()) {
            for (dto in response.results!!.mRatingDtoList!!) {
                // Copies each club sub-score into the rating's own fields. When the nested object
                // is absent, those fields keep whatever the parsed rating already held.
                if (dto.mClubRatingDto != null) {
                    dto.total = dto.mClubRatingDto!!.total
                    dto.performance = dto.mClubRatingDto!!.performance
                    dto.fairway = dto.mClubRatingDto!!.fairway
                    dto.equipment = dto.mClubRatingDto!!.equipment
                    dto.condition = dto.mClubRatingDto!!.condition
                    dto.service = dto.mClubRatingDto!!.service
                    dto.meal = dto.mClubRatingDto!!.meal
                    dto.strategically = dto.mClubRatingDto!!.strategically
                }
                if (dto.mPlayPurposeDto != null) {
                    if (dto.mPlayPurposeDto!!.purpose != null
                        && !dto.mPlayPurposeDto!!.purpose.isEmpty()
                    ) {
                        // Purposes are passed to StringUtil.join with "、" as the separator. A null
                        // or empty purpose list leaves playPurpose untouched.
                        dto.playPurpose = StringUtil.join(dto.mPlayPurposeDto!!
                            .purpose, "、")
                    }
                }
                if (dto.mPersonDto != null) {
                    dto.nickname = dto.mPersonDto!!.nickname
                    dto.sex = dto.mPersonDto!!.sex
                    dto.age = dto.mPersonDto!!.age
                }
                // Every rating in the list is inserted, including ones that lack some of the
                // nested objects.
                mRatingCassetteDao.insert(dto)
            }
        }
    }

    private fun getErrorStatus(error: RetrofitError): RatingResponseType? {
        if (error.response != null) {
            // Constructed from the HTTP status alone and wrapped in a RatingResponseResults whose
            // results field is returned. Without an HTTP response the method returns null, and the
            // callback is skipped.
            val apiType = RatingResponseType(error.response.status)
            val results = RatingResponseResults(apiType)
            return results.results
        }
        return null
    }
}

/*
 * Fetches a list of ratings from the rating web API on the IO dispatcher and stores each returned
 * rating through a local DAO. doInBackground builds a query string from the first request DTO,
 * blocks on the Rx observable for one result, sets statusCode 200 on the parsed results, and
 * passes only "OK" responses to insertRatingResponse. insertRatingResponse copies the nested club
 * scores, play purposes and person data onto each rating DTO before inserting it. Retrofit
 * failures are sent to Crashlytics and turned by getErrorStatus into a results object that carries
 * the HTTP status.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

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

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import calvizo.core.util.StringUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class RatingRequestCoroutines(
    context: Context
) {
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Holds the last parsed response across calls on the same instance. It is assigned only after
     * a successful fetch, so a later call that fails with a non-Retrofit exception returns the
     * earlier call's results.
     */
    private var response: RatingResponseResults? = null
    private val mRatingCassetteDao = RatingCassetteDao(context)

    suspend fun doInBackground(params: Array<RatingWsRequestDto?>): RetroFitWsResponseDto? =
        withContext<RatingResponseType?>(Dispatchers.IO) {
            // Only the first element is read. An empty array or a null first element throws here,
            // outside the try block, so the exception reaches the caller.
            val dto = params[0]!!
            val map = dto.toHashMap()
            try {
                // toBlocking().single() makes the IO thread wait for exactly one emission. An
                // empty stream or a stream with several items throws, and the generic catch below
                // handles it.
                response = mRestAdapter.create(JalanGolfRestClient.RatingApi::class.java)
                    .getRatingRequest(RetroFitUtils.map2QueryString(map, "1.60.0", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking().single()
                // statusCode becomes 200 whenever results were parsed, whatever the status text
                // is. Only the "OK" case writes to the DAO.
                response?.results?.let { results ->
                    results.statusCode = 200
                    if ("OK" == results.status) {
                        insertRatingResponse(response!!)
                    }
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Returns early, so the response field is not read on this path.
                return@withContext getErrorStatus(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            response?.results
        }

    /**
     * レビュー一覧リクエストレスポンスの再編成
     * @param response RatingResponseResults型
     * （拡張項目があるものをレビュー一覧ページで表示しやすい形に編成し直す）
     */
    private fun insertRatingResponse(response: RatingResponseResults) {
        // results!! relies on the non-null check in doInBackground. When a nested object is null,
        // the matching flat fields on the DTO stay as they were.
        response.results!!.mRatingDtoList?.let {
            if (it.isNotEmpty()) {
                for (dto in it) {
                    dto.mClubRatingDto?.let { club ->
                        dto.total = club.total
                        dto.performance = club.performance
                        dto.fairway = club.fairway
                        dto.equipment = club.equipment
                        dto.condition = club.condition
                        dto.service = club.service
                        dto.meal = club.meal
                        dto.strategically = club.strategically
                    }

                    dto.mPlayPurposeDto?.let { playPurpose ->
                        playPurpose.purpose?.let { purpose ->
                            if (purpose.isNotEmpty()) {
                                // Purposes are joined with the Japanese comma, so ["a","b"]
                                // becomes "a、b". An empty list leaves playPurpose unchanged.
                                dto.playPurpose = StringUtil.join(purpose, "、")
                            }
                        }
                    }

                    dto.mPersonDto?.let { person ->
                        dto.nickname = person.nickname
                        dto.sex = person.sex
                        dto.age = person.age
                    }

                    mRatingCassetteDao.insert(dto)
                }
            }
        }
    }

    /**
     * APIエラー時の応答
     * @param e errorパラメータ
     * @return RatingResponseType型
     */
    private fun getErrorStatus(e: RetrofitError): RatingResponseType? {
        // A RetrofitError with no HTTP response, such as a network failure, yields null, so
        // doInBackground returns null.
        if (e.response != null) {
            // Wraps the HTTP status, for example 404, in a response type and returns the results
            // from that wrapper.
            val status = RatingResponseType(e.response.status)
            val res = RatingResponseResults(status)
            return res.results
        }
        return null
    }
}

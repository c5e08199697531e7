/*
 * Fetches one round's detail from the web service, normalizes its handicap strings, saves it
 * locally, and returns the results object. doInBackground builds the API from the shared adapter,
 * blocks on the Rx call on the IO dispatcher, and stores the reply in the response field. After
 * that it rewrites the handicaps through convertFriendHandicap and convertHandicap, then inserts
 * the DTO through the DAO. Failures become a status-only result or are only logged.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.dto.NewRoundCourseDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.LogoutUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundDetailResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDetailResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

/** ラウンド詳細情報取得　リクエスト */
class RoundDetailRequestCoroutines(context: Context) {

    /**
     * Built once per instance from a tracking string resource and a base URL picked by the
     * protocol setting, then reused by every call.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)
    /**
     * Set by the API reply or by a synthesized error result; the final step reads its results as
     * the return value.
     */
    private var response: RoundDetailResponseResults? = null

    private val mRoundDetailCassetteDao: RoundDetailCassetteDao = RoundDetailCassetteDao(context)

    /**
     * Only params[0] is read; an empty array or a null first element throws inside the try and is
     * handled by the generic Exception branch.
     */
    suspend fun doInBackground(params: Array<RoundDetailWsRequestDto?>): RetroFitWsResponseDto? =
        withContext(Dispatchers.IO) {
            var result: RetroFitWsResponseDto? = null

            try {
                val responseApi = mRestAdapter.create(JalanGolfRestClient.RoundDetailApi::class.java)
                // toBlocking().single() waits for exactly one emission, so the IO thread stays
                // blocked until the request finishes.
                response =
                    responseApi.getRoundDetailRequest(RetroFitUtils.map2QueryString(params[0]!!.toHashMap(), "", mKey))
                        .subscribeOn(Schedulers.newThread()).toBlocking().single()

                // A reply without results makes this method return null.
                if (response!!.results != null) {
                    // The code stamps 200 itself so callers can compare it with the HTTP status
                    // set on the error path.
                    response!!.results!!.statusCode = 200
                    if (response!!.results!!.mNewRoundDetailDto != null) {
                        // ハンデキャップ変換
                        response!!.results!!.mNewRoundDetailDto!!.handicap = convertHandicap(response!!.results!!.mNewRoundDetailDto!!.handicap)

                        // 同伴者ハンデキャップ変換
                        response!!.results!!.mNewRoundDetailDto!!.friendHandicap =
                            convertFriendHandicap(response!!.results!!.mNewRoundDetailDto!!.roundCourseList)

                        // Insert runs after both conversions, so the stored row holds normalized
                        // handicaps, such as "5" rather than "05".
                        mRoundDetailCassetteDao.insert(response!!.results!!.mNewRoundDetailDto!!)
                    }
                }
            } catch (e: RetrofitError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // Only HTTP errors produce a result (e.g. status 404); an error with no response
                // leaves response as it was.
                if (e.response != null) {
                    response = RoundDetailResponseResults()
                    response!!.results = RoundDetailResponseType()
                    response!!.results!!.statusCode = e.response!!.status
                }
            } catch (e: Exception) {
                // An insert failure also lands here after response was set, so the fetched results
                // are still returned with status 200.
                LogoutUtils.logout(TAG, e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            if (response != null) {
                result = response!!.results
            }

            result
        }

    // 同伴者ハンデキャップ変換
    fun convertFriendHandicap(roundCourseList: Array<NewRoundCourseDto>?): String {
        var friendsHandicap = ""
        // A null or empty list gives "" and changes nothing.
        if (roundCourseList == null || roundCourseList.isEmpty()) return friendsHandicap
        // 同伴者のハンデキャップ
        // ハンデキャップ変換
        for (courseDto in roundCourseList!!) {
            if (courseDto!!.userFriendList != null) {
                for (frendDto in courseDto.userFriendList) {
                    frendDto.userFriendHandicap =
                        convertHandicap(frendDto.userFriendHandicap)
                }
            }
        }

        // 文字列成形
        if (roundCourseList[0]!!.userFriendList != null) {
            for (frendDto in roundCourseList[0]!!.userFriendList) {
                if (friendsHandicap.length > 0)
                    friendsHandicap += ","
                friendsHandicap += frendDto.userFriendHandicap
            }
        }

        return friendsHandicap
    }

    // ハンデキャップ変換
    fun convertHandicap(orgHandicap: String?): String? {
        // Only exact matches change; null, "12" or "5" are returned as given, while "07" becomes
        // "7".
        var handicap: String? = orgHandicap
        when (orgHandicap) {
            "00" -> handicap = "0"
            "01" -> handicap = "1"
            "02" -> handicap = "2"
            "03" -> handicap = "3"
            "04" -> handicap = "4"
            "05" -> handicap = "5"
            "06" -> handicap = "6"
            "07" -> handicap = "7"
            "08" -> handicap = "8"
            "09" -> handicap = "9"
            "\uff0d" -> handicap = "-"
        }

        return handicap
    }

    companion object {

        /** ログ用デバッグTAG  */
        internal const val TAG = "RoundDetailRequestTask"
    }
}

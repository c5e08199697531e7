package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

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

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * Fetches a round's detail, normalizes its handicaps, stores it in SQLite and passes the results
 * to the callback. The callback type is non-null, so null results are never delivered.
 */
class RoundDetailRequestTask(context: Context, private val callback: RoundDetailWsResponse<RetroFitWsResponseDto>) : AsyncTask<RoundDetailWsRequestDto, Int, RetroFitWsResponseDto>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    private val mKey: String = WsTaskUtil.getApiKey(context)

    private val mRoundDetailCassetteDao: RoundDetailCassetteDao = RoundDetailCassetteDao(context)

    override fun doInBackground(vararg params: RoundDetailWsRequestDto): RetroFitWsResponseDto? {

        // If cancelled, return
        if (isCancelled) {
            return null
        }

        // Get request DTO
        val requestDto = params[0]

        try {
            // Get API interface
            val api = mRestAdapter.create(JalanGolfRestClient.RoundDetailApi::class.java)

            // Execute API
            val responseResultsDto = api
                .getRoundDetailRequest(
                    RetroFitUtils.map2QueryString(
                        requestDto.toHashMap(),
                        "",
                        mKey
                    )
                )
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single()

            // Check response valid
            if (responseResultsDto?.results != null) {
                // Update data
                responseResultsDto.results.statusCode = 200

                // Normalizing and storing happen only when a detail is present; without one,
                // success is still returned with nothing stored.
                if (responseResultsDto.results.mNewRoundDetailDto != null) {
                    // Normalize handicap
                    responseResultsDto.results.mNewRoundDetailDto.handicap =
                        convertHandicap(responseResultsDto.results.mNewRoundDetailDto.handicap)

                    // Normalize friend handicaps and join them
                    responseResultsDto.results.mNewRoundDetailDto.friendHandicap =
                        convertFriendHandicap(
                            if (responseResultsDto.results.mNewRoundDetailDto.roundCourseList == null)
                                null else responseResultsDto.results.mNewRoundDetailDto.roundCourseList
                        )

                    // Register SQLite
                    mRoundDetailCassetteDao.insert(responseResultsDto.results.mNewRoundDetailDto)
                }
                return responseResultsDto.results
            }

        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Response exist
            if (e.response != null) {
                val responseResultsDto = RoundDetailResponseResults()
                responseResultsDto.results = RoundDetailResponseType()
                responseResultsDto.results.statusCode = e.response.status
                return responseResultsDto.results
            }
        } catch (e: Exception) {
            // Any other failure is logged and recorded; the detail is then not inserted and the
            // task returns null.
            LogoutUtils.logout(TAG, e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: RetroFitWsResponseDto?) {
        // When the body has no results or the call failed without an HTTP response, the caller
        // gets no callback at all.
        if (result != null) {
            callback.roundDetailWsResponse(result)
        }
    }

    /**
     * Friend HDC converter
     * Normalizes every friend handicap of every course entry and joins
     * the friend handicaps of the first course entry with ",".
     *
     * @param roundCourseList is Round Course List
     * @return comma separated friend handicaps
     */
    private fun convertFriendHandicap(roundCourseList: Array<NewRoundCourseDto>?): String {
        // A null or empty list yields "". Example: first entry friends
        // "01" and "12" give "1,12".
        val returnString = StringBuilder()
        if (roundCourseList.isNullOrEmpty()) {
            return returnString.toString()
        }
        // Normalize all friend handicaps
        for (dto in roundCourseList!!) {
            if (dto.userFriendList != null) {
                for (dto2 in dto.userFriendList) {
                    dto2.userFriendHandicap = convertHandicap(dto2.userFriendHandicap)
                }
            }
        }
        // Only the first course entry supplies the joined value, although every entry was
        // normalized in place above.
        val dto = roundCourseList[0]
        if (dto.userFriendList != null) {
            // On the basis of the first course entry, get Friend Hdc
            for (dto2 in dto.userFriendList) {
                // Comma only between values, so a null or empty friend list yields "".
                if (returnString.isNotEmpty()) {
                    returnString.append(",")
                }
                returnString.append(dto2.userFriendHandicap)
            }
        }
        return returnString.toString()
    }

    /**
     * Handicap converter
     *
     * @param orgHandicap is server response handicap
     * @return handicap without leading zero and with "－" replaced by "-", or null
     */
    private fun convertHandicap(orgHandicap: String?): String? {
        var dbHandicap: String? = null
        // Null in, null out.
        if (orgHandicap != null) {
            // Only the exact strings "00" to "09" lose the leading zero, and the full-width dash
            // becomes an ASCII hyphen; anything else, such as "10" or "7", passes through
            // unchanged. Example: "07" becomes "7".
            when (orgHandicap) {
                "－" -> dbHandicap = "-"
                "01" -> dbHandicap = "1"
                "02" -> dbHandicap = "2"
                "03" -> dbHandicap = "3"
                "04" -> dbHandicap = "4"
                "05" -> dbHandicap = "5"
                "06" -> dbHandicap = "6"
                "07" -> dbHandicap = "7"
                "08" -> dbHandicap = "8"
                "09" -> dbHandicap = "9"
                "00" -> dbHandicap = "0"
                else -> dbHandicap = orgHandicap
            }
        }
        return dbHandicap
    }

    interface RoundDetailWsResponse<T> {
        fun roundDetailWsResponse(result: T)
    }

    companion object {
        private val TAG = RoundDetailRequestTask::class.java.simpleName
    }
}

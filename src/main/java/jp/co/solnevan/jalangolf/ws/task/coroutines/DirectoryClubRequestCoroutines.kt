/*
 * Looks up golf clubs with a GET query, returns the response DTO, and caches the listed clubs in
 * the local database when the request has no urlCd. The first request DTO's hash map and the API
 * key become an encoded query string. The blocking Rx call runs inside Dispatchers.IO. On success,
 * statusCode is set to 200, and when urlCd is null or empty, each returned club is copied into a
 * DirectoryClubDto and inserted through DirectoryClubCassetteDao. On an HTTP error, the stored
 * response is replaced by one holding only the status code. The response field is kept between
 * calls, so a failure with no HTTP response returns the earlier results. All caught errors go to
 * Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.ds.dao.DirectoryClubCassetteDao
import jp.co.solnevan.jalangolf.dto.DirectoryClubDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.DirectoryClubWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.DirectoryClubResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers

class DirectoryClubRequestCoroutines(context: Context) {
    var response: DirectoryClubResponseResults? = null
    val mRestAdapter: RestAdapter
    private val mKey: String

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    /**
     * This initializer runs after the init block, in declaration order, and uses the same context
     * to open the DAO.
     */
    private val mDirectoryClubCassetteDao = DirectoryClubCassetteDao(context)

    suspend fun doInBackground(params: Array<DirectoryClubWsRequestDto?>): DirectoryClubWsResponseDto? {
        return withContext(Dispatchers.IO) {

            // May be null. The null-safe calls pass a null map to the query builder instead of
            // throwing.
            var param = params[0]

            try {
                val api = mRestAdapter.create(JalanGolfRestClient.DirectoryClubApi::class.java)
                this@DirectoryClubRequestCoroutines.response = api.getDirectoryClubRequest(RetroFitUtils.map2EncodeQueryString(param?.toHashMap(), "", mKey)).subscribeOn(Schedulers.newThread()).toBlocking().single()
                // When results is null, the body has nothing to mark or cache, but the empty
                // response is still returned.
                if (this@DirectoryClubRequestCoroutines.response!!.results != null) {
                    response!!.results.statusCode = 200
                    // Only a request with no urlCd fills the local cache. A request with a urlCd
                    // is returned without being stored.
                    if (param?.urlCd == null || param.urlCd!!.isEmpty()) {
                        insertDirectoryClub(this@DirectoryClubRequestCoroutines.response!!)
                    }
                }
            } catch (e: RetrofitError) {
                val response = e.response
                // With no HTTP response, such as on a network failure, the stored response is left
                // as it was.
                if (response != null) {
                    this@DirectoryClubRequestCoroutines.response = DirectoryClubResponseResults()
                    this@DirectoryClubRequestCoroutines.response!!.results = DirectoryClubWsResponseDto()
                    this@DirectoryClubRequestCoroutines.response!!.results.statusCode = response.status
                    this@DirectoryClubRequestCoroutines.response!!.results
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            this@DirectoryClubRequestCoroutines.response?.results
        }
    }

    /**
     * DBに登録する
     *
     * @param pResponse 取得したレスポンス
     */
    private fun insertDirectoryClub(pResponse: DirectoryClubResponseResults) {
        // A null or empty club list inserts nothing.
        val dtoList = pResponse.results.mDirectoryClubWsDto
        if (dtoList != null && dtoList.isNotEmpty()) {

            // Clubs are inserted one by one, with one DAO insert per club. With 3 clubs, insert is
            // called 3 times.
            for (i in dtoList.indices) {
                val dto = dtoList[i]
                val directoryClubDto = DirectoryClubDto()

                // Copies the eleven listed fields one for one; any other field on the response
                // item is not stored.
                directoryClubDto.clubId = dto.clubId
                directoryClubDto.urlCd = dto.urlCd
                directoryClubDto.clubName = dto.clubName
                directoryClubDto.score = dto.score
                directoryClubDto.payFlg = dto.payFlg
                directoryClubDto.address = dto.address
                directoryClubDto.prefecture = dto.prefecture
                directoryClubDto.highway = dto.highway
                directoryClubDto.highwayIc = dto.highwayIc
                directoryClubDto.distance = dto.distance
                directoryClubDto.distanceFromSelectPlaceToClub = dto.distanceFromSelectPlaceToClub

                mDirectoryClubCassetteDao.insert(directoryClubDto)
            }
        }
    }

}

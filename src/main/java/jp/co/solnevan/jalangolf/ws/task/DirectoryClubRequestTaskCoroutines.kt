/*
 * Runs a directory-club lookup off the main thread. The constructor builds a Retrofit RestAdapter
 * and reads the API key once. doInBackground then switches to Dispatchers.IO, sends the first
 * request DTO as an encoded query string and blocks on the single RxJava result. A successful body
 * is stamped with status 200; when the request had no urlCd, each club in it is copied into a
 * DirectoryClubDto and inserted through the DAO. A RetrofitError that carries an HTTP response
 * becomes an empty result holding that response's status, and every caught error is reported to
 * Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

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

/**
 * Fetches directory clubs through the Retrofit adapter and, for requests with a null or empty urlCd, also
 * stores each returned club through the DAO.
 */
class DirectoryClubRequestTaskCoroutines(context: Context) {
    /**
     * Built once in init from the protocol chosen in WsSettings and the base domain derived from
     * it, then reused by every doInBackground call.
     */
    internal val mRestAdapter: RestAdapter
    /**
     * Carries the result from the request to the final return; doInBackground writes it on success
     * and on HTTP errors.
     */
    internal var response: DirectoryClubResponseResults? = null
    /**
     * API key that map2EncodeQueryString adds to every query string.
     */
    internal val mKey: String
    private val mDirectoryClubCassetteDao: DirectoryClubCassetteDao

    init {
        val endpoint = context.getString(R.string.jalangolf_debug_tracking)
        val requestProtocol = WsSettings.getApiProtocol(context)
        mRestAdapter = RetroFitUtils.getRestAdapter(endpoint, WsTaskUtil.baseUrlDomain(context, requestProtocol))
        mKey = WsTaskUtil.getApiKey(context)
        mDirectoryClubCassetteDao = DirectoryClubCassetteDao(context)
    }

    /**
     * Only params[0] is used; an empty array throws ArrayIndexOutOfBoundsException before the try
     * block, so that exception reaches the caller instead of Crashlytics.
     */
    suspend fun doInBackground(params: Array<DirectoryClubWsRequestDto>): DirectoryClubWsResponseDto? = withContext(Dispatchers.IO){
        val dto = params[0]
        try {
            // toBlocking().single() makes the IO thread wait for exactly one emission; the
            // newThread scheduler only moves the subscription, and the coroutine still waits here.
            response = mRestAdapter.create(JalanGolfRestClient.DirectoryClubApi::class.java!!)
                    .getDirectoryClubRequest(RetroFitUtils.map2EncodeQueryString(dto!!.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            if (response!!.results != null) {
                // 200を仕込んでおく
                response!!.results.statusCode = HttpURLConnection.HTTP_OK
                // Only requests with a null or empty urlCd write to the DAO. Requests that carry a urlCd
                // leave stored clubs untouched.
                if (dto.urlCd.isNullOrEmpty()) {
                    insertDirectoryClub(response!!)
                }
            }
        } catch (e: RetrofitError) {
            // Only errors that carry an HTTP response build a result object; for errors without
            // one, no status object is created here.
            if (e.response != null) {
                response = DirectoryClubResponseResults()
                response!!.results = DirectoryClubWsResponseDto()
                // For example, a 503 reply yields a results object with statusCode 503 and no club
                // list, and insertDirectoryClub is not reached.
                response!!.results.statusCode = e.response.status
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Returns the inner DTO, so callers read statusCode from it: 200 on success, or the HTTP
        // status after an HTTP error.
        response?.results
    }

    /**
     * A null or empty club list writes nothing; otherwise the clubs are inserted one at a time in
     * list order, each copied field by field.
     */
    internal fun insertDirectoryClub(response: DirectoryClubResponseResults) {
        if (response.results.mDirectoryClubWsDto != null
                && response.results.mDirectoryClubWsDto!!.isNotEmpty()) {
            for (directoryClubWsDto in response.results.mDirectoryClubWsDto!!) {
                val directoryClubDto = DirectoryClubDto()
                directoryClubDto.clubId = directoryClubWsDto.clubId
                directoryClubDto.urlCd = directoryClubWsDto.urlCd
                directoryClubDto.clubName = directoryClubWsDto.clubName
                directoryClubDto.score = directoryClubWsDto.score
                directoryClubDto.payFlg = directoryClubWsDto.payFlg
                directoryClubDto.address = directoryClubWsDto.address
                directoryClubDto.prefecture = directoryClubWsDto.prefecture
                directoryClubDto.highway = directoryClubWsDto.highway
                directoryClubDto.highwayIc = directoryClubWsDto.highwayIc
                directoryClubDto.distance = directoryClubWsDto.distance
                mDirectoryClubCassetteDao.insert(directoryClubDto)
            }
        }
    }
}

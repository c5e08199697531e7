/*
 * Runs a club directory search through a URL-encoded query built from the request DTO and API key,
 * on the AsyncTask worker thread. When the request has no urlCd, every returned club is copied
 * into a DirectoryClubDto and written to SQLite through DirectoryClubCassetteDao before the result
 * is returned. The rows therefore exist by the time the callback runs on the main thread. Success
 * is stamped 200, an HTTP error yields a DTO carrying only the status, and other failures or
 * cancellation give null, which never reaches the callback.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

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

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class DirectoryClubRequestTask(
    context: Context,
    private val callback: DirectoryClubWsResponse<DirectoryClubWsResponseDto>
) : AsyncTask<DirectoryClubWsRequestDto, Int, DirectoryClubWsResponseDto?>() {
    private val mRestAdapter: RestAdapter
    private val mKey: String
    /**
     * Built per task from the context and used only from the worker thread in insertDirectoryClub.
     */
    private val mDirectoryClubCassetteDao: DirectoryClubCassetteDao

    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(
            context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(
                context, WsSettings.getApiProtocol(context)
            )
        )
        mKey = WsTaskUtil.getApiKey(context)
        mDirectoryClubCassetteDao = DirectoryClubCassetteDao(context)
    }

    override fun doInBackground(vararg params: DirectoryClubWsRequestDto?): DirectoryClubWsResponseDto? {
        // Cancellation is checked only here, before the request starts.
        if (isCancelled) {
            return null
        }
        val requestDto= params[0]
        try {
            val response: DirectoryClubResponseResults? =
                mRestAdapter.create(JalanGolfRestClient.DirectoryClubApi::class.java)
                    .getDirectoryClubRequest(RetroFitUtils.map2EncodeQueryString(requestDto?.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            if (response?.results != null) {
                response.results?.statusCode = HttpURLConnection.HTTP_OK

                // Storage runs only when urlCd is null or empty: "" stores the clubs, while any
                // non-empty code skips storage. An exception from an insert falls to the generic
                // catch, so the caller gets null even though the server answered.
                if ((requestDto?.urlCd != null && requestDto.urlCd!!.isEmpty()) || requestDto?.urlCd==null) {
                    insertDirectoryClub(response)
                }

                if (response?.results != null) {
                    return response.results
                }
            }
        } catch (e: RetrofitError) {
            // An HTTP error such as 503 returns an empty DTO with statusCode 503; with no response
            // the error is logged and null is returned.
            if (e.response != null) {
                val responseResults = DirectoryClubResponseResults()
                responseResults.results=DirectoryClubWsResponseDto()
                responseResults.results?.statusCode = e.response.status
                return responseResults.results
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: DirectoryClubWsResponseDto?) {
        if (result != null) {
            callback.clubSearchWsResponse(result)
        }
    }

    /**
     * directoryClubDtoをSQLLiteに登録するプロセス
     */
    private fun insertDirectoryClub(response: DirectoryClubResponseResults?) {
        // A null response, results or club list writes nothing; otherwise each club is inserted
        // one by one, with ten fields copied into a new DirectoryClubDto.
        response?.results?.mDirectoryClubWsDto?.apply {
            onEach {
                val dto = DirectoryClubDto().apply {
                    clubId = it.clubId
                    urlCd = it.urlCd
                    clubName = it.clubName
                    score = it.score
                    payFlg = it.payFlg
                    address = it.address
                    prefecture = it.prefecture
                    highway = it.highway
                    highwayIc = it.highwayIc
                    distance = it.distance
                }
                mDirectoryClubCassetteDao.insert(dto)
            }
        }
    }

    /*
     * WebService Response Callback Class
     */
    interface DirectoryClubWsResponse<T> {
        /**
         * Invoked on the main thread after any storage, with a 200 result or an error-status DTO.
         */
        fun clubSearchWsResponse(result: T)
    }
}

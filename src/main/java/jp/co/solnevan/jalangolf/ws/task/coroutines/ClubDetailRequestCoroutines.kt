/*
 * Requests club detail data from the web service in a suspend call on the IO dispatcher, with a
 * RestAdapter and API key made once from the Context. The first DTO's fields plus the key form the
 * query string for ClubDetailApi, and the single blocking result has its results marked 200. A
 * RetrofitError that carries a server response becomes a new ClubDetailWsResponseDto holding that
 * status. Other failures are only recorded to Crashlytics.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ClubDetailWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubDetailResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * JalanGolfのWSを実行する
 *
 */
class ClubDetailRequestCoroutines(context: Context) {

    /**
     * RestAdapterのインスタンス
     */
    internal val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    internal val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Holds the stored reply; it is checked with isInitialized at the end, so an unassigned field
     * returns null instead of throwing.
     */
    internal lateinit var response: ClubDetailResponseResults

    /**
     * params must hold at least one DTO; only the first is sent, and an empty array throws to the
     * caller outside the try.
     */
    suspend fun doInBackground(params: Array<ClubDetailWsRequestDto>): ClubDetailWsResponseDto? {
        return withContext(Dispatchers.IO) {

            val dto: ClubDetailWsRequestDto = params[0]

            // WSを実行する
            try {
                val api: JalanGolfRestClient.ClubDetailApi = mRestAdapter.create(JalanGolfRestClient.ClubDetailApi::class.java)
                // The observable is subscribed on a new thread but blocked on here, so the IO
                // thread waits for exactly one emitted item.
                response = api.getClubDetailRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single() as ClubDetailResponseResults

                // 成功ステータス
                response.results.statusCode = HttpURLConnection.HTTP_OK

            } catch (e: RetrofitError) {
                // サーバからエラーでインプレゼントが取得できなかった場合でもステータスを見るため
                if (e.response != null) {
                    // For example, an HTTP 403 reply gives a new results object with statusCode
                    // 403, replacing any earlier response.
                    response = ClubDetailResponseResults()
                    response.results = ClubDetailWsResponseDto()
                    response.results.statusCode = e.response.status
                    response.results?.let {
                    }
                }
                // Without an attached response, as when no connection is made, only the record
                // happens and response keeps whatever it held.
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                // 何か致命的なエラーが発生した場合
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // Null when no reply was ever stored; otherwise the success results or the
            // error-status results.
            if (::response.isInitialized) response.results else null
        }
    }
}

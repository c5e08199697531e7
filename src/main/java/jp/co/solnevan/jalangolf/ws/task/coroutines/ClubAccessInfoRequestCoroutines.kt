/*
 * Fetches club access information as a suspend call on the IO dispatcher, using a RestAdapter and
 * API key built once from the Context. The first request DTO becomes a query string sent through
 * ClubAccessInfoApi, and the blocking result's results get status 200. When the call fails with a
 * server response, a fresh results object carrying that HTTP status is stored instead. Callers can
 * then tell, for example, a 404 apart from no answer at all, which yields null when nothing was
 * stored before.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubAccessInfoResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * @class ClubAccessInfoRequestCoroutines
 */
class ClubAccessInfoRequestCoroutines(context: Context) {

    /**
     * RestAdapterのインスタンス
     */
    internal val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * API key passed to map2QueryString with the DTO's fields for each request.
     */
    internal val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * WSからレスポンスを受け取る変数
     */
    internal lateinit var response: ClubAccessInfoResponseResults

    /**
     * Returns response.results, or null if response was never assigned; errors inside the try are
     * recorded and not rethrown.
     */
    suspend fun doInBackground(params: Array<ClubAccessInfoWsRequestDto>): ClubAccessInfoResponseType? {
        return withContext(Dispatchers.IO) {

            // An empty params array throws here, outside the try, so the exception reaches the
            // caller.
            val dto: ClubAccessInfoWsRequestDto = params[0]

            // WSを実行する
            try {
                val api: JalanGolfRestClient.ClubAccessInfoApi = mRestAdapter.create(JalanGolfRestClient.ClubAccessInfoApi::class.java)
                // Blocks this IO thread until the Rx observable emits its single item; an item of
                // another type fails the cast into the catch blocks below.
                response = api.getClubAccessInfoRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single() as ClubAccessInfoResponseResults
                // 成功ステータス
                response.results.statusCode= HttpURLConnection.HTTP_OK
            } catch (e: RetrofitError) {
                // サーバからエラーでインプレゼントが取得できなかった場合でもステータスを見るため
                if (e.response != null) {
                    // Fresh objects replace any earlier response so only the error status is
                    // returned, e.g. a 500 reply gives statusCode 500.
                    response = ClubAccessInfoResponseResults()
                    response.results = ClubAccessInfoResponseType()
                    response.results.statusCode = e.response.status
                    response.results
                }
                // Recorded whether or not a response was present; with no response, such as a
                // network failure, nothing is stored.
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                // 何か致命的なエラーが発生した場合
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            if (::response.isInitialized) response.results else null
        }
    }

}

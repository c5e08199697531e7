/*
 * Performs the same favorite sync as FavoriteUnitSyncRequestTask, but as a suspend function on
 * Dispatchers.IO that returns the result instead of calling back, and with no cancellation check.
 * The request DTO is stamped with the device UUID, serialized with Gson and posted. The reply, or
 * an object built from the failure, is stored in the response field, and its inner results are
 * returned at the end. Unlike the AsyncTask version, every RetrofitError is reported to
 * Crashlytics, including those turned into a NETWORK_ERROR or MAINTENANCE status.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteUnitSyncResponseResults
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import calvizo.core.util.StringUtil

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * お気に入り同期処理
 */
class FavoriteUnitSyncRequestTaskCoroutines(context: Context) {

    internal val mRestAdapter: RestAdapter
    internal val mDeviceId: String
    /**
     * Written by each branch of doInBackground and read once at the end, so the last assignment
     * decides the returned value.
     */
    internal var response: FavoriteUnitSyncResponseResults? = null

    /**
     * コンストラクタ.
     */
    init {
        val endpoint = context.getString(R.string.jalangolf_debug_tracking)
        val requestProtocol = WsSettings.getApiProtocol(context)
        mRestAdapter = RetroFitUtils.getRestAdapter(endpoint, WsTaskUtil.baseUrlDomain(context, requestProtocol))
        mDeviceId = FirebaseAnalyticsUtils.getUuid(context)
    }

    /**
     * Only params[0] is read; the blocking Rx call below holds an IO thread until the reply
     * arrives.
     */
    suspend fun doInBackground(params: Array<UnitSyncRequestDto>): FavoriteUnitSyncResponseType? = withContext(Dispatchers.IO){
        val dto = params[0]
        if (StringUtil.isNotEmpty(mDeviceId) && dto != null) {
            dto.deviceId = mDeviceId  // uuidに変更
            dto.os = "2"
        }

        val gson = Gson()
        val json = gson.toJson(dto)
        val typedInput = TypedString(json)

        try {
            response = mRestAdapter.create(JalanGolfRestClient.FavoriteUnitSyncApi::class.java!!)
                    .getFavoriteUnitSyncRequest(typedInput)
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            // response!! expects the Observable to emit a non-null value; a null emission throws
            // NullPointerException, which the generic catch reports.
            if (response!!.results != null) {
                response!!.results.statusCode = HttpURLConnection.HTTP_OK
            }
        } catch (e: RetrofitError) {
            // 通信エラーにはレスポンスが無い
            if (e.kind == RetrofitError.Kind.NETWORK || (e.response != null && e.kind != null)) {
                if (e.kind == RetrofitError.Kind.NETWORK) {
                    response = FavoriteUnitSyncResponseResults()
                    response!!.results = FavoriteUnitSyncResponseType()
                    response!!.results.status = "NETWORK_ERROR"
                }
                else if (e.kind == RetrofitError.Kind.HTTP) {
                    // HTTP　400 と 401 は戻りを使う
                    val status = e.response.status
                    if (status == HttpURLConnection.HTTP_BAD_REQUEST || status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // Unlike the AsyncTask version, a body that is not a TypedByteArray throws
                        // ClassCastException here; that and any parse failure are reported, and
                        // response keeps whatever value it already held.
                        try {
                            val body = e.response.body as TypedByteArray
                            val responseBodyStr = String(body.bytes, Charsets.UTF_8)
                            response = gson.fromJson(responseBodyStr, FavoriteUnitSyncResponseResults::class.java)
                        } catch (ex: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    }
                    else if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
                        // For example, a 503 reply returns a result whose status is MAINTENANCE.
                        response = FavoriteUnitSyncResponseResults()
                        response!!.results = FavoriteUnitSyncResponseType()
                        response!!.results.status = "MAINTENANCE"
                    }
                }
            }
            // Runs after every RetrofitError branch, so even statuses mapped above are logged.
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Null when no branch produced a result and response held none, or when the parsed body
        // had no results.
        response?.results
    }
}

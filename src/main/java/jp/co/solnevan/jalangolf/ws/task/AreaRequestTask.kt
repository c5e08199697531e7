/*
 * Loads the area master on an AsyncTask worker and returns it to the callback on the main thread.
 * The request DTO plus the API key become the query string, the call blocks until Retrofit's
 * single reply, and toAreaRows with areaRow reshape the nested reply before it leaves the worker.
 * Unlike the account task, HTTP errors get no status-only result here: every exception is reported
 * to Crashlytics and the callback sees null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.AreaDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.AreaWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.AreaWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AreaResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PrefectureResponseDto
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter

import rx.schedulers.Schedulers

/**
 * エリア一覧取得APIタスク
 *
 * The callback is a master data loader: it gets the response only when the server answered
 * "OK" with results, and null otherwise, so a failed request leaves the stored master as it is.
 * The areas arrive with their prefectures nested; areaDtoList gets one row per area and
 * prefecture (an area without prefectures gets one row of its own), as the area table stores
 * them.
 */
class AreaRequestTask(context: Context,
                      private val callback: AsyncTaskCallback<AreaWsResponseDto>) : AsyncTask<AreaWsRequestDto, Int, AreaWsResponseDto?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
    private val mKey: String = WsTaskUtil.getApiKey(context)

    override fun doInBackground(vararg params: AreaWsRequestDto): AreaWsResponseDto? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val response = mRestAdapter.create(JalanGolfRestClient.AreaApi::class.java)
                    .getAreaRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            val results = response?.results
            // The comparison is written constant-first, so a missing status counts as failure
            // instead of throwing; any status other than "OK" falls through to null.
            if (results != null && "OK" == results.status) {
                results.statusCode = HttpURLConnection.HTTP_OK
                // areaDtoList is overwritten with the flattened rows, while the nested
                // areaResponseDtoList stays in place.
                results.areaDtoList = toAreaRows(results.areaResponseDtoList)
                return results
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: AreaWsResponseDto?) {
        callback.onFinishTask(result)
    }

    /**
     * エリアと都道府県の組をエリア情報の行にする
     */
    private fun toAreaRows(areas: List<AreaResponseDto>?): ArrayList<AreaDto> {
        // Example: area A with prefectures P1 and P2 and area B with none give three rows, (A,
        // P1), (A, P2) and (B, null), in reply order.
        val rows = ArrayList<AreaDto>()
        // A null list gives an empty result rather than null, so the caller always gets a list to
        // assign.
        if (areas == null) {
            return rows
        }
        for (area in areas) {
            val prefectures = area.prefectureList
            // isNullOrEmpty treats a missing and an empty prefecture list alike, so such an area
            // still keeps one row.
            if (prefectures.isNullOrEmpty()) {
                rows.add(areaRow(area, null))
            } else {
                for (prefecture in prefectures) {
                    rows.add(areaRow(area, prefecture))
                }
            }
        }
        return rows
    }

    private fun areaRow(area: AreaResponseDto, prefecture: PrefectureResponseDto?): AreaDto {
        val row = AreaDto()
        row.id = area.id
        row.name = area.name
        // Without a prefecture both prefecture fields stay null, so the area's own row has only id
        // and name set.
        row.prefectureId = prefecture?.id
        row.prefectureName = prefecture?.name
        return row
    }
}

package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.JalanGolfApplication
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.GetShapeCarWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * 車ルート形状取得APIタスク(NaviTime route_car)
 *
 * The route server is reached at the same configured host as the other APIs (WsSettings), and
 * the development path is used when JalanGolfApplication.isDebug(). The callback gets one entry
 * per route, a single entry holding only the HTTP status code on an HTTP error, or null when the
 * server could not be reached.
 */
class GetShapeCarRequestTask(context: Context,
                             private val callback: GetShapeCarRequestWsResponse<GetShapeCarResponseType>) : AsyncTask<GetShapeCarWsRequestDto, Int, MutableList<GetShapeCarResponseType>?>() {

    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface GetShapeCarRequestWsResponse<T> {
        fun getShapeCarRequestWsResponse(result: MutableList<T>?)
    }

    override fun doInBackground(vararg params: GetShapeCarWsRequestDto): MutableList<GetShapeCarResponseType>? {
        if (isCancelled) {
            return null
        }
        val dto = params[0]
        try {
            val api = mRestAdapter.create(JalanGolfRestClient.GetShapeCarApi::class.java)
            val observable = if (JalanGolfApplication.isDebug()) {
                api.getShapeCarRequestForDev(dto.mStartPlace, dto.mDestPlace, dto.mViaPlace, dto.mRequestCode, dto.mSignature, dto.mShape, dto.mFormat)
            } else {
                api.getShapeCarRequest(dto.mStartPlace, dto.mDestPlace, dto.mViaPlace, dto.mRequestCode, dto.mSignature, dto.mShape, dto.mFormat)
            }
            val response = observable.subscribeOn(Schedulers.newThread()).toBlocking().single()
            val items = response?.items
            if (!items.isNullOrEmpty()) {
                val list = ArrayList<GetShapeCarResponseType>(items)
                for (item in list) {
                    item.statusCode = HttpURLConnection.HTTP_OK
                }
                return list
            }
        } catch (e: RetrofitError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // An HTTP error comes back as one entry holding only its status code.
            if (e.response != null) {
                val error = GetShapeCarResponseType()
                error.statusCode = e.response.status
                return arrayListOf(error)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun onPostExecute(result: MutableList<GetShapeCarResponseType>?) {
        callback.getShapeCarRequestWsResponse(result)
    }
}

/*
 * Fetches course information through the CourseInfoMasa API on an AsyncTask and returns it to a
 * MasaCourseInfoWsResponse callback on the main thread. The adapter and API key are fixed in the
 * constructor and reused by the request. doInBackground turns the request DTO into a query map,
 * blocks on the single reply and stamps statusCode 200 on the returned results. When the server
 * answers with an HTTP error, the callback instead receives an otherwise empty DTO holding that
 * status. Other failures are recorded in Crashlytics and delivered as null.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.MasaCourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.MasaCourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.MasaCourseInfoResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.RetrofitError

import rx.schedulers.Schedulers

class MasaCourseInfoRequestTask(context: Context, private val callback: MasaCourseInfoWsResponse<MasaCourseInfoWsResponseDto>) : AsyncTask<MasaCourseInfoWsRequestDto, Int, MasaCourseInfoWsResponseDto>() {

    private val mRestAdapter: RestAdapter
    private val mKey: String

    /**
     * Both values come from the context once, when the task is built, so the context is not
     * stored.
     */
    init {
        mRestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
        mKey = WsTaskUtil.getApiKey(context)
    }

    override fun doInBackground(vararg params: MasaCourseInfoWsRequestDto): MasaCourseInfoWsResponseDto? {
        // Cancellation is checked only before the request starts.
        if (isCancelled) {
            return null
        }

        // The first argument is required and any others are ignored; its type is non-null, so
        // toHashMap below is called without a null check.
        val dto = params[0]

        try {
            val api = mRestAdapter.create(JalanGolfRestClient.CourseInfoMasaApi::class.java)
            // single() rethrows any error from the call and throws if the observable does not emit
            // exactly one item, so every failure path ends in the catches below.
            val response = api.getCourseInfoMasaRequest(RetroFitUtils.map2QueryString(dto.toHashMap(), "", mKey))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            return if (response?.results != null) {
                response.results!!.statusCode = 200
                response.results
            } else null
        } catch (error: RetrofitError) {
            // With an HTTP response nothing is logged and only the status is returned; without one
            // the failure is recorded and falls through to the null return.
            if (error.response != null) {
                val response = MasaCourseInfoResponseResults()
                response.results = MasaCourseInfoWsResponseDto()
                response.results!!.statusCode = error.response.status
                return response.results
            }
            FirebaseCrashlytics.getInstance().recordException(error)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }


    override fun onPostExecute(result: MasaCourseInfoWsResponseDto?) {
        callback.masaCourseInfoWsResponse(result)
    }

    interface MasaCourseInfoWsResponse<in T> {
        fun masaCourseInfoWsResponse(result: T?)
    }
}

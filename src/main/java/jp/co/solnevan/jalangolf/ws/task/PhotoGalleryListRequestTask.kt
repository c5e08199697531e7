/*
 * Fetches the photo gallery list off the UI thread and hands it to a callback on the UI thread.
 * doInBackground turns the request DTO into JSON with Gson, sends it through a Retrofit interface
 * made from the adapter built in the constructor, and waits for the single Rx result.
 * onPostExecute passes that result, or null, to the callback together with the stored course list.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.net.HttpURLConnection

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.PhotoGalleryListRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PhotoGalleryListResponseType
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RestAdapter
import retrofit.mime.TypedString

import rx.schedulers.Schedulers

/**
 * 写真一覧取得APIタスク
 *
 * The request goes as JSON; the caller puts the API key in the request itself. The callback gets
 * the categories only when the server answered "OK", and null otherwise. The course list given to
 * the constructor is passed back unchanged.
 */
class PhotoGalleryListRequestTask(context: Context,
                                  private val callback: PhotoGalleryListResponse<PhotoGalleryListResponseType?, CourseListDto?>,
                                  private val mCourseListDto: CourseListDto?) : AsyncTask<PhotoGalleryListRequestDto, Int, PhotoGalleryListResponseType?>() {

    /**
     * An AsyncTask runs only once, so each request needs a new task and builds its own adapter.
     */
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

    interface PhotoGalleryListResponse<T, CourseListDto> {
        fun photoGalleryListResponse(result: T, courseListDto: CourseListDto)
    }

    /**
     * Only the first request is sent, and at least one must be given.
     */
    override fun doInBackground(vararg params: PhotoGalleryListRequestDto): PhotoGalleryListResponseType? {
        if (isCancelled) {
            return null
        }
        val json = Gson().toJson(params[0])
        try {
            // toBlocking().single() holds this background thread until the reply arrives; single
            // throws if nothing or more than one item comes, and the catch below turns that into
            // null.
            val response = mRestAdapter.create(JalanGolfRestClient.PhotoGalleryListApi::class.java)
                    .getPhotoGalleryListRequest(TypedString(json))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()
            // A reply whose status is not "OK" ends in null, like a failure.
            if (response?.results != null && "OK" == response.results.status) {
                response.results.statusCode = HttpURLConnection.HTTP_OK
                return response.results
            }
        } catch (e: Exception) {
            // Network, HTTP and parse errors alike are recorded and give null, so the callback
            // cannot tell them apart.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    /**
     * Runs on the UI thread; a cancelled task calls onCancelled instead, so the callback is
     * skipped.
     */
    override fun onPostExecute(result: PhotoGalleryListResponseType?) {
        callback.photoGalleryListResponse(result, mCourseListDto)
    }
}

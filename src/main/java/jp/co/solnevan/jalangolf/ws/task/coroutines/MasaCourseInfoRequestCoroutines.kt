/*
 * Fetches course information through a Retrofit 1 RestAdapter and returns the reply's results. The
 * request DTO's fields are sent as a query string built with the API key read at construction. The
 * call blocks an IO-dispatcher thread on the Rx observable. Failures that carry an HTTP response
 * become a result whose statusCode is that response's status, so callers can branch on it.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.MasaCourseInfoWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.MasaCourseInfoWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.MasaCourseInfoResponseResults
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit.RestAdapter
import retrofit.RetrofitError
import rx.schedulers.Schedulers
import java.net.HttpURLConnection

class MasaCourseInfoRequestCoroutines(context: Context) {
    private val mRestAdapter: RestAdapter = RetroFitUtils.getRestAdapter(
        context.getString(R.string.jalangolf_debug_tracking),
        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context))
    )

    /**
     * Read once when the object is built; every later call reuses this value.
     */
    private val mKey: String = WsTaskUtil.getApiKey(context)

    /**
     * Never reset between calls. A network error or a null DTO leaves the previous call's reply in
     * place, and that reply is then returned.
     */
    var response: MasaCourseInfoResponseResults? = null

    suspend fun doInBackground(vararg params: MasaCourseInfoWsRequestDto?): MasaCourseInfoWsResponseDto? {
        return withContext(Dispatchers.IO) {
            // A null first element is allowed by the type but fails at dto!! inside the try. The
            // exception is recorded and no request is sent.
            val dto = params[0]

            try {
                // Parameters are sent as a query string
                response =
                    mRestAdapter.create<JalanGolfRestClient.CourseInfoMasaApi>(JalanGolfRestClient.CourseInfoMasaApi::class.java)
                        .getCourseInfoMasaRequest(
                            RetroFitUtils.map2QueryString(
                                dto!!.toHashMap(),
                                "",
                                mKey
                            )
                        )
                        .subscribeOn(Schedulers.newThread())
                        .toBlocking().single()

                if (response?.results != null) {
                    response!!.results!!.statusCode = HttpURLConnection.HTTP_OK

                }
            } catch (error: RetrofitError) {
                // Only errors that carry an HTTP response are mapped. For example, a 500 reply
                // yields results with statusCode 500 and no other field set by this code.
                if (error.response != null) {
                    response = MasaCourseInfoResponseResults()
                    response!!.results = MasaCourseInfoWsResponseDto()
                    response!!.results!!.statusCode = error.response.status

                }
                   // Reported whether or not it was mapped to a result.
                   FirebaseCrashlytics.getInstance().recordException(error)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            response?.results
        }
    }
}

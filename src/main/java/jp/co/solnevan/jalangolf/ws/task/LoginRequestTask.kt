/*
 * Sends a login request on an AsyncTask background thread and hands the outcome to a callback on
 * the main thread. doInBackground builds a Retrofit adapter from the context, calls the
 * access-token endpoint and blocks until it answers. It then copies the reply into a
 * LoginWsResponseDto with status code 200. An HTTP error yields a DTO carrying only the server's
 * status code, while any other failure is recorded in Crashlytics and yields null. onPostExecute
 * passes whichever result came back, null included, to LoginWsResponse.
 */
package jp.co.solnevan.jalangolf.ws.task

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient
import jp.co.solnevan.jalangolf.util.RetroFitUtils
import jp.co.solnevan.jalangolf.ws.dto.request.LoginWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.LoginWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil

import retrofit.RetrofitError

import rx.schedulers.Schedulers

/**
 * ログインAPI
 */
class LoginRequestTask(private val context: Context, private val callback: LoginWsResponse<LoginWsResponseDto>) : AsyncTask<LoginWsRequestDto, Void, LoginWsResponseDto>() {
    /**
     * Cancellation is only checked here, before any network work starts.
     */
    override fun doInBackground(vararg params: LoginWsRequestDto): LoginWsResponseDto? {
        if (isCancelled) {
            return null
        }

        // Only the first argument is read and any others are ignored; calling execute with no
        // arguments throws here, outside the try, so it is not caught.
        val param = params[0]
        val restAdapter = RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))

        try {
            val client = restAdapter.create<JalanGolfRestClient.AccessTokenReqApi>(JalanGolfRestClient.AccessTokenReqApi::class.java)
            // toBlocking().single() holds this background thread until the call answers, and any
            // error the call emits is rethrown here into the catches below.
            val response = client.getAccessTokenReqRequest(RetroFitUtils.map2QueryString(param?.loginDto?.toHashMap(), "", WsTaskUtil.getApiKey(context)))
                    .subscribeOn(Schedulers.newThread())
                    .toBlocking()
                    .single()

            if (response?.results != null) {
                val dto = LoginWsResponseDto()
                dto.statusCode = 200
                dto.status = response.results!!.status
                // Token and expiry are copied only when auth is present, so a reply without auth
                // gives a DTO with a status but no token.
                if (response.results!!.auth != null) {
                    dto.accessToken = response.results!!.auth.accessToken
                    dto.expire = response.results!!.auth.expire
                }
                return dto
            }
        } catch (error: RetrofitError) {
            // A response on the error means the server answered with an HTTP error, so the caller
            // gets just that status code, such as 401, and nothing is logged; without one the
            // error is recorded and the method falls through to null.
            if (error.response != null) {
                val dto = LoginWsResponseDto()
                dto.statusCode = error.response.status
                return dto
            }
            FirebaseCrashlytics.getInstance().recordException(error)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    override fun onPostExecute(result: LoginWsResponseDto?) {
        callback.loginWsResponse(result)
    }

    interface LoginWsResponse<in T> {
        fun loginWsResponse(result: T?)
    }
}

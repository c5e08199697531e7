/*
 * Performs one HTTP request on the loader's background thread and returns the response body as a
 * string. The bundle's "url" path is appended to the configured protocol plus either the API host
 * or the site host. API requests POST the bundle's form-encoded "prams", and other requests are
 * plain GETs. For API calls, the HTTP status code is spliced into the JSON "results" object before
 * the body is returned.
 */
package jp.co.solnevan.jalangolf.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;

public class netWorkManager extends AsyncTaskLoader<String> {

    String urlStr = null;
    private String urlPrifix = null;
    private final Context context;
    private final Bundle bundle;
    /**
     * Chooses both the host (API or site) and the request method (form POST or GET).
     */
    private final boolean isApi;
    private Request request;
    /**
     * Holds the status code of the last response, which the API branch writes into the result.
     */
    private int statusCoad;

    public netWorkManager(Context context, Bundle bundle, boolean isApi) {
        super(context);

        this.context = context;
        this.bundle = bundle;
        this.isApi = isApi;
    }

    @Override
    public String loadInBackground() {

        String protocol = WsSettings.getApiProtocol(context);
        String host = WsSettings.getWsDomain(context);
        String siteHost = WsSettings.getSiteDomain(context);
        // エンドポイントのURLを作成
        urlStr = bundle.getString("url");

        if (isApi) {
            urlPrifix = protocol + host + urlStr;
        } else {
            urlPrifix = protocol + siteHost + urlStr;
        }

        // A malformed URL is only recorded to Crashlytics, and url stays null when the request is
        // built.
        URL url = null;
        try {
            url = new URL(urlPrifix);
        } catch (MalformedURLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // リクエストを作成
        if (isApi) {
            String prams = bundle.getString("prams");
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                            prams))
                    .build();

        } else {
            request = new Request.Builder().url(url).build();

        }

        // リクエストを送信
        OkHttpClient client = RetroFitUtils.createOkClient(context.getString(R.string.jalangolf_debug_tracking));


        String result;
        try {
            // An IOException is recorded and the load returns null instead of a body, so consumers
            // of the result must handle null.
            Response response = client.newCall(request).execute();
            statusCoad = response.code();
            result = response.body().string();
        } catch (IOException io) {
            FirebaseCrashlytics.getInstance().recordException(io);
            return null;
        }
        // APIレスポンスのresultsにステータスコードを埋め込む
        if (isApi) {
            // With status 200, "results":{"a":1} becomes "results":{"statusCode":"200","a":1}.
            String status = "\"results\":{\"statusCode\":\"" + String.valueOf(statusCoad) + "\"";
            result = result.replace("\"results\":{", status + ",");
            // An empty object first becomes "results":{"statusCode":"200",}, and this second
            // replace drops the trailing comma.
            result = result.replace(status + ",}", status + "}");
            Log.d("json", result);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // A start triggers a load only if content was flagged as changed. Otherwise, starting does
        // nothing.
        if (takeContentChanged()) {
            forceLoad();
        }
    }
}

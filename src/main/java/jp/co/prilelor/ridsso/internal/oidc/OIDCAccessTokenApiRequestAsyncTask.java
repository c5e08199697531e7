/*
 * Runs an OIDCAccessTokenApiRequest on the AsyncTask worker thread. onPostExecute then passes the
 * result to exactly one of the onFailure, onError or onSuccess callbacks, according to its runtime
 * type.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.os.AsyncTask;

public class OIDCAccessTokenApiRequestAsyncTask extends AsyncTask<Void, Void, OIDCWebApiResponse> {
    private static final String TAG = OIDCAccessTokenApiRequestAsyncTask.class.getSimpleName();

    private OIDCAccessTokenApiRequest api;
    private OIDCWebApiRequest.Callbacks<OIDCAccessTokenApi.Response.Success, OIDCAccessTokenApi.Response.Error> callbacks;

    public OIDCAccessTokenApiRequestAsyncTask(OIDCAccessTokenApiRequest api,
                                              OIDCWebApiRequest.Callbacks<OIDCAccessTokenApi.Response.Success, OIDCAccessTokenApi.Response.Error> callbacks) {
        // Both arguments are required, which lets the later methods use them without null checks.
        if (api == null || callbacks == null) {
            throw new IllegalArgumentException("api == null || callbacks == null");
        }
        this.api = api;
        this.callbacks = callbacks;
    }

    @Override
    protected OIDCWebApiResponse doInBackground(Void... voids) {
        return api.request();
    }

    @Override
    protected void onPostExecute(OIDCWebApiResponse result) {
        // Failure is tested first. A result that matches none of the three types invokes no
        // callback at all.
        if(result instanceof OIDCWebApiResponse.Failure) {
            OIDCWebApiResponse.Failure failure = (OIDCWebApiResponse.Failure)result;
            callbacks.onFailure(failure);
        } else if (result instanceof OIDCAccessTokenApi.Response.Error) {
            OIDCAccessTokenApi.Response.Error error = (OIDCAccessTokenApi.Response.Error)result;
            callbacks.onError(error);
        } else if (result instanceof OIDCAccessTokenApi.Response.Success) {
            OIDCAccessTokenApi.Response.Success success = (OIDCAccessTokenApi.Response.Success)result;
            callbacks.onSuccess(success);
        }
    }
}

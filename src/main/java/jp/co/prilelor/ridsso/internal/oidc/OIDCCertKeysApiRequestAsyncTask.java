/*
 * Runs an OIDCCertKeysApiRequest on the AsyncTask background thread and hands the result to the
 * matching callback on the UI thread. doInBackground calls the request synchronously, and
 * onPostExecute picks onFailure, onError or onSuccess by the response's type.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.os.AsyncTask;

public class OIDCCertKeysApiRequestAsyncTask extends AsyncTask<Void, Void, OIDCWebApiResponse> {

    private static final String TAG = OIDCCertKeysApiRequestAsyncTask.class.getSimpleName();

    private OIDCCertKeysApiRequest api;
    private OIDCWebApiRequest.Callbacks<OIDCCertKeysApi.Response.Success, OIDCCertKeysApi.Response.Error> callbacks;

    public OIDCCertKeysApiRequestAsyncTask(OIDCCertKeysApiRequest api,
                                           OIDCWebApiRequest.Callbacks<OIDCCertKeysApi.Response.Success, OIDCCertKeysApi.Response.Error> callbacks) {
        // Both arguments are checked up front, so a missing one fails at construction rather than
        // after the request has run.
        if(api == null || callbacks == null) {
            throw new IllegalArgumentException("api == null || callbacks == null");
        }
        this.api = api;
        this.callbacks = callbacks;
    }

    @Override
    protected OIDCWebApiResponse doInBackground(Void ... params) {
        return api.request();
    }

    @Override
    protected void onPostExecute(OIDCWebApiResponse response) {
        // Failure is tested first. A response of none of the three types, including null, triggers
        // no callback.
        if (response instanceof OIDCWebApiResponse.Failure) {
            callbacks.onFailure((OIDCWebApiResponse.Failure) response);
        } else if (response instanceof OIDCCertKeysApi.Response.Error) {
            callbacks.onError((OIDCCertKeysApi.Response.Error) response);
        } else if (response instanceof OIDCCertKeysApi.Response.Success) {
            callbacks.onSuccess((OIDCCertKeysApi.Response.Success) response);
        }
    }

}

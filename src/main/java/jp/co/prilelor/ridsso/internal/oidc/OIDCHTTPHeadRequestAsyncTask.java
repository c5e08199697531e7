/*
 * Runs an OIDCHTTPHeadRequest on the AsyncTask background thread, since request() is synchronous.
 * On the UI thread it passes the result to onFailure, onError or onSuccess according to its type.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.os.AsyncTask;

public class OIDCHTTPHeadRequestAsyncTask extends AsyncTask<Void, Void, OIDCWebApiResponse> {

    private static final String TAG = OIDCHTTPHeadRequestAsyncTask.class.getSimpleName();

    private OIDCHTTPHeadRequest head;
    private OIDCWebApiRequest.Callbacks<OIDCHTTPHead.Response.Success, OIDCHTTPHead.Response.Error> callbacks;

    public OIDCHTTPHeadRequestAsyncTask(OIDCHTTPHeadRequest head,
                                        OIDCWebApiRequest.Callbacks<OIDCHTTPHead.Response.Success, OIDCHTTPHead.Response.Error> callbacks) {
        this.head = head;
        this.callbacks = callbacks;
    }

    @Override
    protected OIDCWebApiResponse doInBackground(Void... params) {
        return head.request();
    }

    @Override
    protected void onPostExecute(OIDCWebApiResponse response) {
        // Failure is tested first. A response of none of the three types, including null, calls no
        // callback.
        if (response instanceof OIDCWebApiResponse.Failure) {
            callbacks.onFailure((OIDCWebApiResponse.Failure) response);
        } else if (response instanceof OIDCHTTPHead.Response.Error) {
            callbacks.onError((OIDCHTTPHead.Response.Error) response);
        } else if (response instanceof OIDCHTTPHead.Response.Success) {
            callbacks.onSuccess((OIDCHTTPHead.Response.Success) response);
        }
    }

}

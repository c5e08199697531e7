package jp.co.prilelor.ridsso.internal.oidc;

import android.os.AsyncTask;

/**
 * Runs an OIDCAvailabilityAppApiRequest on the AsyncTask worker thread. onPostExecute then hands
 * the result to onFailure, onError or onSuccess, chosen by its runtime type.
 */
public class OIDCAvailabilityAppApiRequestAsyncTask extends AsyncTask<Void, Void, OIDCWebApiResponse> {
    private static final String TAG = OIDCAvailabilityAppApiRequestAsyncTask.class.getSimpleName();

    private OIDCAvailabilityAppApiRequest api;
    private OIDCWebApiRequest.Callbacks<OIDCAvailabilityAppApi.Response.Success, OIDCAvailabilityAppApi.Response.Error> callbacks;

    public OIDCAvailabilityAppApiRequestAsyncTask(OIDCAvailabilityAppApiRequest api,
                                                  OIDCWebApiRequest.Callbacks<OIDCAvailabilityAppApi.Response.Success, OIDCAvailabilityAppApi.Response.Error> callbacks) {
        // Rejecting null here lets doInBackground and onPostExecute use the fields without checks.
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
        // Failure is tested first. A result that is none of the three types invokes no callback.
        if(result instanceof OIDCWebApiResponse.Failure) {
            OIDCWebApiResponse.Failure failure = (OIDCWebApiResponse.Failure)result;
            callbacks.onFailure(failure);
        } else if (result instanceof OIDCAvailabilityAppApi.Response.Error) {
            OIDCAvailabilityAppApi.Response.Error error = (OIDCAvailabilityAppApi.Response.Error)result;
            callbacks.onError(error);
        } else if (result instanceof OIDCAvailabilityAppApi.Response.Success) {
            OIDCAvailabilityAppApi.Response.Success success = (OIDCAvailabilityAppApi.Response.Success)result;
            callbacks.onSuccess(success);
        }
    }
}

/*
 * Runs an OIDCDiscoveryApiRequest on a worker thread and delivers the result to callbacks on the
 * main thread. execute() calls the onPreExecute hook on the calling thread, then submits an
 * AsyncRunnable to a new single-thread executor. The runnable performs the blocking request and
 * posts onPostExecute to a Handler bound to the main looper.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OIDCDiscoveryApiRequestExecutor {

    private final OIDCDiscoveryApiRequest api;
    private final OIDCWebApiRequest.Callbacks<OIDCDiscoveryApi.Response.Success, OIDCDiscoveryApi.Response.Error> callbacks;

    public OIDCDiscoveryApiRequestExecutor(OIDCDiscoveryApiRequest api,
                                           OIDCWebApiRequest.Callbacks<OIDCDiscoveryApi.Response.Success, OIDCDiscoveryApi.Response.Error> callbacks) {
        this.api = api;
        this.callbacks = callbacks;
    }

    public void execute() {
        onPreExecute();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new AsyncRunnable());
        // shutdown() lets the submitted task finish but accepts no further work, so each execute()
        // uses its own executor.
        executor.shutdown();
    }

    void onPreExecute() { }

    void onPostExecute(OIDCWebApiResponse<?> response) {
        // Failure is tested first. A response of none of the three types, including null, reaches
        // no callback.
        if (response instanceof OIDCWebApiResponse.Failure) {
            callbacks.onFailure((OIDCWebApiResponse.Failure) response);
        } else if (response instanceof OIDCDiscoveryApi.Response.Error) {
            callbacks.onError((OIDCDiscoveryApi.Response.Error) response);
        } else if (response instanceof OIDCDiscoveryApi.Response.Success) {
            callbacks.onSuccess((OIDCDiscoveryApi.Response.Success) response);
        }
    }

    private class AsyncRunnable implements Runnable {
        private OIDCWebApiResponse<?> response;
        /**
         * The Handler is bound to the main looper whatever thread creates the runnable, so
         * onPostExecute always runs on the main thread. The response field carries the result from
         * the worker to that posted runnable.
         */
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            response = api.request();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(response);
                }
            });
        }
    }

}

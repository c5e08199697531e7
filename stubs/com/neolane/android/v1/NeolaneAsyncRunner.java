// Stand-in for the Neolane / Adobe Campaign SDK (not served by the package registry): takes a device
// registration without a server and reports it complete.
package com.neolane.android.v1;

import java.io.IOException;
import java.util.Map;

public class NeolaneAsyncRunner {

    public interface RequestListener {

        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onNeolaneException(NeolaneException e, Object state);
    }

    private final Neolane mNeolane;

    public NeolaneAsyncRunner(Neolane neolane) {
        mNeolane = neolane;
    }

    /** Calls onComplete at once, with an empty response and the state it was given. */
    public void registerDevice(String token, String userKey, Map<String, Object> additionalParams, Object state,
            RequestListener listener) {
        listener.onComplete("", state);
    }
}

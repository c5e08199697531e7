// Stand-in for the Places SDK (the served versions lack this API): the process-wide set-up, and clients
// that answer from a local list of places.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

public final class Places {

    private static boolean sInitialized;
    private static String sApiKey;
    private static Locale sLocale;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey, Locale locale) {
        sApiKey = apiKey;
        sLocale = locale;
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    /** Like the real SDK, refuses before initialize. */
    public static synchronized PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient();
    }
}

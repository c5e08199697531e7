// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): keeps the application and app id,
// takes the tracking calls without sending them anywhere.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class MobileCore {

    private static final String TAG = "MobileCore";

    private static Application sApplication;
    private static String sAppId;

    private MobileCore() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** Calls back at once: the stand-in has nothing to start. */
    public static void start(AdobeCallback<?> callback) {
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void configureWithAppID(String appId) {
        sAppId = appId;
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Log.d(TAG, "trackState " + state + " " + contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Log.d(TAG, "trackAction " + action + " " + contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        Log.d(TAG, "lifecycleStart " + additionalContextData);
    }

    public static void lifecyclePause() {
        Log.d(TAG, "lifecyclePause");
    }

    static void checkApplication() throws InvalidInitException {
        if (sApplication == null) {
            throw new InvalidInitException();
        }
    }
}

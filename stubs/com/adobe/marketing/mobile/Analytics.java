// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): keeps the visitor id; hits go nowhere.
package com.adobe.marketing.mobile;

public class Analytics {

    private static String sVisitorIdentifier;

    private Analytics() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.checkApplication();
    }

    /** Calls back at once with the id set by setVisitorIdentifier, or null before that. */
    public static void getVisitorIdentifier(AdobeCallback<String> callback) {
        callback.call(sVisitorIdentifier);
    }

    public static void setVisitorIdentifier(String visitorIdentifier) {
        sVisitorIdentifier = visitorIdentifier;
    }

    /** Nothing is queued by the stand-in. */
    public static void sendQueuedHits() {
    }
}

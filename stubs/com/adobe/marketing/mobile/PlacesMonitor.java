// Stand-in for the Adobe mobile SDK's Places Monitor (not served by the package registry): takes start and stop, monitors nothing.
package com.adobe.marketing.mobile;

public class PlacesMonitor {

    private static boolean sMonitoring;

    private PlacesMonitor() {
    }

    public static void start() {
        sMonitoring = true;
    }

    public static void stop(boolean clearData) {
        sMonitoring = false;
    }
}

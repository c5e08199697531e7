// Stand-in for the Neolane / Adobe Campaign SDK (not served by the package registry): keeps its settings.
package com.neolane.android.v1;

public class Neolane {

    private static final Neolane INSTANCE = new Neolane();

    private String mIntegrationKey;
    private String mMarketingHost;
    private String mTrackingHost;

    public static Neolane getInstance() {
        return INSTANCE;
    }

    public void setIntegrationKey(String integrationKey) {
        mIntegrationKey = integrationKey;
    }

    public void setMarketingHost(String marketingHost) {
        mMarketingHost = marketingHost;
    }

    public void setTrackingHost(String trackingHost) {
        mTrackingHost = trackingHost;
    }
}

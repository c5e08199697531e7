// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): the Lifecycle extension, registered and idle.
package com.adobe.marketing.mobile;

public class Lifecycle {

    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.checkApplication();
    }
}

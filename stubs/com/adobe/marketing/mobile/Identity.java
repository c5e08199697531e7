// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): the Identity extension, registered and idle.
package com.adobe.marketing.mobile;

public class Identity {

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.checkApplication();
    }
}

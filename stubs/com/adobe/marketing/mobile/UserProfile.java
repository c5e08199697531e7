// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): the UserProfile extension, registered and idle.
package com.adobe.marketing.mobile;

public class UserProfile {

    private UserProfile() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.checkApplication();
    }
}

// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): an extension registered before the SDK has its application.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {

    public InvalidInitException() {
        super("MobileCore.setApplication has not been called");
    }
}

// Stand-in for the Adobe mobile SDK (ACP 1.x, not served by the package registry): a one-method callback.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {

    void call(T value);
}

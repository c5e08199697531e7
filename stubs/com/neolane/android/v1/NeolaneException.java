// Stand-in for the Neolane / Adobe Campaign SDK (not served by the package registry): an error the campaign server reports.
package com.neolane.android.v1;

public class NeolaneException extends Exception {

    public NeolaneException(String message) {
        super(message);
    }
}

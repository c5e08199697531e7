/*
 * Holds the ID-token request options, read once from a Bundle by create and then queried by other
 * delegators in this package.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class IdTokenDelegator {
    private String amrValues;
    private String audience;
    private String nonce;
    private int authenticationDevice; // 0:指定なし 0以外：デバイスID

    private IdTokenDelegator(String amrValues, String audience, String nonce, int authenticationDevice) {
        this.amrValues = amrValues;
        this.audience = audience;
        this.nonce = nonce;
        this.authenticationDevice = authenticationDevice;
    }

    /**
     * Missing keys give null strings and a device value of 0, which the field comment treats as no
     * device specified.
     */
    public static IdTokenDelegator create(Bundle options) {
        return new IdTokenDelegator(
                options.getString("amrValues"),
                options.getString("audience"),
                options.getString("nonce"),
                options.getInt("authorization_device")
        );
    }

    /**
     * Splits on single spaces: null gives an empty list, "a b" gives [a, b], and "a  b" gives [a,
     * "", b]. The returned list is fixed-size.
     */
    List<String> getAmrList() {
        String[] amrValuesSplit = new String[0];
        if (amrValues != null) {
            amrValuesSplit = amrValues.split(" ");
        }
        return Arrays.asList(amrValuesSplit);
    }

    public String getAudience() {
        return audience;
    }

    public String getNonce() {
        return nonce;
    }

    int getAuthenticationDevice() { return authenticationDevice; }
}

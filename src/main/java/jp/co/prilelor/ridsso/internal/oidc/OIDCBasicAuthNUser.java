/*
 * Holds a user name and password pair, and the constructor rejects a null or empty value for
 * either one, so every instance carries both.
 */
package jp.co.prilelor.ridsso.internal.oidc;

import android.text.TextUtils;

public class OIDCBasicAuthNUser {
    public final String name;
    public final String pass;

    public OIDCBasicAuthNUser(String name, String pass) {
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            throw new IllegalArgumentException("name or pass is empty.");
        }
        this.name = name;
        this.pass = pass;
    }
}

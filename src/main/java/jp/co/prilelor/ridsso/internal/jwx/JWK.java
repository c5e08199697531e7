/*
 * Represents an RSA public key as the immutable JWK members e, kid, kty, n and use.
 * Builder.build() yields null unless e, kty and n are non-empty, while build(e, kty, n) sets those
 * three and constructs without that check. JWKFactory uses build(e, kty, n) for thumbprints,
 * together with toJSONObject, whose fixed member order feeds the SHA-256 digest.
 */
package jp.co.prilelor.ridsso.internal.jwx;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JWK {
    /**
     * Digest algorithm name passed to MessageDigestUtils.digest when JWKFactory computes a
     * thumbprint.
     */
    static final String THUMBPRINT_ALGORITHM_S256 = "SHA-256";

    private static final String TAG = "JWK";
    public final String e;
    public final String kid;
    public final String kty;
    public final String n;
    public final String use;

    private JWK(Builder builder) {
        this.e = builder.e;
        this.kid = builder.kid;
        this.kty = builder.kty;
        this.n = builder.n;
        this.use = builder.use;
    }

    static Builder builder() {
        return new Builder();
    }

    /**
     * JSONenize JWK.
     *
     * @return JSONized JWK.
     * @throws JSONException with illegal underlying json value.
     */
    public JSONObject toJSONObject() throws JSONException {
        //Note that the order of property is important.
        // so we can't loop through enum and need write one to one.
        return new JSONObject()
                .put(Key.e.name(), e)
                .putOpt(Key.kid.name(), kid)
                .put(Key.kty.name(), kty)
                .put(Key.n.name(), n)
                .putOpt(Key.use.name(), use);

    }

    @Override
    public String toString() {
        // Prepends Object.toString(), which gives the class name and hash code, so log lines
        // identify the instance.
        return new StringBuilder(super.toString())
                .append(" [")
                .append(Key.e.name()).append(":").append(e)
                .append(", ")
                .append(Key.kid.name()).append(":").append(kid)
                .append(", ")
                .append(Key.kty.name()).append(":").append(kty)
                .append(", ")
                .append(Key.n.name()).append(":").append(n)
                .append(", ")
                .append(Key.use.name()).append(":").append(use)
                .append("] ")
                .toString();
    }

    /**
     * Constant names double as JSON member names through name().
     */
    enum Key {
        e,
        kid,
        kty,
        n,
        use;

        static final String KTY_RSA = "RSA";
        static final String USE_ENC = "enc";
        static final String USE_SIG = "sig";
    }

    static class Builder {
        private String e;
        private String kid;
        private String kty;
        private String n;
        private String use;

        private Builder() {

        }

        Builder setE(String e) {
            this.e = e;
            return this;
        }

        Builder setKid(String kid) {
            this.kid = kid;
            return this;
        }

        Builder setKty(String kty) {
            this.kty = kty;
            return this;
        }

        Builder setN(String n) {
            this.n = n;
            return this;
        }

        Builder setUse(String use) {
            this.use = use;
            return this;
        }


        /**
         * Reports missing mandatory members by returning null rather than throwing. The members
         * kid and use may stay null, and toJSONObject then omits them.
         */
        JWK build() {
            if (TextUtils.isEmpty(e)
                    || TextUtils.isEmpty(kty)
                    || TextUtils.isEmpty(n)
                    ) {
                return null;
            } else {
                return new JWK(this);
            }
        }

        /**
         * Overwrites e, kty and n without checking them, and keeps any kid or use already set on
         * this builder. The thumbprint path calls it on a fresh builder, so only those three
         * members remain.
         */
        JWK build(String e, String kty, String n) {
            this.e = e;
            this.kty = kty;
            this.n = n;
            return new JWK(this);
        }
    }
}

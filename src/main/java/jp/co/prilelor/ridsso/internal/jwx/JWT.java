/*
 * Models a signed JWT as a Header, a PayLoad and a signature string. Header and PayLoad are each
 * built first from their own builders: build() derives the part's token by base64url-encoding its
 * JSON, while build(token) keeps a received encoded part unchanged. JWT.Builder then combines both
 * parts with a non-empty signature, and toIdToken joins the stored tokens and the signature with
 * dots. Optional claims are left out of the JSON when they are null, or, for the time fields, when
 * they hold the -1 sentinel.
 */
package jp.co.prilelor.ridsso.internal.jwx;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.utils.Base64Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ID Token is a JSON Web Token (JWT) that contains Claims about the Authentication of an End-User
 * by an Authorization Server when using a Client,
 * and potentially other requested Claims.
 * The ID Token is represented as a JWS signed JWT or a JWE encrypted JWT.
 * <p/>
 * Here it is treated as JWS only.
 * <p/>
 * the value of {@code toString()} does not include the signature part.
 */
public class JWT {
    /**
     * Standard JCA Signature algorithm name for RSA signing over SHA-256, the pairing that
     * Header.ALG_RS256 names in a token header.
     */
    static final String SIGN_ALGORITHM = "SHA256withRSA";

    private static final String TAG = "JWT";

    public final Header header;
    public final PayLoad payload;
    public final String signature;

    /**
     * Reached only through Builder.build, which has already checked that header, payload and
     * signature are present.
     */
    private JWT(Builder builder, String signature) {
        this.header = builder.header;
        this.payload = builder.payload;
        this.signature = signature;
    }

    static Builder builder() {
        return new Builder();
    }

    /**
     * return id token string.
     *
     * @return url-safe base64 string of json claims object.
     * @throws JSONException
     */
    public String toIdToken() throws JSONException {
        // Uses the token fields of header and payload, so a Header or PayLoad built from a
        // received token keeps its original encoded form. The JSON strings are used for logging.
        String headerStr = this.header.toJSONObject().toString();
        // Both JSON conversions run on every call even when Logger is disabled. A JSONException
        // can therefore surface here, although the result itself comes only from the stored
        // tokens.
        String payloadStr = this.payload.toJSONObject().toString();
        String encodedHeader = this.header.token;
        String encodedPayload = this.payload.token;

        Logger.d(TAG + ".toIdToken", "headerStr = " + headerStr);
        Logger.d(TAG + ".toIdToken", "payload = " + payloadStr);
        // For example, header token "aaa", payload token "bbb" and signature "ccc" give
        // "aaa.bbb.ccc". The signature is appended as stored, without re-encoding.
        return encodedHeader + "." + encodedPayload + "." + signature;
    }

    @Override
    public String toString() {
        // Prints each part's own toString, so the output shows the decoded fields rather than the
        // tokens.
        return new StringBuilder(super.toString())
                .append(" [ ")
                .append("Header:").append(header.toString())
                .append(" , ")
                .append("Payload:").append(payload.toString())
                .append("]")
                .toString();
    }

    /**
     * Holds the alg, kid and typ members of the token header together with their encoded form.
     */
    public static class Header {
        static final String ALG_RS256 = "RS256";
        static final String TYP_JWT = "JWT";

        public final String alg;
        public final String kid;
        public final String typ;

        public final String token;

        private Header(Builder builder) throws JSONException {
            this(builder, null);
        }

        /**
         * Fields are assigned before the token is derived because toJSONObject reads them. A null
         * or empty token argument means the token is computed, and any other value is kept
         * verbatim.
         */
        private Header(Builder builder, String token) throws JSONException {
            this.alg = builder.alg;
            this.kid = builder.kid;
            this.typ = builder.typ;

            if (TextUtils.isEmpty(token)) {
                this.token = Base64Utils.encodeBase64Url(toJSONObject().toString());
            } else {
                this.token = token;
            }
        }

        static Builder builder() {
            return new Builder();
        }

        /**
         * putOpt skips null values, so an unset member is absent rather than written as null.
         * Members are added in the order alg, kid, typ.
         */
        JSONObject toJSONObject() throws JSONException {
            return new JSONObject()
                    .putOpt(Key.alg.name(), alg)
                    .putOpt(Key.kid.name(), kid)
                    .putOpt(Key.typ.name(), typ);
        }

        /**
         * Prepends Object.toString() and then lists alg, kid and typ. Null members print as null.
         */
        @Override
        public String toString() {
            return new StringBuilder(super.toString())
                    .append(" [")
                    .append(Key.alg.name()).append(":").append(alg)
                    .append(", ")
                    .append(Key.kid.name()).append(":").append(kid)
                    .append(", ")
                    .append(Key.typ.name()).append(":").append(typ)
                    .toString();
        }

        public enum Key {
            alg,
            kid,
            typ;
        }


        static class Builder {

            private String alg;
            private String kid;
            private String typ;

            private Builder() {

            }

            Builder setAlg(String alg) {
                this.alg = alg;
                return this;
            }

            Builder setKid(String kid) {
                this.kid = kid;
                return this;
            }

            Builder setTyp(String typ) {
                this.typ = typ;
                return this;
            }


            Header build() throws JSONException {
                return new Header(this);
            }

            /**
             * Keeps the received encoded header, so toIdToken reproduces the signed text rather
             * than relying on re-serialized JSON matching it.
             */
            Header build(String token) throws JSONException {
                return new Header(this, token);
            }

        }
    }

    public static class PayLoad {
        /**
         * 30 * 60 = 1800 seconds, that is, thirty minutes.
         */
        static final long EXP_INTERVAL_SECOND = 30 * 60;

        /**
         * Sentinel for an unset time claim. The builder starts authTime, exp and iat at this
         * value.
         */
        private static final long INVALID_TIME = -1;

        public final String acr;
        public final List<String> amr;
        public final String aud;
        public final long authTime; // INVALID_TIME when unset
        public final long exp;
        public final long iat;
        public final String iss;
        public final String nonce; // may null
        public final String rLoginHint; // may null
        public final String rTermInfo; // may null
        public final String rUserDisplayName; // may null
        public final String sub;
        public final JWK subJwk; // may null
        public final String token;

        /**
         * Copies the builder's amr into a new list, so later setAmr calls on the same builder do
         * not reach this payload. The token is derived last because toJSONObject reads the fields.
         */
        private PayLoad(Builder builder, String token) throws JSONException {
            this.acr = builder.acr;
            this.amr = new ArrayList<>();
            this.amr.addAll(builder.amr);
            this.aud = builder.aud;
            this.authTime = builder.authTime;
            this.exp = builder.exp;
            this.iat = builder.iat;
            this.iss = builder.iss;
            this.nonce = builder.nonce;
            this.rLoginHint = builder.rLoginHint;
            this.rTermInfo = builder.rTermInfo;
            this.rUserDisplayName = builder.rUserDisplayName;
            this.sub = builder.sub;
            this.subJwk = builder.subJwk;

            // build() passes null here, so a freshly built payload's token is the base64url form
            // of exactly the JSON that toJSONObject returns at construction.
            if (TextUtils.isEmpty(token)) {
                this.token = Base64Utils.encodeBase64Url(toJSONObject().toString());
            } else {
                this.token = token;
            }

        }

        private PayLoad(Builder builder) throws JSONException {
            this(builder, null);
        }

        static Builder builder() {
            return new Builder();
        }


        /**
         * Builds the claim set in a fixed order. It omits null strings, an empty amr list, time
         * values at or below -1, and a null subJwk.
         */
        JSONObject toJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.putOpt(Key.acr.name(), acr);

            // An empty list is left out entirely rather than written as an empty array.
            if (amr.size() > 0) {
                JSONArray arr = new JSONArray(amr);
                json.putOpt(Key.amr.name(), arr);
            }

            json.putOpt(Key.aud.name(), aud);

            // Only values above -1 are written, so 0 is emitted as "auth_time":0 while the -1
            // default is omitted. The same rule applies to exp and iat.
            if (authTime > INVALID_TIME) {
                json.putOpt(Key.auth_time.name(), authTime);
            }

            if (exp > INVALID_TIME) {
                json.putOpt(Key.exp.name(), exp);
            }
            if (iat > INVALID_TIME) {
                json.putOpt(Key.iat.name(), iat);
            }
            json.putOpt(Key.iss.name(), iss);
            json.putOpt(Key.nonce.name(), nonce);
            json.putOpt(Key.r_login_hint.name(), rLoginHint);
            json.putOpt(Key.r_terminfo.name(), rTermInfo);
            json.putOpt(Key.r_user_display_name.name(), rUserDisplayName);
            json.putOpt(Key.sub.name(), sub);

            if (subJwk != null) {
                // Nests the key as a JSON object built by JWK.toJSONObject, which omits kid and
                // use when they are null.
                json.putOpt(Key.sub_jwk.name(), subJwk.toJSONObject());
            }
            return json;
        }


        @Override
        public String toString() {
            // Lists every field, unset ones included, so time claims still show -1 and absent
            // strings show null, unlike toJSONObject.
            return new StringBuilder(super.toString())
                    .append(" [")
                    .append(Key.acr.name()).append(":").append(acr)
                    .append(", ")
                    .append(Key.amr.name()).append(":").append(amr)
                    .append(", ")
                    .append(Key.aud.name()).append(":").append(aud)
                    .append(", ")
                    .append(Key.auth_time.name()).append(":").append(authTime)
                    .append(", ")
                    .append(Key.exp.name()).append(":").append(exp)
                    .append(", ")
                    .append(Key.iat.name()).append(":").append(iat)
                    .append(", ")
                    .append(Key.iss.name()).append(":").append(iss)
                    .append(", ")
                    .append(Key.nonce.name()).append(":").append(nonce)
                    .append(", ")
                    .append(Key.r_login_hint.name()).append(":").append(rLoginHint)
                    .append(", ")
                    .append(Key.r_terminfo.name()).append(":").append(rTermInfo)
                    .append(", ")
                    .append(Key.r_user_display_name.name()).append(":").append(rUserDisplayName)
                    .append(", ")
                    .append(Key.sub.name()).append(":").append(sub)
                    .append(", ")
                    .append(Key.sub_jwk.name()).append(":").append(subJwk)
                    .append("]")
                    .toString();
        }

        /**
         * Constant names are used verbatim as claim names, underscores included, so renaming one
         * changes the JSON.
         */
        public enum Key {
            acr,
            amr,
            aud,
            auth_time,
            exp,
            iat,
            iss,
            nonce,
            r_login_hint,
            r_terminfo,
            r_user_display_name,
            sub,
            sub_jwk,
        }

        static class Builder {
            private String acr;
            /**
             * Starts empty and is only appended to, so the payload's amr is empty unless setAmr
             * supplies values.
             */
            private List<String> amr = new ArrayList<>();
            private String aud;
            private long authTime = INVALID_TIME;

            private long exp = INVALID_TIME;
            private long iat = INVALID_TIME;
            private String iss;
            private String nonce;
            private String rLoginHint;
            private String rTermInfo;
            private String rUserDisplayName;
            private String sub;
            private JWK subJwk;

            private Builder() {

            }

            Builder setAcr(String acr) {
                this.acr = acr;
                return this;
            }


            /**
             * Appends rather than replaces. Calling it with ["pwd"] and then ["otp"] leaves
             * ["pwd", "otp"]; duplicates are kept and null is ignored.
             */
            Builder setAmr(List<String> amr) {
                if (amr != null) {
                    this.amr.addAll(amr);
                }
                return this;
            }

            Builder setAud(String aud) {
                this.aud = aud;
                return this;
            }


            Builder setAuthTime(long authTime) {
                this.authTime = authTime;
                return this;
            }

            Builder setExp(long exp) {
                this.exp = exp;
                return this;
            }

            Builder setIat(long iat) {
                this.iat = iat;
                return this;
            }

            Builder setIss(String iss) {
                this.iss = iss;
                return this;
            }


            Builder setNonce(String nonce) {
                this.nonce = nonce;
                return this;
            }

            Builder setRLoginHint(String rLoginHint) {
                this.rLoginHint = rLoginHint;
                return this;
            }

            Builder setRTermInfo(String rTermInfo) {
                this.rTermInfo = rTermInfo;
                return this;
            }

            Builder setRUserDisplayName(String rUserDisplayName) {
                this.rUserDisplayName = rUserDisplayName;
                return this;
            }

            Builder setSub(String sub) {
                this.sub = sub;
                return this;
            }

            Builder setSubJWK(JWK subJwk) {
                this.subJwk = subJwk;
                return this;
            }


            PayLoad build() throws JSONException {
                return new PayLoad(this);
            }

            /**
             * Keeps a received encoded payload verbatim. A null or empty token falls back to
             * encoding the current fields.
             */
            PayLoad build(String token) throws JSONException {
                return new PayLoad(this, token);
            }

        }
    }

    /**
     * Assembles a JWT once both parts exist. Setting a part again replaces it.
     */
    static class Builder {

        private Header header;
        private PayLoad payload;

        private Builder() {

        }

        Builder setHeader(Header header) {
            this.header = header;
            return this;
        }

        Builder setPayload(PayLoad payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Throws IllegalArgumentException if either part was never set or the signature is null or
         * empty. It does not check the signature against the parts.
         */
        JWT build(String signature) throws IllegalArgumentException {
            if (header == null
                    || payload == null
                    || TextUtils.isEmpty(signature)) {
                throw new IllegalArgumentException("invalid header or payload or signature for create ID Token.");
            }

            return new JWT(this, signature);
        }

    }

}

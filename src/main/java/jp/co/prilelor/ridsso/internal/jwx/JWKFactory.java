package jp.co.prilelor.ridsso.internal.jwx;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

import jp.co.prilelor.ridsso.utils.Base64Utils;
import jp.co.prilelor.ridsso.utils.MessageDigestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * generator of JWK.
 */
public class JWKFactory {
    private static final String TAG = "JWKFactory";

    public JWK factory(RSAPublicKey key) {
        return factory(key, null, null);
    }

    public JWK factory(RSAPublicKey key, String kid) {
        return factory(key, kid, null);
    }

    /**
     * kid and use may be null, and toJSONObject then omits them. kty is always RSA here.
     */
    public JWK factory(RSAPublicKey key, String kid, String use) {

        final BigInteger modulus = key.getModulus();
        final BigInteger pubExp = key.getPublicExponent();
        byte[] modulusBytes = modulus.toByteArray();
        byte[] expBytes = pubExp.toByteArray();

        final String n = Base64Utils.encodeBase64Url(modulusBytes);
        final String e = Base64Utils.encodeBase64Url(expBytes);

        JWK jwk = JWK.builder()
                .setE(e)
                .setKid(kid)
                .setKty(JWK.Key.KTY_RSA)
                .setN(n)
                .setUse(use)
                .build();

        return jwk;
    }


    /**
     * A JWK is a JSON object that represents a cryptographic key.
     * The &quot;kty&quot;, &quot;e&quot;, and &quot;n&quot; parameters are mandatory.
     * <p/>
     * Only these parameters are used for the thumbprint; the rest of parameters are ignored.
     *
     * @param key rsa public key.
     * @return key thumbprint.
     * @throws org.json.JSONException
     */

    public String factoryThumbprint(RSAPublicKey key) throws JSONException {
        return factoryThumbprint(factory(key));
    }

    public String factoryThumbprint(RSAPublicKey key, String kid) throws JSONException {
        return factoryThumbprint(factory(key, kid));
    }

    public String factoryThumbprint(RSAPublicKey key, String kid, String use) throws JSONException {
        return factoryThumbprint(factory(key, kid, use));
    }


    /**
     * A JWK is a JSON object that represents a cryptographic key.
     * The &quot;kty&quot;, &quot;e&quot;, and &quot;n&quot; parameters are mandatory.
     * <p/>
     * Only these parameters are used for the thumbprint; the rest of parameters are ignored.
     *
     * @param jwk jwk.
     * @return key thumbprint.
     * @throws org.json.JSONException
     */
    public String factoryThumbprint(JWK jwk) throws JSONException {
        // Rebuilds from e, kty and n alone so that kid and use never enter the hash. A null jwk
        // throws NullPointerException.
        JWK target = JWK.builder()
                .build(jwk.e, jwk.kty, jwk.n);

        // The hash covers this exact string, so the member order and formatting produced by
        // toJSONObject decide the thumbprint.
        String data = target.toJSONObject().toString();

        // The result is the base64url form of the SHA-256 digest of that JSON text.
        final byte[] hash = MessageDigestUtils.digest(JWK.THUMBPRINT_ALGORITHM_S256, data);
        return Base64Utils.encodeBase64Url(hash);
    }

    public JWK convert(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return convert(jsonObject);
    }

    public JWK convert(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when e, kty or n is absent.
        final String e = jsonObject.getString(JWK.Key.e.name());
        final String kty = jsonObject.getString(JWK.Key.kty.name());
        final String n = jsonObject.getString(JWK.Key.n.name());

        // optString yields an empty string, not null, for a missing kid or use. The JWK then
        // carries "", and toJSONObject still writes it.
        final String kid = jsonObject.optString(JWK.Key.kid.name());
        final String use = jsonObject.optString(JWK.Key.use.name());

        // Can still return null when e, kty or n is present but empty.
        return JWK.builder()
                .setE(e)
                .setKid(kid)
                .setKty(kty)
                .setN(n)
                .setUse(use)
                .build();
    }

}

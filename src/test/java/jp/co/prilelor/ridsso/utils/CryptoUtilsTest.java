/*
 * Checks the encoding, digest, signature and cipher helpers the login relies on, each against a
 * fixed known value or through a round trip with freshly generated RSA keys.
 */
package jp.co.prilelor.ridsso.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;

import jp.co.prilelor.ridsso.internal.jwx.JWKFactory;
import jp.co.prilelor.ridsso.internal.jwx.JWT;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.jwx.JWTValidator;
import jp.co.prilelor.ridsso.internal.oidc.OIDCParamFactory;

/**
 * The encoding, digest, signature and cipher rules the login rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    /**
     * Every call makes a new 2048-bit pair, so two calls never share a key.
     */
    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void pkceAndBasicAuthEncodingsFollowTheirStandards() {
        // RFC 7636, appendix B: base64url of SHA-256, without padding.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
                new OIDCParamFactory().factoryCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
        // A header value: padded, on one line.
        assertEquals("dXSihrgjGPFsa07pUIB=", Base64Utils.encodeBase64("user:password1".getBytes(StandardCharsets.US_ASCII)));
        // Unpadded base64url, as in JWT segments, decodes.
        assertArrayEquals(new byte[]{(byte) 0xfb, (byte) 0xff}, Base64Utils.decodeBase64Url("-_8"));
    }

    @Test
    public void selfIssuedIdTokenVerifiesWithItsJwkAndNotOnceChanged() throws Exception {
        KeyPair key = rsaKeyPair();
        JWTFactory factory = new JWTFactory();
        String token = factory.factory(factory.factoryHeader("k1"),
                factory.factoryPayLoad((RSAPublicKey) key.getPublic(), Collections.singletonList("urn:recruit:amr:touchid"),
                        "golf-app", "https://self-issued.me", "n-1"),
                key.getPrivate()).toIdToken();
        // The token's string form is parsed back, so these checks cover the encoding as well as
        // the signing.
        JWT jwt = factory.convert(token);
        JWTValidator validator = new JWTValidator();

        assertTrue(validator.verifySignature(jwt, new JWKFactory().factory((RSAPublicKey) key.getPublic(), "k1")));
        // A self-issued token's sub is the JWK thumbprint of the key that signed it.
        assertEquals(new JWKFactory().factoryThumbprint((RSAPublicKey) key.getPublic()), jwt.payload.sub);
        // Keeps the header and payload but swaps in a signature made by another key over other
        // bytes.
        JWT other = factory.convert(token.substring(0, token.lastIndexOf('.') + 1)
                + Base64Utils.encodeBase64Url(SignatureUtils.sign("SHA256withRSA", rsaKeyPair().getPrivate(), new byte[]{1})));
        assertFalse(validator.verifySignature(other, new JWKFactory().factory((RSAPublicKey) key.getPublic(), "k1")));
    }

    @Test
    public void loginHintCipherRoundTripsThroughBase64() throws Exception {
        KeyPair key = rsaKeyPair();
        String algorithm = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
        // Stored as padded standard base64, as it would be kept between runs.
        String stored = Base64Utils.encodeBase64(CipherUtils.encrypt("hint-ä1", algorithm, key.getPublic()));

        // The result is read as UTF-8, so the round trip of "ä" holds only if encrypt turns the
        // text into UTF-8 bytes as well.
        assertEquals("hint-ä1", new String(CipherUtils.decrypt(Base64Utils.decodeBase64(stored), algorithm, key.getPrivate()),
                StandardCharsets.UTF_8));
    }
}

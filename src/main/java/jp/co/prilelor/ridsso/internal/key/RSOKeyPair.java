/*
 * Holds the RSA public key and the private key read from the key store together; only this package
 * can create one.
 */
package jp.co.prilelor.ridsso.internal.key;

import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RSOKeyPair {
    private RSAPublicKey publicKey;

    private PrivateKey privateKey;

    RSOKeyPair(RSAPublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }
    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}

/*
 * Wraps the AndroidKeyStore entry under the shared alias. initialize must run first; after it,
 * existKey checks for the entry, getKeyPair reads and caches the pair, and deleteKey removes the
 * entry and drops the cache. Each other method throws IllegalStateException while the store is not
 * loaded.
 */
package jp.co.prilelor.ridsso.internal.key;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;

public class RSOKeyRepository {
    private static final String TAG = RSOKeyRepository.class.getSimpleName();
    private RSOKeyPair keyPair;
    private KeyStore keyStore;

    public void initialize() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        this.keyStore = KeyStore.getInstance(RSOKeyProperties.KEY_STORE_TYPE);
        // Loading with null is required before the store can be queried.
        this.keyStore.load(null);
    }

    public RSOKeyPair getKeyPair() throws IllegalStateException, KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException {
        if (keyStore == null) {
            throw new IllegalStateException("repository is not initialized.");
        }

        // Once read, the pair is reused; only deleteKey clears it.
        if (keyPair != null) {
            return keyPair;
        }

        if (!existKey()) {
            return null;
        }

        RSAPublicKey publicKey = (RSAPublicKey) keyStore.getCertificate(RSOKeyProperties.KEY_ALIAS).getPublicKey();
        // Entries in this store are read without a password, hence null.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(RSOKeyProperties.KEY_ALIAS, null);
        keyPair = new RSOKeyPair(publicKey, privateKey);
        return keyPair;
    }

    public boolean existKey() throws IllegalStateException, KeyStoreException {
        if (keyStore == null) {
            throw new IllegalStateException("repository is not initialized.");
        }
        return keyStore.containsAlias(RSOKeyProperties.KEY_ALIAS);
    }

    public void deleteKey() throws KeyStoreException {
        if (keyStore == null) {
            throw new IllegalStateException("repository is not initialized.");
        }
        keyStore.deleteEntry(RSOKeyProperties.KEY_ALIAS);
        keyPair = null;
    }
}

/*
 * Names shared by key generation and lookup: the key store, the entry alias and the algorithm.
 */
package jp.co.prilelor.ridsso.internal.key;

public class RSOKeyProperties {
    static final String KEY_STORE_TYPE = "AndroidKeyStore";
    static final String KEY_ALIAS = "ridssokeypair";
    static final String KEY_ALGORITHM = "RSA";
}

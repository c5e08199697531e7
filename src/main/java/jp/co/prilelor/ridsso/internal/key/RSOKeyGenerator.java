/*
 * Creates an RSA key pair inside the AndroidKeyStore under the alias from RSOKeyProperties.
 * generateKeyPair stores the pair there, so the returned pair is discarded and later reads go
 * through RSOKeyRepository.
 */
package jp.co.prilelor.ridsso.internal.key;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

public class RSOKeyGenerator {
    private Context context;

    public RSOKeyGenerator(Context context) {
        this.context = context;
    }

    /**
     * 新しい鍵ペアを生成する
     */
    public void generate() throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Taking the generator from the AndroidKeyStore provider is what makes the generated pair
        // persist in that store.
        KeyPairGenerator generator = KeyPairGenerator.getInstance(
                RSOKeyProperties.KEY_ALGORITHM,
                RSOKeyProperties.KEY_STORE_TYPE
        );
        AlgorithmParameterSpec spec = createKeySpec();
        // 初期化
        generator.initialize(spec);
        // 生成
        generator.generateKeyPair();
    }

    /**
     * 鍵生成用設定
     *
     * @return 鍵生成用設定
     */
    private AlgorithmParameterSpec createKeySpec() {
        // Validity starts at the epoch (time 0) and ends 100 years after the current time, so the
        // window covers the current time.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(0);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 100);
        // The key may sign with SHA-256 and PKCS#1 padding, which matches the SHA256withRSA
        // signatures made in JWTFactory, and may decrypt with OAEP padding.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                RSOKeyProperties.KEY_ALIAS,
                KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN
        )
                .setKeySize(2048) // 2048bit
                .setDigests(KeyProperties.DIGEST_SHA256) // SHA-256
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setCertificateSerialNumber(BigInteger.ONE)
                .setKeyValidityStart(start.getTime())
                .setKeyValidityEnd(end.getTime())
                .build();
        return spec;
    }
}

/*
 * Replaces the device key pair. getResultBundle deletes the key through RSOKeyRepository,
 * generates a new one with RSOKeyGenerator when none remains, then reads the pair back to confirm
 * it exists. Each failing step writes a bad-arguments error. On success the returned bundle is
 * empty, so callers detect success by the absence of KEY_ERROR_CODE.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import jp.co.prilelor.ridsso.internal.key.RSOKeyGenerator;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;

/**
 * Keyを削除して再生成するRequestに対して処理を実施する{@link AbstractAuthenticatorDelegator}
 */
class AuthRefreshKeyDelegator
    extends AbstractAuthenticatorDelegator
    implements AuthenticatorDelegator {

  AuthRefreshKeyDelegator(Context context) {
    super(context);
  }

  @Override
  public Bundle getResultBundle() {

    Bundle result = new Bundle();

    RSOKeyRepository keyRepository = new RSOKeyRepository();
    try {
      keyRepository.initialize();
      // initialize must run first, and deletion happens before the existence check, so that check
      // normally reports false.
      keyRepository.deleteKey();
    } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] Can not delete Key error.");
      return result;
    }

    boolean isExist;
    try {
      isExist = keyRepository.existKey();
    } catch (IllegalStateException | KeyStoreException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] exist Key.");
      return result;
    }

    // Generation is skipped if a key still exists after deletion, and that key is then the one
    // read back.
    if (!isExist) {
      RSOKeyGenerator keyGenerator = new RSOKeyGenerator(context);
      try {
        keyGenerator.generate();
      } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
        putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] generator.generate() error.");
        return result;
      }
    }

    RSOKeyPair keyPair;
    try {
      // Reading back through the already initialized repository confirms that the generated key
      // can be found.
      keyPair = keyRepository.getKeyPair();
    } catch (IllegalStateException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] repository.getKeyPair() error.");
      return result;
    }

    // A null key pair records an error without an early return, and the final line returns that
    // error bundle.
    if (keyPair == null) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] Can not generate Key.");
    }

    return result;
  }
}

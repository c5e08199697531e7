/*
 * Returns an account's stored login hint as its auth token. After the authenticator permission
 * check it loads the device key pair and has RSOAccountRepositoryForAuthenticator decrypt the hint
 * with it. It returns the account type, name and hint under the standard AccountManager keys. This
 * is the read side of the hint that AuthAddAccountExplicitlyDelegator encrypts with the public
 * key.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.account.RSOAccountRepositoryForAuthenticator;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;

/**
 * <p>login_hintを取得するためのGetAuthTokenリクエストに対して制御を行う{@link AbstractAuthenticatorDelegator}</p>
 *
 * <p>アカウントに保存された暗号化済みのlogin_hintを端末の鍵で復号して返す。</p>
 */
class AuthLoginHintDelegator extends AbstractAuthenticatorDelegator implements AuthenticatorDelegator {

  /**
   * Account whose hint is read; its name and type are echoed back in the result.
   */
  private Account account;

  AuthLoginHintDelegator(Context context, Account account) {
    super(context);
    this.account = account;
  }

  @Override
  public Bundle getResultBundle() {

    Bundle result = new Bundle();

    if (!RSOPermissions.checkNeedsPermissionForAuthenticator(context)) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[GetAuthToken] not granted needs permission.");
      return result;
    }

    RSOKeyPair keyPair;
    try {
      RSOKeyRepository keyRepository = new RSOKeyRepository();
      // initialize must precede getKeyPair, and any load exception becomes an
      // unsupported-operation error carrying the exception message.
      keyRepository.initialize();
      keyPair = keyRepository.getKeyPair();
    } catch (IllegalStateException | KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[GetAuthToken] " + e.getMessage());
      return result;
    }
    if (keyPair == null) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] Missing key.");
      return result;
    }

    String deviceUuid;

    RSOAccountRepositoryForAuthenticator accountRepositoryForAuthenticator = new RSOAccountRepositoryForAuthenticator(context);

    try {
      deviceUuid = accountRepositoryForAuthenticator.getLoginHint(account, keyPair);
      // An empty or null hint is turned into a NullPointerException, so it shares the "Empty
      // login_hint." path with a NullPointerException raised inside getLoginHint.
      if (TextUtils.isEmpty(deviceUuid)) {
        throw new NullPointerException();
      }
    } catch (IllegalArgumentException | IllegalBlockSizeException | InvalidKeyException | BadPaddingException e) {
      // Decryption failures keep their cause message in the bad-arguments error.
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] Can not decrypt login_hint. cause, " + e.getMessage());
      return result;
    } catch (NullPointerException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] Empty login_hint.");
      return result;
    }

    result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
    result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
    result.putString(AccountManager.KEY_AUTHTOKEN, deviceUuid);

    return result;
  }
}

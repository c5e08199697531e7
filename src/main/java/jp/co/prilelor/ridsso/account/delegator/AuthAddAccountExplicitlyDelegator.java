/*
 * Registers an account on explicit request and stores its login hint encrypted with the public key
 * of the device key pair. getResultBundle checks the authenticator permission, adds the account if
 * it is absent, loads the key pair from RSOKeyRepository, then saves the hint. Each failure
 * returns a bundle that carries only an AccountManager error code and message. Success is
 * signalled by the boolean "account_explicitly".
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.account.RSOAccountRepositoryForAuthenticator;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;

/**
 * アプリから明示的に追加された場合の{@link AuthenticatorDelegator}
 *
 * <p/>
 * アカウントが存在しなければ追加し、login_hintを端末の公開鍵で暗号化して保存する。
 */
class AuthAddAccountExplicitlyDelegator
    extends AbstractAuthenticatorDelegator
    implements AuthenticatorDelegator {

  /**
   * Built from the name and type in the request bundle, which become empty strings when the keys
   * are missing. android.accounts.Account rejects an empty name or type with
   * IllegalArgumentException, so construction throws in that case.
   */
  private final Account newAccount;
  private final String loginHint;

  AuthAddAccountExplicitlyDelegator(Context context, String accountName, String accountType, String loginHint) {
    super(context);
    newAccount = new Account(accountName, accountType);
    this.loginHint = loginHint;
  }

  @Override
  public Bundle getResultBundle() {

    Bundle result = new Bundle();

    // Permission is checked first, so no account or key work happens without it.
    if (!RSOPermissions.checkNeedsPermissionForAuthenticator(context)) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[AddAccount] not granted needs permission to authenticator.");
      return result;
    }

    RSOAccountRepositoryForAuthenticator accountRepository = new RSOAccountRepositoryForAuthenticator(context);

    // An account that already exists is reused; only a failed add stops the flow here.
    if (!accountRepository.exist(newAccount)) {
      if (!accountRepository.addAccountExplicitly(newAccount)) {
        putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[AddAccount] can not calculate to certificate fingerprint. caller package:" + context.getPackageName());
        return result;
      }
    }

    RSOKeyPair keyPair;
    try {
      RSOKeyRepository keyRepository = new RSOKeyRepository();
      // initialize must run before getKeyPair, and exceptions from both calls are caught together.
      keyRepository.initialize();
      keyPair = keyRepository.getKeyPair();
    } catch (IllegalStateException | KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[AddAccount] " + e.getMessage());
      return result;
    }
    // A missing key is reported as bad arguments rather than unsupported operation, and an account
    // added above is left in place.
    if (keyPair == null) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[AddAccount] Missing key.");
      return result;
    }

    try {
      accountRepository.setLoginHint(newAccount, loginHint, keyPair.getPublicKey());
    } catch (InvalidKeyException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
      // Encryption failures are logged with their stack trace before the error bundle is returned.
      Logger.e(TAG, LOG_PREFIX + "[AddAccount] " + e.getMessage(), e);
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, LOG_PREFIX + "[AddAccount] can not save loginHint. cause "+ e.getMessage());
      return result;
    }

    result.putBoolean("account_explicitly", true);
    return result;
  }
}

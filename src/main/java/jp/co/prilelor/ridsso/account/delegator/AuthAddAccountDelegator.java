/*
 * Dispatches an add-account request to one of four delegators according to authTokenType, reading
 * their arguments from the supplied bundle. Any other type runs the add-account error checks for
 * the caller package instead. The class also derives the caller's certificate fingerprint and
 * throws when the package or the hash is empty.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.prilelor.ridsso.utils.PackageManagerUtils;

/**
 * RSOによるAddAccount時のリクエストに対して制御を行う{@link AbstractAuthenticatorDelegator}
 *
 * authTokenTypeに応じて以下の処理を行う。</br>
 * 1. アプリから明示的にアカウントを追加する場合</br>
 * 2. IDトークンを生成する場合</br>
 * 3. thumbprint値だけを取得したい場合</br>
 * 4. refresh_keyを行う場合</br>
 * それ以外はエラーチェックを行う。
 */
public class AuthAddAccountDelegator extends AbstractAuthenticatorDelegator {

  private String authTokenType;
  private String callerPackage;

  public AuthAddAccountDelegator(Context context, String authTokenType, String callerPackage) {
    super(context);
    this.authTokenType = authTokenType;
    this.callerPackage = callerPackage;
  }

  /**
   * Missing bundle keys default to empty strings, never null. For an unrecognised type the result
   * is whatever checkAddAccountError returns, and that is null when every check passes, so callers
   * must handle a null bundle.
   */
  public Bundle getResultFromTypeError(Bundle resultBundle) {
    AuthenticatorDelegator pattern;
    // In the explicit case, the login hint is read under the key "authTokenType_loginHint".
    if ("addAccount_explicitly".equals(authTokenType)) {
      pattern = new AuthAddAccountExplicitlyDelegator(
          context,
          resultBundle.getString("account_name", ""),
          resultBundle.getString("account_type", ""),
          resultBundle.getString("authTokenType_loginHint", "")
      );
    } else if ("addAccount_create_id_token".equals(authTokenType)) {
      pattern = new AuthCreateIdTokenDelegator(
          context,
          resultBundle.getString("amrValues", ""),
          resultBundle.getString("audience", ""),
          resultBundle.getString("nonce", "")
      );
    } else if ("authTokenType_thumbprint".equals(authTokenType)) {
      pattern = new AuthThumbprintDelegator(context);
    } else if ("authTokenType_refresh_key".equals(authTokenType)) {
      pattern = new AuthRefreshKeyDelegator(context);
    } else {
      // authTokenType is passed as null because the add-account check path never reads it.
      return new AuthErrorDelegator(context, null, callerPackage).checkAddAccountError();
    }
    return pattern.getResultBundle();
  }

  /**
   * Both failure cases throw IllegalArgumentException instead of returning null, so callers get
   * either a non-empty hash or an exception.
   */
  public String getCertificateFingerprint() {
    String packageName = callerPackage;
    if (TextUtils.isEmpty(packageName)) {
      throw new IllegalArgumentException("callerPackage is null");
    }
    String fingerprint = PackageManagerUtils.getCertificateHash(context, packageName);
    if (TextUtils.isEmpty(fingerprint)) {
      throw new IllegalArgumentException("certificateFingerprint is null");
    }
    return fingerprint;
  }
}

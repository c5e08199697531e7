/*
 * Runs the caller and permission checks shared by add-account and get-auth-token requests.
 * checkAddAccountError goes straight to checkError. checkAuthTokenError first rejects any
 * authTokenType outside its four accepted values with ERROR_CODE_BAD_REQUEST. checkError tests its
 * conditions in a fixed order and returns null when none applies, so a null result means the
 * request may proceed.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.prilelor.ridsso.R;
import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.utils.AccountManagerUtils;
import jp.co.prilelor.ridsso.utils.PackageManagerUtils;

/**
 * <p>Error時の処理を実行する{@link AbstractAuthenticatorDelegator}を提供する</p>
 *
 * <p>AddAccountのAuthTokenTypeを持たない場合の処理と</p>
 * <p>GetAuthTokenで未定義のAuthTokenTypeでリクエストがあった場合の処理の
 * 両方の雛形を定義する</p>
 */
class AuthErrorDelegator extends AbstractAuthenticatorDelegator {

  /**
   * Only checkAuthTokenError reads this; AuthAddAccountDelegator passes null.
   */
  private String authTokenType;
  private String callerPackage;

  AuthErrorDelegator(Context context, String authTokenType, String callerPackage) {
    super(context);
    this.authTokenType = authTokenType;
    this.callerPackage = callerPackage;
  }

  /**
   * AddAccountのエラーチェックを行う
   *
   * @return エラーが発生していた場合はエラーbundle。無事にチェックを抜けた場合はnull
   */
  Bundle checkAddAccountError() {
    Logger.d(TAG, LOG_PREFIX + "[AddAccount] start");
    return checkError(LOG_PREFIX + "[AddAccount] ");
  }

  /**
   * AuthTokenTypeごとのエラーチェックを行う
   */
  Bundle checkAuthTokenError() {
    Logger.d(TAG, LOG_PREFIX + "[GetAuthToken] start AuthTokenType:" + authTokenType);

    Bundle result = new Bundle();

    boolean isValidAuthTokenType = isAuthTokenTypeEnabled(authTokenType);

    if (!isValidAuthTokenType) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_REQUEST, LOG_PREFIX + "[GetAuthToken] invalid authTokenType.");
      return result;
    } else {
      return checkError(LOG_PREFIX + "[GetAuthToken] ");
    }

  }

  /**
   * 呼び出し元や権限などのエラーを確認する
   *
   * @return エラーまたはIntent生成指示を含むbundle。問題がない場合はnull
   */
  private Bundle checkError(String errorPrefix) {
    // Order matters. An invalid caller package is rejected, with a toast on the main thread,
    // before the debug flag is consulted. The debug flag then skips the permission and fingerprint
    // checks and returns a bundle holding "key_create_intent" instead of null.
    Bundle result = new Bundle();
    if (AccountManagerUtils.isInvalidAuthenticatorCallerPackage(callerPackage)) {
      postShowToast(context.getText(R.string.ridsso_message_illegal_add_account_flow));
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorPrefix + "unsupported operation.");
    } else if (RIDSSO.getConfig().getConfigDebug().isSkipRequestAvailableAppApi()) {
      result.putBoolean("key_create_intent", true);
    } else if (!RSOPermissions.checkNeedsPermissionForAuthenticator(context)) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorPrefix + "not granted needs permission.");
    } else if (TextUtils.isEmpty(callerPackage)) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorPrefix + "can not calculate to certificate fingerprint. caller package:" + callerPackage);
    } else if (TextUtils.isEmpty(PackageManagerUtils.getCertificateHash(context, callerPackage))) {
      putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, errorPrefix + "can not calculate to certificate fingerprint. caller package:" + callerPackage);
    } else {
      return null;
    }
    return result;
  }

  private boolean isAuthTokenTypeEnabled(String authTokenType) {
    // Exact, case-sensitive match, and null fails every comparison. "authTokenType_refresh_key" is
    // not among the accepted values here.
    return "authTokenType_version".equals(authTokenType)
        || "authTokenType_loginHint".equals(authTokenType)
        || "authTokenType_thumbprint".equals(authTokenType)
        || "authTokenType_idToken".equals(authTokenType);
  }
}

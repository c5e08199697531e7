/*
 * Answers a get-auth-token request for an ID token. getResultBundle reads amr, audience, nonce and
 * the device from the IdTokenDelegator, then asks LaunchAuthenticationDelegator which user
 * authentication is needed. It returns an Intent for the matching authentication Activity or, when
 * none is needed, signs a self-issued ID token with the device key pair. Without an
 * AccountAuthenticatorResponse it cannot hand over an Intent, so it only sets
 * "intent_launch_mode". Before each Intent it stores the nonce as a one-time token in
 * RSOPreferencesRepository.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWT;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOScreenLockStateRepository;
import jp.co.prilelor.ridsso.view.biometric.RSOBiometricAuthorizationActivity;
import jp.co.prilelor.ridsso.view.fingerprint.RSOFingerprintActivity;
import jp.co.prilelor.ridsso.view.screenlock.RSOScreenLockActivity;

import org.json.JSONException;

/**
 * IDトークンを取得するGetAuthToken APIに対して処理を制御する{@link AbstractAuthenticatorDelegator}
 *
 * 認証が必要な場合は画面ロック、生体認証、指紋認証のActivityを起動するIntentを返し、
 * それ以外の場合は端末の鍵で署名したIDトークンを返す。
 */
class AuthIdTokenDelegator extends AbstractAuthenticatorDelegator implements AuthenticatorDelegator {

  private Account account;
  /**
   * Source of the request parameters and of the authentication device choice.
   */
  private IdTokenDelegator idTokenDelegator;
  /**
   * May be null; this decides between setting the flag and launching an Activity.
   */
  private AccountAuthenticatorResponse response;

  AuthIdTokenDelegator(Context context,
                       Account account,
                       IdTokenDelegator idTokenDelegator,
                       AccountAuthenticatorResponse response) {
    super(context);
    this.account = account;
    this.idTokenDelegator = idTokenDelegator;
    this.response = response;
  }

  @Override
  public Bundle getResultBundle() {

    Bundle result = new Bundle();

    List<String> amrList = idTokenDelegator.getAmrList();
    String audience = idTokenDelegator.getAudience();
    String nonce = idTokenDelegator.getNonce();

    // Audience and nonce are both required, and an empty string counts as missing; amr is not
    // checked here.
    if (TextUtils.isEmpty(audience) || TextUtils.isEmpty(nonce)) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] \"aud\" or \"nonce\" is null.");
      return result;
    }

    LaunchAuthenticationDelegator.AuthenticationType authenticationType =
        new LaunchAuthenticationDelegator(context, amrList, idTokenDelegator.getAuthenticationDevice()).getAuthenticationType();

    // With no response and authentication type NONE, control falls through to token creation.
    if (response == null) {
      if (authenticationType != LaunchAuthenticationDelegator.AuthenticationType.NONE) {
        // レスポンスがない場合は認証が必要なことだけを返す
        result.putBoolean("intent_launch_mode", true);
        return result;
      }
    } else { //直接Activityでの認証起動
      RSOPreferencesRepository preferencesRepository = new RSOPreferencesRepository(context);
      switch (authenticationType) {
        case BIOMETRIC:
          // The one-time token is saved before the Intent is returned, so it exists before the
          // Activity can start.
          preferencesRepository.setOneTimeToken(nonce);
          result.putParcelable(AccountManager.KEY_INTENT,
              RSOBiometricAuthorizationActivity.createIntent(context, account.name, audience, nonce, nonce, response));
          return result;
        case FINGERPRINT:// 利用可能な指紋認証が設定されている
          preferencesRepository.setOneTimeToken(nonce);
          result.putParcelable(AccountManager.KEY_INTENT,
              RSOFingerprintActivity.createIntent(context, account.name, audience, nonce, nonce, response));
          return result;
        case SCREEN:
          RSOScreenLockStateRepository screenLockStateRepository = new RSOScreenLockStateRepository(context);
          // If either screen-lock flag is set, both are cleared and break falls through to issuing
          // the token, so a later request shows the lock screen again. For example, a call with
          // neither flag set launches the Activity, while a call where isAuthenticatorFinish is
          // true clears the flags and returns a token.
          if (screenLockStateRepository.isAuthenticatorFinish() || screenLockStateRepository.isScreenLockLaunch()) {
            screenLockStateRepository.removeAuthenticatorFinish();
            screenLockStateRepository.removeScreenLockLaunch();
            break;
          }
          preferencesRepository.setOneTimeToken(nonce);
          result.putParcelable(AccountManager.KEY_INTENT,
              RSOScreenLockActivity.createIntent(context, account.name, audience, nonce, nonce, response));
          return result;
        // NONE and any other type fall through to token creation.
        default:
          break;
      }
    }

    RSOKeyPair keyPair;
    try {
      RSOKeyRepository keyRepository = new RSOKeyRepository();
      // initialize then getKeyPair; a load failure and a missing key are reported separately
      // below.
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
    JWTFactory jwtFactory = new JWTFactory();


    String idToken;

    try {
      JWT.Header jwtHeader = jwtFactory.factoryHeader();
      // Unlike the add-account ID token, amr is passed as null here, so amrList only affects the
      // authentication choice and not the token.
      JWT.PayLoad jwtPayload = jwtFactory.factoryPayLoad(keyPair.getPublicKey(), null, audience, "https://self-issued.me", nonce);
      JWT jwt = jwtFactory.factory(jwtHeader, jwtPayload, keyPair.getPrivateKey());
      idToken = jwt.toIdToken();
    } catch (JSONException | IllegalArgumentException | NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
      Logger.e(TAG, LOG_PREFIX + "[GetAuthToken] " + e.getMessage(), e);
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAuthToken] Can not generate IdToken.");
      return result;
    }

    // Results use the standard AccountManager keys, with the token under KEY_AUTHTOKEN.
    result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
    result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
    result.putString(AccountManager.KEY_AUTHTOKEN, idToken);
    return result;
  }
}

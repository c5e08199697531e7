/*
 * Builds a signed self-issued ID token for the add-account flow. The key repository and JWT
 * factory are created in the constructor. getResultBundle initializes the key store and loads the
 * key pair, then builds a header and a payload carrying the public key, amr, audience, issuer and
 * nonce. It signs with the private key and returns the token under "authTokenType_idToken". Every
 * failure yields the same bad-arguments message, so the error does not show which stage failed.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.List;

import jp.co.prilelor.ridsso.internal.jwx.JWT;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;

import org.json.JSONException;

/**
 * IDトークンのcreate操作時のリクエストに対して制御を行う{@link AbstractAuthenticatorDelegator}
 */
class AuthCreateIdTokenDelegator
    extends AbstractAuthenticatorDelegator
    implements AuthenticatorDelegator {

  /**
   * A single amr value, wrapped into a one-element list when the payload is built.
   */
  private String amr;

  private String audience;

  private String nonce;

  private RSOKeyRepository keyRepository;
  private JWTFactory jwtFactory;

  AuthCreateIdTokenDelegator(Context context, String amr, String audience, String nonce) {
    super(context);
    this.amr = amr;
    this.audience = audience;
    this.nonce = nonce;
    keyRepository = new RSOKeyRepository();
    jwtFactory = new JWTFactory();
  }

  @Override
  public Bundle getResultBundle() {

    Bundle result = new Bundle();

    try {
      // initialize must succeed before getKeyPair is called on the same repository.
      keyRepository.initialize();
    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAddAccount] Can not generate IdToken.");
      return result;
    }

    final RSOKeyPair keyPair;
    try {
      keyPair = keyRepository.getKeyPair();
    } catch (IllegalStateException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAddAccount] Can not generate IdToken.");
      return result;
    }

    if (keyPair == null) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAddAccount] Can not generate IdToken.");
      return result;
    }

    // When built by AuthAddAccountDelegator, amr is at worst the empty string, which gives the
    // list [""]. Only a null amr passes a null list.
    List<String> amrList = amr != null ? Collections.singletonList(amr) : null;
    String idToken;

    try {
      JWT.Header jwtHeader = jwtFactory.factoryHeader();
      // The issuer is fixed to the self-issued value, and the payload also receives the public key
      // whose private half signs it.
      JWT.PayLoad jwtPayload = jwtFactory.factoryPayLoad(keyPair.getPublicKey(), amrList, audience, "https://self-issued.me", nonce);
      idToken = jwtFactory.factory(jwtHeader, jwtPayload, keyPair.getPrivateKey()).toIdToken();
    } catch (JSONException | IllegalArgumentException | NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
      putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, LOG_PREFIX + "[GetAddAccount] Can not generate IdToken.");
      return result;
    }

    result.putString("authTokenType_idToken", idToken);

    return result;
  }
}

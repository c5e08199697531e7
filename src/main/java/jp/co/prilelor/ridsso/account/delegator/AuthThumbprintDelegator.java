/*
 * Builds the result bundle for a thumbprint auth-token request. It opens the RSA key repository,
 * generates a key pair when none is stored, loads the pair and derives a JWK thumbprint from its
 * public key. Each failure in that chain stops at once and returns a bundle filled by
 * putErrorBundle instead. On success the thumbprint is returned in one of two ways: as the auth
 * token of the given account, or, when the instance was built without an account, together with
 * fresh PKCE and nonce values and the configured client ID under the AuthTokenDelegator option
 * keys.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.Account;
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
import java.security.interfaces.RSAPublicKey;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWKFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyGenerator;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;
import jp.co.prilelor.ridsso.internal.oidc.OIDCParamFactory;

import org.json.JSONException;

class AuthThumbprintDelegator extends AbstractAuthenticatorDelegator implements AuthenticatorDelegator {
    /**
     * Set only by the two-argument constructor; when non-null it selects the account branch of
     * getResultBundle.
     */
    private Account account;
    /**
     * Set only by the one-argument constructor, so an instance holds either an account or this
     * factory. A two-argument instance built with a null account has neither and returns an empty
     * bundle on success.
     */
    private OIDCParamFactory oidcParamFactory;

    AuthThumbprintDelegator(Context context) {
        super(context);
        this.oidcParamFactory = new OIDCParamFactory();
    }

    AuthThumbprintDelegator(Context context, Account account) {
        super(context);
        this.account = account;
    }

    @Override
    public Bundle getResultBundle() {
        final Bundle result = new Bundle();

        final RSOKeyRepository repository = new RSOKeyRepository();
        boolean existKey;
        try {
            repository.initialize();
            existKey = repository.existKey();
        } catch (IllegalStateException | KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "[Authenticator] [GetAuthToken] " + e.getMessage());
            return result;
        }

        // A key is generated only when the store holds none, so an existing pair is never replaced
        // by this method.
        if (!existKey) {
            final RSOKeyGenerator keyGenerator = new RSOKeyGenerator(context);
            try {
                keyGenerator.generate();
            } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
                putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "[Authenticator] [GetAuthToken] " + e.getMessage());
                return result;
            }
        }

        // The pair is read from the repository initialized above, after any generation. A null
        // pair is reported as ERROR_CODE_BAD_ARGUMENTS rather than as an unsupported operation.
        RSOKeyPair keyPair;
        try {
            keyPair = repository.getKeyPair();
        } catch (IllegalStateException | KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
            putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "[Authenticator] [GetAuthToken] " + e.getMessage());
            return result;
        }

        if (keyPair == null) {
            putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, "[Authenticator] [GetAuthToken] Missing key.");
            return result;
        }

        final RSAPublicKey publicKey = keyPair.getPublicKey();
        final JWKFactory jwkFactory = new JWKFactory();
        String thumbPrint;
        try {
            // Only JSONException can fail here. It is logged with its stack trace, unlike the
            // earlier key-store errors, and reported to the caller with a fixed message.
            thumbPrint = jwkFactory.factoryThumbprint(publicKey);
        } catch (JSONException e) {
            Logger.e(TAG, "[Authenticator] [GetAuthToken] " + e.getMessage(), e);
            putErrorBundle(result, AccountManager.ERROR_CODE_BAD_ARGUMENTS, "[Authenticator] [GetAuthToken] Can not generate thumbprint.");
            return result;
        }

        // The account branch wins when an account is present and returns the thumbprint as
        // KEY_AUTHTOKEN, beside the account's type and name.
        if (account != null) {
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_AUTHTOKEN, thumbPrint);
        } else if (oidcParamFactory != null) {
            final String codeVerifier = oidcParamFactory.factoryCodeVerifier();
            final String nonce = oidcParamFactory.factoryNonce();
            // The challenge is derived from the verifier generated just above, so the two values
            // returned in this bundle belong together and must not be mixed across calls.
            final String codeVerifierChallenge = oidcParamFactory.factoryCodeChallenge(codeVerifier);
            final String codeVerifierChallengeMethod = oidcParamFactory.getCodeChallengeMethod();
            final String clientId = RIDSSO.getConfig().getClientId();

            result.putString(AuthTokenDelegator.OPTION_CODE_VERIFIER, codeVerifier);
            result.putString(AuthTokenDelegator.OPTION_NONCE, nonce);
            result.putString(AuthTokenDelegator.OPTION_CODE_CHALLENGE, codeVerifierChallenge);
            result.putString(AuthTokenDelegator.OPTION_CODE_CHALLENGE_METHOD, codeVerifierChallengeMethod);
            result.putString(AuthTokenDelegator.OPTION_SSO_CONTEXT_CLIENT_ID, clientId);
            result.putString(AuthTokenDelegator.OPTION_SSO_THUMBPRINT, thumbPrint);
        }

        return result;
    }
}

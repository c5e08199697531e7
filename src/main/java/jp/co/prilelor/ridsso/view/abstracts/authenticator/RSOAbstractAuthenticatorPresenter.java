/*
 * Drives an account-authenticator screen. onCreate pulls the login account, audience, nonce and
 * authenticator response from the launching Intent, checks a one-time token against the one cached
 * in preferences, and ends with an error when anything is missing. A subclass later calls
 * createIdToken, whose repository callback routes to finishSuccess or finishError; both store a
 * result and call destroyView. finish then hands the stored result to the
 * AccountAuthenticatorResponse, or to RSOScreenEvent when there is no response. Subclasses must
 * assign prefRepository, and keyRepository when a response is present, before onCreate runs.
 */
package jp.co.prilelor.ridsso.view.abstracts.authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import jp.co.prilelor.ridsso.account.RSOAccountAuthenticator;
import jp.co.prilelor.ridsso.account.RSOAccountRepository;
import jp.co.prilelor.ridsso.account.event.RSOScreenEvent;
import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;

public abstract class RSOAbstractAuthenticatorPresenter {

    protected JWTFactory jwtFactory;
    protected RSOKeyRepository keyRepository;
    protected AccountAuthenticatorResponse response;
    private Activity activity;
    protected RSOAccountAuthenticator.Result.Success success;
    /**
     * Defaults to a cancellation error, so finish reports cancellation when the screen closes
     * before any success or explicit error is stored.
     */
    private RSOAccountAuthenticator.Result.Error error
            = new RSOAccountAuthenticator.Result.Error(AccountManager.ERROR_CODE_CANCELED,
                    getLogPrefix() + "canceled");

    protected abstract String getLogTag();
    protected abstract String getLogPrefix();
    
    protected RSOPreferencesRepository prefRepository;

    private String loginAccountName;
    protected String nonce;
    private String audience;

    private boolean validateOneTimeToken;

    protected RSOAbstractAuthenticatorPresenter(Activity activity){
        this.activity = activity;
    }

    public void onCreate(Intent intent, Bundle savedInstanceState){

        if (intent == null) {
            finish();
            return;
        }
        loginAccountName = intent.getStringExtra(RSOAbstractAuthenticatorView.EXTRA_LOGIN_ACCOUNT);
        audience = intent.getStringExtra(RSOAbstractAuthenticatorView.EXTRA_AUDIENCE);
        nonce = intent.getStringExtra(RSOAbstractAuthenticatorView.EXTRA_NONCE);
        response = intent.getParcelableExtra(RSOAbstractAuthenticatorView.EXTRA_AUTHENTICATOR_RESPONSE);

        String oneTimeToken = intent.getStringExtra(RSOAbstractAuthenticatorView.EXTRA_ONE_TIME_TOKEN);
        // The cached token is read and then removed at once, so each cached token can satisfy at
        // most one first-time screen creation.
        String cachedOneTimeToken = prefRepository.getOneTimeToken();
        prefRepository.removeOneTimeToken();

        // On recreation the cached token is already gone, so the earlier verdict is restored from
        // saved state instead of being rechecked.
        if(savedInstanceState != null){
            validateOneTimeToken = savedInstanceState.getBoolean(RSOAbstractAuthenticatorView.INSTANCE_STATE_VALIDATE_ONE_TIME_TOKEN, false);
        }else{
            // The token is valid only when both tokens are non-empty and equal. Intent "abc" with
            // cached "abc" gives true, while an empty cached value or a cached "abd" gives false.
            validateOneTimeToken = !(TextUtils.isEmpty(oneTimeToken) == true
                    || TextUtils.isEmpty(cachedOneTimeToken) == true
                    || cachedOneTimeToken.equals(oneTimeToken) == false);
        }
        if(validateOneTimeToken == false){
            finishError(AccountManager.ERROR_CODE_CANCELED, "WTF.");
            return;
        }
        if(TextUtils.isEmpty(loginAccountName) == true
                || TextUtils.isEmpty(audience) == true
                || TextUtils.isEmpty(nonce) == true){
            finishError(AccountManager.ERROR_CODE_BAD_ARGUMENTS,"Must set needs parameter");
            return;
        }
        // The key store is prepared only when an authenticator response came in. A failure there
        // ends the screen with an unsupported-operation error.
        if(response != null){
            try {
                keyRepository.initialize();
            } catch (KeyStoreException |CertificateException |IOException |NoSuchAlgorithmException e) {
                finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, e.getMessage());
            }
        }
    }

    public void onSaveInstanceState(Bundle outState){
        outState.putBoolean(RSOAbstractAuthenticatorView.INSTANCE_STATE_VALIDATE_ONE_TIME_TOKEN, validateOneTimeToken);
    }

    protected void createIdToken(@NonNull String idTokenText) {

        RSOAccountRepository repository = new RSOAccountRepository(activity);
        // On success, the account name handed back becomes the auth token in finishSuccess. Any
        // failure is reported as an unsupported-operation error.
        repository.addAccountCreateIdToken(activity,
                loginAccountName,
                idTokenText,
                audience,
                nonce,
                new RSOAccountRepository.Callbacks<String>() {
                    @Override
                    public void onSuccess(String accountName) {
                        finishSuccess(accountName);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,"Can not create ID Token.");
                    }
                });
    }

    protected void finishSuccess(@Nullable String accountName) {
        Logger.d(getLogTag(), getLogPrefix() + "finishSuccess.");
        // Nothing is stored when the view is gone, so a late callback leaves the previous result
        // in place.
        if (isViewNull())
            return;
        if (TextUtils.isEmpty(accountName)) {
            finishError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,"Can not create ID Token.");
            return;
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, "jp.co.solnevan");
        result.putString(AccountManager.KEY_ACCOUNT_NAME, loginAccountName);
        // The account name entry holds the login account from the Intent, while the auth token
        // entry holds the name returned by the repository.
        result.putString(AccountManager.KEY_AUTHTOKEN, accountName);

        success = new RSOAccountAuthenticator.Result.Success(result);

        destroyView();
    }

    protected void finishError(int code, String message) {
        Logger.d(getLogTag(), getLogPrefix() + "finishError.");
        if (isViewNull())
            return;

        error = new RSOAccountAuthenticator.Result.Error(code, getLogPrefix() + message);

        destroyView();
    }

    protected abstract boolean isViewNull();

    public void finish(){
        Logger.d(getLogTag(), "call finish.");

        // The response is cleared after one delivery, so a repeated finish does not answer it
        // twice. Without a response, the outcome goes to RSOScreenEvent, with the error code
        // converted to a Throwable.
        if(response != null){
            if(success != null){
                response.onResult(success.result);
            }else{
                response.onError(error.code, error.message);
            }
            response = null;
        }else{
            if(success != null){
                RSOScreenEvent.getInstance().requestSuccess(success.result);
            }else {
                RSOScreenEvent.getInstance().requestError(RSOAccountAuthenticator.Error.Code.toThrowableFromCode(error.code));
            }
        }
    }

    protected abstract void destroyView();

}

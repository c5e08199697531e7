/*
 * Turns the outcome of the device credential screen into an ID token, using two flags in
 * RSOScreenLockStateRepository that outlive this instance. A fresh launch sets both flags and lets
 * the activity open the keyguard. onResult then creates a token with the screenlock amr on
 * RESULT_OK, or with a null amr otherwise, and clears the launch flag. destroyView clears the
 * authenticator-finish flag, so the next request starts fresh.
 */
package jp.co.prilelor.ridsso.view.screenlock;

import android.app.Activity;

import androidx.annotation.NonNull;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.key.RSOKeyRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOPreferencesRepository;
import jp.co.prilelor.ridsso.internal.preferences.RSOScreenLockStateRepository;
import jp.co.prilelor.ridsso.view.abstracts.authenticator.RSOAbstractAuthenticatorPresenter;

class RSOScreenLockPresenter extends RSOAbstractAuthenticatorPresenter {
    private static final String TAG = RSOScreenLockPresenter.class.getSimpleName();
    private static final String LOG_PREFIX = "[Keyguard] ";

    private RSOScreenLockStateRepository repository;
    private RSOScreenLockView view;

    RSOScreenLockPresenter(@NonNull Activity activity) {
        super(activity);

        this.repository = new RSOScreenLockStateRepository(activity);
        this.keyRepository = new RSOKeyRepository();
        this.prefRepository = new RSOPreferencesRepository(activity.getApplicationContext());
        this.jwtFactory = new JWTFactory();
        if (activity instanceof RSOScreenLockView) {
            this.view = (RSOScreenLockView) activity;
        }

        Logger.d(TAG, LOG_PREFIX + "onCreate");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getLogPrefix() {
        return LOG_PREFIX;
    }

    /**
     * Example cases: with neither flag set, both are set and true is returned. If the activity is
     * recreated while the keyguard is up, the launch flag is still set, so a null-amr token is
     * created and the flag removed. If only the finish flag remains, a screenlock-amr token is
     * created. Both later cases return false.
     */
    boolean isInitialize() {
        if (this.repository.isScreenLockLaunch()) {
            /** キーガード画面起動後に再生成された場合は失敗として IdToken を生成 */
            createIdToken(null);
            this.repository.removeScreenLockLaunch();
            return false;
        } else if (this.repository.isAuthenticatorFinish()) {
            /** 認証結果取得済みの場合は成功として IdToken を生成 */
            createIdToken("urn:recruit:amr:screenlock");
            return false;
        } else {
            /** Activity が破棄された時用のフラグを設定 */
            this.repository.setScreenLockLaunch(true);
            /** キーガード画面済み成功時用のフラグを設定 */
            this.repository.setAuthenticatorFinish(true);
            return true;
        }
    }

    /**
     * Any result other than RESULT_OK, including a user cancel, yields a token without amr.
     */
    void onResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            createIdToken("urn:recruit:amr:screenlock");
        } else {
            createIdToken(null);
        }

        // Clearing the launch flag after the result keeps a later recreation from taking the
        // failure branch of isInitialize.
        this.repository.removeScreenLockLaunch();
    }

    /* =============================================================================================
     * AbstractAuthenticatorPresenter methods
     * =============================================================================================
     */
    @Override
    protected boolean isViewNull() {
        if (view == null) {
            Logger.d(TAG, LOG_PREFIX + "view is null.");
            return true;
        }
        return false;
    }

    @Override
    protected void destroyView() {
        this.view.destroyView();
        // Removed after the view is closed, so the next request again sees no flags and launches
        // the keyguard.
        this.repository.removeAuthenticatorFinish();
    }
}

/*
 * Invisible activity that asks the system keyguard to confirm the device credential and passes the
 * outcome to RSOScreenLockPresenter. onCreate finishes at once if no secure lock is set. Otherwise
 * the presenter decides, from its persisted flags, whether a confirmation still has to be
 * launched. If it does, the confirm-credential intent is started for a result, and
 * onActivityResult forwards that result code to the presenter, which creates the token.
 */
package jp.co.prilelor.ridsso.view.screenlock;

import android.accounts.AccountAuthenticatorResponse;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.prilelor.ridsso.R;

public class RSOScreenLockActivity extends AppCompatActivity implements RSOScreenLockView {
    private RSOScreenLockPresenter presenter;

    /**
     * Identifies the credential request in onActivityResult; other request codes are ignored.
     */
    private final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 1000;

    public static Intent createIntent(Context context,
                                      String loginAccount, String audience, String nonce,
                                      String oneTimeToken,
                                      AccountAuthenticatorResponse response) {
        return new Intent(context, RSOScreenLockActivity.class)
                .putExtra("loginAccount", loginAccount)
                .putExtra("audience", audience)
                .putExtra("nonce", nonce)
                .putExtra("oneTimeToken", oneTimeToken)
                .putExtra("authenticatorResponse", response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridsso_activity_blank);
        // A zero-sized window keeps this host invisible behind the system credential screen.
        getWindow().setLayout(0, 0);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        // Finishing here leaves presenter null, so finish skips the presenter step and no token is
        // produced.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            finish();
            return;
        }

        presenter = new RSOScreenLockPresenter(this);
        presenter.onCreate(getIntent(), savedInstanceState);
        // False when the presenter has already created the token from stored flags, such as after
        // recreation, so no second credential screen is opened.
        if (!presenter.isInitialize()) {
            /** 画面遷移不要・すでに遷移済み */
            return;
        }

        // Null title and description let the system use its default prompt text; the call returns
        // null when no secure lock is set.
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Null only when onCreate finished before creating the presenter, as on the
        // insecure-keyguard path.
        if (presenter != null) {
            presenter.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS == requestCode) {
            presenter.onResult(resultCode);
        }
    }

    /**
     * The presenter calls this to close the screen; it goes through finish so the presenter's
     * finish step runs too.
     */
    @Override
    public void destroyView() {
        finish();
    }
}

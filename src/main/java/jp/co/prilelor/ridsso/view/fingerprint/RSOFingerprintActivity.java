/*
 * Hosts the fingerprint screen for an account-authenticator request and leaves the decisions to
 * RSOFingerprintPresenter. The launch intent carries the login account, audience, nonce, one-time
 * token and authenticator response, and onCreate hands that intent to the presenter. Lifecycle
 * events are forwarded so that the presenter listens for a finger only between onResume and
 * onPause. In return, the activity implements the view calls the presenter makes: it shows success
 * or error text and schedules the presenter's follow-up after RESPONSE_DELAY_MILLIS.
 */
package jp.co.prilelor.ridsso.view.fingerprint;

import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.prilelor.ridsso.R;
import jp.co.prilelor.ridsso.internal.Logger;

public class RSOFingerprintActivity extends AppCompatActivity implements RSOFingerprintView {
    private static final String TAG = RSOFingerprintActivity.class.getSimpleName();

    RSOFingerprintPresenter presenter;

    TextView hintText;

    /**
     * Packs the request into string extras plus the Parcelable authenticator response, using the
     * same key names as RSOScreenLockActivity.createIntent.
     */
    public static Intent createIntent(Context context,
                                      String loginAccount, String audience, String nonce,
                                      String oneTimeToken,
                                      AccountAuthenticatorResponse response) {
        return new Intent(context, RSOFingerprintActivity.class)
                .putExtra("loginAccount", loginAccount)
                .putExtra("audience", audience)
                .putExtra("nonce", nonce)
                .putExtra("oneTimeToken", oneTimeToken)
                .putExtra("authenticatorResponse", response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "call onCreate.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridsso_activity_fingerprint);

        // The presenter is created here because onSaveInstanceState, onResume, onPause, onDestroy,
        // onBackPressed and finish all use it without a null check.
        presenter = new RSOFingerprintPresenter(this);
        presenter.onCreate(getIntent(), savedInstanceState);

        setTitle(R.string.ridsso_fingerprint_actionbar_title);

        // If the layout lacks this id, hintText stays null and both show methods do nothing,
        // including not scheduling their endCallback.
        hintText = (TextView) findViewById(R.id.ridsso_fingerprint_hint_text);

        Button cancelButton = (Button) findViewById(R.id.ridsso_fingerprint_cancel_button);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onClickCancelButton();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "call onStart.");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "call onResume.");
        super.onResume();
        // Starts fingerprint listening each time the screen returns to the foreground; onPause
        // cancels it, so the sensor is active only while visible.
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "call onPause.");
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "call onStop.");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "call onDestroy.");
        super.onDestroy();
        // The presenter drops its view reference here, so callbacks still pending from postDelayed
        // return early instead of touching a destroyed activity.
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "call onBackPressed.");

        // The presenter creates a token with a null amr before super.onBackPressed closes the
        // screen.
        presenter.onBackPressed();

        super.onBackPressed();
    }

    @Override
    public void finish() {
        Logger.d(TAG, "call finish.");

        // The presenter gets its finish step before the activity closes, whether finish came from
        // back, from destroyView or from elsewhere.
        presenter.finish();

        super.finish();
    }

    /* =============================================================================================
     * RSOFingerprintView methods
     * =============================================================================================
     */
    @Override
    public Context getApplicationContextFromView() {
        return getApplicationContext();
    }

    @Override
    public void destroyView() {
        // Routed through finish so the presenter's finish step runs as well.
        finish();
    }

    @Override
    public void showFingerprintSuccess(CharSequence message, Runnable endCallback) {
        if (hintText != null) {
            hintText.setText(message);
            hintText.setTextColor(getColor(R.color.ridsso_fingerprint_authenticate_success_text));
            // Runs endCallback on the UI thread 1500 ms later, leaving the message readable before
            // the token is created.
            hintText.postDelayed(endCallback, RSOFingerprintView.RESPONSE_DELAY_MILLIS);
        }
    }

    @Override
    public void showFingerprintError(CharSequence message, Runnable endCallback) {
        if (hintText != null) {
            hintText.setText(message);
            hintText.setTextColor(getColor(R.color.ridsso_fingerprint_authenticate_error_text));
            // Help and failed-attempt messages pass null, so the text only changes and listening
            // goes on; only terminal errors schedule a follow-up.
            if (endCallback != null) {
                hintText.postDelayed(endCallback, RSOFingerprintView.RESPONSE_DELAY_MILLIS);
            }
        }
    }
}

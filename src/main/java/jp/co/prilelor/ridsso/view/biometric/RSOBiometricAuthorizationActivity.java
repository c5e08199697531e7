/*
 * Hosts a biometric sign-in step as an invisible activity. createIntent packs the account name,
 * client ID, nonce, one-time token and account-manager response into extras. onCreate hands that
 * intent and any saved state to the presenter, then starts the system biometric prompt. Lifecycle
 * calls, Back presses and finish are all forwarded to the presenter, which closes the screen again
 * through destroyView.
 */
package jp.co.prilelor.ridsso.view.biometric;

import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import jp.co.prilelor.ridsso.R;

public class RSOBiometricAuthorizationActivity extends AppCompatActivity implements RSOBiometricAuthorizationView {

    private RSOBiometricAuthorizationPresenter presenter;

    /**
     * インテントを生成する
     *
     * @param context           コンテキスト
     * @param accountName       ログインアカウント名
     * @param clientId          Client ID
     * @param nonce             ノンス
     * @param accessToken       ワンタイムトークン
     * @param authenticResponse アカウントマネージャより与えられたデータ
     * @return インテント
     */
    public static Intent createIntent(@NonNull Context context,
                                      @NonNull String accountName,
                                      @NonNull String clientId,
                                      @NonNull String nonce,
                                      @NonNull String accessToken,
                                      @NonNull AccountAuthenticatorResponse authenticResponse) {
        return new Intent(context, RSOBiometricAuthorizationActivity.class)
                .putExtra("loginAccount", accountName)
                .putExtra("audience", clientId)
                .putExtra("nonce", nonce)
                .putExtra("oneTimeToken", accessToken)
                .putExtra("authenticatorResponse", authenticResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridsso_activity_blank);
        // A zero-sized window leaves only the system biometric prompt visible over the blank
        // layout.
        getWindow().setLayout(0, 0);

        presenter = new RSOBiometricAuthorizationPresenter(this);
        // The presenter must read the intent and saved state before listening starts on the next
        // line.
        presenter.onCreate(getIntent(), savedInstanceState);

        presenter.startListeningBiometric();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void finish() {
        // The presenter is notified before the activity actually finishes, including when
        // finishing is triggered by destroyView.
        presenter.finish();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the activity directly; the presenter decides
        // the outcome and finishes through destroyView.
        presenter.onBackPressed();
    }

    @Override
    public Context getApplicationContextFromView() {
        return getApplicationContext();
    }

    @Override
    public void destroyView() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

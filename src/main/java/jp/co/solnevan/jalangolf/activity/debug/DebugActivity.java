/*
 * Lets a developer edit the API, site and point site domains stored in the default
 * SharedPreferences that WsSettings reads. Saving re-initialises SSO and confirms with a toast,
 * and a separate row opens the AB test screen.
 */
package jp.co.solnevan.jalangolf.activity.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;

/**
 * 開発者向け画面.<br>
 * 接続先(APIサーバ・サイト・ポイントサイト)を切り替え、ABテストの調整画面を開く.
 * 接続先は WsSettings が読む SharedPreferences に保存する.
 */
public class DebugActivity extends AbstractCommonDialogSetActivity {

    private EditText mWsDomain;
    private EditText mSiteDomain;
    private EditText mRaftelDomain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setToolbar(R.id.tool_bar, R.string.debug_toolbar_title, R.drawable.ic_back);

        mWsDomain = findViewById(R.id.debug_ws_domain);
        mSiteDomain = findViewById(R.id.debug_site_domain);
        mRaftelDomain = findViewById(R.id.debug_raftel_domain);
        // The fields start with the effective values: the stored ones, or the resource defaults
        // that WsSettings falls back to.
        mWsDomain.setText(WsSettings.getWsDomain(this));
        mSiteDomain.setText(WsSettings.getSiteDomain(this));
        mRaftelDomain.setText(WsSettings.getReqponFrontDomain(this));

        // Both the save button and the AB test row are routed to onClick below.
        findViewById(R.id.debug_save_button).setOnClickListener(this);
        findViewById(R.id.debug_abtest_layout).setOnClickListener(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.debug_parent), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.debug_save_button) {
            // Values are trimmed before saving, and a cleared field is stored as an empty string,
            // which WsSettings then returns instead of its resource default. apply() updates the
            // in-memory preferences at once, so initializeSso below reads the new values.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(JalanGolfConstants.WS_DOMAIN_KEY, mWsDomain.getText().toString().trim())
                    .putString(JalanGolfConstants.SITE_DOMAIN_KEY, mSiteDomain.getText().toString().trim())
                    .putString(JalanGolfConstants.RAFTEL_DOMAIN_KEY, mRaftelDomain.getText().toString().trim())
                    .apply();
            // SSOの接続先は起動時に読まれるため設定し直す
            ((JalanGolfApplication) getApplication()).initializeSso();
            Toast.makeText(this, R.string.debug_saved_message, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.debug_abtest_layout) {
            startActivity(new Intent(this, DebugAbtestActivity.class));
        } else {
            // Clicks on any other view are handled by the base activity.
            super.onClick(v);
        }
    }
}

/*
 * Shows the bundled third-party license text on a full-screen page with a back-arrow toolbar.
 * onCreate sets the layout and toolbar, then init reads the whole asset file into one string and
 * puts it in a TextView with a beige background. Finally it pads the root view by the system bar
 * insets.
 */
package jp.co.solnevan.jalangolf.activity.license;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.util.LogoutUtils;

public class LicenseActivity extends AbstractCommonDialogSetActivity implements View.OnClickListener {

    private final static String TAG = LicenseActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        setToolbar(R.id.tool_bar, R.string.License_Title_Label, R.drawable.ic_back);
        init();

        // Padding the root by the system bar insets keeps the text out from under the status and
        // navigation bars. Returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.license_parent), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {

        // Show the third-party license text from assets
        TextView license = (TextView) findViewById(R.id.License1);
        license.setBackgroundColor(ContextCompat.getColor(LicenseActivity.this, R.color.golf_beige3));
        // If reading fails, the exception goes to LogoutUtils.logout and the TextView keeps its
        // layout text, so the page still opens.
        try {
            license.setText(getThirdPartyText());
        } catch (IOException e) {
            LogoutUtils.logout(TAG, e);
        }
    }

    private String getThirdPartyText() throws IOException {
        final StringBuilder sb = new StringBuilder();
        // No charset is given, so the platform default is used, which is UTF-8 on Android.
        BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("THIRD-PARTY.txt")));
        try {
            String s;
            // readLine strips line terminators, so each line gets the system separator added back.
            // The result ends with one separator, and an empty file gives an empty string.
            while ( (s = br.readLine()) != null ) {
                sb.append(s).append(System.getProperty("line.separator"));
            }
        } finally {
            // Closing in finally releases the asset stream even when readLine throws.
            br.close();
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}

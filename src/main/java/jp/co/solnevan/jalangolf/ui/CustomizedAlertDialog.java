/*
 * Creates an AlertDialog that always uses the app's Dialog_Default style, passed as the theme to
 * the platform constructor.
 */
package jp.co.solnevan.jalangolf.ui;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.solnevan.jalangolf.R;

/**
 * 既定のスタイルを適用したアラートダイアログです。
 *
 */
public class CustomizedAlertDialog extends AlertDialog {

    public CustomizedAlertDialog(Context context) {
        super(context, R.style.Dialog_Default);
    }
}

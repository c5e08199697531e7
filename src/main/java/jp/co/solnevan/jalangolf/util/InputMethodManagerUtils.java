/*
 * Shows or hides the soft keyboard for a given EditText through the system input method service.
 * Both calls do nothing when the context or the field is null.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * InputMethodManager関連<br>
 */
public final class InputMethodManagerUtils {

    private InputMethodManagerUtils() {
    }

    /**
     * ソフトウェアキーボード表示<br>
     * @param context Context
     * @param v View
     */
    public static void show(Context context, EditText v) {
        if(context != null && v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not coming straight from the user, so the system
            // may decline to show the keyboard.
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * ソフトウェアキーボード非表示<br>
     * @param context Context
     * @param v View
     */
    public static void hide(Context context, EditText v) {
        if(context != null && v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding goes by the field's window token, so the field must be attached to a window
            // to have an effect. Flag 0 adds no HIDE_IMPLICIT_ONLY restriction.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}

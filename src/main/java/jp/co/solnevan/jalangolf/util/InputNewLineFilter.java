/*
 * Builds a one-element InputFilter array, ready for EditText.setFilters, that rejects any edit
 * containing a line feed.
 */
package jp.co.solnevan.jalangolf.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 改行をブロックする InputFilter<br>
 */
public class InputNewLineFilter {

    private InputNewLineFilter() {
    }

    public static InputFilter[] getFilter() {

        InputFilter[] inputFilterList = new InputFilter[1];

        InputFilter newLineFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // If any inserted character is a line feed, returning an empty string drops the
                // whole inserted span. Pasting ab, a line feed and cd therefore inserts nothing.
                // Returning null keeps the edit unchanged.
                for (int i = start; i < end; i++) {
                    if (source.charAt(i) == '\n') {
                        return "";
                    }
                }
                return null;
            }
        };
        inputFilterList[0] = newLineFilter;

        return inputFilterList;
    }
}

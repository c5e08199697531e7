/*
 * Builds an InputFilter that rejects any insertion containing a surrogate character, wrapped in a
 * one-element array for use with setFilters.
 */
package jp.co.solnevan.jalangolf.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 絵文字をブロックする InputFilter<br>
 */
public class EmojiFilter {

    private EmojiFilter() {
    }

    /**
     * Returns a new one-element array, like InputNewLineFilter, so callers can combine it with
     * other filters.
     */
    public static InputFilter[] getFilter() {

        InputFilter[] inputFilterList = new InputFilter[1];

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // Only the inserted range from start to end is checked. Returning "" drops the
                // whole insertion, ordinary characters included, and null keeps it unchanged. Any
                // character outside the Basic Multilingual Plane matches, not only emoji.
                for (int i = start; i < end; i++) {
                    // 絵文字(サロゲートペア)を含む場合は入力を受け付けない
                    if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                        return "";
                    }
                }
                return null;
            }
        };
        inputFilterList[0] = emojiFilter;

        return inputFilterList;
    }
}

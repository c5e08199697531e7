/*
 * Makes a list footer view whose minimum height is 67 dp, converted to pixels for the given
 * context at construction.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;

import jp.co.solnevan.jalangolf.util.DisplayUtils;

/**
 * リストのフッタ（高さが短いもの）
 *
 */
public final class ListFooterShortView extends ListFooterView {

    /**
     * リストのフッタの最小高さ（dip）
     */
    private static final int MINIMUM_HEIGHT_DP = 67;

    /**
     * コンストラクタ。
     *
     * @param    context    コンテキスト
     */
    public ListFooterShortView(final Context context) {
        super(context);

        // setMinimumHeight takes pixels, so the dp value goes through DisplayUtils first.
        this.setMinimumHeight(DisplayUtils.dipToPx(context, MINIMUM_HEIGHT_DP));
    }
}

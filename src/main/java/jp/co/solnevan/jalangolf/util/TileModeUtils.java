/*
 * Makes a view's bitmap background tile in both directions instead of stretching; a missing
 * background or any other drawable type is left unchanged.
 */
package jp.co.solnevan.jalangolf.util;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 画像のタイルモードのユーティリティクラス。
 */
public final class TileModeUtils {
    private TileModeUtils() {
    }


    public static void backgroundRepeat(View view) {
        Drawable drawable = view.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // mutate gives this drawable its own state, so the tile mode does not carry over to
            // other views sharing the same resource.
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

}

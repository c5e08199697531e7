/*
 * Sizes a view so that an image fills the screen width at its own aspect ratio. It reads the
 * display width and the bitmap's pixel size from a drawable resource, then gives the view full
 * width and a height scaled by the same factor.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 画像処理関連<br>
 */
public class ImageTools {

    private ImageTools() {
    }

    /**
     * 画像の縦横比に合わせ、画面幅いっぱいに表示するViewの高さを調整する<br>
     * @param level_icon_rayout_id 画像リソースID
     * @param levelLayout 対象View
     * @param activity Activity
     */
    public static void setFullScreenAdjustHeight(int level_icon_rayout_id, View levelLayout, Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int realWidth = point.x;
        int realHeight = point.y;

        // The cast needs a bitmap drawable; any other kind of drawable resource throws
        // ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(level_icon_rayout_id, activity.getTheme());
        Bitmap bitmap = drawable.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 1080-pixel-wide display and a 750×500 bitmap give 1080 × (500 / 750) = 720.
        // The float division keeps the ratio from truncating to zero before the multiply.
        int adjustHeight = (int)(realWidth * ((float) height / (float) width));
        // FrameLayout parameters are set, so the view is expected to sit inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                adjustHeight
        );
        levelLayout.setLayoutParams(layoutParams);
    }
}

package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;

/**
 * 画面サイズ・単位変換<br>
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dpをpxに変換する<br>
     * @param aContext Context
     * @param aDip dp値
     * @return px値(四捨五入) 例.density 3.0 で 10dp なら 30px
     */
    public static int dipToPx(Context aContext, int aDip) {
        float density = aContext.getResources().getDisplayMetrics().density;
        return (int) (aDip * density + 0.5f);
    }

    /**
     * 画面サイズ(px)を返す<br>
     * @param aDisplay Display
     * @return x:幅 y:高さ
     */
    public static Point getScreenPoint(Display aDisplay) {
        Point point = new Point();
        aDisplay.getSize(point);
        return point;
    }
}

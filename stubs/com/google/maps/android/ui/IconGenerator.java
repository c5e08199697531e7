// Stand-in for android-maps-utils' IconGenerator (its library needs the Maps SDK, which needs Play services,
// which Robolectric lacks): draws a view, on a plain background unless that is taken away, into a marker image.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IconGenerator {

    private Drawable mBackground = new ColorDrawable(Color.WHITE);
    private View mContentView;

    public IconGenerator(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    /** The content view measured at its own size, laid out and drawn. */
    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 1;
        int height = 1;
        if (mContentView != null) {
            mContentView.measure(unspecified, unspecified);
            width = Math.max(1, mContentView.getMeasuredWidth());
            height = Math.max(1, mContentView.getMeasuredHeight());
            mContentView.layout(0, 0, width, height);
        }
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        if (mBackground != null) {
            mBackground.setBounds(0, 0, width, height);
            mBackground.draw(canvas);
        }
        if (mContentView != null) {
            mContentView.draw(canvas);
        }
        return icon;
    }
}

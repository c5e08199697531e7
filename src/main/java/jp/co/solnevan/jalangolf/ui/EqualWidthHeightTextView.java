/*
 * Measures the text view normally, then makes it square using the larger of the two measured
 * sides.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 縦、横のラップされる長さを同じにするテキストビュー。
 * 縦と横の長い方に短い方を合わせる。
 */
public class EqualWidthHeightTextView extends AppCompatTextView {

    public EqualWidthHeightTextView(Context context) {
        super(context);
    }

    public EqualWidthHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualWidthHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int lw  = getMeasuredWidth();
        final int lh  = getMeasuredHeight();
        // Example: a measurement of 120 by 48 becomes 120 by 120. The new size is not checked
        // again against the measure specs, so it can exceed an exact or at-most limit from the
        // parent.
        final int rgt = Math.max(lw, lh);
        setMeasuredDimension(rgt, rgt);

    }
}

package calvizo.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 画像の右下に影を付けて描く ImageView (WebImageView の hasShadowImage 属性)。
 */
public class ShadowImageView extends ImageView {

    private static final int SHADOW_COLOR = 0x40000000;

    private final Paint mShadowPaint = new Paint();
    private final RectF mDrawnRect = new RectF();
    private final Rect mShadowRect = new Rect();
    private final int mShadowOffset;

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mShadowPaint.setColor(SHADOW_COLOR);
        mShadowOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Leaves room on the right and bottom so the shadow is not clipped.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + mShadowOffset, getPaddingBottom() + mShadowOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The drawable's bounds mapped through the image matrix give where the image is drawn.
            mDrawnRect.set(drawable.getBounds());
            getImageMatrix().mapRect(mDrawnRect);
            mDrawnRect.round(mShadowRect);
            mShadowRect.offset(getPaddingLeft() + mShadowOffset, getPaddingTop() + mShadowOffset);
            canvas.drawRect(mShadowRect, mShadowPaint);
        }
        super.onDraw(canvas);
    }
}

// Stand-in for BubbleLayout (com.daasuu, not served by the package registry): a FrameLayout drawn as a speech
// bubble, its arrow on the top or bottom edge at a given offset.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mCornerRadius;
    private final int mBasePaddingTop;
    private final int mBasePaddingBottom;
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrowDirection mArrowDirection = ArrowDirection.TOP;
    private float mArrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The arrow size, corner radius, colours and stroke are fixed here, and attrs only reach
        // FrameLayout, whereas BubbleLayout reads these from its own XML attributes.
        mArrowWidth = 12 * density;
        mArrowHeight = 8 * density;
        mCornerRadius = 8 * density;
        mArrowPosition = 12 * density;
        mBasePaddingTop = getPaddingTop();
        mBasePaddingBottom = getPaddingBottom();
        mFill.setColor(Color.WHITE);
        mStroke.setColor(Color.LTGRAY);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(density);
        setWillNotDraw(false);
        applyArrowPadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        // Only top and bottom arrows exist in this stub, whereas BubbleLayout can also put the
        // arrow on the left or right edge.
        mArrowDirection = direction;
        applyArrowPadding();
        invalidate();
    }

    /** The arrow's offset from the bubble's left edge, in pixels. */
    public void setArrowPosition(float position) {
        mArrowPosition = position;
        invalidate();
    }

    /** The content keeps clear of the arrow: its edge gets the arrow's height as extra padding. */
    private void applyArrowPadding() {
        int arrow = (int) Math.ceil(mArrowHeight);
        setPadding(getPaddingLeft(), mBasePaddingTop + (mArrowDirection == ArrowDirection.TOP ? arrow : 0),
                getPaddingRight(), mBasePaddingBottom + (mArrowDirection == ArrowDirection.BOTTOM ? arrow : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean top = mArrowDirection == ArrowDirection.TOP;
        float inset = mStroke.getStrokeWidth() / 2f;
        RectF body = new RectF(inset, top ? mArrowHeight : inset, getWidth() - inset,
                top ? getHeight() - inset : getHeight() - mArrowHeight);
        float left = Math.max(body.left + mCornerRadius,
                Math.min(mArrowPosition, body.right - mCornerRadius - mArrowWidth));
        Path path = new Path();
        path.addRoundRect(body, mCornerRadius, mCornerRadius, Path.Direction.CW);
        Path arrow = new Path();
        float edge = top ? body.top : body.bottom;
        arrow.moveTo(left, edge);
        arrow.lineTo(left + mArrowWidth / 2f, top ? inset : getHeight() - inset);
        arrow.lineTo(left + mArrowWidth, edge);
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, mFill);
        canvas.drawPath(path, mStroke);
    }
}

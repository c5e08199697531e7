// Stand-in for MPAndroidChart (not served by the package registry): what every chart View keeps, and its legend drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class Chart<D extends ChartData<?>> extends View {

    private final Legend mLegend = new Legend();
    private D mData;
    private String mDescription;
    private boolean mTouchEnabled = true;
    private float mExtraBottomOffset;
    private int mAnimationMillisX;
    private int mAnimationMillisY;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        mData = data;
        invalidate();
    }

    public D getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** A short text drawn in the bottom-right corner; null draws none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTouchEnabled(boolean enabled) {
        // Only stored here, as the stub View has no touch handling; in MPAndroidChart this
        // switches all of the chart's gestures, such as highlighting, dragging and scaling, on or
        // off.
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    /** The stand-in draws the final picture at once; the durations are only kept. */
    public void animateX(int millis) {
        mAnimationMillisX = millis;
        invalidate();
    }

    public void animateXY(int millisX, int millisY) {
        mAnimationMillisX = millisX;
        mAnimationMillisY = millisY;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The legend lines taken from the data sets when no custom legend was set. */
    protected abstract List<LegendEntry> legendFromData();

    /** Draws the data inside the given area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - dp(mExtraBottomOffset));
        // With no data only the description is drawn, whereas MPAndroidChart writes its no-data
        // text in the middle of the view.
        if (mData != null) {
            List<LegendEntry> entries = mLegend.getCustom() != null ? mLegend.getCustom() : legendFromData();
            boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
            float height = drawLegend(canvas, entries, area, top);
            if (top) {
                area.top += height;
            } else {
                area.bottom -= height;
            }
            drawData(canvas, area);
        }
        if (mDescription != null) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextSize(dp(8));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right, getHeight() - getPaddingBottom() - dp(2), mTextPaint);
        }
    }

    /** Lays the legend out in rows (wrapping only when allowed) and returns the height it took. */
    private float drawLegend(Canvas canvas, List<LegendEntry> entries, RectF area, boolean top) {
        if (entries.isEmpty()) {
            return 0f;
        }
        float form = dp(8);
        float gap = dp(10);
        float rowHeight = dp(16);
        mTextPaint.setTextSize(dp(11));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        int rows = 1;
        // Rows here always start at the area's left edge, whereas MPAndroidChart places them by
        // the legend's horizontal alignment.
        float x = area.left;
        for (LegendEntry entry : entries) {
            String label = entry.label == null ? "" : entry.label;
            float width = form + dp(4) + mTextPaint.measureText(label);
            if (x > area.left && x + width > area.right && mLegend.isWordWrapEnabled()) {
                rows++;
                x = area.left;
            }
            x += width + gap;
        }
        float startY = top ? area.top : area.bottom - rows * rowHeight;
        float y = startY;
        x = area.left;
        for (LegendEntry entry : entries) {
            String label = entry.label == null ? "" : entry.label;
            float width = form + dp(4) + mTextPaint.measureText(label);
            if (x > area.left && x + width > area.right && mLegend.isWordWrapEnabled()) {
                y += rowHeight;
                x = area.left;
            }
            float centerY = y + rowHeight / 2f;
            if (entry.form != Legend.LegendForm.NONE && entry.form != Legend.LegendForm.EMPTY) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(entry.formColor);
                // Every visible form is drawn as a square here, even where MPAndroidChart draws a
                // circle or a line for the circle and line forms.
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
            }
            mTextPaint.setColor(Color.DKGRAY);
            canvas.drawText(label, x + form + dp(4), centerY + mTextPaint.getTextSize() / 3f, mTextPaint);
            x += width + gap;
        }
        return rows * rowHeight;
    }

    /** Writes a value with the data's formatter and text size, centred on x. */
    protected void drawValue(Canvas canvas, float value, float x, float y) {
        String text = mData.getValueFormatter().getFormattedValue(value);
        if (text == null || text.isEmpty()) {
            return;
        }
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, mTextPaint);
    }
}

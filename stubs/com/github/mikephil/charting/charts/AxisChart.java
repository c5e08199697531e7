// Stand-in for MPAndroidChart (not served by the package registry): a chart with an x axis and two y axes, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class AxisChart<D extends ChartData<?>> extends Chart<D> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mScaleEnabled = true;
    /** The plotting area and the axis ranges of the last draw. */
    private final RectF mPlot = new RectF();
    private float mMinX, mMaxX, mMinY, mMaxY;

    public AxisChart(Context context) {
        super(context);
    }

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        // The flag is only stored here and the stub handles no touch, whereas in MPAndroidChart it
        // turns pinch and double-tap zooming of the chart on or off.
        mScaleEnabled = enabled;
    }

    /** {min x, max x, min y, max y} of the data, as the chart places it. */
    protected abstract float[] dataBounds();

    /** Draws the bars or lines once the axes are in place; use px and py to place values. */
    protected abstract void drawSeries(Canvas canvas);

    protected float px(float x) {
        return mPlot.left + (x - mMinX) / (mMaxX - mMinX) * mPlot.width();
    }

    protected float py(float y) {
        return mPlot.bottom - (y - mMinY) / (mMaxY - mMinY) * mPlot.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float[] bounds = dataBounds();
        // With no limit set, the x range is padded by half a unit on each side here;
        // MPAndroidChart uses the data's own x extremes, widening them by half a bar width only
        // when bars are fitted.
        mMinX = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : bounds[0] - 0.5f;
        mMaxX = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : bounds[1] + 0.5f;
        mMinY = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : Math.min(0f, bounds[2]);
        mMaxY = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : bounds[3] * 1.1f;
        if (mMaxX <= mMinX) {
            mMaxX = mMinX + 1f;
        }
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1f;
        }

        mPlot.set(area);
        float[] leftValues = yLabelValues(mAxisLeft);
        mPlot.left += labelRoom(mAxisLeft, leftValues);
        mPlot.right -= labelRoom(mAxisRight, leftValues);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isDrawLabels() ? mTextPaint.getTextSize() + dp(4) : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (bottom) {
            mPlot.bottom -= xLabelHeight;
        } else {
            mPlot.top += xLabelHeight;
        }
        mPlot.top += dp(12);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.DKGRAY);

        // x axis: labels at each granularity step, or midway between steps when centred.
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        float first = (float) Math.ceil(mMinX / step) * step;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float x = first; x <= mMaxX + 1e-4f; x += step) {
            float value = mXAxis.isCenterAxisLabels() ? x + step / 2f : x;
            if (value > mMaxX + 1e-4f) {
                break;
            }
            if (mXAxis.isDrawGridLines()) {
                canvas.drawLine(px(value), mPlot.top, px(value), mPlot.bottom, mPaint);
            }
            if (mXAxis.isDrawLabels()) {
                float y = bottom ? mPlot.bottom + mTextPaint.getTextSize() + dp(2) : mPlot.top - dp(4);
                canvas.drawText(mXAxis.label(value), px(value), y, mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLine()) {
            float y = bottom ? mPlot.bottom : mPlot.top;
            canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
        }

        drawYAxis(canvas, mAxisLeft, leftValues, mPlot.left, Paint.Align.RIGHT, -dp(4));
        // The right axis takes the left axis's range and label values here, so its own minimum,
        // maximum and label count are ignored; in MPAndroidChart each y axis computes its own
        // range.
        drawYAxis(canvas, mAxisRight, leftValues, mPlot.right, Paint.Align.LEFT, dp(4));
        drawSeries(canvas);
    }

    private float[] yLabelValues(YAxis axis) {
        int count = Math.max(2, axis.getLabelCount());
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = mMinY + (mMaxY - mMinY) * i / (count - 1);
        }
        return values;
    }

    private float labelRoom(YAxis axis, float[] values) {
        if (!axis.isDrawLabels()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (float value : values) {
            widest = Math.max(widest, mTextPaint.measureText(axis.label(value)));
        }
        return widest + dp(6);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float x, Paint.Align align, float shift) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(align);
        for (float value : values) {
            if (axis.isDrawGridLines()) {
                canvas.drawLine(mPlot.left, py(value), mPlot.right, py(value), mPaint);
            }
            if (axis.isDrawLabels()) {
                canvas.drawText(axis.label(value), x + shift, py(value) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLine()) {
            canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
        }
    }
}

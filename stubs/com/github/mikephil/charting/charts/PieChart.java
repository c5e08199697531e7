// Stand-in for MPAndroidChart (not served by the package registry): a pie chart View that keeps its data and settings
// and draws plain slices with the set colours around a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    /** The hole in the middle, as a percentage of the radius. */
    private static final float HOLE_PERCENT = 50f;

    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private Typeface mCenterTextTypeface = Typeface.DEFAULT;
    private float mTransparentCircleRadius = 55f;
    private boolean mRotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With percent values the value formatter is given each slice's share out of 100. */
    public void setUsePercentValues(boolean use) {
        mUsePercentValues = use;
    }

    public void setDrawEntryLabels(boolean draw) {
        mDrawEntryLabels = draw;
    }

    /** Line breaks split the text over several lines. */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    /** A pale ring around the hole, as a percentage of the radius; at or under the hole it is not seen. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored here, as the stub turns nothing by touch; in MPAndroidChart this lets the
        // user spin the pie by dragging it.
        mRotationEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        float radius = Math.min(area.width(), area.height()) / 2f - dp(4);
        if (radius <= 0f) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.max(0f, entry.getValue());
        }
        mPaint.setStyle(Paint.Style.FILL);
        float angle = -90f;
        for (int i = 0; i < entries.size() && total > 0f; i++) {
            float value = Math.max(0f, entries.get(i).getValue());
            float sweep = value / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }

        if (mTransparentCircleRadius > HOLE_PERCENT) {
            mPaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * HOLE_PERCENT / 100f, mPaint);

        // Values (and labels) in the middle of each slice's ring.
        angle = -90f;
        float ring = radius * (1f + HOLE_PERCENT / 100f) / 2f;
        for (int i = 0; i < entries.size() && total > 0f; i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.max(0f, entry.getValue()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (ring * Math.cos(middle));
            float y = cy + (float) (ring * Math.sin(middle));
            drawValue(canvas, mUsePercentValues ? entry.getValue() / total * 100f : entry.getValue(), x, y);
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mTextPaint.setTextSize(dp(10));
                canvas.drawText(entry.getLabel(), x, y + dp(12), mTextPaint);
            }
            angle += sweep;
        }

        String[] lines = mCenterText.toString().split("\n");
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(dp(mCenterTextSize));
        mTextPaint.setTypeface(mCenterTextTypeface);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = mTextPaint.getTextSize() * 1.2f;
        float y = cy - lineHeight * (lines.length - 1) / 2f + mTextPaint.getTextSize() / 3f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, mTextPaint);
            y += lineHeight;
        }
        mTextPaint.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected List<LegendEntry> legendFromData() {
        List<LegendEntry> legend = new ArrayList<>();
        PieDataSet set = getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getLabel() != null) {
                legend.add(new LegendEntry(entries.get(i).getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor(i)));
            }
        }
        return legend;
    }
}

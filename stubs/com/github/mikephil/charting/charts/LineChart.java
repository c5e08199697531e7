// Stand-in for MPAndroidChart (not served by the package registry): a line chart View that keeps its data and settings
// and draws plain lines and circles with the set colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends AxisChart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] dataBounds() {
        float[] bounds = {Float.MAX_VALUE, -Float.MAX_VALUE, 0f, 0f};
        for (ILineDataSet set : getData().getDataSets()) {
            for (Entry entry : set.getEntries()) {
                bounds[0] = Math.min(bounds[0], entry.getX());
                bounds[1] = Math.max(bounds[1], entry.getX());
                bounds[2] = Math.min(bounds[2], entry.getY());
                bounds[3] = Math.max(bounds[3], entry.getY());
            }
        }
        if (bounds[0] > bounds[1]) {
            bounds[0] = 0f;
            bounds[1] = 0f;
        }
        return bounds;
    }

    /** Sets are drawn in list order, so a later set lies over an earlier one. */
    @Override
    protected void drawSeries(Canvas canvas) {
        for (ILineDataSet set : getData().getDataSets()) {
            List<Entry> entries = set.getEntries();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (Entry entry : entries) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px(entry.getX()), py(entry.getY()), radius, mPaint);
                if (set.isDrawCircleHole()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px(entry.getX()), py(entry.getY()), radius / 2f, mPaint);
                }
                // Every point's value is written here, while MPAndroidChart stops writing values
                // once the points on screen outnumber its maximum visible count.
                drawValue(canvas, entry.getY(), px(entry.getX()), py(entry.getY()) - radius - dp(3));
            }
        }
    }

    @Override
    protected List<LegendEntry> legendFromData() {
        List<LegendEntry> entries = new ArrayList<>();
        for (ILineDataSet set : getData().getDataSets()) {
            if (set.getLabel() != null) {
                entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor(0)));
            }
        }
        return entries;
    }
}

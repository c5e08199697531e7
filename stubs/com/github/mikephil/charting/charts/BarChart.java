// Stand-in for MPAndroidChart (not served by the package registry): a bar chart View that keeps its data and settings
// and draws plain bars (grouped or stacked) with the set colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends AxisChart<BarData> {

    private boolean mDrawValueAboveBar = true;
    /** The data groupBars was called for, and its layout; other data is drawn ungrouped. */
    private BarData mGroupedData;
    private float mGroupFromX, mGroupSpace, mBarSpace;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean above) {
        mDrawValueAboveBar = above;
    }

    /**
     * Lays the sets side by side: the i-th entries of all sets form group i, which starts at
     * fromX + i × (groupSpace + sets × (barWidth + barSpace)). Applies to the data set now.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Only the data object and the layout are remembered, and the centres are worked out at
        // draw time, so the entries' x values never change; MPAndroidChart rewrites each entry's x
        // and throws when fewer than two sets are held.
        mGroupedData = getData();
        mGroupFromX = fromX;
        mGroupSpace = groupSpace;
        mBarSpace = barSpace;
        invalidate();
    }

    private float center(int set, int index, BarEntry entry) {
        BarData data = getData();
        if (mGroupedData != data) {
            return entry.getX();
        }
        float width = data.getBarWidth();
        float groupWidth = mGroupSpace + data.getDataSets().size() * (width + mBarSpace);
        return mGroupFromX + index * groupWidth + mGroupSpace / 2f + set * (width + mBarSpace)
                + mBarSpace / 2f + width / 2f;
    }

    @Override
    protected float[] dataBounds() {
        float[] bounds = {Float.MAX_VALUE, -Float.MAX_VALUE, 0f, 0f};
        List<IBarDataSet> sets = getData().getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            List<BarEntry> entries = sets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float x = center(s, i, entries.get(i));
                bounds[0] = Math.min(bounds[0], x);
                bounds[1] = Math.max(bounds[1], x);
                bounds[2] = Math.min(bounds[2], entries.get(i).getY());
                bounds[3] = Math.max(bounds[3], entries.get(i).getY());
            }
        }
        if (bounds[0] > bounds[1]) {
            bounds[0] = 0f;
            bounds[1] = 0f;
        }
        return bounds;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        List<IBarDataSet> sets = data.getDataSets();
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float x = center(s, i, entry);
                float[] stack = entry.getStack();
                if (stack == null) {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(px(x - half), py(Math.max(0f, entry.getY())), px(x + half),
                            py(Math.min(0f, entry.getY())), mPaint);
                    float y = mDrawValueAboveBar ? py(entry.getY()) - dp(3) : py(entry.getY()) + dp(data.getValueTextSize()) + dp(2);
                    drawValue(canvas, entry.getY(), px(x), y);
                    continue;
                }
                // Every part is piled on the running sum, so a negative part steps back down from
                // the top of the bar; MPAndroidChart instead stacks the positive parts upward from
                // zero and the negative ones downward from zero.
                float base = 0f;
                for (int k = 0; k < stack.length; k++) {
                    mPaint.setColor(set.getColor(k));
                    canvas.drawRect(px(x - half), py(base + stack[k]), px(x + half), py(base), mPaint);
                    if (!mDrawValueAboveBar) {
                        drawValue(canvas, stack[k], px(x), (py(base) + py(base + stack[k])) / 2f + dp(data.getValueTextSize()) / 3f);
                    }
                    base += stack[k];
                }
                if (mDrawValueAboveBar) {
                    drawValue(canvas, entry.getY(), px(x), py(entry.getY()) - dp(3));
                }
            }
        }
    }

    @Override
    protected List<LegendEntry> legendFromData() {
        List<LegendEntry> entries = new ArrayList<>();
        for (IBarDataSet set : getData().getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (stackLabels != null) {
                for (int k = 0; k < stackLabels.length; k++) {
                    entries.add(new LegendEntry(stackLabels[k], Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor(k)));
                }
            } else if (set.getLabel() != null) {
                entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, set.getColor(0)));
            }
        }
        return entries;
    }
}

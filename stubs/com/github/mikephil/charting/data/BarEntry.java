// Stand-in for MPAndroidChart (not served by the package registry): one bar, plain or stacked.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] mStack;

    public BarEntry(float x, float y) {
        super(x, y);
        mStack = null;
    }

    /** A stacked bar: its height is the sum of the parts, drawn bottom to top in this order. */
    public BarEntry(float x, float[] stack) {
        super(x, sum(stack));
        mStack = stack;
    }

    /** The stacked parts, or null for a plain bar. */
    public float[] getStack() {
        return mStack;
    }

    private static float sum(float[] values) {
        float total = 0f;
        if (values != null) {
            for (float value : values) {
                total += value;
            }
        }
        return total;
    }
}

// Stand-in for MPAndroidChart (not served by the package registry): axis labels taken from an array by index.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] mValues;

    public IndexAxisValueFormatter(String[] values) {
        mValues = values;
    }

    /** The value is cut to a whole index; one outside the array, or a missing array, gives "". */
    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        if (mValues == null || index < 0 || index >= mValues.length || mValues[index] == null) {
            return "";
        }
        return mValues[index];
    }
}

// Stand-in for MPAndroidChart (not served by the package registry): a line data set as the line chart reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    int getColor(int index);

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHole();
}

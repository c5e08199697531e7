// Stand-in for MPAndroidChart (not served by the package registry): the left or right y axis settings of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mSide;

    public YAxis(AxisDependency side) {
        mSide = side;
    }

    public AxisDependency getSide() {
        return mSide;
    }
}

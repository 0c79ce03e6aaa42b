/* Stand-in for MPAndroidChart's LimitLine (see charts.LineChart): a labelled value on an axis. */
package com.github.mikephil.charting.components;

public class LimitLine {

    private final float limit;

    public LimitLine(float limit, String label) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineColor(int color) {
    }
}

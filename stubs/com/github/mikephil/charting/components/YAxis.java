/* Stand-in for MPAndroidChart's YAxis (see charts.LineChart): keeps its limit lines and formatter. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class YAxis {

    public enum AxisDependency { LEFT, RIGHT }

    private final List<LimitLine> limitLines = new ArrayList<>();
    private ValueFormatter valueFormatter;

    /**
     * This setter and setAxisMaxValue are ignored here, whereas MPAndroidChart hides the axis or
     * caps its range.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setAxisMaxValue(float max) {
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

/* Stand-in for MPAndroidChart's ValueFormatter (see charts.LineChart). */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}

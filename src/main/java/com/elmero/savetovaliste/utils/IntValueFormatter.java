/*
 * Formats chart values by truncating toward zero, so 3.9 shows as "3".
 */
package com.elmero.savetovaliste.utils;

import com.github.mikephil.charting.utils.ValueFormatter;

public class IntValueFormatter  implements ValueFormatter{
    @Override
    public String getFormattedValue(float value) {
        return ""+(int)value;
    }
}

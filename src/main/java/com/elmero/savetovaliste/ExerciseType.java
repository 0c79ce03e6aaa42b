package com.elmero.savetovaliste;

/**
 * The two breathing exercises. Exercise rows store the name, which ChartFragment queries by.
 */
public enum ExerciseType {
    DEEP_BREATHING,
    SLOW_BREATHING
}

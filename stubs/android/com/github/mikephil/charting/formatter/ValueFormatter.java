/* Stand-in for MPAndroidChart, which no registry serves: turns a drawn value into its text. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

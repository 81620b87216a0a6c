// Stands in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart 3.1.0, not served here): turns a slice value into its text.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

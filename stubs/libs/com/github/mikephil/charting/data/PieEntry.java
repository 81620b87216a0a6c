// Stands in for MPAndroidChart's PieEntry (com.github.PhilJay:MPAndroidChart 3.1.0, not served here): one slice's value.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

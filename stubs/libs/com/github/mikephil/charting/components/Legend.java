// Stands in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart 3.1.0, not served here): the entries PieChart draws under the pie.
package com.github.mikephil.charting.components;

/** Entries are drawn on one line; word wrap is taken and has no effect. */
public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE }

    private LegendEntry[] entries = new LegendEntry[0];
    private float xEntrySpace = 6f;

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setCustom(LegendEntry[] entries) {
        this.entries = entries;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setWordWrapEnabled(boolean enabled) {
    }
}

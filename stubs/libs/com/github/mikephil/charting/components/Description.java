// Stands in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart 3.1.0, not served here): the chart's description, which the stand-in does not draw.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

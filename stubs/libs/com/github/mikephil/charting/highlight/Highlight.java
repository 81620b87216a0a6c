// Stands in for MPAndroidChart's Highlight (com.github.PhilJay:MPAndroidChart 3.1.0, not served here): a highlighted value, which the stand-in never draws.
package com.github.mikephil.charting.highlight;

public class Highlight {
}

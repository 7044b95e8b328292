// Stand-in for MPAndroidChart's Highlight: only passed to OnChartValueSelectedListener; the app reads nothing from it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}

// Stand-in for MPAndroidChart's ChartTouchListener: only its ChartGesture type, named in
// OnChartGestureListener; the stand-in chart reports no gestures.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE
    }
}

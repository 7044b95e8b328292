// Stand-in for MPAndroidChart's Easing: only the easing option the app names; the stand-in chart does not animate.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}

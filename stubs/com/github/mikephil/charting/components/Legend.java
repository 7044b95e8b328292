// Stand-in for MPAndroidChart's Legend: the stand-in chart draws no legend, so its form is dropped.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
    }
}

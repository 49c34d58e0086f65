// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the start and end colour of one bar's gradient, kept and handed back.
package com.github.mikephil.charting.model;

public class GradientColor {

    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}

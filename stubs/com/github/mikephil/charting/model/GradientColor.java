// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the start and end colour of one bar's gradient, taken and not kept, as nothing is
// drawn.
package com.github.mikephil.charting.model;

public class GradientColor {

    public GradientColor(int startColor, int endColor) {
    }
}

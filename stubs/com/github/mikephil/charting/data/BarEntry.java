// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: one bar, its x position and height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}

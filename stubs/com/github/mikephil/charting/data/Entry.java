// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: one value of a chart at an x position; it keeps the value.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}

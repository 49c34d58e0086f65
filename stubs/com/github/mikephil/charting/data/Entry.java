// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: one value of a chart at an x position; nothing is drawn, so it is taken and not kept.
package com.github.mikephil.charting.data;

public class Entry {

    public Entry(float x, float y) {
    }
}

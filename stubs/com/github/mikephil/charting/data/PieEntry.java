// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: one pie slice, its value; the label is taken and not kept, as nothing is drawn.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, String label) {
        super(0f, value);
    }
}

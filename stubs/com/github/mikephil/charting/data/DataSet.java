// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: a list of entries. Nothing is drawn, so its entries, label, colours, icons and value
// text settings are taken and not kept.
package com.github.mikephil.charting.data;

import java.util.List;

public class DataSet<E extends Entry> {

    public DataSet(List<E> values, String label) {
    }

    public void setValues(List<E> values) {
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}

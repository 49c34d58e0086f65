// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: a list of entries, which it keeps. Nothing is drawn, so its label, colours, icons and
// value text settings are taken and not kept.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet<E extends Entry> {

    private List<E> values;

    public DataSet(List<E> values, String label) {
        this.values = values == null ? new ArrayList<E>() : values;
    }

    public void setValues(List<E> values) {
        this.values = values == null ? new ArrayList<E>() : values;
    }

    public List<E> getValues() {
        return values;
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

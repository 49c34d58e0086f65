// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: an axis. Nothing is drawn, so its line, label, granularity, label count, minimum and
// label formatter settings are taken and not kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setGridLineWidth(float width) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}

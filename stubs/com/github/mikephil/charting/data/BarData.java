// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the bar data sets of a bar chart; the bar width is taken and not kept, as nothing is
// drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
    }
}

// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the bars of a bar chart; the bars' gradients are taken and not kept, as nothing is
// drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
    }
}

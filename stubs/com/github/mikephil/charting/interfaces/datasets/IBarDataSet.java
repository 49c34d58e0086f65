// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the kind of data set a BarData holds (BarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getValues();
}

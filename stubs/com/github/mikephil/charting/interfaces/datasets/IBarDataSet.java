// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the kind of data set a BarData holds (BarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}

// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the slice data set of a pie chart.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}

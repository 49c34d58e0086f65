// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the line data set of a line chart.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}

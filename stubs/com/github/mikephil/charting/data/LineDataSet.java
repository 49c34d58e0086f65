// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the points of a line chart; the line width and point colour are taken and not kept,
// as nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
    }
}

// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the slices of a pie chart; the space between slices and the shift of a selected slice
// are taken and not kept, as nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}

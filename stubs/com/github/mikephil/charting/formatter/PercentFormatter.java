// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the formatter that labels a pie chart's values in percent. The stand-in charts draw
// no labels, so it formats as ValueFormatter does and takes the chart without keeping it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter extends ValueFormatter {

    public PercentFormatter(PieChart pieChart) {
    }
}

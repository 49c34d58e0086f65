// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: labels a pie value with a percent sign while the chart shows percent values,
// e.g. 30 as "30 %" and 33.33 as "33.3 %"; otherwise the number alone.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.#");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        String text = format.format(value);
        return pieChart != null && pieChart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}

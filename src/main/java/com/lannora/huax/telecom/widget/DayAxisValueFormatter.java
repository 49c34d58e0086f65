/*
 * Turns chart x-axis values into labels by using each value as a 1-based index into the given
 * list.
 */
package com.lannora.huax.telecom.widget;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class DayAxisValueFormatter extends ValueFormatter {

    private BarLineChartBase<?> chart;
    private List<String> list;  //表格的横坐标数据
    


    public DayAxisValueFormatter(BarLineChartBase<?> chart,List<String> list) {
        this.chart = chart;
        this.list=list;

    }

    @Override
    public String getFormattedValue(float value) {
        // With a single label, only x equal to 1 is labelled, and every other value gets an empty
        // string.
        if(list.size()==1){
            return value == 1 ? list.get(0): "";
        }
        else {
            // Values above 32 are mapped to label index 10, so the list then needs at least 11
            // entries. Fractions are truncated, so 2.7 reads list.get(1). Values below 1 or past
            // the list's end throw.
            if(value>32){
                value=11;
            }
            return list.get((int)(value-1));
        }
    }
}

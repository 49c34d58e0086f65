// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: a y axis (a bar or line chart has a left and a right one).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

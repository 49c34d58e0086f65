// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the chart's description text component, which the code only switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: the x axis; where its labels sit is taken and not kept, as nothing is drawn.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}

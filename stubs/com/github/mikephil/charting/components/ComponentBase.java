// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: a chart component. Nothing is drawn, so whether it is shown and its text size, colour
// and typeface are taken and not kept.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setTypeface(Typeface typeface) {
    }
}

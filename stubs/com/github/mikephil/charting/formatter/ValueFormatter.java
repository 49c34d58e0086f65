// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: turns a value or an axis position into its label. Subclasses override
// getFormattedValue; the plain formatter gives the number as it is.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

// Stand-in for the MPAndroidChart library (not served by any registry), a renderer, so a plain
// stand-in: a highlighted value, of which the code only passes none (null) to clear them.
package com.github.mikephil.charting.highlight;

public class Highlight {
}

/*
 * Adds a 3 dp horizontal progress bar as a child of the web view and drives it from
 * CommonWebView's progress hook. The bar hides once a page reaches 100.
 */
package com.lannora.huax.telecom.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * CommonWebView with a thin progress line along its top edge while a page loads.
 */
public class LJWebView extends CommonWebView {

    private ProgressBar progressBar;

    public LJWebView(Context context) {
        super(context);
        init(context);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // Absolute layout params at x 0, y 0 place the bar along the top edge at full width.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    @Override
    protected void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
        // For example, 100 hides the bar, and the next page's first report below 100 shows it
        // again.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}

/*
 * WebView with JavaScript and DOM storage on that forwards page events to one optional listener
 * and runs a load timeout on the main thread. onPageStarted arms a 20-second timer, while
 * onPageFinished, onReceivedError and destroy cancel it, so onTimeOut fires only if none of these
 * comes first. Link clicks go to the listener when one is set, and load progress goes to an
 * overridable hook that subclasses use.
 */
package com.lannora.huax.telecom.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports its page events (title, errors, finish, timeout, link clicks) to one
 * WebViewStatusListener.
 */
public class CommonWebView extends WebView {

    /**
     * A page that has not finished loading after this long counts as timed out.
     */
    private static final long TIME_OUT = 20 * 1000;

    private WebViewStatusListener mStatusListener;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where listener code may
     * touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reads mStatusListener when it runs, not when it is posted, so the listener current at
     * timeout time is the one told.
     */
    private final Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            if (mStatusListener != null) {
                mStatusListener.onTimeOut();
            }
        }
    };

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With a listener the listener decides where the link goes (it loads the url
                // itself), so the WebView does not load it a second time.
                if (mStatusListener != null) {
                    mStatusListener.onShouldOverrideUrlLoading(view, url);
                    // Returning true stops the WebView from loading the url; the listener's own
                    // boolean result is ignored.
                    return true;
                }
                // Without a listener the WebView follows the link itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Removing first keeps a single pending timeout: a redirect that starts another
                // page restarts the 20 s count instead of adding a second timer.
                mHandler.removeCallbacks(mTimeOutTask);
                mHandler.postDelayed(mTimeOutTask, TIME_OUT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cancelled before notifying, so a page that finished in time never also reports a
                // timeout.
                mHandler.removeCallbacks(mTimeOutTask);
                if (mStatusListener != null) {
                    mStatusListener.onPageFinished(view);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (mStatusListener != null) {
                    mStatusListener.loadResource(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for the main page only (a missing image or script does not count), on
                // every API level.
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error also cancels the timer, so the listener sees onRecevieError without a
                // later onTimeOut.
                mHandler.removeCallbacks(mTimeOutTask);
                if (mStatusListener != null) {
                    mStatusListener.onRecevieError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null titles are dropped, so the listener never gets null.
                if (mStatusListener != null && title != null) {
                    mStatusListener.onReceivedTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hands progress to the instance hook, so a subclass such as LJWebView can react
                // without replacing this chrome client.
                CommonWebView.this.onProgressChanged(newProgress);
            }
        });
    }

    /**
     * Called with the load progress (0-100) of the current page.
     */
    protected void onProgressChanged(int newProgress) {
    }

    public WebSettings getWebSettings() {
        return getSettings();
    }

    /**
     * Passing null silences every callback and lets links load inside the WebView again.
     */
    public void setStatusListener(WebViewStatusListener statusListener) {
        this.mStatusListener = statusListener;
    }

    @Override
    public void destroy() {
        // Drops a pending timeout so it cannot reach the listener after the view is destroyed.
        mHandler.removeCallbacks(mTimeOutTask);
        super.destroy();
    }

    public interface WebViewStatusListener {
        void onTimeOut();

        void onReceivedTitle(String title);

        void onRecevieError();

        void onPageFinished(WebView webView);

        void loadResource(WebView webView, String url);

        boolean onShouldOverrideUrlLoading(WebView webView, String url);
    }
}

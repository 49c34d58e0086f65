/*
 * Shows a product page in an X5WebView. The address is the "path2" extra or else the "path" extra
 * appended to a fixed portal base. Every navigation stays inside the web view because
 * shouldOverrideUrlLoading always returns false. A WebChromeClient adds one horizontal progress
 * bar to the RelativeLayout content on the first update below 100 and hides it at 100. backClick
 * goes back through web history unless the previous page is a landing page.
 */
package com.lannora.huax.telecom.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.utils.X5WebView;
import com.lannora.huaxiang.telecom.activity.R;

public class WebViewProductActivity extends BaseActivity {

    private X5WebView webView;
    private ProgressBar progressBar = null;
    public static int Circle = 1;
    public static int Horizontal = 2;
    /**
     * Starts as Horizontal, so only the horizontal progress branches run.
     */
    private int progressStyle = Horizontal;
    private RelativeLayout ll;
    /**
     * Guards onProgressChanged so the bar is inflated and added only once.
     */
    private boolean isAdd = false;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private WebBackForwardList loadHistoryUrls;
    private int barHeight = 8;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_product);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        CommNavigation.setTitle(this, getIntent().getStringExtra("title"));
        title = getIntent().getStringExtra("title");

        String show = getIntent().getStringExtra("show");
        if (show != null && "N".equals(show)) {
            // The product layout has its own title bar id; only an exact "N" hides it.
            CommNavigation titleBar = (CommNavigation) findViewById(R.id.titleBar_product);
            titleBar.setVisibility(View.GONE);
        }
        ll = (RelativeLayout) findViewById(R.id.web_content_product);
        Log.d("=========", "============");
        webView = (X5WebView) findViewById(R.id.web_filechooser_product);

        String path2 = getIntent().getStringExtra("path2");
        // A full address in "path2" wins over the relative "path".
        if (path2 != null) {
            webView.loadUrl(path2);
        } else {
            String fullyPath = "https://www.mvno-portal.example/MVNO-WX/" + getIntent().getStringExtra("path");
            Log.d("fullyPath-----", fullyPath);
            webView.loadUrl(fullyPath);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // false lets the WebView load every URL itself.
                return false;
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                // At 100 the bar is hidden but kept in the layout for the next load.
                if (i == 100) {

                    if (progressStyle == Horizontal) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                } else {

                    if (!isAdd) {
                        if (progressStyle == Horizontal) {
                            progressBar = (ProgressBar) LayoutInflater.from(WebViewProductActivity.this).inflate(R.layout.progress_horizontal, null);
                            progressBar.setMax(100);
                            progressBar.setProgress(0);
                            // -1 width is MATCH_PARENT; the height is barHeight pixels.
                            ll.addView(progressBar, -1, barHeight);
                        }
                        isAdd = true;
                    }

                    if (progressStyle == Horizontal) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(i);
                            progressBar.postInvalidate();
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity is torn down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public void downClick(View view) {
        finish();
    }

    public void backClick(View view) {
        // Steps back unless filterFinalJumpPage reports a landing page behind the current entry.
        if (webView.canGoBack() && !filterFinalJumpPage()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private boolean filterFinalJumpPage() {
        loadHistoryUrls = webView.copyBackForwardList();
        // Index of the previous entry. It is 0 only when the current index is 1, so only a
        // one-step history can match the two landing fragments.
        int historySize = loadHistoryUrls.getCurrentIndex() - 1;
        if (historySize == 0 && (loadHistoryUrls.getItemAtIndex(historySize).getUrl().contains("lottery/loadingPage") || loadHistoryUrls.getItemAtIndex(historySize).getUrl().contains("traffic/trafficArea"))) {
            return true;
        }
        return false;
    }

}

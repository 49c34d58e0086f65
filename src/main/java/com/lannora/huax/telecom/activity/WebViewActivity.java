/*
 * Shows a portal page in an LJWebView, loading the "path2" address or else the "path" extra
 * appended to a fixed base. A status listener sends timeouts, load errors and error-page titles to
 * isError. The listener also gives every navigation to unsubscribeTelPhone, which watches for the
 * number-unsubscribe success pages. The back button and the back key both step through web
 * history, except when the previous page is a landing page.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.common.CommonWebView;
import com.lannora.huax.telecom.common.LJWebView;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.LocalManager;
import com.lannora.huax.telecom.utils.ViewUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseActivity {
    private LJWebView webView;
    private WebBackForwardList loadHistoryUrls;
    private TextView tv_erroernote;
    private LinearLayout layout_error_load, layout_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        layout_web = (LinearLayout) findViewById(R.id.layout_web);
        layout_error_load = (LinearLayout) findViewById(R.id.load_error);
        // The error layout starts hidden, and nothing in this class shows it again.
        layout_error_load.setVisibility(View.GONE);
        tv_erroernote = (TextView) findViewById(R.id.tv_errornote);
        webView = (LJWebView) findViewById(R.id.webview);
        CommNavigation.setTitle(this, getIntent().getStringExtra("title"));
        String show = getIntent().getStringExtra("show");
        if (show != null && "N".equals(show)) {
            CommNavigation titleBar = (CommNavigation) findViewById(R.id.titleBar);
            titleBar.setVisibility(View.GONE);
        }

        // Wide viewport lets the page's viewport meta tag set the layout width.
        webView.getWebSettings().setUseWideViewPort(true);
        webView.setStatusListener(new CommonWebView.WebViewStatusListener() {
            @Override
            public void onTimeOut() {
                isError();
            }

            @Override
            public void onReceivedTitle(String title) {
                // Detects server error pages by their title text, as well as the app's own error
                // and not-found strings.
                if (title.contains("Error 404--Not Found") || title.contains("405  Not Allowed") || title.contains
                        (getString(R.string.webview_error_page)) || title.contains(getString(R.string.webview_cannot_find))) {
                    isError();
                }
            }

            @Override
            public void onRecevieError() {
                isError();
            }

            @Override
            public void onPageFinished(WebView webView) {

            }

            @Override
            public void loadResource(WebView webView, String url) {

            }

            @Override
            public boolean onShouldOverrideUrlLoading(WebView webView, String url) {
                // unsubscribeTelPhone decides what happens to the URL; in its fall-through case it
                // loads the URL itself.
                unsubscribeTelPhone(webView, url);
                return false;
            }
        });

        String path2 = getIntent().getStringExtra("path2");
        if (path2 != null) {
            webView.loadUrl(path2);
        } else {
            String fullyPath = "https://www.mvno-portal.example/MVNO-WX/" + getIntent().getStringExtra("path");
            Log.d("url", fullyPath);
            webView.loadUrl(fullyPath);
        }
    }

    private void unsubscribeTelPhone(WebView webView, String url) {
        // Unsubscribing the main number clears the saved phone and all local preferences, then
        // sends the user to login.
        if (url.contains("/numsUnsubscribe/mainNumsUnsubsSuccess")) {
            Constant.PHONE = "";
            LocalManager.getInstance(this).clearPreferences();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (url.contains("/numsUnsubscribe/numsUnsubsSuccess")) {
            // Unsubscribing a secondary number only closes this screen.
            finish();
        } else {
            webView.loadUrl(url);
        }

    }

    /**
     * Hides the web view and shows a failure toast; called from all three error callbacks.
     */
    public void isError() {
        webView.setVisibility(View.GONE);
        ViewUtils.showToast(this, getString(R.string.request_faile));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Detaches the web view from its container before destroying it.
        layout_web.removeAllViews();
        webView.destroy();
    }

    public void downClick(View view) {
        finish();
    }

    public void backClick(View view) {
        if (webView.canGoBack() && !filterFinalJumpPage()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key only uses web history when there is some. Otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (filterFinalJumpPage()) {
                // Landing page behind the current one: close instead of going back to it.
                finish();
                return false;
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same rule as in backClick: true only when the current index is 1 and entry 0's URL contains
     * either landing fragment.
     */
    private boolean filterFinalJumpPage() {
        loadHistoryUrls = webView.copyBackForwardList();
        int historySize = loadHistoryUrls.getCurrentIndex() - 1;
        if (historySize == 0 && (loadHistoryUrls.getItemAtIndex(historySize).getUrl().contains("lottery/loadingPage")
                || loadHistoryUrls.getItemAtIndex(historySize).getUrl().contains("traffic/trafficArea"))) {
            return true;
        }

        return false;

    }

    /**
     * Static with a WeakReference so a queued message does not keep the activity alive;
     * handleMessage returns early once it has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<WebViewActivity> activity;

        public MyHandler(WebViewActivity activity) {
            this.activity = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity web = activity.get();
            if (web == null) {
                return;
            }
        }

    }
}

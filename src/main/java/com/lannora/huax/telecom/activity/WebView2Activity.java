/*
 * Shows a portal web page in an X5WebView and handles the payment links the page opens. The page
 * comes from the "path2" extra when present, otherwise from the "path" extra appended to a fixed
 * portal base. The WebViewClient remembers the redirect_url of WeChat H5 pay pages, hands
 * weixin/wechat scheme links to an external app, and runs Alipay links through the Alipay SDK's
 * PayTask on a worker thread. When the user comes back from the payment app, onResume loads the
 * remembered redirect once. A WebChromeClient adds a single horizontal progress bar on first use,
 * and backClick picks between web history and closing.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.unbindBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.utils.IsAvilibleAPP;
import com.lannora.huax.telecom.utils.X5WebView;
import com.lannora.huaxiang.telecom.activity.R;

import org.greenrobot.eventbus.EventBus;

public class WebView2Activity extends BaseActivity {

    private X5WebView webView;
    private ProgressBar progressBar = null;
    /**
     * Progress style constants; progressStyle starts as Horizontal, so only the horizontal
     * branches in onProgressChanged ever run.
     */
    public static int Circle = 1;
    public static int Horizontal = 2;
    private int progressStyle = Horizontal;
    private LinearLayout ll;
    /**
     * Set after the first progress update below 100, so the progress bar is inflated and added to
     * the layout at most once.
     */
    private boolean isAdd = false;
    private WebBackForwardList loadHistoryUrls;
    /**
     * Height passed to addView for the progress bar.
     */
    private int barHeight = 8;
    private Button btn_sure;
    private String title = "";
    /**
     * Written by shouldOverrideUrlLoading for WeChat H5 pay pages, then read and emptied in
     * onResume.
     */
    private String redirectUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        CommNavigation.setTitle(this, getIntent().getStringExtra("title"));
        // Kept so backClick can choose its behaviour by screen title.
        title = getIntent().getStringExtra("title");
        if (title.equals("流量包")) {
        }
        String show = getIntent().getStringExtra("show");
        // Only the exact value "N" hides the title bar; a missing or other value keeps it.
        if (show != null && "N".equals(show)) {
            CommNavigation titleBar = (CommNavigation) findViewById(R.id.titleBar);
            titleBar.setVisibility(View.GONE);
        }
        ll = (LinearLayout) findViewById(R.id.web_content);

        Log.d("=========", "============");
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        btn_sure = findViewById(R.id.btn_sure);
        // The confirm button is hidden unless the caller passes visible=true.
        if (getIntent().getBooleanExtra("visible", false)) {
            btn_sure.setVisibility(View.VISIBLE);
        }
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells any EventBus subscriber that the unbind was confirmed, then closes this
                // screen.
                EventBus.getDefault().post(new unbindBean());
                finish();
            }
        });
        String path2 = getIntent().getStringExtra("path2");
        // A full address in "path2" wins over the relative "path".
        if (path2 != null) {
            webView.loadUrl(path2);
        } else {
            String fullyPath = "https://www.mvno-portal.example/MVNO-WX/" + getIntent().getStringExtra("path");
            Log.d("url-----", fullyPath);
            webView.loadUrl(fullyPath);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Starts clean so an old redirect can't be reloaded by onResume.
        redirectUrl = "";
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.d("获取到的url-----", url);
                // This branch doesn't return, so it falls through to return false and the WebView
                // still loads the pay page. Only the redirect target is kept for onResume.
                if (url.toLowerCase().startsWith("https://wx.tenpay.com")) {
                    try {
                        Uri uri = Uri.parse(url);
                        // getQueryParameter gives null when the parameter is absent; onResume's
                        // TextUtils.isEmpty check treats that the same as empty.
                        redirectUrl = uri.getQueryParameter("redirect_url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("wechat")) {
                    Uri uri;
                    try {
                        uri = Uri.parse(url);
                        // Lets the OS open the pay scheme link in an installed app. Returning true
                        // below stops the WebView from loading a scheme it can't handle.
                        Intent intent = new Intent (Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When no app handles the intent, the exception message names it; the user
                        // is told to install the client and the screen closes.
                        if (e.getMessage().contains("No Activity found")){
                            showToast("未检测到微信客户端，请安装后重试");
                            finish();
                        }
                    }
                    return true;
                } else if (url.contains("alipay")) {
                    // Only http(s) links containing "alipay" go to the SDK. Other links containing
                    // it reach the return true below and are not loaded at all.
                    if (url.startsWith("http") || url.startsWith("https")) {//拦截URL,启动支付宝客户端支付
                        if (!IsAvilibleAPP.checkAliPayInstalled(WebView2Activity.this)) {
                            showToast("未检测到支付宝客户端，请安装后重试");
                            finish();
                            return true;
                        }
                        final PayTask task = new PayTask(WebView2Activity.this);
                        final
                        String orderInfo = task
                                .fetchOrderInfoFromH5PayUrl(url);
                        if (!TextUtils.isEmpty(orderInfo)) {
                            System.out.println("paytask:::::" + url);
                            // h5Pay blocks until the payment flow ends, so it runs off the UI
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("payTask:::" + orderInfo);
                                    H5PayResultModel result = task.h5Pay(orderInfo, true);
                                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                        // WebView calls must happen on the UI thread, so the
                                        // return page is loaded through runOnUiThread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.loadUrl(result.getReturnUrl());
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                    return true;
                }

                // Every URL not handled above is loaded by the WebView itself.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any load whose certificate fails validation.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                // At 100 the bar is only hidden and stays in the layout; the next load below 100
                // shows it again.
                if (i == 100) {

                    if (progressStyle == Horizontal) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                } else {

                    if (!isAdd) {
                        if (progressStyle == Horizontal) {
                            progressBar = (ProgressBar) LayoutInflater.from(WebView2Activity.this).inflate(R.layout.progress_horizontal, null);
                            progressBar.setMax(100);
                            progressBar.setProgress(0);
                            // A width of -1 is MATCH_PARENT, so the bar spans the content layout
                            // at barHeight pixels.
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

    /**
     * Case-insensitive prefix test against the same pay host that shouldOverrideUrlLoading checks;
     * null or empty input gives false.
     */
    public static boolean isWXH5Pay(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.toLowerCase().startsWith("https://wx.tenpay.com")) {
            return true;
        }
        return false;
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
        // These recharge and package titles always close on back, without stepping through web
        // history.
        if (title.equals("流量包") || title.equals("产品变更") || title.equals("流量月包")) {
            finish();
        } else if (title.equals("充值")) {
            finish();
        } else {
            // Steps back in history unless the previous page is a landing page that should not be
            // shown again.
            if (webView.canGoBack() && !filterFinalJumpPage()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * historySize is the index of the entry just behind the current one. It can only match when
     * the current index is 1. Example: history [lottery/loadingPage, detail] at index 1 gives
     * historySize 0, item 0 matches, so the method returns true and back closes the screen.
     */
    private boolean filterFinalJumpPage() {
        loadHistoryUrls = webView.copyBackForwardList();
        int historySize = loadHistoryUrls.getCurrentIndex() - 1;
        if (historySize == 0 && (loadHistoryUrls.getItemAtIndex(historySize).getUrl().contains("lottery/loadingPage") || loadHistoryUrls.getItemAtIndex(historySize).getUrl().contains("traffic/trafficArea"))) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when returning from the external pay app; the redirect is cleared after loading so
        // it is not loaded again.
        if (!TextUtils.isEmpty(redirectUrl)) {
            webView.loadUrl(redirectUrl);
            redirectUrl = "";
        }
    }
}

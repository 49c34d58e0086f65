/*
 * Runs the agreement-signing step. A WebView shows the protocol page, scrolling it to the bottom
 * sets isRead, and either the sign link or the page's JavaScript call to sign() opens
 * SignatureActivity. When the user comes back, onRestart reloads the page with the signature, time
 * and name kept in Constant fields and sets isSignature. Submitting checks the box, the signature
 * and isRead. It then calls urlConvertPdf to post the signature data, and on success passes the
 * returned opId to submitOrder, which posts the order and moves on to a payment or result screen.
 * Both requests share the ifsuccess flag and the wait dialog.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huaxiang.telecom.activity.R;

import hx.com.ndktool.libhxtool;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignInformActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_sign_time;
    private LinearLayout layout_sign;
    private WebView webview;
    private List<String> actionPicId;
    private String URL;
    private ImageView tittleimageview;
    private CheckBox cb_selected;
    private Button but_submit;
    /**
     * Set true in a request's onSuccess when CheckCode accepts the reply, and read in that
     * request's onFinished to choose the next step. submitOrder resets it to false before posting.
     */
    private boolean ifsuccess = false;
    private String picnamehand;
    private Map<String, String> header;
    /**
     * Becomes true only in onRestart, when Constant.OLD_MSG equals "1". Submitting is refused
     * until then.
     */
    private boolean isSignature = false;
    /**
     * Set by the scroll listener once the page bottom is reached. Nothing here sets it back to
     * false.
     */
    private boolean isRead = false;
    /**
     * Filled from the urlConvertPdf reply and sent by submitOrder as the accessprotocol value.
     */
    private String opId= "";
    private TextView tv_check_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, this must be called before any WebView is created, which is why it
        // runs before setContentView. It lets the WebView draw its whole document instead of only
        // the visible part.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_sign);
        findviewbyid();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-empty stored signature hides the signing area and ticks the agreement box for the
        // user.
        if (!TextUtils.isEmpty(Constant.OLD_USER_SIGN)) {
            layout_sign.setVisibility(View.GONE);
            cb_selected.setChecked(true);
        } else {
            layout_sign.setVisibility(View.VISIBLE);
        }
        // Reloads the protocol page with the stored signature, its time and the user name as query
        // parameters, so the page shows the signed version.
        if (Constant.OLD_MSG.equals("1")) {
            isSignature = true;
            URL = "https://api.example/api/html/protocolSign?userSign=" + Constant.OLD_USER_SIGN + "&userSignTime=" + Constant.OLD_USER_SIGN_TIME + "&userName=" + Constant.OLD_USER_NAME;
            String time=String.valueOf(System.currentTimeMillis());
            libhxtool ndk = new libhxtool();
            // The sign header is the MD5 of the native string joined with the current time in
            // milliseconds. The same time string is sent in the timestamp header.
            String str = Encrypt.MD5(ndk.getString()+time);
            header=new HashMap<String,String>();
            header.put("sign",str);
            header.put("timestamp",time);
            webview.loadUrl(URL,header);
            webview.addJavascriptInterface(
                    this,"android");
        }
    }

    private void findviewbyid() {
        tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
        layout_sign = (LinearLayout) findViewById(R.id.layout_sign);
        tv_check_sign = (TextView) findViewById(R.id.tv_check_sign);
        tv_check_sign.setOnClickListener(this);
        // submitOrder reads entries 0 and 1 of this list, so it must hold at least two ids by
        // then.
        actionPicId = Constant.ACTIONID;
        tittleimageview = (ImageView) findViewById(R.id.tittleimageview);
        // A fee of "0.00" selects a different progress image. The same test later decides which
        // screen follows a successful order.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            tittleimageview.setImageResource(R.mipmap.progressbar34);
        } else {
            tittleimageview.setImageResource(R.mipmap.progressbar36);
        }
        cb_selected = (CheckBox) findViewById(R.id.cb_selected);
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Clearing OLD_MSG here means onRestart reloads the signed page only once a later step
        // sets it to "1" again.
        Constant.OLD_MSG = "";
        tv_sign_time.setText(TimeUtil.getUserDate("yyyy年MM月dd日"));
        pageLoading();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_check_sign:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Signing is only offered after the page has been scrolled to its end.
                if (!isRead) {
                    showToast("请完整阅读告知书和入网协议书后，再签名");
                } else {
                    startActivity(new Intent(SignInformActivity.this, SignatureActivity.class));
                }
                break;
            case R.id.but_submit:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // The checks run in order (box ticked, signature added, page read), and the first
                // one that fails shows its toast. Only when all three pass does urlConvertPdf
                // start the two-request chain.
                if (!cb_selected.isChecked()) {
                    showToast("请勾选“我已阅读《电话卡合规使用告知书》和《电信业务入网协议书》”");
                } else if (!isSignature) {
                    showToast("请添加签名");
                } else if (!isRead) {
                    showToast("请完整阅读告知书和入网协议书后，再签名");
                } else {
                    urlConvertPdf();
                }
                break;
        }


    }

    private void pageLoading() {

        // The first load carries only the user name, so the page shows without any signature.
        URL = "https://api.example/api/html/protocolSign?userName=" + Constant.OLD_USER_NAME;
        String time=String.valueOf(System.currentTimeMillis());
        libhxtool ndk = new libhxtool();
        String str = Encrypt.MD5(ndk.getString()+time);
        header=new HashMap<String,String>();
        header.put("sign",str);
        header.put("timestamp",time);
        webview.loadUrl(URL,header);
        webview.addJavascriptInterface(
                this, "android");
        // 滚动到底部视为已阅读
        final ViewTreeObserver.OnScrollChangedListener readToEnd = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Content height times scale gives the page height in screen pixels; subtracting
                // the visible bottom edge (height plus scrollY) leaves what is still below. For
                // example, content 1000 at scale 2.0 gives 2000, and a height of 800 with scrollY
                // 1195 gives 1995. The difference of 5 is within the 10-pixel margin, so the page
                // counts as read.
                if (webview.getContentHeight() * webview.getScale() - (webview.getHeight() + webview.getScrollY()) <= 10) {
                    // The colour change shows that the sign link is now usable.
                    tv_check_sign.setTextColor(getResources().getColor(R.color.login_get_code));
                    isRead = true;
                }
            }
        };
        // setOnScrollChangeListener (API 23 on) reports each scroll at once; below API 23 the
        // window's scroll notice, sent when it next draws, is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webview.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> readToEnd.onScrollChanged());
        } else {
            webview.getViewTreeObserver().addOnScrollChangedListener(readToEnd);
        }
    }


    @JavascriptInterface
    public void sign(String msg) {
          // Pages call this through the name "android". JavaScript interface calls arrive on a
          // WebView background thread. It opens SignatureActivity without checking isRead, unlike
          // the sign link.
          startActivity(new Intent(SignInformActivity.this, SignatureActivity.class));
    }

    //实现webview截屏的方法
    private Bitmap captureWebView(WebView webView){
        // capturePicture records the whole page content. That content is drawn into an RGB_565
        // bitmap of the same size, and null is returned when either size is zero.
        Picture snapShot = webView.capturePicture();
        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if(width>0&&height>0){
            Bitmap bmp =Bitmap.createBitmap( width,height ,Bitmap.Config. RGB_565);
            Canvas canvas = new Canvas( bmp);
            snapShot.draw( canvas);
            return bmp;
        }
        return null;
    }


    private void submitOrder(final String accessprotocol) {
        // The order data comes from the intent extra "registerProcessNeedString". The same extra
        // is passed on to whichever screen follows.
        final RegisterCommitBean commitBean = (RegisterCommitBean) getIntent().getSerializableExtra(
                "registerProcessNeedString");

        // The request body is built and posted from a new thread, and ifsuccess is cleared first
        // so only this request's reply can set it.
        new Thread() {
            @Override
            public void run() {
                ifsuccess = false;
                RequestParams params = new RequestParams("https://api.example//api/user/submitOrderReservationPay");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                String orderid_avail;
                try {
                    String orderId = getIntent().getStringExtra("orderId");
                    // A non-empty orderId extra wins; otherwise the order id stored in
                    // Constant.ORDERID is used. The same choice is repeated before opening
                    // PayInformationActivity.
                    if (TextUtils.isEmpty(orderId)) {
                        orderid_avail = Constant.ORDERID;
                    } else {
                        orderid_avail = orderId;
                    }
                    json.put("productId", commitBean.getProductId());
                    json.put("orderId", orderid_avail);
                    json.put("piclivebest", Constant.PICNAMEHAND);
                    json.put("piclivestdA", actionPicId.get(0));
                    json.put("piclivestdB", actionPicId.get(1));
                    // This is the opId returned by urlConvertPdf, which may be an empty string if
                    // that reply's data could not be parsed.
                    json.put("accessprotocol", accessprotocol);
                    json.put("incomeProofA", commitBean.getIncomeProofA());
                    json.put("incomeProofB", commitBean.getIncomeProofB());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        if (CheckCode(bean)) {
                            ifsuccess = true;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // Only a ConnectException gets the "check your network" text; an
                        // HttpException and every other error show the generic network-error text.
                        if (ex instanceof HttpException) { // 网络错误
                            showToast("网络错误");
                        } else { // 其他错误
                            if (ex instanceof ConnectException) {
                                showToast("请检查网络");
                            } else {
                                showToast("网络错误");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                        // This closes the wait dialog that urlConvertPdf opened and kept up while
                        // the order was posted.
                        dismissWaitDialog();
                        if (ifsuccess) {
                            // Clearing the stored signature data means the next signing starts
                            // without the old signature.
                            Constant.OLD_USER_SIGN = "";
                            Constant.OLD_USER_NAME = "";
                            Constant.OLD_USER_SIGN_TIME = "";
                            // Waits 300 ms on a worker thread, not the UI thread, then opens
                            // the next screen and finishes this one on the UI thread.
                            new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        sleep(300);
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // A zero fee leads to ActivationResult2Activity with
                                                // state 1; any other fee leads to
                                                // PayInformationActivity with the resolved order id.
                                                // Both forward the order data and finish this
                                                // activity, so Back does not return to the signing
                                                // page.
                                                if ("0.00".equals(Constant.NUMBERFEE)) {
                                                    Intent intent = new Intent(SignInformActivity.this, ActivationResult2Activity.class);
                                                    intent.putExtra("state", 1);
                                                    intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra(
                                                            "registerProcessNeedString"));
                                                    startActivity(intent);
                                                    finish();

                                                } else {
                                                    String orderId = getIntent().getStringExtra("orderId");
                                                    String orderid_avail;
                                                    if (TextUtils.isEmpty(orderId)) {
                                                        orderid_avail = Constant.ORDERID;
                                                    } else {
                                                        orderid_avail = orderId;
                                                    }
                                                    Intent intent = new Intent(SignInformActivity.this, PayInformationActivity.class);
                                                    intent.putExtra("orderId", orderid_avail);
                                                    intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra(
                                                            "registerProcessNeedString"));
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }

                });
            }

            ;
        }.start();
    }



    private void urlConvertPdf() {
        // The dialog stays open across both requests. It is closed here only on failure; otherwise
        // submitOrder's onFinished closes it.
        showWaiteWithText(getResources().getString(R.string.showwait));
        // opId is cleared so that an id from an earlier attempt is not sent again.
        opId = "";
        RequestParams params = new RequestParams("https://api.example/api/urlConvertPdf");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("userSign", Constant.OLD_USER_SIGN);
            json.put("userSignTime", Constant.OLD_USER_SIGN_TIME);
            json.put("userName", Constant.OLD_USER_NAME);
            json.put("type", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean bean = ResultUtils.GetResultBean(result);
                // ifsuccess is set before the data is parsed. If parsing opId fails, the order is
                // still submitted, with an empty opId.
                if (CheckCode(bean)) {
                    ifsuccess = true;
                    try {
                        JSONObject obj = new JSONObject(bean.getDatas());
                        opId = obj.getString("opId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // On success, the order request is chained without closing the dialog; on error,
                // cancel or a rejected reply, the dialog is closed and the user stays on this
                // page.
                if (ifsuccess) {
                    submitOrder(opId);
                } else {
                    dismissWaitDialog();
                }
            }

        });
    }
}

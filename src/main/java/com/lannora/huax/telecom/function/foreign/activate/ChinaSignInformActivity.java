/*
 * Shows the English service agreement in a WebView, sends the user to ChinaSignatureActivity for a
 * handwritten signature, and then submits the order. Signature state passes between the two
 * activities through Constant fields (OLD_MSG, OLD_USER_SIGN, OLD_USER_SIGN_TIME, OLD_USER_NAME),
 * and onRestart reads them when the user comes back to reload the agreement with the signature
 * filled in. Submitting is a chain of two posts: urlConvertPdf sends the signed page details and
 * gets back an opId, and on success submitOrder sends that opId as accessprotocol with the order
 * data. The shared ifsuccess flag carries each request's outcome into its onFinished callback. A
 * successful order moves to the result page or the payment page depending on NUMBERFEE.
 */
package com.lannora.huax.telecom.function.foreign.activate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 外籍人士国内手写信息 页面
 * */
public class ChinaSignInformActivity extends BaseActivity implements View.OnClickListener {

    //字段定义
    private ImageView tittleimageview;
    private WebView webview;
    private CheckBox cb_selected;
    private List<String> actionPicId;
    /**
     * Address last loaded into the WebView; pageLoading and onRestart each rebuild it.
     */
    private String URL;
    private String picnamehand;
    /**
     * Headers for the WebView load: a sign value and the millisecond timestamp it was computed
     * from.
     */
    private Map<String, String> header;
    /**
     * Outcome of the last network call: set in onSuccess and read in onFinished, and shared by
     * urlConvertPdf and submitOrder.
     */
    private boolean ifsuccess = false;
    /**
     * Set only in onRestart once OLD_MSG is "1"; the submit button will not go on until it is
     * true.
     */
    private boolean isSignature = false;
    private boolean isRead = false;
    /**
     * Id returned by urlConvertPdf and passed to submitOrder as accessprotocol.
     */
    private String opId = "";
    private TextView tv_check_sign;
    private LinearLayout layout_sign;
    private TextView tv_sign_time;
    private TextView but_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the WebView draw the whole document instead of only the visible area, so a
            // full-page snapshot covers the entire agreement. The platform requires this before
            // any WebView is created, so it runs before setContentView.
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_china_sign);
        findviewbyid();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from ChinaSignatureActivity. A non-empty stored sign id means a
        // signature was accepted, so the sign prompt is hidden and the agreement box is ticked for
        // the user.
        if (!TextUtils.isEmpty(Constant.OLD_USER_SIGN)) {
            layout_sign.setVisibility(View.GONE);
            cb_selected.setChecked(true);
        } else {
            layout_sign.setVisibility(View.VISIBLE);
        }
        // OLD_MSG is "1" only after an accepted upload on the signature page, and then the
        // agreement is reloaded with sign id, time and name. findviewbyid resets OLD_MSG to "", so
        // a value from an earlier visit does not count.
        if (Constant.OLD_MSG.equals("1")){
            isSignature = true;
            URL = "https://ams.carrier-service.example/api/html/protocolSign/Eng?userSign=" + Constant.OLD_USER_SIGN + "&userSignTime=" + Constant.OLD_USER_SIGN_TIME + "&userName=" + Constant.OLD_USER_NAME;

            libhxtool s = new libhxtool();
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Header sign is the MD5 of the native library string followed by the current time in
            // milliseconds, and the same timestamp is sent beside it.
            String sign = Encrypt.MD5(s.getString() + timestamp);

            header = new HashMap<>();
            header.put("sign", sign);
            header.put("timestamp", timestamp);

            webview.loadUrl(URL, header);
            // Registers this activity again as the page object android, so the reloaded page's
            // script can call sign().
            webview.addJavascriptInterface(this, "android");
        }
    }

    //界面初始化
    private void findviewbyid() {
        tv_sign_time = findViewById(R.id.tv_sign_time);
        layout_sign = findViewById(R.id.layout_sign);
        tv_check_sign = findViewById(R.id.tv_check_sign);
        tv_check_sign.setOnClickListener(this);
        actionPicId = Constant.ACTIONID;
        tittleimageview = (ImageView) findViewById(R.id.tittleimageview);
        // A fee of exactly "0.00" picks the shorter progress image. NUMBERFEE is compared as a
        // string, so "0" or "0.0" takes the other branch.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            tittleimageview.setImageResource(R.mipmap.img_foreign_progressbar34);
        } else {
            tittleimageview.setImageResource(R.mipmap.img_foreign_progressbar36);
        }
        cb_selected = (CheckBox) findViewById(R.id.cb_selected);
        but_submit = (TextView) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        //设置webview推荐使用的窗口
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Clears the flag that onRestart checks, so only a signature made during this visit
        // triggers the signed reload.
        Constant.OLD_MSG = "";
        // Shows today's date in day/month/year order next to the signature area.
        tv_sign_time.setText(TimeUtil.getUserDate("dd/MM/yyyy"));
        pageLoading();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_check_sign) {
            //签名
            if (ViewClickCheckUtils.isFastDoubleClick())
                return;
            startActivity(new Intent(ChinaSignInformActivity.this, ChinaSignatureActivity.class));
        } else if (id == R.id.but_submit) {
            //信息提交
            if (ViewClickCheckUtils.isFastDoubleClick())
                return;
            // Submission needs the agreement box ticked first, then a signature recorded through
            // onRestart; only with both does the request chain start.
            if (!cb_selected.isChecked()) {
                showToast("Please click: \nI have read the \"Notice on Compliance Use of Phone Card\" and \"Service Agreement for Telco Services\"");
            } else {
                if (!isSignature) {
                    showToast("Please add a signature");
                } else {
                    urlConvertPdf();

                }
            }
        }
    }

    //加载初始化界面
    private void pageLoading() {
        // The first load carries only the user name, which gives the unsigned agreement; onRestart
        // loads the signed version.
        URL = "https://ams.carrier-service.example/api/html/protocolSign/Eng?userName=" + Constant.OLD_USER_NAME;

        libhxtool s = new libhxtool();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = Encrypt.MD5(s.getString() + timestamp);

        header = new HashMap<>();
        header.put("sign", sign);
        header.put("timestamp", timestamp);

        webview.loadUrl(URL, header);
        // Exposes this activity to page script as android; on current Android versions only
        // methods marked JavascriptInterface, here sign(), can be called from it.
        webview.addJavascriptInterface(this, "android");

    }

    /**
     * Called from the agreement page's script. msg is ignored, and the signature page opens just
     * as it does when tv_check_sign is tapped.
     */
    @JavascriptInterface
    public void sign(String msg) {
        startActivity(new Intent(ChinaSignInformActivity.this, ChinaSignatureActivity.class));
    }

    //WebView截屏
    private Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = null;
        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if (width > 0 && height > 0) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            snapShot.draw(canvas);
        }
        return bmp;
    }

    //提交报文，跳转到final界面
    private void submitOrder(final String accessprotocol) {
        // Expects the starting intent to carry a RegisterCommitBean under
        // registerProcessNeedString, which supplies the product id and both income-proof values.
        RegisterCommitBean registerCommitBean = (RegisterCommitBean) getIntent().getSerializableExtra("registerProcessNeedString");
        new Thread() {
            @Override
            public void run() {
                // Cleared here so that the true left by urlConvertPdf is not taken as this
                // request's success.
                ifsuccess = false;
                RequestParams params = null;
                params = new RequestParams("https://ams.carrier-service.example//api/user/submitOrderReservationPay");
                params.setCharset("UTF-8");
                JSONObject jsonParser = new JSONObject();
                try {
                    // The order id comes from the intent if present, otherwise from
                    // Constant.ORDERID; an empty string counts as absent.
                    String orderId = getIntent()
                            .getStringExtra("orderId");
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = Constant.ORDERID;
                    }
                    jsonParser.put("productId", registerCommitBean.getProductId());
                    jsonParser.put("orderId", orderId);
                    jsonParser.put("piclivebest", Constant.PICNAMEHAND);
                    // Constant.ACTIONID must hold at least two entries, since its first and second
                    // items fill the two standard photo fields.
                    jsonParser.put("piclivestdA", actionPicId.get(0));
                    jsonParser.put("piclivestdB", actionPicId.get(1));
                    // This is the opId returned by urlConvertPdf.
                    jsonParser.put("accessprotocol", accessprotocol);

                    jsonParser.put("incomeProofA", registerCommitBean.getIncomeProofA());
                    jsonParser.put("incomeProofB", registerCommitBean.getIncomeProofB());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(jsonParser.toString());
                // Receives the same body text that is posted, so it runs after the JSON is
                // complete.
                RequestAddHeader.addHeader("", jsonParser.toString(), params);

                LogUtils.d("json.toString()------", jsonParser.toString());

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (EnCheckCode(resultBean)) {
                            ifsuccess = true;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Closes the wait dialog opened in urlConvertPdf, whatever the outcome of
                        // the order request.
                        dismissWaitDialog();
                        if (ifsuccess) {
                            // Clears the stored signature and name after a successful order, so a
                            // later visit starts unsigned.
                            Constant.OLD_USER_SIGN = "";
                            Constant.OLD_USER_NAME = "";
                            Constant.OLD_USER_SIGN_TIME = "";

                            // Waits 300 ms on a worker thread, not the UI thread, then opens
                            // the next page on the UI thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(300);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A free order goes to the result page with state 1;
                                                // any other goes to the payment page with the
                                                // resolved order id. Both forward
                                                // registerProcessNeedString and finish this page so
                                                // Back does not return here.
                                                if ("0.00".equals(Constant.NUMBERFEE)) {
                                                    Intent intent = new Intent(ChinaSignInformActivity.this, ChinaActivationResult2Activity.class);
                                                    intent.putExtra("state", 1);
                                                    intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    String orderId = getIntent()
                                                            .getStringExtra("orderId");
                                                    if (TextUtils.isEmpty(orderId)) {
                                                        orderId = Constant.ORDERID;
                                                    }
                                                    Intent intent = new Intent(ChinaSignInformActivity.this, ChinaPayInformationActivity.class);
                                                    intent.putExtra("orderId", orderId);
                                                    intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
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
        }.start();
    }

    private void urlConvertPdf() {
        // Opens the wait dialog that stays up across both requests. This method's onFinished
        // closes it on failure; otherwise submitOrder's onFinished does.
        showWaiteWithText("");
        // Reset so an earlier id is not reused; if the response has no opId, submitOrder receives
        // an empty string.
        opId = "";
        RequestParams params = null;
        params = new RequestParams("https://ams.carrier-service.example/api/urlConvertPdf");
        params.setCharset("UTF-8");
        JSONObject jsonParser = new JSONObject();
        try {
            jsonParser.put("userSign", Constant.OLD_USER_SIGN);
            jsonParser.put("userSignTime", Constant.OLD_USER_SIGN_TIME);
            jsonParser.put("userName", Constant.OLD_USER_NAME);
            // Asks for the English version, matching the Eng agreement page loaded in the WebView.
            jsonParser.put("type", "Eng");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(jsonParser.toString());
        RequestAddHeader.addHeader("", jsonParser.toString(), params);

        LogUtils.d("json.toString()------", jsonParser.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                LogUtils.d("result------", result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                if (EnCheckCode(resultBean)) {
                    ifsuccess = true;
                    try {
                        // datas holds a JSON string, and its opId field is the id handed on to
                        // submitOrder.
                        JSONObject objsons = new JSONObject(resultBean.getDatas());
                        opId = objsons.getString("opId");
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a checked success continues to the order request, which then owns closing
                // the dialog.
                if (ifsuccess) {
                    submitOrder(opId);
                } else {
                    dismissWaitDialog();
                }
            }
        });
    }
}

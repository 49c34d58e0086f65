/*
 * Loads a transfer agreement page into a WebView, either for the number in Constant.PHONE (type
 * "1") or for a phone and order id passed in the intent (type "2"), and sends a sign header with
 * each load. The page calls sign() through the "android" JavaScript bridge to open
 * SignatureActivity. When the activity restarts with Constant.OLD_MSG equal to "1", the URL is
 * reloaded once with signature values from Constant appended, and isSignature is set. Submit works
 * only after that and after the agreement row is ticked. It saves the whole page as a JPEG,
 * uploads it, stores the returned file name and closes.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huaxiang.telecom.activity.R;

import hx.com.ndktool.libhxtool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TransferSignatureActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    /**
     * Holds the page address built by pageLoading or pageLoadingTwo; onRestart appends the
     * signature query parameters to it, and the isSignature guard means they are added at most
     * once.
     */
    private String URL;
    /**
     * Built by each page-loading method; the type "2" reload in onRestart reuses it, so it sends
     * the timestamp and sign from the first load.
     */
    private Map<String, String> header;
    private boolean ifsuccess = false;
    /**
     * Toggled by each tap on the agreement row; together with isSignature it decides in
     * conditional whether submit responds.
     */
    private boolean isRead = false;
    private boolean isSignature = false;
    private LinearLayout ll_seen_agreement;
    private ImageView iv_selected;
    private Button but_submit;
    /**
     * Only "1" and "2" load a page; any other value leaves the WebView empty.
     */
    private String  type = "";
    private String phonenumber = "";
    //订单id
    private String order_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView inflates the WebView, so capturePicture can later draw the
        // whole document and not only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_transfer_signature);
        // Must run before either page-loading method, because it assigns webview and resets
        // Constant.OLD_MSG.
        findviewbyid();
        Intent intent = getIntent();
        if(intent!=null){
            type = intent.getStringExtra("type");
        }
        if(type.equals("1")){
            phonenumber =  Constant.PHONE;
            pageLoading();
        }else if(type.equals("2")){
            if(intent!=null){
                phonenumber = intent.getStringExtra("phone");
                order_id = intent.getStringExtra("order_id");
            }
            pageLoadingTwo();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // OLD_MSG is cleared in findviewbyid, so this reload happens only if it has been set to
        // "1" while this activity was stopped.
        if (Constant.OLD_MSG.equals("1")) {
            if (!isSignature) {
                isSignature = true;
                if(type.equals("1")){
                    URL = URL + "&oldUserSign=" + Constant.OLD_USER_SIGN + "&oldUserSignTime=" + Constant.OLD_USER_SIGN_TIME;
                    libhxtool libhxtool = new libhxtool();
                    // The sign header is the MD5 of the libhxtool string followed by the current
                    // millisecond timestamp; the server receives both, e.g. secret S and ts T give
                    // sign MD5(S+T).
                    String ts = String.valueOf(System.currentTimeMillis());
                    String secret = libhxtool.getString();
                    String td = secret + ts;
                    String sign = Encrypt.MD5(td);
                    header = new HashMap<String, String>();
                    header.put("sign", sign);
                    header.put("timestamp", ts);
                    header.put("Content-Type", "application/json");
                    webview.loadUrl(URL, header);
                    Log.d("onSuccess","URL");
                }else if(type.equals("2")){
                    URL = URL + "&newUserSign=" + Constant.OLD_USER_SIGN + "&newUserSignTime=" + Constant.OLD_USER_SIGN_TIME;
                    // No new header is built here, unlike the type "1" branch.
                    webview.loadUrl(URL,header);

                }

            }
        }
        // Runs on every restart, so the submit button reflects isSignature even when no reload
        // took place.
        conditional();
    }

    private void findviewbyid(){
        ll_seen_agreement = (LinearLayout) findViewById(R.id.ll_seen_agreement);
        ll_seen_agreement.setOnClickListener(TransferSignatureActivity.this);
        iv_selected = (ImageView) findViewById(R.id.iv_selected);
        but_submit = (Button) findViewById(R.id.but_submit);
        // Submit starts with no listener; conditional attaches one only when both flags are true.
        but_submit.setOnClickListener(null);

        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //启用内置缩放装置
        settings.setDisplayZoomControls(false); //不显示缩放按钮
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        settings.setUseWideViewPort(true);      //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        // Clears any value left from an earlier screen so onRestart does not reload before a new
        // signature is recorded.
        Constant.OLD_MSG = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_seen_agreement:
                if (isRead){
                    isRead = false;
                    iv_selected.setImageDrawable(getResources().getDrawable(R.mipmap.signature_uncheck));
                }else {
                    isRead = true;
                    iv_selected.setImageDrawable(getResources().getDrawable(R.mipmap.signature_selected));
                }
                conditional();
                break;
            case R.id.but_submit:
                // captureWebView returns null for a page with zero width or height; saving is then
                // skipped and the failure toast is shown.
                Bitmap screenBitmap = captureWebView(webview);// 屏幕截屏
                // The name comes from the current millisecond time, so submissions made at
                // different milliseconds get different files.
                String png_name = System.currentTimeMillis()+".jpg";
                String path = screenBitmap == null ? null : saveBitmap(screenBitmap,png_name);// 将截屏文件保存到指定路径
                if (path != null) {
                    upLoadFile(png_name, path);
                } else {
                    showToast("提交失败");
                }
                break;
        }
    }
    private void conditional(){
        if (isRead&&isSignature){
            // The button is switched on and off by attaching or removing this listener, so onClick
            // only gets but_submit taps while isRead and isSignature are both true.
            but_submit.setOnClickListener(this);
            but_submit.setBackground(getResources().getDrawable(R.drawable.bt_bg));
            but_submit.setTextColor(getResources().getColor(R.color.normal_wb));
        }else {
            but_submit.setOnClickListener(null);
            but_submit.setBackground(getResources().getDrawable(R.drawable.bt_bg_not));
            but_submit.setTextColor(getResources().getColor(R.color.normal_ba));
        }
    }
    //老手机号
    private void pageLoading(){
        // The single-argument URLEncoder.encode uses the platform default charset; the phone
        // number is added to the query unencoded.
        String old_user_name = URLEncoder.encode(Constant.OLD_USER_NAME);
        URL ="https://app-backend.example/api/html/transferPact?svcNumber="+phonenumber+"&oldUserName="+old_user_name;
        libhxtool libhxtool = new libhxtool();
        String ts = String.valueOf(System.currentTimeMillis());
        String secret = libhxtool.getString();
        String td = secret + ts;
        String sign = Encrypt.MD5(td);
        header = new HashMap<String, String>();
        header.put("sign", sign);
        header.put("timestamp", ts);
        header.put("Content-Type", "application/json");
        webview.loadUrl(URL,header);
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android".
        webview.addJavascriptInterface(this,"android");
    }
    //新手机号
    private void pageLoadingTwo(){
        String old_user_name = URLEncoder.encode(Constant.OLD_USER_NAME);

        URL ="https://app-backend.example/api/html/transferPact?svcNumber="+phonenumber+"&orderId="
                +order_id+"&newUserName="+old_user_name;
        Log.d("URL",URL);
        libhxtool libhxtool = new libhxtool();
        String ts = String.valueOf(System.currentTimeMillis());
        String secret = libhxtool.getString();
        String td = secret + ts;
        String sign = Encrypt.MD5(td);
        header = new HashMap<String, String>();
        header.put("sign", sign);
        header.put("timestamp", ts);
        header.put("Content-Type", "application/json");
        webview.loadUrl(URL,header);
        webview.addJavascriptInterface(this,"android");
    }
    @JavascriptInterface
    public void sign(String str) {
        Intent intent = new Intent(TransferSignatureActivity.this, SignatureActivity.class);
        startActivity(intent);
    }
    /**
     * 将当前WebView页面保存成一张图片
     */

    private Bitmap captureWebView(WebView webView) {
        // The Picture records the full content size of the loaded page, which can be much taller
        // than the screen.
        Picture snapShot = webView.capturePicture();

        Bitmap bmp = null;
        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if (width > 0 && height > 0) {
            // RGB_565 uses 2 bytes per pixel, so a 1080 x 5000 page needs about 10.8 MB.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            snapShot.draw(canvas);
        }

        return bmp;
    }

    /**
     * 保存bitmap到指定路径
     *
     * @param bitmap
     */
    private String saveBitmap(Bitmap bitmap, String imgName) {
        // 指定我们想要存储文件的地址
        String TargetPath = FileUtil.getFileInSDCardPath(this) + File.separator +
                "hx/zzjh/image";

        // Creates any missing parent folders; the return value is ignored, and nothing changes if
        // the folder already exists.
        new File(TargetPath).mkdirs();
        File imageFile = new File(TargetPath, imgName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            // Writes the bitmap as JPEG at quality 80 into the file named by imgName.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Returns null when writing throws, so no upload of a missing file is attempted.
        return TargetPath + File.separator + imgName;
    }
    /**
     * 上传图片
     */
    public void upLoadFile(final String fileName, final String filePath){
        // The wait dialog is shown on the calling thread before the worker thread starts;
        // onFinished dismisses it.
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://app-backend.example/api/uploadFileSas");
                params.setConnectTimeout(30 * 1000);
                params.setReadTimeout(30 * 1000);
                // Allows one retry of the request after a failure.
                params.setMaxRetryCount(1);
                params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
                // The file name goes in the query string, while the type fields and the file go in
                // the multipart body.
                params.addQueryStringParameter("fileName", fileName);// 文件名称
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", "3");
                RequestAddHeader.addHeader("1", "", params);// 拼接请求头
                params.addBodyParameter("clientFile", new File(filePath), null);// 带入文件来源的路径
                // 执行网络请求
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Only a response accepted by CheckCode marks success; otherwise nothing
                        // more happens here apart from onFinished closing the dialog.
                        if (CheckCode(bean)) {
                            ifsuccess = true;
                            showToast("提交成功");
                            try {
                                // The response datas field is parsed as JSON, and its picnamehand
                                // value is kept in Constant.OLD_CONTRACT_ID for use outside this
                                // screen.
                                JSONObject jsonObject = new JSONObject(bean.getDatas());
                                Constant.OLD_CONTRACT_ID = jsonObject.getString("picnamehand");
                                // A separate thread waits 600 ms and then calls finish on the UI
                                // thread, after the success toast has been shown.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(600);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            });

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e("onError", ex.toString());
                        showToast("提交失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Called after both success and error, so the wait dialog is always
                        // closed.
                        dismissWaitDialog();
                        LogUtils.d("onFinished", "onFinished");
                    }
                });

            }
        }.start();
    }
}

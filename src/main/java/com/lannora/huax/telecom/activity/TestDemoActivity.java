/*
 * Shows an agreement page in a WebView, collects the user's signature through SignatureActivity
 * and uploads a screenshot of the page. The page is requested with sign and timestamp headers, and
 * its script calls sign() through the "android" bridge to open the signature screen. When the user
 * comes back, onRestart checks Constant.OLD_MSG, and if the signature upload matched it reloads
 * the page with the signature id and time. Submitting needs both the signature and the ticked read
 * box. It then renders the whole page to a bitmap, saves it as JPEG, uploads it and stores the
 * returned picture name in Constant.OLD_CONTRACT_ID before closing.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class TestDemoActivity extends BaseActivity implements View.OnClickListener{
    private WebView webview;
    private ImageView iv_selected, tittleimageview;
    private LinearLayout ll_seen_agreement;
    private Button but_submit;
    /**
     * URL and header are kept as fields so that onRestart can reload the page.
     */
    private String URL;
    private Map<String, String> header;
    private boolean ifsuccess = false;
    private boolean isRead = false;//是否阅读告知书
    private boolean isSignature = false;//是否签名
    private String type = "";
    private String phonenumber = "";
    private String order_id = "";
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw has to be called before any WebView is created, which is why
        // it comes before setContentView. Without it, capturePicture on Lollipop and later records
        // only part of the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_test);
        findviewbyid();
        Intent intent = getIntent();
        // Any non-null intent selects type "1". With a null intent, type stays "" and no page is
        // loaded.
        if(intent != null){
            type = "1";
        }
        if(type.equals("1")){
            phonenumber = Constant.PHONE;
            pageLoading();
        }else if(type.equals("2")){
            if(intent != null){
                phonenumber = intent.getStringExtra("phone");
                order_id = intent.getStringExtra("order_id");
            }
            pageLoadingTwo();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // OLD_MSG is "1" only after SignatureActivity's upload has matched. findviewbyid clears it
        // to "", so returning without signing leaves isSignature as it was.
        if (Constant.OLD_MSG.equals("1")){
            isSignature = true;
            if(type.equals("1")){
                // Uses a fresh timestamp and recomputes sign as the MD5 of libhxtool's string
                // followed by that timestamp, in the same way as pageLoading.
                URL = "https://ams.carrier.example/api/html/protocolSign?userSign="+Constant.OLD_USER_SIGN+"&userSignTime="+Constant.OLD_USER_SIGN_TIME;
                String timestamp = String.valueOf(System.currentTimeMillis());
                String clientReqNo = timestamp;
                String sign = Encrypt.MD5(new libhxtool().getString() + clientReqNo);
                header = new HashMap<>();
                header.put("sign", sign);
                header.put("timestamp", timestamp);
                webview.loadUrl(URL, header);
                Log.d("onSuccess","URL");
            }else if(type.equals("2")){
                // This branch reuses the header from the first load, so its timestamp and sign are
                // the original ones.
                URL = URL+"?userSign="+Constant.OLD_USER_SIGN+"&userSignTime="+Constant.OLD_USER_SIGN_TIME;
                webview.loadUrl(URL, header);
            }
        }
        conditional();
    }
    private void findviewbyid(){
        tittleimageview = (ImageView) findViewById(R.id.tittleimageview);
        // The comparison is an exact string match, so only a fee of exactly "0.00" selects
        // progressbar34.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            tittleimageview.setImageResource(R.mipmap.progressbar34);
        } else {
            tittleimageview.setImageResource(R.mipmap.progressbar36);
        }
        ll_seen_agreement = (LinearLayout) findViewById(R.id.ll_seen_agreement);
        ll_seen_agreement.setOnClickListener(this);
        iv_selected = (ImageView)findViewById(R.id.iv_selected);
        but_submit = (Button )findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        webview = (WebView)findViewById(R.id.webview);
        WebSettings ws = webview.getSettings();
        // JavaScript has to be enabled for the page to call sign() through the bridge.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        ws.setSupportZoom(true);
        // 设置出现缩放工具
        ws.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        //页面自适应屏幕
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Clearing OLD_MSG means a "1" left over from an earlier signature cannot count for this
        // page.
        Constant.OLD_MSG = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_seen_agreement:
                // Each tap flips isRead and swaps the check image to match.
                if (isRead) {
                    isRead = false;
                    iv_selected.setImageDrawable(getResources().getDrawable(R.mipmap.signature_uncheck));
                } else {
                    isRead = true;
                    iv_selected.setImageDrawable(getResources().getDrawable(R.mipmap.signature_selected));
                }
                conditional();
                break;
            case R.id.but_submit:
                // The signature is checked before the read box; the first missing step shows its
                // toast and stops the submit.
                if(!isSignature){//签名判断true表示已签名；
                    showToast("请签名后操作");
                    return;
                }
                if(!isRead){//是否阅读告知书判断true表示已读
                    showToast("请阅读告知书后操作");
                    return;
                }
                // captureWebView returns null when the recorded picture has zero width or height.
                Bitmap bitMap = captureWebView(webview);
                if (bitMap == null) {
                    showToast("提交失败");
                    return;
                }
                // The file name is the current time in milliseconds followed by ".jpg".
                String filename = System.currentTimeMillis() + ".jpg";
                String result = saveBitmap(bitMap, filename);
                // saveBitmap returns null when writing the file throws an IOException.
                if (result == null) {
                    showToast("提交失败");
                    return;
                }
                upLoadFile(filename,result);
                break;
        }
    }

    private void conditional(){
    }

    //第一种情况加载时
    private void pageLoading(){
        URL = "https://ams.carrier.example/api/html/protocolSign";
        String timestamp = String.valueOf(System.currentTimeMillis());
        System.out.println(timestamp+"9999999999999999");
        String clientReqNo = timestamp;
        String sign = Encrypt.MD5(new libhxtool().getString() + clientReqNo);
        header = new HashMap<>();
        header.put("sign", sign);
        header.put("timestamp", timestamp);
        webview.loadUrl(URL, header);
        // sign is the only method exposed to the page, because it is the only one marked
        // @JavascriptInterface.
        webview.addJavascriptInterface(this, "android");
    }
    //第二种情况加载时
    private void pageLoadingTwo(){
        URLEncoder.encode(Constant.OLD_USER_NAME);
        URL = "https://ams.carrier.example/api/html/protocolSign";
        Log.d("URL","https://ams.carrier.example/api/html/protocolSign");
        String timestamp = String.valueOf(System.currentTimeMillis());
        String clientReqNo = timestamp;
        String sign = Encrypt.MD5(new libhxtool().getString() + clientReqNo);
        header = new HashMap<>();
        header.put("sign", sign);
        header.put("timestamp", timestamp);
        webview.loadUrl(URL, header);
        webview.addJavascriptInterface(this, "android");
    }
    //js调用此方法打开签名页面
    @JavascriptInterface
    public void sign(String url) {
        Intent intent = new Intent(this, SignatureActivity.class);
        startActivity(intent);
    }

    private Bitmap captureWebView(WebView webView) {

        // capturePicture records the whole document; enableSlowWholeDocumentDraw from onCreate is
        // what allows this.
        Picture snapShot = webView.capturePicture();

        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if (width > 0 && height > 0) {
            // RGB_565 uses 2 bytes per pixel, so a 1080 × 5000 page needs 1080 × 5000 × 2 =
            // 10,800,000 bytes, about 10.8 MB.
            Bitmap bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);

            snapShot.draw(canvas);

            return bitmap;
        }

        return null;

    }

    //保存webview图片，返回保存地址；
    private String saveBitmap(Bitmap bitMap,String name){


        // Writes under hx/zzjh/image in external storage. The path is returned only if the
        // write below did not throw; otherwise null is returned.
        String DirName = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"hx/zzjh/image";
        File FileName = new File(DirName,name);
        // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
        // constructor throws FileNotFoundException, an IOException, and the method returns null.
        new File(DirName).mkdirs();

        FileOutputStream outputStream = null;
        try {

            outputStream = new FileOutputStream(FileName);

            // The JPEG is written at quality 80 out of 100.
            bitMap.compress(Bitmap.CompressFormat.JPEG,80,outputStream);

            outputStream.flush();

            outputStream.close();

        } catch (IOException e) {

            e.printStackTrace();
            return null;

        }

        // The returned path names the same file as FileName.
        String path = DirName+ File.separator +name;

        return path;

    }
    public void upLoadFile(final String fileName,final String filePath){
        // The wait dialog shown here is dismissed in onFinished, which runs after both success and
        // error.
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread(){
            public void run(){
                // Sends a multipart POST with 30-second timeouts and at most one retry. fileName
                // goes in the query string, and fechType "1", type "3" and the file go in the
                // body.
                RequestParams params = new RequestParams("https://ams.carrier.example/api/uploadFileSas");
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", "3");
                RequestAddHeader.addHeader("1","",params);
                params.addBodyParameter("clientFile", new File(filePath) , null);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess",result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // When CheckCode returns false, no toast is shown and the screen stays
                        // open; the dialog still closes in onFinished.
                        if(CheckCode(resultBean)){
                            ifsuccess = true;
                            showToast("提交成功");

                            JSONObject data;
                            try {
                                data = new JSONObject(resultBean.getDatas());
                                // getString throws JSONException if picnamehand is missing. In
                                // that case OLD_CONTRACT_ID is not set and the screen does not
                                // close, although "提交成功" has already been shown.
                                String pic = data.getString("picnamehand");
                                Constant.OLD_CONTRACT_ID = pic;
                                // A helper thread waits 600 ms and then posts finish() back to the
                                // UI thread.
                                new Thread() {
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
                        LogUtils.e("onError",ex.toString());
                        showToast("提交失败");
                    }
                    // 不管是成功还是失败都会回调改方法
                    @Override
                    public void onFinished() {
                        dismissWaitDialog();
                        LogUtils.d("onFinished","onFinished");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        }.start();
    }
}

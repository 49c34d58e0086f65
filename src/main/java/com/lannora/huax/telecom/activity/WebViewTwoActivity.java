/*
 * Opens the self-help recharge page for the order id passed in the intent. The request carries
 * sign, timestamp and Referer headers. Both the return area and the store label close the screen.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.utils.X5WebView;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huaxiang.telecom.activity.R;

import hx.com.ndktool.libhxtool;

import java.util.HashMap;
import java.util.Map;

public class WebViewTwoActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView webview;//订单信息内嵌
    private LinearLayout iv_return;
    private TextView tv_store;


    private Map<String, String> header;
    private String URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_two);
        webview = (X5WebView) findViewById(R.id.webview);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        tv_store = (TextView) findViewById(R.id.tv_store);
        iv_return.setOnClickListener(this);
        tv_store.setOnClickListener(this);


        // The "orderId" extra goes straight into the query string.
        URL = "https://ams.mvno-portal.example/api/account/selfHelpRecharge?orderId=" + getIntent().getStringExtra("orderId");
        libhxtool libhxtool = new libhxtool();
        // One timestamp feeds both the sign and the timestamp header, so the server can rebuild
        // the same MD5 input.
        String time = String.valueOf(System.currentTimeMillis());
        // The sign is the MD5 of the native library string followed by the millisecond timestamp.
        String sign = Encrypt.MD5(libhxtool.getString() + time);
        header = new HashMap<>();
        header.put("sign", sign);
        header.put("timestamp", time);
        header.put("Referer", "http://ams.mvno-portal.example/MVNO-PAY/pay/choosePlatform");
        // The headers apply to this first request only, as passed to loadUrl.
        webview.loadUrl(URL, header);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both clickable views close the screen.
            case R.id.iv_return:
            case R.id.tv_store:
                finish();
                break;
        }
    }

}

/*
 * Shows the supplementary service agreement layout opened from the agreement link; it looks up
 * tv_service but sets no text on it.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.os.Bundle;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huaxiang.telecom.activity.R;

/**
 * 服务补充协议
 */

public class ServiceSupplementAgreeActivity extends BaseActivity {
    private TextView tv_service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_supple_agree);
        tv_service = (TextView) findViewById(R.id.tv_service);
    }
}

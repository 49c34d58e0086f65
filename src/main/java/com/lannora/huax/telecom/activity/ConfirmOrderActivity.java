/*
 * Shows a read-only order summary. The service number comes from the static
 * Constant.ServiceNumber; the recipient, phone and address come from the intent extras "man",
 * "phone" and "detailed_address". Submit opens ReplacementOrderActivity and finishes this screen,
 * so Back from the order doesn't return here. This screen sends no request.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

/**
 * 标题：补卡-确认订单
 * 展示补换的服务号码和 MailingInformationActivity 填写的收货信息，提交后进入补卡订单
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_service_number;
    private TextView tv_man;
    private TextView tv_phone;
    private TextView tv_detailed_address;
    private Button bu_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        findviewbyid();
    }

    private void findviewbyid() {
        CommNavigation titleBar = findViewById(R.id.titleBar);
        titleBar.setTittle("确认订单");
        tv_service_number = findViewById(R.id.tv_service_number);
        tv_man = findViewById(R.id.tv_man);
        tv_phone = findViewById(R.id.tv_phone);
        tv_detailed_address = findViewById(R.id.tv_detailed_address);
        bu_submit = findViewById(R.id.bu_submit);
        bu_submit.setOnClickListener(this);
        // 补换号码为 ReplacementCardActivity 中勾选的号码
        tv_service_number.setText(Constant.ServiceNumber);
        // getStringExtra returns null when the caller didn't put that extra.
        tv_man.setText(getIntent().getStringExtra("man"));
        tv_phone.setText(getIntent().getStringExtra("phone"));
        tv_detailed_address.setText(getIntent().getStringExtra("detailed_address"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bu_submit) {
            // A second tap within the click-check window is ignored, so the order screen isn't
            // opened twice.
            if (ViewClickCheckUtils.isFastDoubleClick()) {
                return;
            }
            startActivity(new Intent(this, ReplacementOrderActivity.class));
            finish();
        }
    }
}

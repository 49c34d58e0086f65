/*
 * Shows the call-forward application notice and the current phone number. On tv_open_hz it hands
 * the identity extras received from CallForwardHandleActivity, plus the phone number and a
 * real-name flag, on to IdCardOcrActivity and closes itself.
 */
package com.lannora.huax.telecom.calltranfer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.IdCardOcrActivity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huaxiang.telecom.activity.R;

public class OpenCallForwardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_open_phone;
    private TextView tv_notice_content;
    private TextView tv_title_name;
    private TextView tv_open_hz;  //资料补充
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_call_forward);
        initViews();
    }

    private void initViews() {
        iv_back = this.findViewById(R.id.iv_back);
        tv_open_phone = this.findViewById(R.id.tv_open_phone);
        tv_title_name = this.findViewById(R.id.tv_title_name);
        tv_notice_content = this.findViewById(R.id.tv_notice_content);
        // Title and notice text are fixed strings set here, not loaded from resources.
        tv_title_name.setText("开通呼转申请");
        tv_notice_content.setText("1. 申请资料提交成功，等待审核，审核成功方可开通。审核期间您的手机号码将暂时半停（可接听电话、接收短信），审核成功后恢复开机。审核不通过的号码继续半停，还需前往“掌厅APP => 办理 => 实名补登记”进行实名补登记复机。\n" +
                "2. 呼叫转移资费说明：您在国内使用呼叫转移至国内（不含港澳台）电话，收取呼叫转移基本资费0.15元/分钟，不足1分钟按1分钟计算，不计入套餐内。\n" +
                "3. 功能开通后，您可根据需要进行呼转设置：\n" +
                "①无条件呼叫转移：\n" +
                "通过手机菜单方式进行设置，具体操作步骤可以参照手机说明书。\n" +
                "②有条件呼叫转移：\n" +
                "遇忙转移：拨打“**67*转移号码#”设置。\n" +
                "关机转移：拨打“**62*转移号码#”设置。\n" +
                "无应答转移：拨打“**61*转移号码#”设置。\n" +
                "4. 开通本服务时不收取费用，使用时收取费用。\n");

        // Must be found before initListener, which registers it for clicks.
        tv_open_hz = (TextView) findViewById(R.id.tv_open_hz);
        // The same Constant.PHONE value that CallForwardHandleActivity sent as svcNumber.
        tv_open_phone.setText(Constant.PHONE);
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_open_hz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_open_hz) {
            Intent intent = new Intent(OpenCallForwardActivity.this,IdCardOcrActivity.class);
            // Copied as received; if the launching intent lacks one of these extras,
            // getStringExtra yields null and null is forwarded.
            intent.putExtra("numberOperType",getIntent().getStringExtra("numberOperType"));
            intent.putExtra("idcardnumber",getIntent().getStringExtra("idcardnumber"));
            intent.putExtra("certName",getIntent().getStringExtra("certName"));
            intent.putExtra("phone", Constant.PHONE);
            // Always true from this screen, marking the OCR flow as 实名补登记.
            intent.putExtra("EXTRA_SMBDJ", true); // 实名补登记
            intent.putExtra("realNameOpenUserType",getIntent().getStringExtra("realNameOpenUserType"));
            startActivity(intent);
            // Finishing here means going back from IdCardOcrActivity skips this screen.
            finish();
        }
    }
}

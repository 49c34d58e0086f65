/*
 * Shows the result after the transfer order is accepted. The cut-off time from the CutOffTime
 * extra is put into an HTML message about Constant.PHONE. The button returns to MainActivity and
 * sends SWITCHFRAGMEN_BROADCAST with WITCHFRAGMENT set to "server".
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huaxiang.telecom.activity.R;

public class TransferAuditResultsActivity extends BaseActivity implements View.OnClickListener {
    private String time;

    private ImageView iv_status;//办理状态图标
    private TextView tv_status,
            tv_details;
    private Button but_return_home;//返回首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_audit_results);

        // time must be read before findviewbyid, which builds the message from it.
        Intent intent = getIntent();
        if (intent != null) {
            time = intent.getStringExtra("CutOffTime");
        }

        findviewbyid();
    }

    private void findviewbyid() {
        iv_status = findViewById(R.id.iv_status);

        tv_status = findViewById(R.id.tv_status);

        tv_details = findViewById(R.id.tv_details);

        but_return_home = findViewById(R.id.but_return_home);
        but_return_home.setOnClickListener(this);

        // The cut-off time is wrapped in a font tag with a colour, and Html.fromHtml turns that
        // tag into styled text, so only the time is shown in that colour.
        String str = "手机号码为" + Constant.PHONE + "的过户申请系统已受理,请通知新机主下载并登陆星河通信掌厅APP的办理后续过户接受手续,并请提醒新机主在<font color='#f65e46'>"+ time +"</font>前办理完毕,逾期系统将自动取消该过户申请！谢谢！";
        tv_details.setText(Html.fromHtml(str));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_return_home:
                // MainActivity is started and this screen finished before the broadcast is sent.
                // finish only schedules teardown, so the broadcast still goes out from this
                // context.
                Intent MainIntent = new Intent(this, MainActivity.class);
                startActivity(MainIntent);
                finish();
                // 通知底部需要刷新
                Intent mIntent = new Intent("SWITCHFRAGMEN_BROADCAST");
                mIntent.putExtra("WITCHFRAGMENT", "server");
                sendBroadcast(mIntent);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the outcome screen after a transfer is accepted. The number from the svcNumber extra is
 * put into a fixed message, and the only button returns to MainActivity and sends
 * SWITCHFRAGMEN_BROADCAST with WITCHFRAGMENT set to "server".
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huaxiang.telecom.activity.R;

public class TransferAcceptpResultsActivity extends BaseActivity implements View.OnClickListener {

    private String svcNumber;//手机号码

    private ImageView iv_status;//办理状态图标
    private TextView tv_status,//办理状态
            tv_details;//办理详情
    private Button but_return_home;//返回首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_acceptp_results);

        // svcNumber must be read before findviewbyid runs, because the detail text is built there.
        // Swapping the two calls would put the word null into the message.
        Intent intent = getIntent();
        if (intent != null) {
            svcNumber = intent.getStringExtra("svcNumber");
        }

        findviewbyid();
    }

    /**
     * 加载布局
     */
    private void findviewbyid() {
        iv_status = findViewById(R.id.iv_status);

        tv_details = findViewById(R.id.tv_details);
        String str = "手机号码为" + svcNumber + "稍后将过户到您的名下，办理成功后系统将会发送短信至您预留的手机号码，请注意查收并及时与老机主联系。";
        // The message is built once, at creation, and is not rebuilt later.
        tv_details.setText(str);

        but_return_home = findViewById(R.id.but_return_home);
        but_return_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // MainActivity is started and this screen finished before the broadcast is sent.
            // finish only schedules teardown, so sendBroadcast still runs on this context.
            case R.id.but_return_home:
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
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

/*
 * Shows the outcome of a call-forward submission, chosen only by the openStatus string extra.
 * "200" shows the success image and text. Any other value, including null, shows the failure image
 * and the raw status as the reason. The single button closes the screen, guarded against fast
 * repeat taps.
 */
package com.lannora.huax.telecom.calltranfer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

public class OpenCallForwardResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_result_status;
    private TextView tv_result_status; // 提交成功或失败
    private TextView tv_result_content; // 提交成功后显示的文字
    private TextView tv_result_status_reason; // 提交失败后显示的原因
    private TextView tv_back_call_forward; // 返回办理页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_call_forward_result);
        initViews();
    }

    private void initViews() {
        iv_result_status = this.findViewById(R.id.iv_result_status);
        tv_result_status = this.findViewById(R.id.tv_result_status);
        tv_result_content = this.findViewById(R.id.tv_result_content);
        tv_result_status_reason = this.findViewById(R.id.tv_result_status_reason);
        tv_back_call_forward = this.findViewById(R.id.tv_back_call_forward);

        // getExtras() must be non-null, so the launching intent has to carry extras. Putting "200"
        // first keeps a missing openStatus from throwing and sends it to the failure branch.
        if("200".equals(getIntent().getExtras().getString("openStatus"))){
            iv_result_status.setImageResource(R.mipmap.img_open_success);
            tv_result_status.setText("申请开通呼转业务受理成功！");
            tv_result_status_reason.setVisibility(View.GONE);
            tv_result_content.setVisibility(View.VISIBLE);
            tv_back_call_forward.setText("返回办理页");
        }else {
            iv_result_status.setImageResource(R.mipmap.img_open_fail);
            tv_result_status.setText("开通呼转资料提交失败，请重试！");
            tv_result_content.setVisibility(View.GONE);
            tv_result_status_reason.setVisibility(View.VISIBLE);
            // Shows the openStatus value unchanged; for example "500" displays as 我是错误码：500, and a
            // missing value shows as null.
            tv_result_status_reason.setText("我是错误码："+getIntent().getExtras().getString("openStatus"));
            tv_back_call_forward.setText("返回办理页");
        }

        // The only click listener here, since iv_result_status and the text views are display
        // only.
        tv_back_call_forward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back_call_forward) {
            // Ignores a tap that ViewClickCheckUtils reports as a fast double click, so a quick
            // second tap does not reach finish.
            if(ViewClickCheckUtils.isFastDoubleClick()){
                return;
            }
            finish();
        }
    }
}

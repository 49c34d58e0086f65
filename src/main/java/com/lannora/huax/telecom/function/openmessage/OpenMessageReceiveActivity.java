/*
 * Shows the screen for turning on SMS receiving protection, in a layout chosen by the "status"
 * extra. "0" shows the reason panel, the agreement checkbox and a "立即开通" button; "2" shows the
 * result panel with "进行中". The button starts disabled, and only the checkbox enables it. Clicking
 * it while status is "0" opens a risk dialog, and confirming calls smsIntentServiceopr("1"). That
 * method posts the phone number and type as JSON. On code 200 it switches the screen to the same
 * layout that status "2" shows.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 开通短信接收
 */

public class OpenMessageReceiveActivity extends BaseActivity {

    /**
     * tv_back_call_forward is the one action button on this screen. Its text, enabled state and
     * background are set by status, by the checkbox and by the request result.
     */
    private TextView tv_back_call_forward, tv_look_xieyi;

    private CheckBox is_check_box;

    private LinearLayout layout_open_reason, layout_open_result, ll_seen_agreement;

    /**
     * Set once in onCreate and never changed afterwards. Only "0" and "2" change the layout, and
     * only "0" lets the button do anything. Any other value, including the "" default, leaves the
     * layout's own visibility as it is.
     */
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_message_receive);
        // The launching intent must carry an extras bundle. A missing "status" key becomes "",
        // which matches neither branch below.
        status = getIntent().getExtras().getString("status","");
        initViews();
    }

    private void initViews() {
        tv_back_call_forward = (TextView) findViewById(R.id.tv_back_call_forward);

        layout_open_reason = (LinearLayout) findViewById(R.id.layout_open_reason);

        layout_open_result = (LinearLayout) findViewById(R.id.layout_open_result);

        ll_seen_agreement = (LinearLayout) findViewById(R.id.ll_seen_agreement);

        is_check_box = (CheckBox) findViewById(R.id.is_check_box);

        tv_look_xieyi = (TextView) findViewById(R.id.tv_look_xieyi);

        tv_look_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OpenMessageReceiveActivity.this,ServiceSupplementAgreeActivity.class);
                startActivity(intent);
            }
        });
        // The button is disabled before the state branch, so it stays grey and unclickable in
        // every state until the checkbox is ticked.
        tv_back_call_forward.setEnabled(false);
        tv_back_call_forward.setClickable(false);
        tv_back_call_forward.setBackground(getResources().getDrawable(R.drawable.button_login_normal_10));

        if ("0".equals(status)) {
            ll_seen_agreement.setVisibility(View.VISIBLE);
            tv_back_call_forward.setText("立即开通");
            layout_open_reason.setVisibility(View.VISIBLE);
            layout_open_result.setVisibility(View.GONE);
        } else if ("2".equals(status)){
            ll_seen_agreement.setVisibility(View.GONE);
            tv_back_call_forward.setText("进行中");
            layout_open_reason.setVisibility(View.GONE);
            layout_open_result.setVisibility(View.VISIBLE);
        }
        // Ticking the box sets enabled, clickable and the blue background together. Unticking
        // restores the same disabled grey state as above, so the three values always move as one.
        is_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_back_call_forward.setEnabled(true);
                    tv_back_call_forward.setClickable(true);
                    tv_back_call_forward.setBackground(getResources().getDrawable(R.drawable.button_open_call_forward));
                } else {
                    tv_back_call_forward.setEnabled(false);
                    tv_back_call_forward.setClickable(false);
                    tv_back_call_forward.setBackground(getResources().getDrawable(R.drawable.button_login_normal_10));
                }
            }
        });
        // Even with the box ticked, a click does something only when status is "0". After a
        // successful request the button is disabled again, so it cannot send the request twice.
        tv_back_call_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(status)) {//状态为未开通，可进行办理
                    final DialogConfirm infoDialog = new DialogConfirm(OpenMessageReceiveActivity.this);
                    infoDialog.setTitle("风险提示");
                    infoDialog.setContent("开通后，本服务将根据用户接收意愿对相关短信进行防护，可能会影响部分短信的正常接收。");
                    infoDialog.setKnownButton("确认");
                    infoDialog.show(new DialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            // Type "1" is the only value this screen sends. The confirm callback
                            // is the only caller of smsIntentServiceopr.
                            smsIntentServiceopr("1");
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a wait bubble, then builds a JSON body from Constant.PHONE and type. The same body
     * string is set as the request body and passed to RequestAddHeader.addHeader. Both callbacks
     * dismiss the bubble before doing anything else.
     */
    private void smsIntentServiceopr(String type) {
        showWaiteWithText("请稍候...");
        RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/order/smsIntentServiceopr");
        params.setCharset("UTF-8");
        JSONObject paramsObject = new JSONObject();
        // If a put fails, the exception is only printed, and the request is still sent with
        // whatever fields went in.
        try {
            paramsObject.put("telPhone", Constant.PHONE);
            paramsObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(paramsObject.toString());
        RequestAddHeader.addHeader("", paramsObject.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean rrb = ResultUtils.GetResultBean(result);
                // Code 200 hides the agreement row and the reason panel, shows the result panel,
                // and sets the button back to disabled and grey with "进行中". This matches the
                // status "2" layout.
                if (rrb.getCode() == 200) {
                    ll_seen_agreement.setVisibility(View.GONE);
                    tv_back_call_forward.setEnabled(false);
                    tv_back_call_forward.setClickable(false);
                    tv_back_call_forward.setText("进行中");
                    tv_back_call_forward.setBackground(getResources().getDrawable(R.drawable.button_login_normal_10));
                    layout_open_reason.setVisibility(View.GONE);
                    layout_open_result.setVisibility(View.VISIBLE);
                } else {
                    // Any other code leaves the screen unchanged and shows the server's message.
                    showToast(rrb.getMsg());
                }
            }
            @Override
            public void onFailure(String ex) {
                dismissNoWaitDialog();
                showToast(ex);
            }
        });
    }
}

/*
 * Hub screen for the message-receive feature, where onCreate inflates the layout, initViews binds
 * seven text views and initListener routes every one of them to the single onClick switch. Four
 * entries open the view-added and add screens for industries and numbers, one opens
 * AddCollectInformationActivity, and one starts a chat session through UdeskSDKManager with an
 * identity built from Constant.DEVICEID and Constant.PHONE. The close entry asks for confirmation,
 * then calls smsIntentServiceopr with type "0". On a 200 reply that method opens
 * OpenMessageReceiveActivity with status "2" and finishes this screen.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddMessageReceiveActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_close_msg_receive;
    private TextView tv_look_add_industry;
    private TextView tv_add_industry;
    private TextView tv_look_add_phone;
    private TextView tv_add_phone;
    private TextView tv_customer_service;
    private TextView tv_income;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_message_receive);
        // initViews must run after setContentView, because findViewById only finds ids in the
        // layout that has already been inflated.
        initViews();
    }

    private void initViews() {
        tv_close_msg_receive = (TextView)findViewById(R.id.tv_close_msg_receive);
        tv_look_add_industry = (TextView)findViewById(R.id.tv_look_add_industry);
        tv_add_industry = (TextView)findViewById(R.id.tv_add_industry);
        tv_look_add_phone = (TextView)findViewById(R.id.tv_look_add_phone);
        tv_add_phone = (TextView)findViewById(R.id.tv_add_phone);
        tv_customer_service = (TextView)findViewById(R.id.tv_customer_service);
        tv_income = (TextView)findViewById(R.id.tv_income);
        // Listeners are attached only after every field is assigned; calling initListener any
        // earlier would call setOnClickListener on a null field.
        initListener();
    }

    private void initListener() {
        tv_close_msg_receive.setOnClickListener(this);
        tv_look_add_industry.setOnClickListener(this);
        tv_add_industry.setOnClickListener(this);
        tv_look_add_phone.setOnClickListener(this);
        tv_add_phone.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);
        tv_income.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case first asks ViewClickCheckUtils.isFastDoubleClick and returns on true, so a
        // rapid second tap does not open the same screen or dialog twice.
        switch (view.getId()) {
            case R.id.tv_close_msg_receive:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                DialogConfirm confirm = new DialogConfirm(this);
                confirm.setTitle("提示");
                confirm.setContent("关闭后，将会清空已添加的行业和号码列表，您确定继续？");
                confirm.setPositiveButton("取消");
                confirm.setNegativeButton("确定");
                // Only the two labelled buttons are used, and the known button is hidden; the
                // first callback passed to show is empty, and the second sends the close request.
                confirm.setHideKnownButton(true);
                confirm.show(new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // 点击取消,不作操作
                    }
                }, new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // 点击确定,关闭
                        smsIntentServiceopr("0");
                    }
                });
                break;
            case R.id.tv_look_add_industry:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this,AddedIndustryReceiveActivity.class));
                break;
            case R.id.tv_add_industry:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this,AddIndustryReceiveActivity.class));
                break;
            case R.id.tv_look_add_phone:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this,AddedPhoneReceiveActivity.class));
                break;
            case R.id.tv_add_phone:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this,AddPhoneReceiveActivity.class));
                break;
            case R.id.tv_customer_service:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this,AddCollectInformationActivity.class));
                break;
            case R.id.tv_income:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // The chat identity is the device id followed by the phone number; for example,
                // DEVICEID "1000" and PHONE "555" give the token "1000555".
                String sdkToken = Constant.DEVICEID + Constant.PHONE;
                // When no device id is known yet, the current time in milliseconds becomes the id
                // and the token is rebuilt with it. The id is then stored in the private
                // HXSHAREPREFERENCE preferences under the key SHAREDEVICEID, and commit writes it
                // synchronously before returning.
                if(Constant.DEVICEID.isEmpty()){
                    Constant.DEVICEID = System.currentTimeMillis() + "";
                    sdkToken = Constant.DEVICEID + Constant.PHONE;
                    SharedPreferences sharedPreferences = getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("SHAREDEVICEID", Constant.DEVICEID);
                    editor.commit();
                }
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("sdk_token", sdkToken);
                // An empty phone gives the nickname 匿名用户 (anonymous user) instead of an empty
                // name.
                if (Constant.PHONE.isEmpty())
                    infoMap.put("nick_name", "匿名用户");
                else
                    infoMap.put("nick_name", Constant.PHONE);
                UdeskConfig.Builder builder = new UdeskConfig.Builder();
                builder.setdefaultUserInfo(infoMap);
                // entryChat receives the built config, carrying the default user info map,
                // together with the same sdkToken that was placed in that map.
                UdeskSDKManager.getInstance().entryChat(this,builder.build(),sdkToken);
                break;
        }
    }

    /**
     * Shows a waiting dialog, posts telPhone and type as a UTF-8 JSON body, and handles the reply
     * in the callbacks; the only caller here passes "0" from the close dialog.
     */
    private void smsIntentServiceopr(final String s) {
        showWaiteWithText("请稍候...");
        RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/order/smsIntentServiceopr");
        params.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the exception is printed and the body is still sent with whatever
            // keys were added before it.
            jsonObject.put("telPhone", Constant.PHONE);
            jsonObject.put("type", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(jsonObject.toString());
        // The header helper gets the same JSON string that was set as the body, with an empty
        // first argument.
        RequestAddHeader.addHeader("", jsonObject.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks dismiss the waiting dialog, so it closes on success, error code
                // or failure.
                dismissNoWaitDialog();
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // Only code 200 counts as success; any other code shows the server's message and
                // keeps this screen open.
                if (resultBean.getCode() == 200) {
                    Intent intent = new Intent(AddMessageReceiveActivity.this,OpenMessageReceiveActivity.class);
                    intent.putExtra("status","2");
                    startActivity(intent);
                    // finish removes this screen from the back stack, so going back from the
                    // opened screen does not return here.
                    AddMessageReceiveActivity.this.finish();
                } else
                    showToast(resultBean.getMsg());
            }

            @Override
            public void onFailure(String s) {
                showToast(s);
                dismissNoWaitDialog();
            }

        });

    }
}

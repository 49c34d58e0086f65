/*
 * First step of re-registration. The number typed in, prefilled from Constant.PHONE, is checked
 * locally for being empty and for its format, then posted as the JSON {"svcNumber": phone}. On an
 * accepted reply, the number type, certificate number and name from datas, plus
 * realNameOpenUserType "1", are passed to SignVideoActivity and this screen finishes. On a request
 * error handleError runs, and onFinished closes the wait dialog either way.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 标题：实名补登记
 * 校验号码后进入视频告知、身份证识别、人脸识别等补登记步骤
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_et;
    private Button next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        findviewbyid();
    }

    private void findviewbyid() {
        CommNavigation titleBar = findViewById(R.id.titleBar);
        titleBar.setTittle("实名补登记");
        phone_et = findViewById(R.id.phone_et);
        next_btn = findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        // 已登录时默认填入当前号码
        phone_et.setText(Constant.PHONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            if (ViewClickCheckUtils.isFastDoubleClick()) {
                return;
            }
            // The input is trimmed first, so text made only of spaces counts as empty.
            String phone = phone_et.getText().toString().trim();
            if (phone.equals("")) {
                showToast("请输入手机号");
            } else if (!MachesUtil.IsPhone(phone)) {
                showToast("请输入正确的手机号");
            } else {
                checkRegistration(phone);
            }
        }
    }

    /**
     * 校验号码能否补登记，返回号码类型和机主证件信息
     */
    private void checkRegistration(final String phone) {
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://service.example/api/user/realNameRegisterVerify");
        // The same JSON text is set as the body and handed to RequestAddHeader.addHeader.
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("svcNumber", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // Only replies accepted by CheckCode are parsed; datas arrives as a JSON string.
                if (CheckCode(resultBean)) {
                    try {
                        JSONObject datas = new JSONObject(resultBean.getDatas());
                        // 后续步骤按这些键读取：身份证识别时核对 idcardnumber 和 certName，
                        // 按 numberOperType 选择手持照或人脸识别
                        Intent intent = new Intent(RegistrationActivity.this, SignVideoActivity.class);
                        intent.putExtra("phone", phone);
                        // getString throws JSONException when a key is missing. The exception is
                        // only logged, and the user stays here with no message. certNum is passed
                        // on under the key idcardnumber.
                        intent.putExtra("numberOperType", datas.getString("numberOperType"));
                        intent.putExtra("idcardnumber", datas.getString("certNum"));
                        intent.putExtra("certName", datas.getString("certName"));
                        intent.putExtra("realNameOpenUserType", "1");//1：实名补登记；2：身份认证
                        startActivity(intent);
                        // finish removes this screen, so Back from the next step doesn't return to
                        // the number input.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });
    }
}

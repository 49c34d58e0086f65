/*
 * Signs the user in with a service password typed into a code-entry view. When the VerifyCodeView
 * reports that input is complete, its text goes to StaticLogin. StaticLogin builds a JSON body
 * from the shared Constant.PHONE and the Encrypt.MD5 form of that text, adds headers with an empty
 * token, and posts it through xUtils. If the response passes CheckCode, Constant.LoginType is set
 * to "3" and NoticeQueryActivity opens. An error shows a toast, and the wait dialog is closed in
 * onFinished.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huax.telecom.widget.VerifyCode.VerifyCodeView;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务密码登录
 */

public class PwdLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView return_iv;
    private TextView tv_forgot_password;
    private VerifyCodeView verifyCodeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serverpwd);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The back image closes this screen, and the forgot-password link opens the password
        // recovery screen without finishing this one.
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.tv_forgot_password://忘记服务密码
                        Intent intent = new Intent(this, BackPasswordActiivity.class);
                        startActivity(intent);
                        break;
        }
    }

    private void initView() {
        return_iv = (ImageView) findViewById(R.id.return_iv);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        verifyCodeView.isNum = "0";
        return_iv.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
            // inputComplete passes the whole entered string to StaticLogin. invalidContent is
            // empty, so incomplete or rejected input does nothing.
            verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
                @Override
                public void inputComplete() {
                    String content = verifyCodeView.getEditContent();
                    //操作登入
                    StaticLogin(content);
                }

                @Override
                public void invalidContent() {
                }

            });
    }
    /**
     * 密码登录
     */
    public void StaticLogin(final String content) {
        // The request is prepared on a new thread, and xUtils then performs the post
        // asynchronously, reporting back through the callback below.
        new Thread() {
            @Override
            public void run() {
                final RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/login/staticPasswordLogin");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("telPhone", Constant.PHONE);
                    // If building the JSON throws, the exception is only printed, and the request
                    // is still sent with whatever fields were added before the failure.
                    json.put("password", Encrypt.MD5(content));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showWaiteWithText("正在登录...");
                final String copyString = json.toString();
                params.setBodyContent(copyString);
                // Headers get an empty first argument and the same body string already set on
                // params.
                RequestAddHeader.addHeader("",copyString,params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        final RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // Success depends entirely on CheckCode. When it fails, this callback does
                        // nothing more.
                        if (CheckCode(resultBean)) {
                            // The login type is stored in shared Constant state before
                            // turnActivity opens the notice screen.
                            Constant.LoginType="3";
                            //跳转通知
                            Intent intent = new Intent(PwdLoginActivity.this, NoticeQueryActivity.class);
                            turnActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        showToast("登录失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        dismissWaitDialog();
                    }

                });
            }
        }.start();
    }
}

/*
 * Runs SMS-code login for the number held in Constant.PHONE. Tapping get_code asks the server to
 * text a login code and focuses the code input. On success, a java.util.Timer counts the button
 * down from 60 seconds, with mNowTime holding the seconds left. When the VerifyCodeView reports a
 * complete code, DynamicLogin posts it. A success sets the login type to "3" and opens the notice
 * screen. destroyed and the timer field share state between the network callback and onDestroy so
 * no countdown starts or keeps running after the screen closes.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.VerifyCode.VerifyCodeView;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  短信登录 ,动态登录
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView get_code;
    private VerifyCodeView verifyCodeView;
    private ImageView return_iv;
    /**
     * The timer for the current countdown, if any; replaced on each successful code request.
     */
    private Timer timertext;
    /**
     * Seconds left on the countdown; set to 60 when a countdown starts and lowered once per tick.
     */
    private int mNowTime;
    /**
     * Set in onDestroy; a code response arriving afterwards does not start a countdown.
     */
    private boolean destroyed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsnote);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.get_code:
                // The input is focused and the keyboard shown right away, without waiting for the
                // code request to succeed.
                getGetverificationcode();
                EditText editText = verifyCodeView.editText;
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.requestFocusFromTouch();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                break;
            default:
                break;
        }
    }

    private void initView() {
        return_iv = (ImageView) findViewById(R.id.return_iv);
        get_code = (TextView) findViewById(R.id.get_code);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        return_iv.setOnClickListener(CodeLoginActivity.this);
        get_code.setOnClickListener(CodeLoginActivity.this);
        // Login is triggered only by a completed code; invalidContent is ignored, so nothing is
        // sent for incomplete or rejected input.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String editContent = verifyCodeView.getEditContent();
                DynamicLogin(editContent);
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    //动态登录
    public void DynamicLogin(final String password) {
        new Thread() {
            public void run() {
                RequestParams rParams = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/login/dynamicPasswordLogin");
                rParams.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();
                try {
                    // The SMS code is sent as the password field, unhashed, alongside the session
                    // phone number.
                    jsonObject.put("telPhone", Constant.PHONE);
                    jsonObject.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                showWaiteWithText("正在登录...");
                rParams.setBodyContent(jsonObject.toString());
                RequestAddHeader.addHeader("", jsonObject.toString(), rParams);
                x.http().post(rParams, new CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        LogUtils.d("ex------", arg0.toString());
                        // Network failures show a toast here, while a server-side rejection is
                        // left to CheckCode; onFinished closes the wait dialog in both cases.
                        showToast("登录失败");
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtils.d("result------", arg0);
                        RequestResultBean bean = ResultUtils.GetResultBean(arg0);
                        if (CheckCode(bean)) {
                            Constant.LoginType = "3";
                            Intent intent = new Intent(CodeLoginActivity.this, NoticeQueryActivity.class);
                            turnActivity(intent);
                        }
                    }
                });
            }
        }.start();
    }

    public void getGetverificationcode() {
        ReActionMethod reActionMethod = new ReActionMethod();
        reActionMethod.setActionMethod(CodeLoginActivity.this, "getGetverificationcode", null, null);
        setMethod(reActionMethod);

        new Thread() {
            public void run() {
                // Uses the same SMS endpoint as the password-change screen, with type "login"
                // instead.
                RequestParams rParams = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/common/sendDynamicPasswordSMS");
                rParams.setCharset("UTF-8");
                // 使用JSONObject
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("telPhone", Constant.PHONE);
                    jsonObject.put("type", "login");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestAddHeader.addHeader("", jsonObject.toString(), rParams);
                rParams.setBodyContent(jsonObject.toString());

                x.http().post(rParams, new CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        LogUtils.d("ex------", arg0.toString());
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtils.d("result------", arg0);
                        RequestResultBean bean = ResultUtils.GetResultBean(arg0);

                        if (CheckCode(bean) && !destroyed) {
                            // Cancelling the old timer first keeps two countdowns from lowering
                            // mNowTime at once when the code is requested again.
                            if (timertext != null) {
                                timertext.cancel();
                            }
                            // The tick cancels this local timer rather than the field, so a tick
                            // from an old countdown stops its own timer even if the field already
                            // holds a newer one.
                            final Timer timer = new Timer();
                            timertext = timer;
                            mNowTime = 60;
                            get_code.setClickable(false);
                            // The first tick runs at once and each later one a second apart: 60
                            // becomes 59 and shows "59s" immediately. The button reaches "1s" on
                            // the 59th tick, and the next tick, at about 59 s, cancels the timer
                            // and restores the button.
                            timertext.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Timer ticks run on a background thread, so view changes are
                                    // posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mNowTime <= 1) {
                                                timer.cancel();
                                                get_code.setText("获取验证码");
                                                get_code.setBackground(getResources().getDrawable(R.drawable.button_getcode));
                                                get_code.setTextColor(getResources().getColor(R.color.normal_or));
                                                get_code.setClickable(true);
                                            } else {
                                                mNowTime -= 1;
                                                get_code.setTextColor(getResources().getColor(R.color.normal_bb));
                                                get_code.setBackground(getResources().getDrawable(R.drawable.button_getcode_false));
                                                get_code.setText(mNowTime + "s");
                                            }

                                        }
                                    });

                                }
                            }, 0, 1000);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the flag check in the code callback: this cancels a running countdown, and
        // the flag keeps a late response from starting a new one.
        destroyed = true;
        if(timertext!=null){
            timertext.cancel();
        }
    }
}

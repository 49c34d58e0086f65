/*
 * Drives a phone-and-SMS-code login screen: the user enters an 11-character number, requests a
 * one-time code, types the 6-character code and submits it, or skips straight to MainActivity.
 * onClick validates the input and dispatches to getGetverificationcode or DynamicLogin. Each of
 * those posts a JSON body through xUtils from a new thread and handles the reply in callbacks.
 * When EnCheckCode accepts a code-request reply, a one-second Timer kept in timertext counts
 * mNowTime down from 60 while the request button is disabled, and onDestroy cancels it. An
 * accepted login deletes one cached sms_db row, stores the number in shared preferences and
 * Constant, then opens MainActivity.
 */
package com.lannora.huax.telecom.function.foreign.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.db.MyDbManager;
import com.lannora.huax.telecom.db.sms_db;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the single click listener for the three buttons wired up in initView and tells them
 * apart by view id.
 */
public class ForeignLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Phone number input (number_edt); its text is read again when the code request body is built.
     */
    private EditText et1;
    /**
     * Verification code input (import_code); it gets focus and the soft keyboard once a code has
     * been sent.
     */
    private EditText et3;
    private TextView btn_skip;
    private TextView obtain_code;
    /**
     * Seconds left in the resend countdown: set to 60 on each accepted send and decremented once
     * per timer tick on the UI thread.
     */
    private int mNowTime;
    private TextView btn_login_note;
    /**
     * Timer of the running countdown, replaced on every accepted send after the previous one is
     * cancelled.
     */
    private Timer timertext;
    private String code = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_login);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its task stops posting label updates to views of a destroyed
        // activity.
        if (timertext != null) {
            timertext.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_note:
                String phone = et1.getText().toString();
                String pwd=et3.getText().toString();
                // Checks run in order and stop at the first failure: empty number, number not
                // exactly 11 characters, empty code, code not exactly 6 characters. Only length is
                // checked, so a 10-digit number shows the format toast and the code is never
                // looked at.
                if (phone.equals("")){
                    showToast("Please enter phone number");
                }else if (phone.length()!=11){
                    showToast("Incorrect phone number format. Please re-try");
                }else if (pwd.equals("")){
                    showToast("Enter verification code");
                } else if (pwd.length()!=6){
                    showToast("Incorrect verification code format. Please re-try");
                }else {
                    DynamicLogin(phone,pwd);
                }
                break;
            case R.id.obtain_code:
                String number = et1.getText().toString();
                // Uses the same number checks as login, but no code is needed to request one.
                if (number.equals("")){
                    showToast("Please enter phone number");
                }else if (number.length()!=11){
                    showToast("Incorrect phone number format. Please re-try");
                }else {
                    // Drops a tap that ViewClickCheckUtils reports as coming too soon after the
                    // previous one, so one press does not send two SMS requests.
                    if (ViewClickCheckUtils.isFastDoubleClick()) {
                        return;
                    }
                    getGetverificationcode();
                }
                break;

            // Skip opens MainActivity without logging in and finishes this screen, so Back does
            // not return here.
            case R.id.btn_skip:
                startActivity(new Intent(ForeignLoginActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    private void initView() {
        et1 = (EditText) findViewById(R.id.number_edt);
        et3 = (EditText) findViewById(R.id.import_code);
        btn_skip = (TextView) findViewById(R.id.btn_skip);
        obtain_code = (TextView) findViewById(R.id.obtain_code);
        btn_login_note = (TextView) findViewById(R.id.btn_login_note);
        btn_skip.setOnClickListener(this);
        obtain_code.setOnClickListener(this);
        btn_login_note.setOnClickListener(this);
        // Both hints get a 13dp size through setHint, independent of the typed text size.
        setHint(et1, "Enter phone number",13);
        setHint(et3, "Enter verification code",13);

    }

    /**
     * Posts the number and the entered code as telPhone and password to the dynamic-password login
     * endpoint from a new thread; the xUtils callbacks handle the reply.
     */
    public void DynamicLogin(String username, String code){
        new Thread(){
            public void run() {
                RequestParams systemParams = new RequestParams("https://www.operator.example/MVNO-WX/app/login/dynamicPasswordLogin");
                systemParams.setCharset("UTF-8");
                JSONObject LoginP= new JSONObject();
                try {
                    LoginP.put("telPhone",username);
                    LoginP.put("password",code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                LogUtils.d("json------", LoginP.toString());
                // The waiting dialog is shown before the post, and onFinished dismisses it whether
                // the request succeeded, failed or was cancelled.
                showWaiteWithText("");
                systemParams.setBodyContent(LoginP.toString());
                // RequestAddHeader receives the same JSON string that is set as the body.
                RequestAddHeader.addHeader("", LoginP.toString(), systemParams);
                x.http().post(systemParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean LoginBean = ResultUtils.GetResultBean(result);

                        // Continues only when EnCheckCode accepts the result bean; otherwise
                        // nothing further happens in this callback.
                        if (EnCheckCode(LoginBean)){
                            try {
                                // Deletes only the first cached sms_db row, if there is one,
                                // before the new login is recorded.
                                sms_db sms_db1 = MyDbManager.getDbManager().selector(sms_db.class).findFirst();
                                if (sms_db1!=null){
                                    MyDbManager.getDbManager().delete(sms_db1);
                                }
                                // Only the login number is saved, under SHARELOGINNAME; commit
                                // writes synchronously.
                                SharedPreferences.Editor sp = getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE).edit();
                                // datas must be a JSON object string containing mainTelFlag. A
                                // missing key throws JSONException, which is caught below and
                                // skips the Constant updates and navigation, although the name has
                                // already been committed.
                                JSONObject json = new JSONObject(LoginBean.getDatas());
                                sp.putString("SHARELOGINNAME", username);
                                sp.commit();
                                // mainTelFlag is copied into both ISSONNUMBER and ISSONNUMBERNOW,
                                // so the current value starts equal to the login value; LoginType
                                // is set to "1" on this path.
                                Constant.ISSONNUMBER=json.getString("mainTelFlag");
                                Constant.ISSONNUMBERNOW=Constant.ISSONNUMBER;
                                Constant.PHONE=username;
                                Constant.LoginType="1";
                                Intent intent2 = new Intent(ForeignLoginActivity.this, MainActivity.class);
                               turnActivity(intent2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // Only transport-level errors reach this toast; replies the server rejects
                        // are handled through EnCheckCode in onSuccess.
                        showToast("log in failed");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                       dismissNoWaitDialog();
                    }
                });
            }
        }.start();
    }

    /**
     * Requests a login-type SMS code for the number currently in et1, posted from a new thread.
     */
    public void getGetverificationcode() {
        ReActionMethod method = new ReActionMethod();
        // Registers this method by name with BaseActivity through ReActionMethod, with null
        // arguments, before the request is sent.
        method.setActionMethod(this, "getGetverificationcode", null, null);
        setMethod(method);
        new Thread() {
            public void run() {
                RequestParams systemParams = new RequestParams("https://www.operator.example/MVNO-WX/app/common/sendDynamicPasswordSMS");
                systemParams.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // Reads et1 again instead of taking the validated number as a parameter, so
                    // whatever text is in the field when the thread runs is sent.
                    json.put("telPhone", et1.getText().toString());
                    json.put("type","login");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", json.toString(), systemParams);
                systemParams.setBodyContent(json.toString());
                x.http().post(systemParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String results) {
                        LogUtils.d("result------", results);
                        RequestResultBean RequestResult = ResultUtils.GetResultBean(results);
                        if (EnCheckCode(RequestResult)){
                            // Cancels any running countdown first, so two timers never decrement
                            // mNowTime at the same time.
                            if (timertext != null) {
                                timertext.cancel();
                            }
                            // The final local reference lets the task cancel its own timer even
                            // after timertext has been replaced by a later send.
                            final Timer timer = new Timer();
                            timertext = timer;
                            mNowTime=60;
                            // The request button stays unclickable until the countdown reaches its
                            // end branch.
                            obtain_code.setClickable(false);
                            // Moves focus to the code field and opens the soft keyboard for it, so
                            // the user can type the received code at once.
                            et3.setFocusable(true);
                            et3.setFocusableInTouchMode(true);
                            et3.requestFocus();
                            et3.requestFocusFromTouch();
                            InputMethodManager imm = (InputMethodManager) et3.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et3, 0);
                            // Runs with no delay and a 1000 ms period, and each tick switches to
                            // the UI thread to change views. Trace: the tick at 0 s turns 60 into
                            // 59, the tick at 58 s shows 1, and the tick at 59 s sees 1 and
                            // restores the button.
                            timertext.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // At 1 or below, the task and the timer are cancelled
                                            // and the label, colour and clickability are restored.
                                            if (mNowTime<=1){
                                                cancel();
                                                timer.cancel();
                                                obtain_code.setText("Get verification code");
                                                obtain_code.setTextColor(getResources().getColor(R.color.normal_or));
                                                obtain_code.setClickable(true);
                                            }else{
                                                mNowTime--;
                                                obtain_code.setTextColor(getResources().getColor(R.color.normal_bb));
                                                obtain_code.setText( mNowTime+ "\'s re-try");
                                            }
                                        }
                                    });
                                }
                            }, 0, 1000);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged here; the button stays clickable and no countdown
                        // starts.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    /**
     * Set the size of Hint
     */
    private void setHint(EditText editText, String msg, int editTextHintSize) {
        // Create a new SpannableString object
        SpannableString ss = new SpannableString(msg);
        // Get the AbsoluteSizeSpan object and change the text size
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(editTextHintSize, true);
        // Set the SpannableString object of Hint
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set to hint content through SpannedString object
        editText.setHint(new SpannedString(ss));

    }

    private void sendjPushRegistrationID(final String phone, final boolean flag) {
        if (flag){
            turnActivity(new Intent(ForeignLoginActivity.this, MainActivity.class));
        }else{
            turnFinish();
        }
    }

}

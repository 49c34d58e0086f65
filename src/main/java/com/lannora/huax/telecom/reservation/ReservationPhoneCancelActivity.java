/*
 * Lets a user cancel a phone-number reservation in two stages, both driven by one button whose
 * label marks the stage. While the button reads 查询, the reservation phone, ID number and a locally
 * drawn picture captcha are validated, and subscribeLinkPhone posts them. On success it fills and
 * locks the returned contact phone, hides the captcha row, locks the first two fields and relabels
 * the button. The next press repeats those checks, also requires the contact phone and SMS code,
 * and subscribeCancel posts all four values. sendSmsCode requests the SMS code and starts a
 * one-second Timer whose ticks post messages to handler, which runs the send button's countdown on
 * the main thread.
 */
package com.lannora.huax.telecom.reservation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.IDCard;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReservationPhoneCancelActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_number_et, et_person_number, verificationcode_et, et_phone, et_msg;
    private Button btn_reservation_cancel, btn_phone_code;
    private ImageView code_iv;
    private TextView changecode_tv;
    private LinearLayout layout_phone;
    private CodeUtils codeUtils;
    private RelativeLayout codeLayout;
    private View view;
    /**
     * Created anew on each successful SMS send; cancelled by handler when the countdown reaches
     * zero and by onDestroy, and null until a code has been sent.
     */
    private Timer timer;
    /**
     * Seconds shown on the SMS button; the timer thread only reads it, while handler decrements it
     * on each tick and resets it to 60 when the countdown ends.
     */
    private int countdown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_phone_cancel);
        initViews();
    }

    private void initViews() {
        btn_reservation_cancel = findViewById(R.id.btn_reservation_cancel);
        layout_phone = findViewById(R.id.layout_phone);
        phone_number_et = findViewById(R.id.phone_number_et);
        et_person_number = findViewById(R.id.et_person_number);
        verificationcode_et = findViewById(R.id.verificationcode_et);
        code_iv = findViewById(R.id.code_iv);
        changecode_tv = findViewById(R.id.changecode_tv);
        et_phone = findViewById(R.id.et_phone);
        et_msg = findViewById(R.id.et_msg);
        btn_phone_code = findViewById(R.id.btn_phone_code);
        codeLayout = findViewById(R.id.codeLayout);
        view = findViewById(R.id.view);
        codeUtils = CodeUtils.getInstance();
        // Draws the first captcha at start-up; the changecode_tv branch of onClick calls
        // createBitmap again to show a new one.
        Bitmap bitmap = codeUtils.createBitmap();
        code_iv.setImageBitmap(bitmap);
        initListener();
    }

    private void initListener() {
        btn_reservation_cancel.setOnClickListener(this);
        changecode_tv.setOnClickListener(this);
        btn_phone_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three clickable views share this listener; any other id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_reservation_cancel:
                //快速点击
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(phone_number_et.getText().toString().trim())) {
                    showToast("请输入预约手机号");
                    return;
                }
                if (!MachesUtil.IsPhoneNew(phone_number_et.getText().toString().trim())) {
                    showToast("无效预约手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_person_number.getText().toString().trim())) {
                    showToast("请输入身份证号码");
                    return;
                }
                if (!IDCard.IDCardValidate(et_person_number.getText().toString().trim())) {
                    showToast("无效身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(verificationcode_et.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                // Case-insensitive comparison, so typing "ab3d" matches a code of "AB3D";
                // surrounding spaces are trimmed first.
                if (!codeUtils.getCode().equalsIgnoreCase(verificationcode_et.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.codeerror));
                    return;
                }
                // The button label is the stage marker, and every check above runs in both stages.
                // After a successful lookup the label becomes 提交确认, so later presses skip this
                // branch and continue to the cancel checks; changing either label string changes
                // the flow.
                if ("查询".equals(btn_reservation_cancel.getText().toString().trim())) {
                    subscribeLinkPhone();
                    return;
                }
                // Reached only in the second stage, where the field already holds the contact
                // phone that the lookup filled in and locked.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请输入联系手机号");
                    return;
                }
                if (!MachesUtil.IsPhoneNew(et_phone.getText().toString().trim())) {
                    showToast("无效联系手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_msg.getText().toString())) {
                    showToast("请输入短信验证码");
                    return;
                }
                // All four fields are read again inside subscribeCancel, so the request sends the
                // values current at this moment.
                subscribeCancel();
                break;
            case R.id.changecode_tv:
                // No fast-click guard here; every tap simply replaces the shown captcha image.
                Bitmap bitmap = codeUtils.createBitmap();
                code_iv.setImageBitmap(bitmap);
                break;
            case R.id.btn_phone_code:
                //快速点击
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // The contact phone must pass the same format check as in the cancel flow before a
                // code is requested.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请输入联系手机号");
                    return;
                }
                if (!MachesUtil.IsPhoneNew(et_phone.getText().toString().trim())) {
                    showToast("无效联系手机号码");
                    return;
                }
                sendSmsCode();
                break;
        }
    }

    /**
     * 查询预约的联系手机号
     */
    private void subscribeLinkPhone() {
        // The wait dialog opened here is closed in onFinished, which runs whether the request
        // succeeds or fails.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://reservation.example/api/order/subscribeLinkPhone");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            // svcNumber carries the reservation phone and custcertno the ID number;
            // subscribeCancel sends the same two keys again.
            json.put("svcNumber", phone_number_et.getText().toString().trim());
            json.put("custcertno", et_person_number.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", json.toString());
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean requestResultBean = JSON.parseObject(result, RequestResultBean.class);
                // Any code other than 200 shows the server message and leaves the form unchanged,
                // so the user can correct the input and press 查询 again.
                if (requestResultBean.getCode() != 200) {
                    showToast(requestResultBean.getMsg());
                    return;
                }
                //以下为成功
                JSONObject jsonObject;
                try {
                    // datas holds a JSON string; if it cannot be parsed or lacks linkPhone, the
                    // exception is caught and the screen stays in the first stage.
                    jsonObject = new JSONObject(requestResultBean.getDatas());
                    String linkPhone = jsonObject.getString("linkPhone");
                    // Turns the form into the second stage: the contact phone is shown read-only,
                    // the captcha row and its divider are hidden, and both lookup fields are
                    // locked so the cancel request uses exactly the values that were looked up.
                    layout_phone.setVisibility(View.VISIBLE);
                    btn_reservation_cancel.setText("提交确认");
                    et_phone.setText(linkPhone);
                    et_phone.setEnabled(false);
                    et_phone.setFocusable(false);
                    codeLayout.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    phone_number_et.setEnabled(false);
                    phone_number_et.setFocusable(false);
                    et_person_number.setEnabled(false);
                    et_person_number.setFocusable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport and parsing failures are passed to the shared handleError method.
                handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://reservation.example/api/commonRes/sendSmsCode");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("linkPhone", et_phone.getText().toString().trim());
            // The server uses this type value to tell which flow the SMS code is for.
            json.put("smsCodeType", "SUBSCRIBE_CANEL");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", json.toString());
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean requestResultBean = JSON.parseObject(result, RequestResultBean.class);
                if (requestResultBean.getCode() != 200) {
                    showToast(requestResultBean.getMsg());
                    return;
                }
                //以下为成功
                timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Trace: the first tick sees 60 and shows "60s重新获取", and each later tick
                        // shows one second less. After the tick that shows 1, the value is 0, so
                        // the 61st tick sends message 0 and restores the button.
                        if (countdown <= 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                };
                // A zero delay makes the first tick fire at once, so the button is disabled and
                // shows 60s right after a successful send.
                timer.schedule(timerTask, 0, 1000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });
    }

    /**
     * 取消预约
     */
    private void subscribeCancel() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://reservation.example/api/order/subscribeCancel");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            // Reservation phone and ID number come from fields locked after the lookup; linkPhone
            // is the server-supplied contact phone, and smsCode is the code the user typed.
            json.put("svcNumber", phone_number_et.getText().toString().trim());
            json.put("custcertno", et_person_number.getText().toString().trim());
            json.put("linkPhone", et_phone.getText().toString().trim());
            json.put("smsCode", et_msg.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean requestResultBean = JSON.parseObject(result, RequestResultBean.class);
                // Code 607 is shown only as a toast and keeps the screen open, so the user can
                // re-enter the SMS code and submit again.
                if (requestResultBean.getCode() == 607) {
                    showToast(requestResultBean.getMsg());
                    return;
                }
                //以下弹窗提示结果
                DialogConfirm dialogConfirm = new DialogConfirm(ReservationPhoneCancelActivity.this);
                dialogConfirm.setKnownButton("确认关闭");
                // Every other code that is not 200 shows a failure dialog with the server message
                // and closes the screen once the user confirms it.
                if (requestResultBean.getCode() != 200) {
                    dialogConfirm.setTitle("取消预约失败！");
                    dialogConfirm.setContent(requestResultBean.getMsg());
                    dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            finish();
                        }
                    });
                    return;
                }
                //以下为success
                dialogConfirm.setTitle("取消预约成功！");
                // Confirming the success dialog also finishes the activity.
                dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        finish();
                    }
                });
                // The success text is set after show is called: the reservation phone appears in
                // orange-red, followed by a line break and the thank-you sentence.
                Spanned spanned = Html.fromHtml("预约登记手机号：" + "<font color='" + "#f65e46" + "'>" + phone_number_et.getText().toString().trim() + "</font>" + "<br/>" + "已经取消了预约，感谢您的使用！");
                dialogConfirm.setHtmlText(spanned);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, an SMS countdown that is still running would keep posting ticks after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Cancelling the timer does not remove ticks already queued, so they are cleared here to
        // stop handleMessage from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created without a Looper while the activity is constructed on the main thread, so it is
     * bound to the main looper, and timer ticks from the background thread update the button
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Restores the send button, cancels the timer and resets the count to 60, so
                    // the next send starts a fresh minute.
                    btn_phone_code.setEnabled(true);
                    btn_phone_code.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    btn_phone_code.setText("获取验证码");
                    timer.cancel();
                    countdown = 60;
                    // Returning here skips the decrement below, so the reset value stays at 60.
                    return;
                case 1:
                    // Keeps the button disabled and grey during the countdown, which prevents a
                    // second SMS request until message 0 arrives.
                    btn_phone_code.setEnabled(false);
                    btn_phone_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                    btn_phone_code.setText(countdown + "s重新获取");
                    break;
            }
            // Runs after a tick shows its second, so each tick shows the value one lower than the tick before.
            countdown--;
        }
    };
}

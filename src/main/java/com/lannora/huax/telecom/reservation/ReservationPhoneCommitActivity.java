/*
 * Collects a contact's name, phone, SMS code, area and street address, and submits them together
 * with the identity and card data carried in a serialized bean from the previous screen. The phone
 * check leads to an SMS code request. On a 200 reply, a Timer posts ticks to a Handler, which runs
 * a 60-second countdown on the code button, and the two share the counter field i. The area popup
 * writes province, city and county codes into the same bean, and commit validation requires the
 * area text that this popup sets. A successful submit opens the result screen with the bean.
 */
package com.lannora.huax.telecom.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.area.ChoiceAreaPopup;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReservationPhoneCommitActivity extends BaseActivity implements View.OnClickListener, ChoiceAreaPopup.OnCityClickListener {

    /**
     * Intent extra key under which both this screen and the result screen read the bean.
     */
    public static final String POSTRESERVATIONCOMMITSTR ="PostReservationCommitStr";
    private CommNavigation titleBar;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_phone_code;
    private Button btn_phone_code;
    private Button btn_commit;
    private TextView tv_area;
    private EditText et_address;
    private Timer timer;
    /**
     * Countdown seconds. The timer task reads this value, the handler shows and decrements it, and
     * case 0 resets it to 60.
     */
    private int i = 60;
    /**
     * Read from the launching intent. onCityClick overwrites its area codes, its getters fill most
     * of the submit body, and it is passed on to the result screen.
     */
    private PostReservationCommitBean commitBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_phone_commit);
        initViews();
    }
    private void initViews() {
        commitBean = (PostReservationCommitBean) getIntent().getSerializableExtra(POSTRESERVATIONCOMMITSTR);

        titleBar = (CommNavigation) findViewById(R.id.titleBar);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        et_address= (EditText) findViewById(R.id.et_address);
        btn_phone_code = (Button) findViewById(R.id.btn_phone_code);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        tv_area= (TextView) findViewById(R.id.tv_area);

        // Listeners are attached only after every view is found, because initListener uses the
        // buttons and the area text.
        initListener();

        //弹窗
        DialogConfirm dialogConfirm = new DialogConfirm(this);
        dialogConfirm.setTitle("温馨提示");
        dialogConfirm.setContent("请您认真填写联系人的相关信息，后续如需取消预约，将以此信息做为依据！ ");
        dialogConfirm.setKnownButton("我知道了");
        dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {

            }
        });



    }

    private void initListener() {
        btn_phone_code.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        tv_area.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The code button, the commit button and the area text all route their clicks here.
        switch (v.getId()){
            case R.id.btn_phone_code:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // The trimmed phone must be non-empty and pass IsPhoneNew before any SMS request
                // is sent.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {//手机号不能为空
                    showToast("请输入联系电话");
                    return;
                }else if(!MachesUtil.IsPhoneNew(et_phone.getText().toString().trim())){
                    showToast("无效联系手机号码");
                    return;
                }
                sendSmsCode();
                break;
            case R.id.btn_commit:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // Checks run in screen order and stop at the first failing field, showing only its
                // toast. For example, with both name and phone empty, only 请输入联系人 appears.
                if(TextUtils.isEmpty(et_name.getText().toString().trim())){
                    showToast("请输入联系人");
                    return;
                }else if ((TextUtils.isEmpty(et_phone.getText().toString().trim()))) {//手机号不能为空
                    showToast("请输入联系电话");
                    return;
                }else if (!MachesUtil.IsPhoneNew(et_phone.getText().toString().trim())) {//格式不对
                    showToast("无效联系号码");
                    return;
                }else if (TextUtils.isEmpty(et_phone_code.getText().toString().trim())) {//验证码不能为空
                    showToast("请输入验证码");
                    return;
                }else if (TextUtils.isEmpty(tv_area.getText().toString().trim())) {
                    showToast("请选择所属地区");
                    return;
                }else if(TextUtils.isEmpty(et_address.getText().toString().trim())){
                    showToast("请输入详细地址");
                    return;
                }
                reservationCommit();
                break;
            case R.id.tv_area:
                // Each tap builds a new popup anchored to the title bar and passes it the GetToken
                // value. The chosen area comes back through onCityClick.
                ChoiceAreaPopup choiceAreaPopup = new ChoiceAreaPopup();
                choiceAreaPopup.bottomwindow(titleBar,ReservationPhoneCommitActivity.this,GetToken(ReservationPhoneCommitActivity.this));
                choiceAreaPopup.setOnCityClickListener(this);
                break;
        }
    }

    /**
     * Receives the timer ticks on the thread that created this activity. Message 1 shows the
     * remaining seconds and message 0 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://允许点击
                    btn_phone_code.setEnabled(true);
                    btn_phone_code.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    btn_phone_code.setText("获取验证码");
                    // Stopping the timer and resetting i lets the next successful SMS request
                    // start again from 60.
                    timer.cancel();
                    i = 60;
                    return;
                case 1://禁止点击
                    btn_phone_code.setEnabled(false);
                    btn_phone_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                    // Shows the value before the decrement below. The first tick shows 60s and
                    // later ticks show 59s down to 1s. After sixty ticks i is 0, so the next tick
                    // sends message 0.
                    btn_phone_code.setText(i + "s重新获取");
                    break;
            }
            // Runs after case 1 only, so every countdown message moves the countdown one step.
            i--;
        }
    };

    private void reservationCommit() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        // The wait dialog is shown before the request, and both callbacks dismiss it.
        RequestParams params = new RequestParams("https://api.service.example/api/order/subscribeSubmit");
        params.setCharset("UTF-8");

        JSONObject obj=new JSONObject();
        try {
            obj.put("svcNumber",commitBean.getSvcNumber());
            obj.put("cardNumber",commitBean.getCardNumber());
            obj.put("fechType",commitBean.getFechType());
            obj.put("orderSubType",commitBean.getOrderSubType());
            obj.put("linkName",et_name.getText().toString().trim());
            obj.put("linkPhone",et_phone.getText().toString().trim());
            obj.put("smsCode",et_phone_code.getText().toString().trim());

            // These codes come from the bean as updated by onCityClick, not from the area text
            // view.
            obj.put("provinceCode",commitBean.getProvinceCode());
            obj.put("cityCode",commitBean.getCityCode());
            obj.put("countyCode",commitBean.getCountyCode());
            obj.put("addressDetail",et_address.getText().toString().trim());
            obj.put("picnamez",commitBean.getPicnamez());
            obj.put("picnamef",commitBean.getPicnamef());
            obj.put("picnamehand",commitBean.getPicnamehand());

            obj.put("custcertno",commitBean.getCustcertno());
            obj.put("custname",commitBean.getCustname());
            obj.put("gender",commitBean.getGender());

            obj.put("nation",commitBean.getNation());
            obj.put("birthdayDate",commitBean.getBirthdayDate());
            obj.put("address",commitBean.getAddress());

            obj.put("issuingauthority",commitBean.getIssuingauthority());
            obj.put("certvalidDate",commitBean.getCertvalidDate());
            obj.put("certexpDate",commitBean.getCertexpDate());
            obj.put("subscribeProvinceName",commitBean.getSubscribeProvinceName());
            obj.put("subscribeCityName",commitBean.getSubscribeCityName());
            obj.put("subscribeDistrictName",commitBean.getSubscribeDistrictName());

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The same JSON text becomes the body and is also handed to RequestAddHeader.addHeader.
        params.setBodyContent(obj.toString());//确定发送json串
        RequestAddHeader.addHeader("",obj.toString(),params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean response= JSON.parseObject(result,RequestResultBean.class);
                // When CheckCode returns false, nothing navigates and the form stays as filled.
                if (!CheckCode(response)){
                    return;
                }

                Intent intent=new Intent(ReservationPhoneCommitActivity.this,ReservationPhoneResultActivity.class);
                // Passes the bean on, because the result screen reads its location and number
                // fields.
                intent.putExtra(POSTRESERVATIONCOMMITSTR,commitBean);
                startActivity(intent);
            }

            @Override
            public void onFailure(String mess) {
                dismissNoWaitDialog();
                showToast(mess);
            }
        });
    }

    @Override
    public void onCityClick(String name,String proCode,String cityCode,String countyCode) {
        tv_area.setText(name);
        commitBean.setProvinceCode(proCode);
        commitBean.setCityCode(cityCode);
        commitBean.setCountyCode(countyCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer exists only after a successful SMS request. Cancelling it and clearing queued
        // messages stops ticks from reaching views after the screen closes.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // This request uses x.http() with a CommonCallback directly. Its dialog is closed in
        // onFinished, which xUtils calls after success, error or cancel.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://api.service.example/api/commonRes/sendSmsCode");
        params.setCharset("UTF-8");


        JSONObject obj = new JSONObject();
        try {
            obj.put("linkPhone", et_phone.getText().toString().trim());
            // A fixed type string. The trimmed phone is the only user input in this request.
            obj.put("smsCodeType", "SUBSCRIBE_SUBMIT");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", obj.toString());
        params.setBodyContent(obj.toString());//确定发送json串
        RequestAddHeader.addHeader("", obj.toString(), params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("result------", s);
                RequestResultBean obj = JSON.parseObject(s, RequestResultBean.class);
                // Any code other than 200 shows the returned message and starts no countdown, so
                // the button stays enabled.
                if (obj.getCode() != 200) {
                    showToast(obj.getMsg());
                    return;
                }
                // A new Timer is created per successful request. It ticks first at 0 ms and then
                // every 1000 ms, and the first tick disables the button.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (i <= 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }, 0, 1000);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors go to handleError.
                handleError(throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });

    }
}

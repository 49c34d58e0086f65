/*
 * Shows the pending order for a foreign activation and lets the user pay on a web page, checking
 * the order status each time the screen resumes. The number, plan and fee come from Constant
 * statics, and orderId comes from the intent or falls back to Constant.ORDERID. goRecharge opens
 * WebView2Activity for that order without finishing, so returning from payment fires onResume and
 * getOrderInfo again. Status 9 or 10 shows an error dialog that closes the screen, 13 keeps the
 * user here, and any other status opens ChinaActivationResult2Activity with state 1. Leaving
 * through the return view or the Back key first asks for confirmation in an HXDialogConfirm.
 */
package com.lannora.huax.telecom.function.foreign.activate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.MyLocationListener;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.service.LocationService;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChinaPayInformationActivity extends BaseActivity implements View.OnClickListener  {
    private LinearLayout iv_return;
    private TextView amount_tv;
    private TextView number_tv;
    private TextView reminder_tv;//提醒

    private TextView meal_tv;
    private TextView pay_but;


    private boolean isCommitLocation = false; // 是否请求过接口
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    private String orderId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_china_information);

        findViewById();

        // TextUtils.isEmpty covers both a missing extra (null) and "", and either one falls back
        // to the order id held in Constant.ORDERID.
        orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)){
            orderId = Constant.ORDERID;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                // A fast repeat tap returns before a second dialog can open.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                HXDialogConfirm dialogConfirm = new HXDialogConfirm(ChinaPayInformationActivity.this);
                String title = "Gentle reminder";
                String content = "Order will be held for 1 hour after exit, and will be cancelled after this. Are you sure to exit?";
                dialogConfirm.setTitle(title);
                dialogConfirm.setContent(content);
                dialogConfirm.setPositiveButton("Confirm & exit");
                dialogConfirm.setNegativeButton("To pay");
                // Of the two callbacks, the first closes the screen and the second opens the
                // payment page.
                dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        finish();
                    }
                }, new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        goRecharge();
                    }
                });
                break;
            case R.id.pay_but:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                goRecharge();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status check runs on every resume: when the screen first appears and each time the
        // user comes back from the payment web view.
        getOrderInfo();
    }

    private void findViewById() {
        amount_tv = (TextView) findViewById(R.id.amount_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        meal_tv = (TextView) findViewById(R.id.meal_tv);
        reminder_tv = (TextView) findViewById(R.id.reminder_tv);

        pay_but = (TextView) findViewById(R.id.pay_but);
        pay_but.setOnClickListener(this);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);


        // The labels show Constant statics that earlier activation steps set. The total appends "
        // CNY", so a fee of "50.00" shows "50.00 CNY".
        number_tv.setText(Constant.PRODUCTNUMBER);
        meal_tv.setText(Constant.PRODUCTNAME);
        amount_tv.setText(Constant.NUMBERFEE +" CNY");//合计

        reminder_tv.setText("1. The plan you selected requires a minimum prepaid balance of"+Constant.NUMBERFEE+"CNY for activation and use. Please top up"+Constant.NUMBERFEE+"CNY.");

    }

    public void getOrderInfo() {
        // The request is built and posted from a new thread. x.http().post hands the reply to the
        // callbacks below.
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams("https://ams.mvno-operator.example/api/order/getOrderInfo");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The body carries only the order id chosen in onCreate.
                    json.put("orderId", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // When EnCheckCode rejects the reply, the method returns and the screen
                        // stays as it is.
                        if (!EnCheckCode(bean)) {
                            return;
                        } else {
                            try {
                                // datas is itself a JSON string, so it is parsed a second time. If
                                // orderStatus is missing, getString throws, the catch below only
                                // logs it, and no navigation happens.
                                JSONObject object = new JSONObject(bean.getDatas());
                                String orderStatus = object.getString("orderStatus");
                                // Traced by status: "9" or "10" shows the abnormal-status dialog,
                                // whose button finishes the screen. "13" does nothing, so the user
                                // stays here to pay. Any other value, for example "5", opens the
                                // result screen with state 1.
                                if ("10".equals(orderStatus) || "9".equals(orderStatus)) {
                                    DialogConfirm dialogConfirm = new DialogConfirm(ChinaPayInformationActivity.this);
                                    String title = "Gentle reminder";
                                    dialogConfirm.setTitle(title);
                                    dialogConfirm.setTvGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                                    dialogConfirm.setContent("Abnormal order status. Please exit and retry");
                                    dialogConfirm.setKnownButton("Confirm");
                                    dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            finish();
                                        }
                                    });
                                } else if (!"13".equals(orderStatus)) {
                                    Intent intent = new Intent(ChinaPayInformationActivity.this, ChinaActivationResult2Activity.class);
                                    intent.putExtra("state", 1);
                                    // The registration bean is forwarded unchanged, because the
                                    // result screen reads its iccid when it reports the location.
                                    intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // handleError is inherited from BaseActivity and runs after the error is
                        // logged.
                        handleError(ex);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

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
     * This screen is not finished here. Back from the payment page returns to it, and onResume
     * then checks the order again.
     */
    public void goRecharge() {
        // orderId 为创建订单返回的订单号
        String path = "https://ams.mvno-operator.example/api/account/selfHelpRecharge?orderId=" + orderId;
        Intent intent = new Intent();
        intent.putExtra("title", "支付");
        intent.putExtra("path2", path);
        LogUtils.d("path------", path);
        intent.setClass(ChinaPayInformationActivity.this, WebView2Activity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationService != null && myLocationListener != null) {
            locationService.unregisterListener(myLocationListener);
            locationService.stop();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed by returning true, so the screen closes only through the
        // dialog. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HXDialogConfirm dialogConfirm = new HXDialogConfirm(ChinaPayInformationActivity.this);
            String title = "Gentle reminder";
            String content = "Order will be held for 1 hour after exit, and will be cancelled after this. Are you sure to exit?";
            dialogConfirm.setTitle(title);
            dialogConfirm.setContent(content);
            dialogConfirm.setPositiveButton("Confirm & exit");
            dialogConfirm.setNegativeButton("To pay");
            dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                @Override
                public void sureClick() {
                    finish();
                }
            }, new HXDialogConfirm.dialogSureClickCallback() {
                @Override
                public void sureClick() {
                    goRecharge();
                }
            });

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

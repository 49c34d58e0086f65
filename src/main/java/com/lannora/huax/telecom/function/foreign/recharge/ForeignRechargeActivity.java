/*
 * Runs a phone top-up screen where the user enters an 11-character number, then picks one of six
 * preset amounts or types one, and sees what they pay and what is credited under the active
 * discount mode. When a phone is stored, loadData fetches the subscriber's products and keeps
 * those with state 1 or 2 in list1. It then calls getSystemparam, which reads the server's
 * discount setting and decides whether it applies to those products. The shared fields amount,
 * value, num_or, discounts_or and or_amount feed calculate, which each amount or mode change calls
 * to refresh both totals. Pressing pay validates the input and shows a confirm dialog, then
 * checkPhoneNumberValidate checks the number with the server and opens a web page with the pay
 * amount and, when non-zero, the discount and its MD5 sign.
 */
package com.lannora.huax.telecom.function.foreign.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.ForeignCommDialog;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.foreign.login.ForeignLoginActivity;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewUtils;
import com.lannora.huax.telecom.utils.md5.MD5;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick serves the six preset tiles and the pay button, while the two text watchers set in
 * init drive the typed-amount and phone paths.
 */
public class ForeignRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays true until a preset is tapped or a non-empty amount is typed, and pay refuses to
     * continue while it is true.
     */
    private boolean notchoose = true;//是否尚未选择充值金额
    /**
     * Amount picked or typed, in CNY; 0 means none, and calculate then shows dashes.
     */
    private float amount = 0;//填写的金额
    /**
     * Set by calculate: the amount to pay in modes 0 and 1, but the amount credited in mode 2,
     * e.g. 100 at a 0.2 gift ratio gives 120.
     */
    private float amount_or = 0;//充值金额
    /**
     * Money taken off in mode 1 or added in mode 2, and sent on as giveFee when paying.
     */
    private float discounts = 0;//优惠金额
    /**
     * Always set to 1 - num_or, so a 0.9 multiplier gives 0.1, and an amount of 100 then yields a
     * discount of 10.
     */
    private float discounts_or = 0;//优惠比例
    /**
     * Price multiplier for mode 1; at 1 the amount is unchanged until the server sets a rate.
     */
    private float num_or = 1;//优惠折扣
    /**
     * Mode as read from the server, kept so the phone watcher can restore it when the stored
     * number is typed back.
     */
    private int or_type = 0;//优惠方式，0：无优惠，1：折扣，2：赠费
    /**
     * Gift ratio for mode 2, multiplied by amount to get discounts.
     */
    private float or_amount = 0;//赠费比例
    /**
     * Label the phone watcher shows again when the typed number matches the stored one.
     */
    private String or_str = "暂无优惠";//优惠文字

    /**
     * Mode calculate actually applies; unlike or_type it drops to 0 while the typed phone differs
     * from Constant.PHONE or when no owned product is eligible.
     */
    private int value = 0;//当前方式

    /**
     * Product IDs whose state is 1 or 2, rebuilt on each successful loadData and matched against
     * the discount's product list in getSystemparam.
     */
    private ArrayList list1;//可用产品ID

    private LinearLayout amount10_ll, amount30_ll, amount50_ll, amount100_ll, amount200_ll, amount300_ll, et_ll;
    private TextView amount10_tv, amount30_tv, amount50_tv, amount100_tv, amount200_tv, amount300_tv, tv_preferential, tv_account,
            amount10_symbol_tv, amount30_symbol_tv, amount50_symbol_tv, amount100_symbol_tv, amount200_symbol_tv, amount300_symbol_tv, tv_payment;
    private EditText et_cellphone, amount_et;
    private TextView pay_but;
    /**
     * Font loaded from assets in init and applied to the amount labels and the phone field.
     */
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-empty Constant.PRODUCTIDS just clears the phone field; otherwise a stored
        // Constant.PHONE starts the product and discount loads, and without one the keyboard opens
        // with no discount shown.
        super.onCreate(savedInstanceState);
        /** * 设置layout * */
        setContentView(R.layout.activity_foreign_recharge);
        /** * 初始化控件 * */
        init();
        if (!Constant.PRODUCTIDS.equals("")){
            et_cellphone.setText("");
        }else {
            if (!Constant.PHONE.equals("")) {
                loadData();
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                // With no stored phone, mode 0 is forced so calculate shows the typed amount on
                // both sides.
                value = 0;
                tv_preferential.setText("No discount for now");
            }
        }
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on each return to the screen; resetting Constant.PRODUCTIDS here
        // makes the clear-field branch act once per setting.
        super.onResume();
        if (!Constant.PRODUCTIDS.equals("")){
            et_cellphone.setText("");
            Constant.PRODUCTIDS = "";
        }else {
            if (!Constant.PHONE.equals("")) {
                // Setting the text fires the phone watcher, which restores or_type and or_str,
                // before loadData fetches the discount again.
                et_cellphone.setText(Constant.PHONE);
                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each preset branch clears the highlights and the typed amount, hides the keyboard,
        // highlights its own tile, then sets amount and recalculates.
        if (v == amount10_ll) {
            notchoose = false;
            restore();
            // Must come before the amount assignment, because clearing amount_et runs its watcher,
            // which sets amount to 0; assigning first would be wiped out.
            amount_et.setText("");
            amount_et.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount10_ll.setBackgroundResource(R.mipmap.checked);
            amount10_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount10_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount = 10;
            calculate();
        } else if (v == amount30_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount30_ll.setBackgroundResource(R.mipmap.checked);
            amount30_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount30_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount = 30;
            calculate();
        } else if (v == amount50_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount50_ll.setBackgroundResource(R.mipmap.checked);
            amount50_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount50_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount = 50;
            calculate();
        } else if (v == amount100_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount100_ll.setBackgroundResource(R.mipmap.checked);
            amount100_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount100_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount = 100;
            calculate();
        } else if (v == amount200_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount200_ll.setBackgroundResource(R.mipmap.checked);
            amount200_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount200_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount = 200;
            calculate();
        } else if (v == amount300_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount300_ll.setBackgroundResource(R.mipmap.checked);
            amount300_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount300_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount = 300;
            calculate();
        } else if (v == pay_but) {
            // Pay checks in order: phone present, phone exactly 11 characters, an amount chosen,
            // non-zero, and at least 1, so a typed 0.5 stops at the last check.
            String amount_s = amount_et.getText().toString();
            final String s3 = et_cellphone.getText().toString();
            if (s3.isEmpty()) {
                ViewUtils.showToast(ForeignRechargeActivity.this, "Please enter phone number");
                return;
            }else if(s3.length() != 11){
                Toast.makeText(ForeignRechargeActivity.this, "Incorrect number digits", Toast.LENGTH_LONG).show();
                return;
            }
            if (notchoose) {
                Toast.makeText(ForeignRechargeActivity.this, "Please select top-up amount", Toast.LENGTH_LONG).show();
                amount_et.setText("");
            } else {
                // Reached when the typed field was emptied after a choice or holds only zeros,
                // since the amount watcher then leaves amount at 0.
                if (amount == 0) {
                    Toast.makeText(ForeignRechargeActivity.this, "Top-up amount cannot be 0", Toast.LENGTH_LONG).show();
                    amount_et.setText("");
                } else {
                    if (amount_s.isEmpty() && amount < 1) {
                        Toast.makeText(ForeignRechargeActivity.this, "Top-up amount cannot be empty", Toast.LENGTH_LONG).show();
                    } else if (amount < 1) {
                        Toast.makeText(ForeignRechargeActivity.this, "Top-up amount ≥ 1 CNY", Toast.LENGTH_LONG).show();
                    } else {
                        // At most two decimals and no trailing zeros, so 90.0 is formatted as "90"
                        // and 12.5 stays "12.5".
                        DecimalFormat df = new DecimalFormat("###################.##");
                        String amntor, discunt, amnt;
                        // amntor always holds the amount to pay: amount_or in modes 0 and 1, but
                        // amount in mode 2, where amount_or is the larger credited sum. Mode 1
                        // with 100 at 0.9 gives amntor 90 and discunt 10; mode 2 with 100 at 0.2
                        // gives amntor 100, amnt 120 and discunt 20.
                        if(value != 2) {
                            amntor = df.format(amount_or);
                            amnt =  df.format(amount);
                            discunt =  df.format(discounts);
                        }else {
                            amntor = df.format(amount);
                            amnt =  df.format(amount_or);
                            discunt =  df.format(discounts);
                        }
                        String finalAmnt = amnt;
                        String finalDiscunt = discunt;
                        // The dialog shows the number, the pay amount and the other amount;
                        // confirming re-reads the phone field and passes the pay amount and
                        // discount to checkPhoneNumberValidate.
                        ForeignCommDialog.showDialog(ForeignRechargeActivity.this, s3, amntor,
                                amnt, "Cancel", "Conform", new ForeignCommDialog.DialogCallBack() {
                                    @Override
                                    public void open(Dialog dialog) {
                                        Map map = new HashMap();
                                        String s1 = amntor;
                                        map.put("amount", s1);
                                        LogUtils.d("amount------", "填写金额" + finalAmnt + ",充值金额" + s1 + ",惠款" + finalDiscunt);
                                        dialog.dismiss();

                                        String s = et_cellphone.getText().toString();
                                        checkPhoneNumberValidate(s, amntor, finalDiscunt);
                                    }

                                    @Override
                                    public void cancle(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }
        }
    }

    public void loadData() {
        // Posts the stored phone on a new thread, with headers added by RequestAddHeader from the
        // same JSON body that becomes the request content.
        new Thread() {
            @Override
            public void run() {
                RequestParams loginParams = new RequestParams(
                        "https://www.mvno-service.example/MVNO-WX/app/cust/querySubsInfo");
                loginParams.setCharset("UTF-8");
                showWaiteWithText("");

                JSONObject loginBody = new JSONObject();
                try {
                    loginBody.put("telPhone",Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", loginBody.toString(), loginParams);
                loginParams.setBodyContent(loginBody.toString());
                HttpManger.postHttpRequest(loginParams, new HttpManger.xCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        dismissWaitDialog();
                        // Replaced before the check, so a result EnCheckCode rejects leaves list1
                        // empty rather than holding the previous products.
                        list1 = new ArrayList();
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (EnCheckCode(resultBean)){
                            try {
                                JSONObject data = new JSONObject(resultBean.getDatas());
                                JSONArray list = data.getJSONArray("mainProducts");

                                // Products with states 1, 3 and 2, for example, keep the first and
                                // third IDs in their response order.
                                for (int i = 0;i<list.length();i++){
                                    JSONObject contract = list.getJSONObject(i);
                                    String status = contract.getString("state");//查询出产品状态
                                    //只保留状态为1或2的产品
                                    if (status.equals("1") || status.equals("2")){
                                        String productID = contract.getString("productId");//产品ID
                                        list1.add(productID);
                                    }
                                }
                                // Chained here so the discount lookup runs only once list1 is
                                // complete; a JSONException above skips it entirely.
                                getSystemparam();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String ex) {
                        // On failure only the wait dialog closes; no discount is loaded, so value
                        // keeps whatever it held.
                        dismissWaitDialog();
                    }
                });
            }
        }.start();
    }

    /**
     * 获取系统属性
     */
    public void getSystemparam() {
        // Registers this method's name with the activity through setMethod before the request is
        // sent.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(ForeignRechargeActivity.this, "getSystemparam", null, null);
        setMethod(method);

        // Asks for the PAY_DISCOUNT parameter on a new thread; the first element of the returned
        // data array supplies the mode (columnValue), the rate or ratio (subParamCode) and a JSON
        // list of eligible product IDs (columnDesc).
        new Thread() {
                @Override
                public void run() {
                    RequestParams loginParams = new RequestParams(
                            "https://www.mvno-service.example/MVNO-WX/app/common/appGetSystemParam");
                    loginParams.setCharset("UTF-8");

                    JSONObject loginBody = new JSONObject();
                    try {
                        loginBody.put("typeCode", "HUAXIANG_APP");
                        loginBody.put("paramCode", "PAY_DISCOUNT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestAddHeader.addHeader("", loginBody.toString(), loginParams);
                    loginParams.setBodyContent(loginBody.toString());
                    HttpManger.postHttpRequest(loginParams, new HttpManger.xCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                            if(resultBean.getCode() == 200){
                                try {
                                    JSONArray jsonArray = new JSONArray(resultBean.getDatas());
                                    JSONObject data = jsonArray.getJSONObject(0);
                                    int columnValue = data.getInt("columnValue");//类型  0:无优惠;1:折扣；2：赠送
                                    String subParamCode = data.getString("subParamCode");//比例或固定金额值
                                    String columnDesc = data.getString("columnDesc");//产品id列表
                                    // subParamCode must parse as a float; a non-numeric value
                                    // throws NumberFormatException out of this callback instead of
                                    // reaching the JSONException catch.
                                    float aFloat = Float.parseFloat(subParamCode);
                                    // Both mode fields take the server value; value is lowered to
                                    // 0 further down when no owned product matches.
                                    or_type = columnValue;
                                    value = columnValue;
                                    if (columnValue == 0) {//判断显示对应文本提示
                                        tv_preferential.setText("No discount for now");
                                        or_str = "No discount for now";
                                        or_amount = 0;

                                    } else if (columnValue == 1) {
                                        // Mode 1 applies only if some ID in columnDesc equals an
                                        // entry of list1; the inner break stops at the first match
                                        // with b left true, and the outer check then ends the
                                        // scan.
                                        List listinterim = JSON.parseArray(columnDesc);
                                        boolean b = false;
                                        for (int i = 0; i < listinterim.size(); i++) {
                                            for (int j = 0; j < list1.size(); j++) {
                                                if (list1.get(j).equals(listinterim.get(i))) {
                                                    // Shows the multiplier in tenths: 0.85 gives 850
                                                    // after rounding and 8.5 after dividing by 100, and
                                                    // 0.9 gives "9.0", which the regex trims to "9".
                                                    String s = Math.round(aFloat * 1000) / 100f + "" ;
                                                    String replace = s.replaceAll("\\.0$", "");
                                                    tv_preferential.setText("Top-up"+ replace + "折");
                                                    or_str = "Top-up"+ replace + "折";
                                                    or_amount = 0;
                                                    num_or = aFloat;
                                                    discounts_or = 1 - aFloat;
                                                    b = true;
                                                    break;
                                                } else {
                                                    b = false;
                                                }
                                            }
                                            if (b) {
                                                break;
                                            }
                                        }
                                        // No owned product is eligible, so the discount text is
                                        // cleared and the totals fall back to the plain amount.
                                        if (!b) {
                                            value = 0;
                                            tv_preferential.setText("No discount for now");
                                            discounts = 0;
                                            amount_or = amount;
                                            calculate();
                                        }
                                    } else {
                                        // Any mode other than 0 or 1 is treated as a gift that
                                        // adds or_amount times the amount on top of what is paid.
                                        tv_preferential.setText("充值赠费");
                                        or_str = "充值赠费";
                                        or_amount = aFloat;
                                    }
                                    calculate();//按优惠重算已选金额
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // A non-200 code shows the server's English message and leaves the
                                // previous mode and rates in place.
                                showToast(resultBean.getMsgEng());
                            }
                        }

                        @Override
                        public void onFailure(String ex) {

                        }
                    });
                }
            }.start();
    }

    private void checkPhoneNumberValidate(final String telPhoneEnc, final String rechargMoney, final String giveFee) {
        // The wait dialog shown here is closed in onFinished, which xUtils calls after success,
        // error or cancellation alike.
        showWaiteWithText("");
        new Thread() {
            @Override
            public void run() {
                // The number travels in the query string of a GET request, not in a JSON body as
                // in the other two requests.
                RequestParams params = new RequestParams(
                        "https://www.mvno-service.example/MVNO-WX//newPay/chackNumIsValid?phoneNum=" + telPhoneEnc);
                LogUtils.d("result------", "---------------------------");
                params.setCharset("UTF-8");
                x.http().get(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        try {
                            JSONObject jsonobj = new JSONObject(result);
                            // Proceeds only when success is true, status is "1" and result is "1";
                            // status "2" or another result shows msgEng, while success false or
                            // unparsable JSON shows a generic failure.
                            if (jsonobj.getBoolean("success")) {
                                String status = jsonobj.getString("status");
                                if (status.equals("1")) {
                                    String res = jsonobj.getString("result");
                                    if (res.equals("1")) {
                                        // The path is relative and reaches WebView2Activity as the
                                        // path extra, e.g. ?telPhone=...&payFee=90.
                                        String path = "?telPhone=" + telPhoneEnc + "&payFee=" + rechargMoney;

                                        // giveFee and a sign are appended only for a non-empty
                                        // discount other than "0"; MD5.sign covers the pay amount
                                        // and discount joined as text with a fixed key, so 90 and
                                        // 10 sign the string "9010".
                                        if (!giveFee.equals("0") && !giveFee.equals("")) {
                                            String sign = MD5.sign(rechargMoney + giveFee,
                                                    "YOUR_PAY_SIGN_KEY", "UTF-8");
                                            path = path + "&giveFee=" + giveFee + "&sign=" + sign;
                                        }
                                        Log.i("缴费", "newPay/payApply" + path);
                                        Intent intent = new Intent();
                                        intent.putExtra("title", "Top-up");
                                        intent.putExtra("path", "newPay/payApply" + path);
                                        LogUtils.d("path------", "newPay/payApply" + path);
                                        intent.setClass(ForeignRechargeActivity.this, WebView2Activity.class);
                                        startActivity(intent);
                                    } else {
                                        showToast(jsonobj.optString("msgEng"));
                                    }
                                } else if (status.equals("2")) {
                                    showToast(jsonobj.optString("msgEng"));
                                }
                            } else {
                                showToast("Payment request failed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("Payment request failed");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        showToast("Payment request failed");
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

    private void init() {
        // Binds the views, applies the font, and registers this activity as click listener for the
        // six tiles and the pay button; the two watchers added below carry the phone and
        // typed-amount paths.
        typeface = Typeface.createFromAsset(getAssets(), "Medium.otf");
        amount10_ll = (LinearLayout) findViewById(R.id.amount10_ll);
        amount30_ll = (LinearLayout) findViewById(R.id.amount30_ll);
        amount50_ll = (LinearLayout) findViewById(R.id.amount50_ll);
        amount100_ll = (LinearLayout) findViewById(R.id.amount100_ll);
        amount200_ll = (LinearLayout) findViewById(R.id.amount200_ll);
        amount300_ll = (LinearLayout) findViewById(R.id.amount300_ll);
        amount10_tv = (TextView) findViewById(R.id.amount10_tv);
        amount30_tv = (TextView) findViewById(R.id.amount30_tv);
        amount50_tv = (TextView) findViewById(R.id.amount50_tv);
        amount100_tv = (TextView) findViewById(R.id.amount100_tv);
        amount200_tv = (TextView) findViewById(R.id.amount200_tv);
        amount300_tv = (TextView) findViewById(R.id.amount300_tv);
        amount10_tv.setTypeface(typeface);
        amount30_tv.setTypeface(typeface);
        amount50_tv.setTypeface(typeface);
        amount100_tv.setTypeface(typeface);
        amount200_tv.setTypeface(typeface);
        amount300_tv.setTypeface(typeface);
        amount10_symbol_tv = (TextView) findViewById(R.id.amount10_symbol_tv);
        amount30_symbol_tv = (TextView) findViewById(R.id.amount30_symbol_tv);
        amount50_symbol_tv = (TextView) findViewById(R.id.amount50_symbol_tv);
        amount100_symbol_tv = (TextView) findViewById(R.id.amount100_symbol_tv);
        amount200_symbol_tv = (TextView) findViewById(R.id.amount200_symbol_tv);
        amount300_symbol_tv = (TextView) findViewById(R.id.amount300_symbol_tv);
        amount10_ll.setOnClickListener(this);
        amount30_ll.setOnClickListener(this);
        amount50_ll.setOnClickListener(this);
        amount100_ll.setOnClickListener(this);
        amount200_ll.setOnClickListener(this);
        amount300_ll.setOnClickListener(this);
        et_cellphone = (EditText) findViewById(R.id.et_cellphone);
        et_cellphone.setTypeface(typeface);
        et_ll = (LinearLayout) findViewById(R.id.et_ll);
        pay_but = (TextView) findViewById(R.id.pay_but);
        pay_but.setOnClickListener(this);
        amount_et = (EditText) findViewById(R.id.amount_et);//充值金额

        tv_preferential = (TextView) findViewById(R.id.tv_preferential);//显示优惠文本
        tv_payment = (TextView) findViewById(R.id.tv_payment);//显示支付金额
        tv_account = (TextView) findViewById(R.id.tv_account);//显示到账金额

        et_cellphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Acts only when a phone is stored: any other number switches to mode 0 with no
                // discount, while the stored number brings back or_type and or_str, so a discount
                // applies only to that number.
                String s = et_cellphone.getText().toString();
                if (!Constant.PHONE.equals("")) {
                    if (!s.equals(Constant.PHONE)) {
                        value = 0;
                        tv_preferential.setText("No discount for now");
                        discounts = 0;
                        amount_or = amount;
                        calculate();
                    } else {
                        value = or_type;
                        tv_preferential.setText(or_str);
                        calculate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, including those made by afterTextChanged and by the preset
                // clicks; a lone "." is skipped until afterTextChanged turns it into "0.", and an
                // empty field zeroes amount.
                String s = amount_et.getText().toString();
                if (!s.equals("") && !s.equals(".")) {
                    notchoose = false;
                    // Typing drops any preset highlight so a tile and the field never both look
                    // selected.
                    restore();
                    amount = Float.parseFloat(s);
                    if(amount > 0) {
                        calculate();
                    }else{
                        // "0." parses to 0, for instance: the credited side shows "0", the pay
                        // side shows dashes, and pay later rejects the amount.
                        amount_or = amount;
                        discounts = 0;
                        DecimalFormat df = new DecimalFormat("###################.##");
                        String format = df.format(amount);
                        tv_account.setText(format);
                        tv_payment.setText("--.--");
                    }
                }else if (s.equals("")){
                    amount = 0;
                    tv_account.setText("--.--");
                    tv_payment.setText("--.--");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 最多保留两位小数
                if (editable.toString().contains(".")) {
                    // Cuts anything past two decimals: "12.345" has its point at index 2 and three
                    // digits after it, so it becomes "12.34". Each setText here fires the watchers
                    // again, and the loop ends because the rewritten text passes every check.
                    if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                        amount_et.setText(editable.toString().subSequence(0, editable.toString().indexOf(".") + 3));
                        amount_et.setSelection(amount_et.getText().length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if(editable.toString().trim().substring(0).equals(".")){
                    amount_et.setText("0" + editable);
                    amount_et.setSelection(2);
                }
                // A leading 0 followed by anything but a point is cut back to "0", so "05" becomes
                // "0" while "0.5" stays.
                if(editable.toString().startsWith("0") && editable.toString().trim().length() > 1){
                    if(!editable.toString().substring(1,2).equals(".")){
                        amount_et.setText(editable.subSequence(0,1));
                        amount_et.setSelection(1);
                    }
                }
            }
        });
    }

    private void calculate() {
        // Refreshes tv_account and tv_payment from amount and value, storing amount_or and, in
        // modes 1 and 2, discounts. Mode 0 shows amount on both; mode 1 with 100 at 0.9 pays 90
        // with 100 shown credited; mode 2 with 100 at 0.2 pays 100 with 120 credited.
        DecimalFormat df = new DecimalFormat("###################.##");
        if(amount == 0){
            tv_account.setText("--.--");
            tv_payment.setText("--.--");
        }else {
            if (value == 0) {
                amount_or = amount;
                String s1 = df.format(amount_or);
                tv_account.setText(s1);
                tv_payment.setText(s1);
            } else if (value == 1) {
                amount_or = amount * num_or;
                discounts = amount * discounts_or;
                String s = df.format(amount);
                String s1 = df.format(amount_or);
                tv_account.setText(s);
                tv_payment.setText(s1);
            } else {
                discounts = amount * or_amount;
                amount_or = amount + discounts;
                String s = df.format(amount);
                String s1 = df.format(amount_or);
                tv_payment.setText(s);
                tv_account.setText(s1);
            }
        }
    }

    private void showbuilder() {
        // Shows a prompt to log in for top-up offers; the positive button's callback is empty, and
        // the negative one opens ForeignLoginActivity.
        final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(this);
        hxDialogConfirm.setTitle("Warm reminder");//提示主题
        hxDialogConfirm.setContent("Please log in to enjoy top-up benefits");//提示内容
        hxDialogConfirm.setPositiveButton("Waiver of promotions");
        hxDialogConfirm.setNegativeButton("Log in");
        hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
            }
        }, new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
                Intent intent = new Intent(ForeignRechargeActivity.this, ForeignLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void restore() {
        // Resets all six preset tiles to the unselected background and text colour; callers run it
        // before highlighting one tile so at most one stays selected.
        amount10_ll.setBackgroundResource(R.mipmap.normal);
        amount30_ll.setBackgroundResource(R.mipmap.normal);
        amount50_ll.setBackgroundResource(R.mipmap.normal);
        amount100_ll.setBackgroundResource(R.mipmap.normal);
        amount200_ll.setBackgroundResource(R.mipmap.normal);
        amount300_ll.setBackgroundResource(R.mipmap.normal);
        amount10_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount30_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount50_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount100_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount200_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount300_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount10_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount30_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount50_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount100_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount200_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
        amount300_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
    }
}

/*
 * Runs a mobile top-up screen where the user enters an 11-digit number and either taps a preset
 * amount or types one. The screen shows two totals: the face value, and the sum paid or credited.
 * When Constant.PHONE holds a number, loadData fetches that line's active product IDs into list1
 * and then calls getSystemparam. getSystemparam reads a discount setting that picks one of three
 * pricing modes, which calculate() applies to the shared amount fields. Pressing pay validates the
 * input and asks for confirmation. It then checks the number with the server and opens a payment
 * web page, passing the amount and any gift fee with an MD5 sign.
 */
package com.lannora.huax.telecom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommDialog;
import com.lannora.huax.telecom.constant.Constant;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the click listener itself, so all six amount tiles and the pay button share one
 * onClick that tells them apart by view identity.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Six preset tiles. Each has a value label and a currency-symbol label whose colours restore()
     * resets and onClick highlights.
     */
    private LinearLayout amount10_ll, amount30_ll, amount50_ll, amount100_ll,
            amount200_ll, amount300_ll, et_ll;
    /**
     * tv_preferential shows the offer label, and calculate() fills tv_account and tv_payment with
     * the two totals.
     */
    private TextView amount10_tv, amount30_tv, amount50_tv, amount100_tv,
            amount200_tv, amount300_tv, amount10_symbol_tv, amount30_symbol_tv,
            amount50_symbol_tv, amount100_symbol_tv, amount200_symbol_tv,
            amount300_symbol_tv, tv_preferential, tv_payment, tv_account;
    /**
     * et_cellphone holds the number to top up, and amount_et holds a typed amount that replaces
     * any tile choice.
     */
    private EditText et_cellphone, amount_et;
    private Button pay_but;
    private Typeface typeface;
    /**
     * Stays true until a tile is tapped or a non-empty amount is typed, and pay is refused while
     * it is true.
     */
    private boolean notchoose = true;
    /**
     * amount is the chosen face value, and calculate() derives amount_or and discounts from it.
     * num_or is the pay rate and discounts_or is 1 minus that rate; they drive mode 1 and default
     * to no discount. or_amount is the bonus rate for other modes.
     */
    private float amount = 0, amount_or = 0, discounts = 0, discounts_or = 0,
            num_or = 1, or_amount = 0;
    /**
     * Product IDs of main products with state 1 or 2, filled by loadData and matched by
     * getSystemparam against the offer's product list.
     */
    private ArrayList list1;
    /**
     * Last columnValue from the server, kept so the phone watcher can restore the mode after value
     * was set to 0.
     */
    private int or_type = 0;
    /**
     * Offer label restored by the phone watcher together with or_type.
     */
    private String or_str = "暂无优惠";
    /**
     * Pricing mode read by calculate() and by pay: 0 means no offer, 1 means a pay rate, and any
     * other value means a bonus rate.
     */
    private int value = 0;

    /**
     * init() runs first because every branch below and every later callback uses the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        init();
        // A non-empty Constant.PRODUCTIDS just clears the number. Otherwise a stored phone starts
        // the offer chain. Without one, no offer applies, the keyboard is forced open and a login
        // prompt is shown.
        if (!Constant.PRODUCTIDS.equals("")) {
            et_cellphone.setText("");
        } else if (!Constant.PHONE.equals("")) {
            loadData();
        } else {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            value = 0;
            tv_preferential.setText("暂无优惠");
            showbuilder();

        }
    }

    /**
     * Runs after onCreate and on every return to the screen. A pending Constant.PRODUCTIDS is
     * consumed by clearing both it and the number field. Otherwise the stored phone is copied into
     * the field, which fires the phone watcher, and offers are loaded again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Constant.PRODUCTIDS.equals("")) {
            et_cellphone.setText("");
            Constant.PRODUCTIDS = "";
        } else if (!Constant.PHONE.equals("")) {
            et_cellphone.setText(Constant.PHONE);
            loadData();
        }
    }

    /**
     * Every tile branch follows the same order: mark a choice made, clear all highlights, empty
     * amount_et, hide the keyboard, highlight the tile, then set amount and recalculate. amount
     * must be set after setText("") because the amount watcher resets amount to 0 when the text is
     * empty.
     */
    @Override
    public void onClick(View v) {
        if (v == amount10_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount10_ll.setBackgroundResource(R.mipmap.checked);
            amount10_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount10_symbol_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount = 10;
            calculate();
        } else if (v == amount30_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount30_ll.setBackgroundResource(R.mipmap.checked);
            amount30_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount30_symbol_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount = 30;
            calculate();
        } else if (v == amount50_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount50_ll.setBackgroundResource(R.mipmap.checked);
            amount50_tv.setTextColor(getResources().getColor(R.color.normal_or));
            amount50_symbol_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount = 50;
            calculate();
        } else if (v == amount100_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount100_ll.setBackgroundResource(R.mipmap.checked);
            amount100_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount100_symbol_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount = 100;
            calculate();
        } else if (v == amount200_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount200_ll.setBackgroundResource(R.mipmap.checked);
            amount200_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount200_symbol_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount = 200;
            calculate();
        } else if (v == amount300_ll) {
            notchoose = false;
            restore();
            amount_et.setText("");
            amount_et.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            amount300_ll.setBackgroundResource(R.mipmap.checked);
            amount300_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount300_symbol_tv.setTextColor(getResources().getColor(
                    R.color.normal_or));
            amount = 300;
            calculate();
        } else if (v == pay_but) {
            // Checks run in order, and the first failure shows a toast and stops. The order is:
            // empty number, length other than 11, no amount chosen, zero amount, then less than 1.
            // For example, a typed 0.5 passes the first four checks and fails the last.
            final String amount_txt = amount_et.getText().toString();
            final String phone = et_cellphone.getText().toString();
            final String amntor;
            final String amnt;
            final String discunt;
            if ("".equals(phone)) {
                ViewUtils.showToast(this, "请输入充值号码");
                return;
            } else if (phone.length() != 11) {

                Toast.makeText(this, "输入号码位数不正确",
                        Toast.LENGTH_LONG).show();
                return;
            } else if (notchoose) {
                Toast.makeText(this, "请选择充值金额",
                        Toast.LENGTH_LONG).show();
                amount_et.setText("");
                return;
            } else if (amount == 0) {
                Toast.makeText(this, "充值金额不能为0",
                        Toast.LENGTH_LONG).show();
                amount_et.setText("");
                return;
            } else if (amount_txt.equals("") && amount < 1) {
                Toast.makeText(this, "充值金额不能为空",
                        Toast.LENGTH_LONG).show();
                return;
            } else if (amount < 1) {
                Toast.makeText(this, "充值金额不能小于1元",
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                // Formats with at most two decimals and drops trailing zeros, so 95.0 gives "95"
                // and 9.5 gives "9.5".
                DecimalFormat df = new DecimalFormat(
                        "###################.##");
                // amntor is the sum sent as the payment and amnt the other total shown. Outside
                // mode 2 the payment is amount_or: 100 at rate 0.95 gives 95 to pay and "5" as
                // discunt. In mode 2 the face value is paid: 100 with bonus rate 0.1 gives 100
                // paid, 110 shown and "10" as discunt.
                if (value != 2) {
                    amntor = df.format(amount_or);
                    amnt = df.format(amount);
                    discunt = df.format(discounts);
                } else {
                    amntor = df.format(amount);
                    amnt = df.format(amount_or);
                    discunt = df.format(discounts);
                }
                // Shows the number and both sums, and only the confirm callback continues to the
                // server check.
                CommDialog.showDialog(this, phone, amntor, amnt, "取消", "确认",
                        new CommDialog.DialogCallBack() {
                            @Override
                            public void open(final Dialog dialog) {

                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("amount", amntor);
                                LogUtils.d("amount------","填写金额"+amnt+",充值金额" + amntor+",惠款"+discunt);
                                dialog.dismiss();
                                // The number is read from the field again at confirm time, and it
                                // is checked together with the payment sum and discunt as the gift
                                // fee.
                                String phoneNow = et_cellphone.getText().toString();
                                checkPhoneNumberValidate(phoneNow, amntor, discunt);

                            }

                            @Override
                            public void cancle(final Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
            }

        }

    }

    /**
     * First step of the offer chain. It posts Constant.PHONE to the subscriber-info endpoint,
     * fills list1 with active main product IDs and then calls getSystemparam, which depends on
     * that list. A failed CheckCode or a JSON error ends the chain, and the current offer stays as
     * it is. onFinished closes the wait dialog opened here.
     */
    public void loadData() {
        new Thread() {
            @Override
            public void run() {
                final String url = "https://api.telecom-recharge.example/MVNO-WX/app/cust/querySubsInfo";
                RequestParams rp = new RequestParams(url);
                rp.setCharset("UTF-8");
                showWaiteWithText(getResources().getString(R.string.showwait));

                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", jsObj.toString(), rp);
                rp.setBodyContent(jsObj.toString());
                x.http().post(rp, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // list1 is replaced before the result code is checked, so a rejected
                        // response leaves it empty.
                        list1 = new ArrayList();
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(resultBean)) {
                            try {
                                JSONObject jb = new JSONObject(resultBean.getDatas());
                                JSONArray jr = jb.getJSONArray("mainProducts");
                                for (int i = 0; i < jr.length(); i++) {
                                    JSONObject jb2 = jr.getJSONObject(i);
                                    String state = jb2.getString("state");
                                    // Only states "1" and "2" count, and a product missing "state"
                                    // or "productId" throws and stops the loop.
                                    if (state.equals("1") || state.equals("2")) {
                                        String productId = jb2.getString("productId");
                                        list1.add(productId);
                                    }
                                }
                                getSystemparam();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString() + "");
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

    /**
     * 获取系统参数
     */
    public void getSystemparam() {
        // Registers a ReActionMethod named for this method with the base activity, then posts the
        // HUAXIANG_APP / PAY_DISCOUNT parameter request on a new thread.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this, "getSystemparam", null, null);
        setMethod(method);
        new Thread() {
            @Override
            public void run() {
                final String url = "https://api.telecom-recharge.example/MVNO-WX/app/common/appGetSystemParam";
                RequestParams rp = new RequestParams(url);
                rp.setCharset("UTF-8");

                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("typeCode", "HUAXIANG_APP");
                    jsObj.put("paramCode", "PAY_DISCOUNT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", jsObj.toString(), rp);
                rp.setBodyContent(jsObj.toString());
                x.http().post(rp, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("www------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // Only code 200 is used. The first array entry gives columnValue as the
                        // mode, subParamCode as a rate parsed to float, and columnDesc as a JSON
                        // array of product IDs. An empty array throws JSONException before any
                        // field is set, so the mode stays as it was.
                        if (resultBean.getCode() == 200) {
                            try {
                                JSONArray array = new JSONArray(resultBean.getDatas());
                                JSONObject json = array.getJSONObject(0);
                                int columnValue = json.getInt("columnValue");
                                String subParamCode = json.getString("subParamCode");
                                String columnDesc = json.getString("columnDesc");
                                float num = Float.parseFloat(subParamCode);
                                // or_type keeps the server's mode even if value is set to 0 below,
                                // so the phone watcher can bring the mode back.
                                or_type = columnValue;
                                value = columnValue;
                                if (columnValue == 0) {
                                    tv_preferential.setText("暂无优惠");
                                    or_str = "暂无优惠";
                                    or_amount = 0;
                                } else if (columnValue == 1) {
                                    boolean flag = true;
                                    List productIds = JSON.parseArray(columnDesc);
                                    for (int j = 0; j < productIds.size(); j++) {
                                        for (int k = 0; k < list1.size(); k++) {
                                            if (list1.get(k).equals(productIds.get(j))) {
                                                float num1 = Math.round(num * 1000) / 100f;
                                                String zkl = (num1 + "").replaceAll("\\.0$", "");
                                                tv_preferential.setText("充值" + zkl + "折");
                                                or_str = "充值" + zkl + "折";
                                                or_amount = 0;
                                                // For a rate of 0.95, num_or becomes 0.95 and
                                                // discounts_or becomes 0.05, which calculate()
                                                // multiplies by amount.
                                                num_or = num;
                                                discounts_or = 1 - num;
                                                flag = false;
                                                break;
                                            }
                                        }
                                        // Leaves the outer loop after the first match, since one
                                        // match is enough to apply the rate.
                                        if (!flag) {
                                            break;
                                        }
                                    }
                                    // No matching product: the screen shows no offer and uses mode
                                    // 0, though or_type still records 1. num_or and discounts_or
                                    // are left unchanged.
                                    if (flag) {
                                        value = 0;
                                        tv_preferential.setText("暂无优惠");
                                        discounts = 0;
                                        amount_or = amount;
                                        calculate();
                                    }
                                } else {
                                    tv_preferential.setText("充值赠费");
                                    or_str = "充值赠费";
                                    or_amount = num;
                                }
                                calculate();//按优惠重算已选金额
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString() + "");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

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
     * 检验手机号，有效时跳转支付页面
     *
     * @param telPhoneEnc
     * @param rechargMoney
     * @param giveFee
     */
    private void checkPhoneNumberValidate(final String telPhoneEnc, final String rechargMoney, final String giveFee) {

        // Shows a wait dialog, then sends a GET to the validity check with the number in the query
        // string. onFinished closes the dialog however the request ends.
        showWaiteWithText("请求支付");
        new Thread() {
            @Override
            public void run() {
                final String url = "https://api.telecom-recharge.example/MVNO-WX//newPay/chackNumIsValid?phoneNum=" + telPhoneEnc;
                RequestParams rp = new RequestParams(url);
                LogUtils.d("result------", "---------------------------");
                rp.setCharset("UTF-8");
                x.http().get(rp, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        try {
                            JSONObject jsObj = new JSONObject(result);
                            boolean success = jsObj.getBoolean("success");
                            // Payment continues only when success is true, status is "1" and
                            // result is "1". If status is "1" but result is anything else, the
                            // server's msg is shown.
                            if (success) {
                                String status = jsObj.getString("status");
                                if (status.equals("1")) {
                                    String result2 = jsObj.getString("result");
                                    if (result2.equals("1")) {
                                        // payFee is the sum to pay. giveFee and sign are added
                                        // only when giveFee is neither "0" nor empty. For example,
                                        // 95 with "5" off passes the joined string "955" to
                                        // MD5.sign.
                                        String path = "?telPhone=" + telPhoneEnc + "&payFee=" + rechargMoney;
                                        if (!(giveFee.equals("0") || giveFee.equals(""))) {
                                            String sign = MD5.sign(rechargMoney+giveFee, "YOUR_SIGN_KEY", "UTF-8");
                                            path += "&giveFee=" + giveFee + "&sign=" + sign;
                                        }
                                        Log.i("缴费", "newPay/payApply" + path);
                                        Intent intent = new Intent();
                                        intent.putExtra("title", "充值");
                                        intent.putExtra("path", "newPay/payApply"+path);
                                        LogUtils.d("path------", "newPay/payApply"+path);
                                        // WebView2Activity receives the title and the relative
                                        // path newPay/payApply plus the built query.
                                        intent.setClass(RechargeActivity.this, WebView2Activity.class);
                                        startActivity(intent);
                                    } else {
                                        showToast(jsObj.getString("msg"));
                                    }
                                } else if(status.equals("2")){
                                    showToast(jsObj.getString("msg"));
                                }

                            } else {
                                showToast("支付请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("支付请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString() + "");
                        showToast("支付请求失败");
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


    // 事件实例化
    private void init() {
        // 实例化字体
        typeface = Typeface.createFromAsset(getAssets(), "Medium.otf");

        // Must run after setContentView. It looks up each view, gives the amount labels and number
        // field the Medium.otf asset font, and wires the tiles and the pay button to onClick.
        amount10_ll = findViewById(R.id.amount10_ll);
        amount30_ll = findViewById(R.id.amount30_ll);
        amount50_ll = findViewById(R.id.amount50_ll);
        amount100_ll = findViewById(R.id.amount100_ll);
        amount200_ll = findViewById(R.id.amount200_ll);
        amount300_ll = findViewById(R.id.amount300_ll);

        amount10_tv = findViewById(R.id.amount10_tv);
        amount30_tv = findViewById(R.id.amount30_tv);
        amount50_tv = findViewById(R.id.amount50_tv);
        amount100_tv = findViewById(R.id.amount100_tv);
        amount200_tv = findViewById(R.id.amount200_tv);
        amount300_tv = findViewById(R.id.amount300_tv);

        amount10_tv.setTypeface(typeface);
        amount30_tv.setTypeface(typeface);
        amount50_tv.setTypeface(typeface);
        amount100_tv.setTypeface(typeface);
        amount200_tv.setTypeface(typeface);
        amount300_tv.setTypeface(typeface);

        amount10_symbol_tv = findViewById(R.id.amount10_symbol_tv);
        amount30_symbol_tv = findViewById(R.id.amount30_symbol_tv);
        amount50_symbol_tv = findViewById(R.id.amount50_symbol_tv);
        amount100_symbol_tv = findViewById(R.id.amount100_symbol_tv);
        amount200_symbol_tv = findViewById(R.id.amount200_symbol_tv);
        amount300_symbol_tv = findViewById(R.id.amount300_symbol_tv);

        amount10_ll.setOnClickListener(this);
        amount30_ll.setOnClickListener(this);
        amount50_ll.setOnClickListener(this);
        amount100_ll.setOnClickListener(this);
        amount200_ll.setOnClickListener(this);
        amount300_ll.setOnClickListener(this);

        et_cellphone = findViewById(R.id.et_cellphone);
        et_cellphone.setTypeface(typeface);
        et_ll = findViewById(R.id.et_ll);

        pay_but = findViewById(R.id.pay_but);
        pay_but.setOnClickListener(this);

        amount_et = findViewById(R.id.amount_et);

        tv_preferential = findViewById(R.id.tv_preferential);
        tv_payment = findViewById(R.id.tv_payment);
        tv_account = findViewById(R.id.tv_account);
        //监听手机号
        et_cellphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //不需要实现内容
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = et_cellphone.getText().toString();
                // Acts only when a stored phone exists. Any other number switches to mode 0 with
                // no discount, and the stored number restores or_type and or_str. Each change
                // recalculates, so the totals follow the number as it is typed.
                if (!Constant.PHONE.equals("")) {
                    if (!phone.equals(Constant.PHONE)) {
                        value = 0;
                        tv_preferential.setText("暂无优惠");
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
            public void afterTextChanged(Editable s) {
                //不需要实现内容
            }
        });
        //监听金额
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 不需要实现内容
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text and a bare "." skip the first branch, and afterTextChanged then turns
                // "." into "0.". A positive value recalculates. Zero, as from "0" or "0.", shows
                // "0" as the account total and "--.--" to pay.
                String amount_txt = amount_et.getText().toString();
                if (!amount_txt.equals("") && !amount_txt.equals(".")) {
                    notchoose = false;
                    // A typed amount replaces any tile, so every tile highlight is cleared.
                    restore();
                    amount = Float.parseFloat(amount_txt);
                    if (amount > 0) {
                        calculate();
                    } else {
                        amount_or = amount;
                        discounts = 0;
                        DecimalFormat df = new DecimalFormat(
                                "###################.##");
                        String amntor = df.format(amount);
                        tv_account.setText(amntor);
                        tv_payment.setText("--.--");
                    }

                } else if (amount_txt.equals("")) {
                    // Empty text sets amount to 0, which is what onClick relies on when it clears
                    // this field before setting a tile's amount.
                    amount = 0;
                    tv_account.setText("--.--");
                    tv_payment.setText("--.--");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 小数点后不超过两位，补全开头的小数点，去掉多余的前导0
                if (s.toString().contains(".")) {
                    // Each setText here fires both watchers again with the corrected text. For
                    // "12.345" the point is at index 2, so 6 - 1 - 2 = 3 decimals, and the text is
                    // cut to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        amount_et.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 3));
                        amount_et.setSelection(amount_et.getText().length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    amount_et.setText("0" + s);
                    amount_et.setSelection(2);
                }

                // A leading zero is kept only when a point follows it, so "05" becomes "0" while
                // "0.5" stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amount_et.setText(s.subSequence(0, 1));
                        amount_et.setSelection(1);
                    }
                }
            }
        });
    }

    /**
     * Turns amount into the two totals for the current mode, and amount 0 shows "--.--" in both.
     * Mode 0 shows the face value twice. Mode 1 shows 100 at rate 0.95 as account 100 and pay 95,
     * with discounts 5. Any other mode shows 100 at bonus 0.1 as pay 100 and account 110, with
     * discounts 10.
     */
    private void calculate() {
        DecimalFormat df = new DecimalFormat("###################.##");
        if (amount == 0) {
            tv_account.setText("--.--");
            tv_payment.setText("--.--");
        } else {
            // Mode 0 leaves discounts untouched, which is why callers that switch to mode 0 zero
            // it themselves.
            if (value == 0) {
                amount_or = amount;
                String amntor = df.format(amount);
                tv_account.setText(amntor);
                tv_payment.setText(amntor);
            } else if (value == 1) {
                amount_or = num_or * amount;
                discounts = discounts_or * amount;
                String amnt = df.format(amount);
                String amntor = df.format(amount_or);
                tv_account.setText(amnt);
                tv_payment.setText(amntor);
            } else {
                discounts = or_amount * amount;
                amount_or = amount + discounts;
                String amnt = df.format(amount);
                String amntor = df.format(amount_or);
                tv_payment.setText(amnt);
                tv_account.setText(amntor);
            }

        }
    }

    /**
     * Login prompt for a start without a stored phone. The first callback does nothing, and the
     * second opens LoginActivity with Recode "1". If a phone is stored on return, onResume loads
     * offers.
     */
    private void showbuilder() {
        HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(this);
        hxDialogConfirm.setTitle("温馨提示");
        hxDialogConfirm.setContent("尊敬的用户，登录后充值享优惠请您先登录！");
        hxDialogConfirm.setPositiveButton("放弃优惠");
        hxDialogConfirm.setNegativeButton("登录");
        hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {

            }
        }, new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
                Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
                intent.putExtra("Recode", "1");
                startActivity(intent);
            }
        });
    }


    /**
     * Returns all six tiles to the normal background and blank colours, and callers then highlight
     * at most one tile.
     */
    private void restore() {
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

        amount10_symbol_tv.setTextColor(getResources().getColor(
                R.color.normal_blank));
        amount30_symbol_tv.setTextColor(getResources().getColor(
                R.color.normal_blank));
        amount50_symbol_tv.setTextColor(getResources().getColor(
                R.color.normal_blank));
        amount100_symbol_tv.setTextColor(getResources().getColor(
                R.color.normal_blank));
        amount200_symbol_tv.setTextColor(getResources().getColor(
                R.color.normal_blank));
        amount300_symbol_tv.setTextColor(getResources().getColor(
                R.color.normal_blank));
    }

}

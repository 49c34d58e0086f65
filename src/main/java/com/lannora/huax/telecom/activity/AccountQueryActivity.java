/*
 * Shows the account summary for the current phone number. onCreate binds the views first. Then, if
 * Constant.PHONE is not empty, it posts a JSON body with that number from a background thread and
 * fills the balance fields and a list of used numbers from the reply. The success callback writes
 * into the view fields that findviewbyid set, so binding has to happen before the request starts.
 * Two clickable views open the bill-detail screen and the recharge screen.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ListViewUtils;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账户查询
 */
public class AccountQueryActivity extends BaseActivity implements View.OnClickListener {
    //余额
    private TextView balance_tv;
    //截至
    private TextView deadline_tv;
    //充值按钮
    private TextView recharge_but;
    //账单查询
    private TextView bill_query_tv;
    //实时话费
    private TextView real_time_calls_tv;
    //标题 "账户查询"
    private TextView account_query_tv1;
    //账户余额
    private TextView account_balance_tv;
    //冻结金额
    private TextView freeze_balance_tv;
    //历史欠费
    private TextView history_owe_tv;
    //信控金额
    private TextView line_credit_tv;
    //应缴费用
    private TextView owe_amount_tv;
    private LinearLayout ll_vi;
    private ListView listView;
    private UsePhoneNumAdapter usePhoneNumAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_query);
        findviewbyid();
        //请求数据
        if (!Constant.PHONE.equals("")) {
            getNumberData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only bill_query_tv and recharge_but get this activity as their listener, so these two
        // cases cover every click that reaches here.
        switch (v.getId()) {
            case R.id.bill_query_tv://账单查询
                Intent jx = new Intent(this, BillDetailsActivity.class);
                startActivity(jx);
                break;
            case R.id.recharge_but://充值
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * The casts and lookups must match the types in activity_account_query. Registering the two
     * click listeners here is what routes taps to onClick.
     */
    private void findviewbyid() {
        listView = (ListView) findViewById(R.id.listView);
        account_query_tv1 = findViewById(R.id.account_query_tv1);
        bill_query_tv = findViewById(R.id.bill_query_tv);
        balance_tv = findViewById(R.id.balance_tv);
        deadline_tv = findViewById(R.id.deadline_tv);
        recharge_but = findViewById(R.id.recharge_but);
        real_time_calls_tv = findViewById(R.id.real_time_calls_tv);
        line_credit_tv = findViewById(R.id.line_credit_tv);
        owe_amount_tv = findViewById(R.id.owe_amount_tv);
        account_balance_tv = findViewById(R.id.account_balance_tv);
        freeze_balance_tv = findViewById(R.id.freeze_balance_tv);
        history_owe_tv = findViewById(R.id.history_owe_tv);
        ll_vi = findViewById(R.id.ll_vi);
        bill_query_tv.setOnClickListener(this);
        recharge_but.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 账户信息查询
     */
    private void getNumberData() {
        // The wait dialog opens before the thread starts and is closed only in onFinished, so it
        // covers the whole request.
        String data = getResources().getString(R.string.showwait);
        showWaiteWithText(data);
        new Thread() {
            @Override
            public void run() {
                String url = "https://www.mvno-operator.example/MVNO-WX/app/account/queryNumberAccount";
                RequestParams request = new RequestParams(url);
                // 设置请求编码为UTF-8
                request.setCharset("UTF-8");
                // The body is a single field, for example {"telPhone":"13800000000"}. If put
                // fails, the exception is only printed and the request is still sent with whatever
                // the object holds.
                JSONObject data = new JSONObject();
                try {
                    data.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", data.toString());
                request.setBodyContent(data.toString());
                // The same JSON string is handed to the header helper and set as the body, with an
                // empty first argument where the upload screen passes a token.
                RequestAddHeader.addHeader("", data.toString(), request);


                // 开始请求数据
                x.http().post(request, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // Only code 200 updates the screen. Any other code falls through silently,
                        // leaving the old values and showing no message.
                        if (requestResultBean.getCode() == 200) {
                            try {
                                // All getString and getJSONArray reads run before the first
                                // setText. A single missing key therefore throws JSONException and
                                // leaves every field unchanged rather than half filled.
                                JSONObject json = new JSONObject(requestResultBean.getDatas());
                                //通信卡还是吉祥云
                                String acctType = json.getString("acctType");
                                //账户余额
                                String accountBalance = json.getString("availableBalance");
                                //截至
                                String time = json.getString("time");
                                //实时话费
                                String realTimeCharges = json.getString("realCharge");
                                //冻结金额
                                String freezeBalance = json.getString("frozenBlance");
                                //总金额
                                String totalBalance = json.getString("totalBalance");
                                //应缴费用
                                String payableExpenses = json.getString("payableExpenses");
                                //信控金额
                                String creditFee = json.getString("creditFee");
                                //历史欠费
                                String historicalArrears = json.getString("historicalArrears");
                                //使用号码
                                JSONArray usedNumber = json.getJSONArray("usedNumber");
                                ArrayList<String> phoneList = new ArrayList<>();
                                // Copies the JSON array into strings in order. An empty array
                                // gives an empty list and a zero-row ListView.
                                for (int i = 0; i < usedNumber.length(); i++) {
                                    phoneList.add(usedNumber.getString(i));
                                }

                                balance_tv.setText(accountBalance);
                                // The raw time value is shown with the fixed prefix 截至 in front of
                                // it.
                                deadline_tv.setText("截至" + time);

                                real_time_calls_tv.setText(realTimeCharges);
                                line_credit_tv.setText(creditFee);
                                account_balance_tv.setText(totalBalance);
                                freeze_balance_tv.setText(freezeBalance);
                                history_owe_tv.setText(historicalArrears);
                                owe_amount_tv.setText(payableExpenses);
                                // acctType "1" hides ll_vi and "0" shows it. Any other value, such
                                // as "2", leaves the visibility as the layout or an earlier reply
                                // set it.
                                if (acctType.equals("1")) {
                                    ll_vi.setVisibility(View.GONE);
                                } else if (acctType.equals("0")) {
                                    ll_vi.setVisibility(View.VISIBLE);
                                }

                                // A new adapter wraps the fresh list on each successful reply,
                                // replacing any earlier one.
                                usePhoneNumAdapter = new UsePhoneNumAdapter(AccountQueryActivity.this, phoneList);
                                listView.setAdapter(usePhoneNumAdapter);
                                // Called after setAdapter because the height is computed from the
                                // rows that the adapter now supplies.
                                ListViewUtils.setListViewHeightBasedOnChildren(listView);



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures are only logged. The user sees no message, and the dialog is
                        // still closed in onFinished.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // The dialog is closed here, after the outcome callback, so success, error
                        // and cancel all end with it dismissed.
                        dismissWaitDialog();
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    /**
     * Row source for the used-number list. It keeps the list reference it is given and reads it on
     * every call.
     */
    public class UsePhoneNumAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> phoneList;

        public UsePhoneNumAdapter(Context context, ArrayList<String> phoneList) {
            mContext = context;
            this.phoneList = phoneList;
        }

        @Override
        public int getCount() {
            return phoneList.size();
        }

        @Override
        public Object getItem(int position) {
            return phoneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the index, because the entries carry no ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds a fresh row on every call without reusing convertView. The holder therefore
            // only groups the two lookups for this call and is never stored on the view.
            ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_use_phone_txt, null);
            holder.tv_used_num = (TextView) view.findViewById(R.id.tv_used_num);
            holder.tv_used_phone_num = (TextView) view.findViewById(R.id.tv_used_phone_num);
            // The label is 1-based: position 0 shows "使用号码1" and position 2 shows "使用号码3".
            holder.tv_used_num.setText("使用号码" + (position + 1));
            holder.tv_used_phone_num.setText(phoneList.get(position));

            return view;
        }

         class ViewHolder {
            TextView tv_used_num;
            TextView tv_used_phone_num;
        }
    }
}

package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannora.huax.telecom.adapter.UsageQueryBarAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.bean.UsageBeanTwo;
import com.lannora.huax.telecom.bean.UsageQueryBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ListViewUtils;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UsageQueryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_return;
    private LinearLayout ll_usage_details1;
    private LinearLayout ll_usage_details2;
    private LinearLayout ll_usage_details3;
    private TextView tv_usage_unit1;
    private TextView tv_usage_unit2;
    private TextView tv_usage_unit3;
    private TextView tv_remaining_unit1;
    private TextView tv_remaining_unit2;
    private TextView tv_remaining_unit3;
    private TextView tv_used_numerical1;
    private TextView tv_used_numerical2;
    private TextView tv_used_numerical3;
    private List<UsageQueryBean> listdata = new ArrayList<>();
    private TextView tv_usage_analysis;
    private ListView ls_usage_query;
    private ListView list_view;
    private ListView list_view_l;
    private ListView list_view_ll;
    private UsageQueryBarAdapter adapter;
    private UsageQueryBarAdapter adapter1;
    private UsageQueryBarAdapter adapter2;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;
    private LinearLayout img_w;
    private TextView tv_pr1;
    private TextView tv_pr2;
    private TextView tv_pr3;
    private LinearLayout ll_list1;
    private LinearLayout ll_list2;
    private LinearLayout ll_list3;
    private LinearLayout muen_l_s;
    private LinearLayout muen_l;
    private LinearLayout muen_ll_s;
    private LinearLayout muen_ll;
    private LinearLayout muen_lll_s;
    private LinearLayout muen_lll;
    private List<UsageBeanTwo> ustList1 = new ArrayList<>();
    private List<UsageBeanTwo> ustList2 = new ArrayList<>();
    private List<UsageBeanTwo> ustList3 = new ArrayList<>();
    //总流量
    private double sum1 = 0;
    //已用流量
    private double sum2 = 0;
    //剩余流量
    private double sum3 = 0;
    //总分钟数
    private int sum4 = 0;
    //已用
    private int sum5 = 0;
    //剩余
    private int sum6 = 0;
    //总条数
    private int sum7 = 0;
    //已用条数
    private int sum8 = 0;
    //剩余条数
    private int sum9 = 0;
    /**
     * Stays true only while no unlimited ("--") flow product has been seen; it chooses between the
     * numeric and dashed flow display.
     */
    private boolean isTrue = true;
    /**
     * Stays true until a flow entry is parsed; used with the voice and SMS totals to show the
     * empty view.
     */
    private boolean isTrueTwo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_query);
        findviewbyid();
        GetData();
    }

    private void findviewbyid() {
        iv_return = findViewById(R.id.iv_return);
        ll_usage_details1 = findViewById(R.id.ll_usage_details1);
        ll_usage_details2 = findViewById(R.id.ll_usage_details2);
        ll_usage_details3 = findViewById(R.id.ll_usage_details3);
        tv_usage_unit1 = findViewById(R.id.tv_usage_unit1);
        tv_usage_unit2 = findViewById(R.id.tv_usage_unit2);
        tv_usage_unit3 = findViewById(R.id.tv_usage_unit3);
        tv_remaining_unit1 = findViewById(R.id.tv_remaining_unit1);
        tv_remaining_unit2 = findViewById(R.id.tv_remaining_unit2);
        tv_remaining_unit3 = findViewById(R.id.tv_remaining_unit3);
        tv_used_numerical1 = findViewById(R.id.tv_used_numerical1);
        tv_used_numerical2 = findViewById(R.id.tv_used_numerical2);
        tv_used_numerical3 = findViewById(R.id.tv_used_numerical3);
        tv_usage_analysis = findViewById(R.id.tv_usage_analysis);
        ls_usage_query = findViewById(R.id.ls_usage_query);
        list_view = findViewById(R.id.list_view);
        list_view_l = findViewById(R.id.list_view_l);
        list_view_ll = findViewById(R.id.list_view_ll);
        progressBar1 = findViewById(R.id.progressBar1);
        progressBar2 = findViewById(R.id.progressBar2);
        progressBar3 = findViewById(R.id.progressBar3);
        img_w = findViewById(R.id.img_w);
        tv_pr1 = findViewById(R.id.tv_pr1);
        tv_pr2 = findViewById(R.id.tv_pr2);
        tv_pr3 = findViewById(R.id.tv_pr3);
        ll_list1 = findViewById(R.id.ll_list1);
        ll_list2 = findViewById(R.id.ll_list2);
        ll_list3 = findViewById(R.id.ll_list3);
        muen_ll_s = findViewById(R.id.muen_ll_s);
        muen_ll = findViewById(R.id.muen_ll);
        muen_lll = findViewById(R.id.muen_lll);
        muen_lll_s = findViewById(R.id.muen_lll_s);
        // Keeps the list from taking focus; the other two lists get the same call after their
        // adapters are set.
        list_view_ll.setFocusable(false);
        iv_return.setOnClickListener(this);
        tv_usage_analysis.setOnClickListener(this);
        // muen_l_s and muen_l are looked up here, just before their listeners are attached.
        muen_l_s = findViewById(R.id.muen_l_s);
        muen_l_s.setOnClickListener(this);
        muen_l = findViewById(R.id.muen_l);
        muen_l.setOnClickListener(this);
        muen_ll_s.setOnClickListener(this);
        muen_ll.setOnClickListener(this);
        muen_lll.setOnClickListener(this);
        muen_lll_s.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            // Each section has a pair of headers: the plain one expands its list and swaps to the
            // "_s" header, and the "_s" one collapses it again.
            case R.id.muen_l:
                muen_l.setVisibility(View.GONE);
                muen_l_s.setVisibility(View.VISIBLE);
                ll_list1.setVisibility(View.VISIBLE);
                break;
            case R.id.muen_l_s:
                muen_l_s.setVisibility(View.GONE);
                muen_l.setVisibility(View.VISIBLE);
                ll_list1.setVisibility(View.GONE);
                break;
            case R.id.muen_ll:
                muen_ll.setVisibility(View.GONE);
                muen_ll_s.setVisibility(View.VISIBLE);
                ll_list2.setVisibility(View.VISIBLE);
                break;
            case R.id.muen_ll_s:
                muen_ll_s.setVisibility(View.GONE);
                muen_ll.setVisibility(View.VISIBLE);
                ll_list2.setVisibility(View.GONE);
                break;
            case R.id.muen_lll:
                muen_lll.setVisibility(View.GONE);
                muen_lll_s.setVisibility(View.VISIBLE);
                ll_list3.setVisibility(View.VISIBLE);
                break;
            case R.id.muen_lll_s:
                muen_lll_s.setVisibility(View.GONE);
                muen_lll.setVisibility(View.VISIBLE);
                ll_list3.setVisibility(View.GONE);
                break;
            case R.id.tv_usage_analysis:     //使用分析
                Intent intent = new Intent(this, UsageAnalysisActiivity.class);
                startActivity(intent);
                break;

        }
    }


    /**
     * 使用量查询
     */
    public void GetData() {

        // Dismissed in onFinished once the request ends.
        showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {

                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/account/queryUsageAmount");
                params.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();
                try {
                    // put with a String key and value does not throw here, but JSONObject.put
                    // declares the checked exception.
                    jsonObject.put("userCode", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", jsonObject.toString());
                params.setBodyContent(jsonObject.toString());
                // Receives the same body string that is sent, so the body must be final before
                // this call.
                RequestAddHeader.addHeader("", jsonObject.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean reslut_json = ResultUtils.GetResultBean(result);
                        // When the result code is rejected, no views are filled, and only the
                        // empty-view check at the end runs.
                        if (CheckCode(reslut_json)) {
                            String datas = reslut_json.getDatas();
                            UsageBeanTwo bean = null;
                            try {
                                JSONArray jsonArray = new JSONArray(datas);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    //共有子号码
                                    JSONArray jsonArray1 = obj.getJSONArray("shareSubPhone");
                                    List<String> list1 = new ArrayList<String>();
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        String s = (String) jsonArray1.get(j);
                                        list1.add(s);
                                    }
                                    //套餐信息
                                    JSONArray jsonArray2 = obj.getJSONArray("productDetailList");
                                    UsageBeanTwo bean_tl = null;
                                    UsageBeanTwo bean_dx = null;
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject obj2 = jsonArray2.getJSONObject(j);
                                        String resourceType = obj2.getString("resourceType");
                                        String totalAmount = obj2.getString("totalAmount");
                                        String usedAmount = obj2.getString("usedAmount");
                                        String availableAmount = obj2.getString("availableAmount");
                                        // Resource types are matched by these exact strings.
                                        // Entries of any other type are read and then ignored.
                                        if (resourceType.equals("流量")) {
                                            isTrueTwo = false;
                                            String subsQuantity = obj2.optString("subsQuantity");
                                            // A total of "--" marks an unlimited flow product. Its
                                            // used amount still counts toward sum2, but nothing is
                                            // added to sum1 or sum3, and the bean gets total 0.
                                            if (totalAmount.equals("--")) {
                                                double d5 = Double.parseDouble(usedAmount);
                                                double d6 = 0;
                                                if (availableAmount.equals("--")) {
                                                    // An unlimited product may also report "--" as
                                                    // available, which is stored in the bean as -1.
                                                    d6 = Double.parseDouble("-1");
                                                } else {
                                                    d6 = Double.parseDouble(availableAmount);
                                                }
                                                sum2 = add(sum2, d5);
                                                // Once any flow product is unlimited, the whole flow
                                                // summary switches to the dashed display below, even
                                                // if other products have finite totals.
                                                isTrue = false;
                                                // Passes 0 as the total for an unlimited product.
                                                bean = new UsageBeanTwo(resourceType, 0, d5, d6, obj.getString("productName"), subsQuantity);
                                            } else {
                                                double d = Double.parseDouble(totalAmount);
                                                double d1 = Double.parseDouble(usedAmount);
                                                double d2 = Double.parseDouble(availableAmount);
                                                sum1 = add(sum1, d);
                                                sum2 = add(sum2, d1);
                                                sum3 = add(sum3, d2);
                                                bean = new UsageBeanTwo(resourceType, d, d1, d2, obj.getString("productName"), subsQuantity);
                                            }
                                            ustList1.add(bean);
                                        }
                                        try {
                                            if (resourceType.equals("语音")) {
                                                // Voice and SMS amounts must be integer strings. An
                                                // entry with a value like "12.5" or "--" is skipped.
                                                int aa = Integer.parseInt(totalAmount);
                                                int bb = Integer.parseInt(usedAmount);
                                                int cc = Integer.parseInt(availableAmount);
                                                sum4 = sum4 + aa;
                                                sum5 = sum5 + bb;
                                                sum6 = sum6 + cc;
                                                bean_tl = new UsageBeanTwo(resourceType, aa, bb, cc, obj
                                                        .getString("productName"));
                                            }
                                            if (resourceType.equals("短信")) {
                                                int aa = Integer.parseInt(totalAmount);
                                                int bb = Integer.parseInt(usedAmount);
                                                int cc = Integer.parseInt(availableAmount);
                                                sum7 = sum7 + aa;
                                                sum8 = sum8 + bb;
                                                sum9 = sum9 + cc;
                                                bean_dx = new UsageBeanTwo(resourceType, aa, bb, cc, obj
                                                        .getString("productName"));
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A row is added only for a product that has its own voice
                                    // or SMS entry.
                                    if (sum4 != 0 && bean_tl != null)
                                        ustList2.add(bean_tl);
                                    if (sum7 != 0 && bean_dx != null)
                                        ustList3.add(bean_dx);
                                    // The three adapters are rebuilt on every outer iteration over
                                    // the accumulated lists. The one left after the last iteration
                                    // holds every product's rows.
                                    adapter = new UsageQueryBarAdapter(UsageQueryActivity.this, ustList1);
                                    list_view.setAdapter(adapter);
                                    // Sets the list height from its rows, so it has to run again
                                    // after each new adapter is set.
                                    ListViewUtils.setListViewHeightBasedOnChildren(list_view);
                                    list_view.setFocusable(false);

                                    adapter1 = new UsageQueryBarAdapter(UsageQueryActivity.this, ustList2);
                                    list_view_l.setAdapter(adapter1);
                                    ListViewUtils.setListViewHeightBasedOnChildren(list_view_l);
                                    list_view_l.setFocusable(false);

                                    adapter2 = new UsageQueryBarAdapter(UsageQueryActivity.this, ustList3);
                                    list_view_ll.setAdapter(adapter2);
                                    ListViewUtils.setListViewHeightBasedOnChildren(list_view_ll);
                                }
                                if (isTrue) {
                                    // Also guards the division below. With no finite flow total,
                                    // the flow panel is hidden.
                                    if (sum1 != 0) {
                                        tv_usage_unit1.setText("（单位：" + "MB" + " | 总量：" + String
                                                .valueOf(sum1) + "MB" + "）");
                                        tv_remaining_unit1.setText(String.valueOf(sum3));
                                        tv_used_numerical1.setText("" + sum2);
                                        // Remaining share, truncated to a whole percent. For
                                        // example, 300 MB left of 1024 MB gives 29.29, shown as
                                        // 29%.
                                        int progress = (int) (sum3 / sum1 * 100);

                                        progressBar1.setProgress(progress);
                                        tv_pr1.setText("剩余" + progress + "%");

                                        ll_usage_details1.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_usage_details1.setVisibility(View.GONE);
                                    }


                                } else {
                                    // Unlimited flow shows dashes for total and remaining and a
                                    // full bar; the used figure still sums every flow product.
                                    tv_usage_unit1.setText("（单位：" + "MB" + " | 总量：" + " — —" + "MB" + "）");
                                    tv_remaining_unit1.setText("— —");
                                    tv_used_numerical1.setText("" + sum2);

                                    progressBar1.setProgress(100);
                                    tv_pr1.setText("剩余" + "100" + "%");

                                    ll_usage_details1.setVisibility(View.VISIBLE);
                                }

                                if (sum4 == 0) {
                                    ll_usage_details2.setVisibility(View.GONE);
                                } else {
                                    tv_usage_unit2.setText("（单位：" + "分钟" + " | 总量：" + sum4 + "分钟" + "）");
                                    tv_remaining_unit2.setText("" + sum6);
                                    tv_used_numerical2.setText("" + sum5);

                                    // Casts before dividing so the share is not cut to 0 by
                                    // integer division. For example, 45 of 100 minutes left gives
                                    // 45%.
                                    int progress = (int) ((double) sum6 / (double) sum4 * 100);

                                    progressBar2.setProgress(progress);
                                    tv_pr2.setText("剩余" + progress + "%");

                                    ll_usage_details2.setVisibility(View.VISIBLE);
                                }

                                if (sum7 == 0) {
                                    ll_usage_details3.setVisibility(View.GONE);
                                } else {
                                    tv_usage_unit3.setText("（单位：" + "条" + " | 总量：" + sum7 + "条" + "）");
                                    tv_remaining_unit3.setText("" + sum9);
                                    tv_used_numerical3.setText("" + sum8);

                                    // Same calculation as for minutes. For example, 7 of 50
                                    // messages left gives 14%.
                                    int progress = (int) ((double) sum9 / (double) sum7 * 100);

                                    progressBar3.setProgress(progress);
                                    tv_pr3.setText("剩余" + progress + "%");

                                    ll_usage_details3.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs even when CheckCode rejects the response. The flags are then
                        // untouched, so the empty view shows whenever no flow, voice or SMS data
                        // was parsed.
                        if (isTrueTwo == true && sum4 == 0 && sum7 == 0) {
                            img_w.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged; no panel or empty view is changed.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    // Runs after both success and error, so the wait dialog shown at the start is
                    // always dismissed.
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
     * double类型的加法运算
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }


}

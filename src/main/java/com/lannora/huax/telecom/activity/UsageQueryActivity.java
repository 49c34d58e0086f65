/*
 * Shows the account's flow, voice and SMS usage. onCreate binds the views, then GetData posts
 * Constant.PHONE as JSON and parses the returned array of products. Each product's flow, voice and
 * SMS entries become UsageBeanTwo rows in ustList1, ustList2 and ustList3, and their amounts add
 * into the running sum fields. After the loop those sums fill three summary panels with used,
 * remaining and a percent-left bar, and onClick expands or collapses the three lists. The sums and
 * the isTrue and isTrueTwo flags are fields that are never reset, so they hold the state of one
 * load per activity instance.
 */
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
    /**
     * Rows for the flow, voice and SMS lists, in that order; each one backs one
     * UsageQueryBarAdapter.
     */
    private List<UsageBeanTwo> ustList1 = new ArrayList<>();
    private List<UsageBeanTwo> ustList2 = new ArrayList<>();
    private List<UsageBeanTwo> ustList3 = new ArrayList<>();
    //总流量
    private double flowTotal = 0;
    //已用流量
    private double flowUsed = 0;
    //剩余流量
    private double flowLeft = 0;
    //总分钟数
    private int voiceTotal = 0;
    //已用
    private int voiceUsed = 0;
    //剩余
    private int voiceLeft = 0;
    //总条数
    private int smsTotal = 0;
    //已用条数
    private int smsUsed = 0;
    //剩余条数
    private int smsLeft = 0;
    /**
     * Stays true until a flow entry with total "--" is seen; after that the flow panel shows
     * dashes instead of a total.
     */
    private boolean isTrue = true;
    /**
     * Turns false once any flow entry exists; while it is still true and the voice and SMS totals
     * are both 0, img_w is shown.
     */
    private boolean isTrueTwo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_query);
        findviewbyid();
        // The views must be bound first, because the request callback writes straight into them.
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
        // Keeps the SMS list from taking focus; the other two lists get the same call only after
        // their adapters are set.
        list_view_ll.setFocusable(false);
        iv_return.setOnClickListener(this);
        tv_usage_analysis.setOnClickListener(this);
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
        // Each muen pair works as one toggle: clicking the visible control hides it, shows its
        // partner and shows or hides the matching ll_list container.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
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
                // Opens UsageAnalysisActiivity with no extras, and this activity stays on the back
                // stack.
                Intent intent = new Intent(this, UsageAnalysisActiivity.class);
                startActivity(intent);
                break;

        }
    }


    /**
     * 使用量查询
     */
    public void GetData() {

        // The dialog stays up until onFinished dismisses it, which runs after either success or
        // error.
        showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {

                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/account/queryUsageAmount");
                params.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();
                // If put fails, an empty object becomes the body and the request is still sent.
                try {
                    jsonObject.put("userCode", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", jsonObject.toString());
                params.setBodyContent(jsonObject.toString());
                RequestAddHeader.addHeader("", jsonObject.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // GetResultBean turns the raw response into a RequestResultBean; its datas
                        // string is parsed as a JSON array of products only when CheckCode accepts
                        // it.
                        RequestResultBean reslut_json = ResultUtils.GetResultBean(result);
                        if (CheckCode(reslut_json)) {
                            String datas = reslut_json.getDatas();
                            // Holds the latest flow row; it is shared across products but only
                            // read right after it is assigned.
                            UsageBeanTwo bean = null;
                            try {
                                JSONArray jsonArray = new JSONArray(datas);

                                // Any JSONException, such as a missing shareSubPhone,
                                // productDetailList or productName key, jumps to the catch below
                                // and skips the remaining products and the three summary panels;
                                // rows and sums already added stay.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    //共有子号码
                                    JSONArray jsonArray1 = obj.getJSONArray("shareSubPhone");
                                    List<String> list1 = new ArrayList<String>();
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        // Each shareSubPhone element must be a JSON string for
                                        // this cast to succeed.
                                        String s = (String) jsonArray1.get(j);
                                        list1.add(s);
                                    }
                                    //套餐信息
                                    JSONArray jsonArray2 = obj.getJSONArray("productDetailList");
                                    // Reset for each product, so a product with several voice or
                                    // SMS entries keeps only its last one as a row, while all of
                                    // them add to the sums.
                                    UsageBeanTwo bean_tl = null;
                                    UsageBeanTwo bean_dx = null;
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject obj2 = jsonArray2.getJSONObject(j);
                                        // All four keys are required, since getString throws when
                                        // one is missing; numeric JSON values come back in their
                                        // string form.
                                        String resourceType = obj2.getString("resourceType");
                                        String totalAmount = obj2.getString("totalAmount");
                                        String usedAmount = obj2.getString("usedAmount");
                                        String availableAmount = obj2.getString("availableAmount");
                                        if (resourceType.equals("流量")) {
                                            isTrueTwo = false;
                                            // Unlike the four amounts, subsQuantity is optional.
                                            String subsQuantity = obj2.optString("subsQuantity");
                                            // A total of "--" marks an unlimited flow product. Its
                                            // used amount still counts toward flowUsed, but nothing is
                                            // added to flowTotal or flowLeft, and the bean gets total 0.
                                            if (totalAmount.equals("--")) {
                                                double d5 = Double.parseDouble(usedAmount);
                                                double d6 = 0;
                                                // An available amount of "--" reaches the bean as
                                                // -1.
                                                if (availableAmount.equals("--")) {
                                                    d6 = Double.parseDouble("-1");
                                                } else {
                                                    d6 = Double.parseDouble(availableAmount);
                                                }
                                                // Clearing isTrue switches the flow panel to the
                                                // unlimited form for the whole account, not just
                                                // this product.
                                                flowUsed = add(flowUsed, d5);
                                                isTrue = false;
                                                bean = new UsageBeanTwo(resourceType, 0, d5, d6, obj.getString("productName"), subsQuantity);
                                            } else {
                                                // For a limited flow product, all three amounts must
                                                // parse as numbers, and they add into the flow sums
                                                // through add.
                                                double d = Double.parseDouble(totalAmount);
                                                double d1 = Double.parseDouble(usedAmount);
                                                double d2 = Double.parseDouble(availableAmount);
                                                flowTotal = add(flowTotal, d);
                                                flowUsed = add(flowUsed, d1);
                                                flowLeft = add(flowLeft, d2);
                                                bean = new UsageBeanTwo(resourceType, d, d1, d2, obj.getString("productName"), subsQuantity);
                                            }
                                            // Each flow entry adds its own row, so a product with
                                            // two flow entries yields two rows, unlike voice and
                                            // SMS.
                                            ustList1.add(bean);
                                        }
                                        try {
                                            if (resourceType.equals("语音")) {
                                                // Voice and SMS amounts must be integer strings. An
                                                // entry with a value like "12.5" or "--" is skipped.
                                                int total = Integer.parseInt(totalAmount);
                                                int used = Integer.parseInt(usedAmount);
                                                int available = Integer.parseInt(availableAmount);
                                                // All three values are parsed before any sum
                                                // changes, so a bad entry leaves the totals as they
                                                // were.
                                                voiceTotal = voiceTotal + total;
                                                voiceUsed = voiceUsed + used;
                                                voiceLeft = voiceLeft + available;
                                                bean_tl = new UsageBeanTwo(resourceType, total, used, available, obj
                                                        .getString("productName"));
                                            }
                                            if (resourceType.equals("短信")) {
                                                int total = Integer.parseInt(totalAmount);
                                                int used = Integer.parseInt(usedAmount);
                                                int available = Integer.parseInt(availableAmount);
                                                smsTotal = smsTotal + total;
                                                smsUsed = smsUsed + used;
                                                smsLeft = smsLeft + available;
                                                bean_dx = new UsageBeanTwo(resourceType, total, used, available, obj
                                                        .getString("productName"));
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A row is added only for a product that has its own voice
                                    // or SMS entry.
                                    if (voiceTotal != 0 && bean_tl != null)
                                        ustList2.add(bean_tl);
                                    // The test uses the running total, so once an earlier product
                                    // had an SMS total above 0, a later product's SMS entry with
                                    // total 0 is still listed; voice works the same way.
                                    if (smsTotal != 0 && bean_dx != null)
                                        ustList3.add(bean_dx);
                                    // The three adapters are rebuilt and reattached after every
                                    // product, each over its whole list so far, so the ones built
                                    // for the last product are what stay on screen.
                                    adapter = new UsageQueryBarAdapter(UsageQueryActivity.this, ustList1);
                                    list_view.setAdapter(adapter);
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
                                // With only limited products, the flow panel shows numbers, or is
                                // hidden when their total is 0, which includes the case of no flow
                                // entry at all.
                                if (isTrue) {
                                    if (flowTotal != 0) {
                                        tv_usage_unit1.setText("（单位：" + "MB" + " | 总量：" + String
                                                .valueOf(flowTotal) + "MB" + "）");
                                        tv_remaining_unit1.setText(String.valueOf(flowLeft));
                                        tv_used_numerical1.setText("" + flowUsed);
                                        // The percent left is truncated: 750 left of 1000 gives
                                        // 75, and 333 left of 1000 gives 33.
                                        int progress = (int) (flowLeft / flowTotal * 100);

                                        progressBar1.setProgress(progress);
                                        tv_pr1.setText("剩余" + progress + "%");

                                        ll_usage_details1.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_usage_details1.setVisibility(View.GONE);
                                    }


                                } else {
                                    // Once any unlimited product is seen, the total and remaining
                                    // show dashes and the bar is full, while used still shows the
                                    // sum of every flow entry.
                                    tv_usage_unit1.setText("（单位：" + "MB" + " | 总量：" + " — —" + "MB" + "）");
                                    tv_remaining_unit1.setText("— —");
                                    tv_used_numerical1.setText("" + flowUsed);

                                    progressBar1.setProgress(100);
                                    tv_pr1.setText("剩余" + "100" + "%");

                                    ll_usage_details1.setVisibility(View.VISIBLE);
                                }

                                // The voice and SMS panels are hidden when their total is 0, which
                                // also covers a product list with no such entries.
                                if (voiceTotal == 0) {
                                    ll_usage_details2.setVisibility(View.GONE);
                                } else {
                                    tv_usage_unit2.setText("（单位：" + "分钟" + " | 总量：" + voiceTotal + "分钟" + "）");
                                    tv_remaining_unit2.setText("" + voiceLeft);
                                    tv_used_numerical2.setText("" + voiceUsed);

                                    // Casting to double avoids integer division: 30 left of 100
                                    // gives 0.3 and then 30, while int division would give 0.
                                    int progress = (int) ((double) voiceLeft / (double) voiceTotal * 100);

                                    progressBar2.setProgress(progress);
                                    tv_pr2.setText("剩余" + progress + "%");

                                    ll_usage_details2.setVisibility(View.VISIBLE);
                                }

                                if (smsTotal == 0) {
                                    ll_usage_details3.setVisibility(View.GONE);
                                } else {
                                    tv_usage_unit3.setText("（单位：" + "条" + " | 总量：" + smsTotal + "条" + "）");
                                    tv_remaining_unit3.setText("" + smsLeft);
                                    tv_used_numerical3.setText("" + smsUsed);

                                    // Works the same as voice: 2 left of 3 gives 66 after
                                    // truncation.
                                    int progress = (int) ((double) smsLeft / (double) smsTotal * 100);

                                    progressBar3.setProgress(progress);
                                    tv_pr3.setText("剩余" + progress + "%");

                                    ll_usage_details3.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // This check runs even when CheckCode rejects the result or parsing
                        // failed; on a first load with no flow entry and both voice and SMS totals
                        // at 0, img_w is shown.
                        if (isTrueTwo == true && voiceTotal == 0 && smsTotal == 0) {
                            img_w.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged, nothing on screen changes here, and onFinished
                        // still closes the dialog.
                        LogUtils.d("ex------", ex.toString());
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
     * double类型的加法运算
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString uses each value's decimal text, so 0.1 plus 0.2 returns
        // 0.3 rather than the 0.30000000000000004 of plain double addition; the result is still a
        // double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }


}

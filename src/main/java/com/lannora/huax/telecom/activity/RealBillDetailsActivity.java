/*
 * Shows the real-time bill for the logged-in number and, below it, bills for the individual
 * numbers listed in Constant.phonelist. getNumberData posts Constant.PHONE from a background
 * thread, and the callback parses the datas JSON into two flat BillBean lists. Each row has a type
 * string: "1" for a number heading, "2" for a section heading with its subtotal, "3" for a
 * name/value item and "4" for a number's total. realList feeds list_view through
 * TabFragmentTwoAdapter. listAll feeds list_view_l, falling back to one placeholder row and
 * TabFragmentThreeAdapter when no number matches. Tapping muen_l toggles muen_t and two images,
 * and s holds the toggle state.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannora.huax.telecom.adapter.TabFragmentThreeAdapter;
import com.lannora.huax.telecom.adapter.TabFragmentTwoAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.BillBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ListViewUtils;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RealBillDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_bill_return;
    private ListView      list_view;
    private ListView      list_view_l;
    private LinearLayout muen_t;
    private LinearLayout muen_l;
    private TextView      tv_time;
    private TextView      tv_total_amount;
    private TextView      tv_total_amount_real;
    private ImageView     img_one;
    private ImageView     img_two;
    /**
     * Both lists are filled by appending during one getNumberData response, in the fixed section
     * order used below.
     */
    private List<BillBean> realList = new ArrayList<BillBean>();
    private List<BillBean> listAll  = new ArrayList<BillBean>();

    private TabFragmentTwoAdapter   tfAdapterTwo;
    private TabFragmentThreeAdapter tfAdapterThree;
    /**
     * Toggle state for muen_l. "0" means muen_t is hidden and img_one is shown, and "1" means the
     * reverse.
     */
    String s = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout_real);
        //返回
        iv_bill_return = (LinearLayout) findViewById(R.id.iv_bill_return);
        iv_bill_return.setOnClickListener(this);
        //套餐列表
        list_view = (ListView) findViewById(R.id.list_view);
        list_view_l = (ListView) findViewById(R.id.list_view_l);
        //查询时间
        tv_time = (TextView) findViewById(R.id.tv_time);
        //总费
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        //话费总金额
        tv_total_amount_real = (TextView) findViewById(R.id.tv_total_amount_real);

        muen_l = (LinearLayout) findViewById(R.id.muen_l);
        muen_l.setOnClickListener(this);
        muen_t = (LinearLayout) findViewById(R.id.muen_t);
        img_one = (ImageView) findViewById(R.id.img_one);
        img_two = (ImageView) findViewById(R.id.img_two);

        // The bill is requested only when a phone number is set. With an empty Constant.PHONE the
        // views keep their layout defaults.
        if (!Constant.PHONE.equals("")) {
            getNumberData();
        }
    }

    /**
     * 请求实时话费
     */
    private void getNumberData() {
        // The wait dialog is shown before the thread starts and is dismissed in onFinished.
        showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {
                String url = "https://www.mvno-service.example/MVNO-WX/app/account/queryRealTimeBillingDetails";
                final RequestParams params = new RequestParams(url);
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                final String copyString = json.toString();
                params.setBodyContent(copyString);
                RequestAddHeader.addHeader("",copyString,params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        LogUtils.d("result------", result);
                        final List<BillBean> list = new ArrayList<BillBean>();
                        final RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(resultBean)) {

                                JSONObject jsons;
                            try {
                                // datas must be a JSON object holding time, realTimeBillingTotal
                                // and realTimeBillingByNumber. Any getString or getJSONObject on a
                                // missing key throws JSONException, which the catch at the end
                                // only prints. Rows added up to that point stay in the lists, and
                                // the views set after it remain unset.
                                jsons = new JSONObject(resultBean.getDatas());
                                String time = jsons.getString("time");//查询时间
                                tv_time.setText(time);
                                JSONObject realTimeBillingTotal = jsons.getJSONObject("realTimeBillingTotal");
                                //大套餐
                                JSONObject detailedT= realTimeBillingTotal.getJSONObject("detailed");
                                // optJSONArray gives null for an absent or non-array key, hence
                                // the null checks before each loop. A section's heading is still
                                // added when it has no items.
                                JSONArray setMealT = detailedT.optJSONArray("setMeal");
                                JSONArray extraSetMealT = detailedT.optJSONArray("extraSetMeal");
                                JSONArray basicsT = detailedT.optJSONArray("basics");
                                // Each section becomes a type "2" heading carrying its subtotal,
                                // followed by its type "3" items. The order is always package and
                                // fixed fees, then extra charges, then reductions.
                                BillBean setType = new BillBean("套餐及固定费用", realTimeBillingTotal.getString("setMealTotal"),"2");
                                realList.add(setType);
                                        if (setMealT != null)
                                        for (int j = 0; j < setMealT.length(); j++) {
                                            JSONObject setMealTObj = setMealT.getJSONObject(j);
                                            BillBean stA = new BillBean(setMealTObj.getString("name"), setMealTObj.getString("value"),"3");
                                            realList.add(stA);
                                        }
                                BillBean extraSetType = new BillBean("套餐外费用", realTimeBillingTotal.getString("extraSetMealTotal"),"2");
                                realList.add(extraSetType);
                                        if (extraSetMealT != null)
                                        for (int k = 0; k < extraSetMealT.length(); k++) {
                                            JSONObject extraSetMealTObj = extraSetMealT.optJSONObject(k);
                                            BillBean stB = new BillBean(extraSetMealTObj.getString("name"), extraSetMealTObj.getString("value"),"3");
                                            realList.add(stB);
                                        }
                                BillBean basicsType = new BillBean("减免费用", realTimeBillingTotal.getString("basicsTotal"),"2");
                                realList.add(basicsType);
                                        if (basicsT != null)
                                        for (int m = 0; m < basicsT.length(); m++) {
                                            JSONObject basicsTObj = basicsT.optJSONObject(m);
                                            BillBean stC = new BillBean(basicsTObj.getString("name"), basicsTObj.getString("value"),"3");
                                            realList.add(stC);
                                        }
                                // Both total views show the same totalBilling value.
                                tv_total_amount.setText(realTimeBillingTotal.getString("totalBilling"));
                                tv_total_amount_real.setText(realTimeBillingTotal.getString("totalBilling"));
                                                    tfAdapterTwo = new TabFragmentTwoAdapter(RealBillDetailsActivity.this, realList);
                                                    list_view.setAdapter(tfAdapterTwo);
                                // The height helper is called after setAdapter, so it works with
                                // the new rows.
                                ListViewUtils.setListViewHeightBasedOnChildren(list_view);
                                list_view.setFocusable(false);
                                //子号
                                JSONArray realTimeBillingByNumber = jsons.optJSONArray("realTimeBillingByNumber");
                                // Entries whose serviceNum is not in Constant.phonelist are
                                // skipped entirely, with no rows added.
                                for (int i = 0; i < realTimeBillingByNumber.length(); i++) {
                                    JSONObject realTimeBillingByNumberObj = realTimeBillingByNumber.getJSONObject(i);
                                    String serviceNum = realTimeBillingByNumberObj.getString("serviceNum");
                                    if(Constant.phonelist.contains(serviceNum)) {
                                        LogUtils.d("result------", serviceNum);
                                        // For example, a number with two setMeal items, no
                                        // extraSetMeal and one basics item yields eight rows.
                                        // These are the number ("1"), a heading ("2"), two items
                                        // ("3"), two headings ("2"), one item ("3") and the total
                                        // ("4").
                                        BillBean numType = new BillBean(serviceNum,"1");
                                        listAll.add(numType);
                                        JSONObject detailed = realTimeBillingByNumberObj.getJSONObject("detailed");
                                        JSONArray setMeal = detailed.optJSONArray("setMeal");
                                        JSONArray extraSetMeal = detailed.optJSONArray("extraSetMeal");
                                        JSONArray basics = detailed.optJSONArray("basics");
                                        BillBean setMealType = new BillBean("套餐及固定费用", realTimeBillingByNumberObj.getString("setMealTotal"),"2");
                                        listAll.add(setMealType);
                                        if (setMeal != null)
                                        for (int j = 0; j < setMeal.length(); j++) {
                                            JSONObject setMealObj = setMeal.getJSONObject(j);
                                            BillBean setMealList = new BillBean(setMealObj.getString("name"), setMealObj.getString("value"),"3");
                                            listAll.add(setMealList);
                                        }
                                        BillBean extraSetMealType = new BillBean("套餐外费用", realTimeBillingByNumberObj.getString("extraSetMealTotal"),"2");
                                        listAll.add(extraSetMealType);
                                        if (extraSetMeal != null)
                                            for (int c = 0; c < extraSetMeal.length(); c++) {
                                            JSONObject extraSetMealObj = extraSetMeal.optJSONObject(c);
                                            BillBean extraSetMealList = new BillBean(extraSetMealObj.getString("name"), extraSetMealObj.getString("value"),"3");
                                            listAll.add(extraSetMealList);
                                            }
                                        BillBean numBasicsType = new BillBean("减免费用", realTimeBillingByNumberObj.getString("basicsTotal"),"2");
                                        listAll.add(numBasicsType);
                                        if (basics != null)
                                            for (int e = 0; e < basics.length(); e++) {
                                            JSONObject basicsObj = basics.optJSONObject(e);
                                            BillBean basicsList = new BillBean(basicsObj.getString("name"), basicsObj.getString("value"),"3");
                                            listAll.add(basicsList);
                                            }
                                        // The total row carries only the amount and type "4", with
                                        // no name.
                                        BillBean total = new BillBean(realTimeBillingByNumberObj.getString("totalBilling"),"4");
                                        listAll.add(total);
                                    }
                                }
                                // When no number matched, a single BillBean built from "1" alone
                                // is shown through TabFragmentThreeAdapter. The height helper is
                                // not called in this branch.
                                if (listAll.size()==0){
                                    BillBean basicsList = new BillBean("1");
                                    listAll.add(basicsList);
                                    tfAdapterThree = new TabFragmentThreeAdapter(RealBillDetailsActivity.this, listAll);
                                    list_view_l.setAdapter(tfAdapterThree);
                                }else{
                                    // tfAdapterTwo is reassigned here, so the field now refers to
                                    // list_view_l's adapter while list_view keeps the earlier
                                    // instance.
                                    tfAdapterTwo = new TabFragmentTwoAdapter(RealBillDetailsActivity.this, listAll);
                                    list_view_l.setAdapter(tfAdapterTwo);
                                    ListViewUtils.setListViewHeightBasedOnChildren(list_view_l);
                                    list_view_l.setFocusable(false);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged, with no message to the user, and the views keep
                        // their defaults.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bill_return:
                finish();
                break;
            case R.id.muen_l:

                // Each tap flips s and swaps the visibility of muen_t, img_one and img_two
                // together.
                if ("0".equals(s)) {
                    s="1";
                    muen_t.setVisibility(View.VISIBLE);
                    img_one.setVisibility(View.GONE);
                    img_two.setVisibility(View.VISIBLE);
                }else{
                    s="0";
                    muen_t.setVisibility(View.GONE);
                    img_one.setVisibility(View.VISIBLE);
                    img_two.setVisibility(View.GONE);
                }
                break;
        }
    }
}

/*
 * Fetches the real-time bill for the logged-in number and shows it as one flat list. onCreate
 * binds the views and calls getNumberData only when Constant.PHONE is non-empty. getNumberData
 * posts the number on a worker thread and, when the result check passes, parses the datas JSON.
 * The query time and overall total go into the header text views. Each per-number block whose
 * number is in Constant.phonelist is flattened into BillBean rows tagged "1" to "4" for
 * TabFragmentTwoAdapter. An empty result shows the no-data layout instead of the list.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.adapter.TabFragmentThreeAdapter;
import com.lannora.huax.telecom.adapter.TabFragmentTwoAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.BillBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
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

public class NewRealBillDetailsActivity extends BaseActivity {

    private List<BillBean> realList = new ArrayList<BillBean>();

    private ListView list_view;
    private TabFragmentTwoAdapter tfAdapterTwo;
    private TabFragmentThreeAdapter tfAdapterThree;

    private TextView tv_time, tv_total_amount_real;
    private RelativeLayout layout_nodata;
    /**
     * Flat row list fed to TabFragmentTwoAdapter; each shown number contributes a header row,
     * three section rows each followed by their item rows, and a closing total row.
     */
    private List<BillBean> listAll = new ArrayList<BillBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout_new_real);
        tv_total_amount_real = (TextView) findViewById(R.id.tv_total_amount_real);
        tv_time = (TextView) findViewById(R.id.tv_time);
        list_view = (ListView) findViewById(R.id.list_view);
        layout_nodata = (RelativeLayout) findViewById(R.id.layout_nodata);

        // Without a logged-in number no request is made and the views keep their layout defaults.
        if (!Constant.PHONE.equals("")) {
            getNumberData();
        }
    }


    /**
     * Shows a wait dialog, posts the phone number as telPhone from a new thread, and closes the
     * dialog in onFinished.
     */
    private void getNumberData() {
        showWaiteWithText("请稍候...");
        Thread thread = new Thread() {
            @Override
            public void run() {
                //获取跟地址
                RequestParams params = new RequestParams("https://www.mvno.example/MVNO-WX/app/account/queryRealTimeBillingDetails");
                params.setCharset("UTF-8");
                //拼接json参数
                JSONObject json = new JSONObject();
                try {
                    json.put("telPhone", Constant.PHONE);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception el) {
                    el.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                //加头部信息
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        List<BillBean> list = new ArrayList<BillBean>();
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // Rows are built only when CheckCode passes; otherwise only the wait
                        // dialog closing changes the screen.
                        if (CheckCode(requestResultBean)) {
                            try {
                                JSONObject jsonObject = new JSONObject(requestResultBean.getDatas());
                                // optString gives an empty string for a missing time, whereas the
                                // getJSONObject and getString calls below throw JSONException on a
                                // missing key, ending the parse before the list is attached.
                                String time = jsonObject.optString("time");
                                tv_time.setText("查询时间：" + time);

                                JSONObject realTimeBillingTotal = jsonObject.getJSONObject("realTimeBillingTotal");
                                tv_total_amount_real.setText(realTimeBillingTotal.getString("totalBilling"));

                                JSONArray numArray = jsonObject.optJSONArray("realTimeBillingByNumber");
                                // The null check in the loop condition treats a missing
                                // realTimeBillingByNumber array as zero numbers.
                                for (int i=0;numArray != null && i<numArray.length();i++){
                                    JSONObject jsonObject1 = numArray.getJSONObject(i);
                                    String serviceNum = jsonObject1.getString("serviceNum");
                                    // Numbers not present in Constant.phonelist are skipped
                                    // entirely, with none of their rows added.
                                    if (Constant.phonelist.contains(serviceNum)) {
                                        LogUtils.d("result------", serviceNum);
                                        // Row type "1" is the number header that opens the
                                        // number's block.
                                        BillBean billNum = new BillBean(serviceNum, "1");
                                        listAll.add(billNum);
                                        JSONObject detailed = jsonObject1.getJSONObject("detailed");
                                        // Any detail array may be absent, since optJSONArray
                                        // returns null; its section row is still added with its
                                        // total, just with no item rows beneath it.
                                        JSONArray setMealArray = detailed.optJSONArray("setMeal");
                                        JSONArray extraSetMealArray = detailed.optJSONArray("extraSetMeal");
                                        JSONArray basicsArray = detailed.optJSONArray("basics");

                                        // Type "2" rows are section headings with a total and type
                                        // "3" rows are single charges; e.g. two set-meal items and
                                        // no others give 1 + (1 + 2) + 1 + 1 + 1 = 7 rows.
                                        BillBean realBilling = new BillBean("套餐及固定费用", jsonObject1.getString("setMealTotal"), "2");
                                        listAll.add(realBilling);
                                        if (setMealArray != null) {
                                            for (int j = 0; j < setMealArray.length(); j++) {
                                                JSONObject jsonObject2 = setMealArray.getJSONObject(j);
                                                BillBean realSetMeal = new BillBean(jsonObject2.getString("name"), jsonObject2.getString("value"), "3");
                                                listAll.add(realSetMeal);
                                            }
                                        }

                                        BillBean realBilling2 = new BillBean("套餐外费用", jsonObject1.getString("extraSetMealTotal"), "2");
                                        listAll.add(realBilling2);
                                        if (extraSetMealArray != null) {
                                            for (int k = 0; k < extraSetMealArray.length(); k++) {
                                                JSONObject jsonObject3 = extraSetMealArray.optJSONObject(k);
                                                BillBean realExtraSetMeal = new BillBean(jsonObject3.getString("name"), jsonObject3.getString("value"), "3");
                                                listAll.add(realExtraSetMeal);
                                            }
                                        }

                                        BillBean realBilling3 = new BillBean("减免费用", jsonObject1.getString("basicsTotal"), "2");
                                        listAll.add(realBilling3);
                                        if (basicsArray != null) {
                                            for (int l = 0; l < basicsArray.length(); l++) {
                                                JSONObject jsonObject4 = basicsArray.optJSONObject(l);
                                                BillBean realBasics = new BillBean(jsonObject4.getString("name"), jsonObject4.getString("value"), "3");
                                                listAll.add(realBasics);
                                            }
                                        }

                                        // Type "4" row carries the number's overall total and
                                        // closes its block.
                                        BillBean billSum = new BillBean(jsonObject1.getString("totalBilling"), "4");
                                        listAll.add(billSum);
                                    }
                                }
                                // Empty when no number matched phonelist or the response had no
                                // per-number data; the time label is hidden along with the list.
                                if (listAll.size() == 0) {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    list_view.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);

                                } else {
                                    layout_nodata.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.VISIBLE);
                                    list_view.setVisibility(View.VISIBLE);
                                    // A new adapter is attached for each response instead of
                                    // refreshing an existing one.
                                    tfAdapterTwo = new TabFragmentTwoAdapter(NewRealBillDetailsActivity.this, listAll);
                                    list_view.setAdapter(tfAdapterTwo);
                                }
                            } catch (JSONException e) {
                                // A parse failure is only printed; text views set before the
                                // failure keep their new values.
                                e.printStackTrace();

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        dismissWaitDialog();
                    }
                });
            }
        };
        thread.start();
    }
}

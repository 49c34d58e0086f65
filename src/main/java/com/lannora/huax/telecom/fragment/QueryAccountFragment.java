/*
 * Shows one billing cycle's bill for the phone numbers in the shared phone list, as a flat list of
 * typed rows. When the tab becomes visible, setUserVisibleHint picks a cycle from the "listTime"
 * argument by the tab title and writes it to the shared Constant.BILLINGCYCLE. It then clears
 * listAll and has getNumberData post that cycle and Constant.PHONE as a JSON body. The success
 * callback flattens each matching number into BillBean rows in listAll, and onFinished shows
 * either the no-data layout or a fresh TabFragmentTwoAdapter over those rows. Views are bound in
 * onViewCreated, and onFinished relies on them.
 */
package com.lannora.huax.telecom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannora.huax.telecom.activity.BillDetailsActivity;
import com.lannora.huax.telecom.adapter.TabFragmentThreeAdapter;
import com.lannora.huax.telecom.adapter.TabFragmentTwoAdapter;
import com.lannora.huax.telecom.bean.BillBean;
import com.lannora.huax.telecom.bean.BillDetailsBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import net.lemonsoft.lemonbubble.LemonBubble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueryAccountFragment extends Fragment {
    private ListView list_view_l;
    private TabFragmentTwoAdapter tfAdapterTwo;
    private TabFragmentThreeAdapter tfAdapterThree;

    private List<String> list;
    List<String> listTime;
    /**
     * Row model shared by the request callback and the adapter. It is emptied on each visibility
     * before a new request refills it.
     */
    private List<BillBean> listAll = new ArrayList<>();
    private RelativeLayout layout_nodata;

    /**
     * With a bill, all its totals and item lists go into the arguments. Without one, only the
     * title, the billing cycles, a "0.00" total and null "List" and "Array" are set.
     */
    public static QueryAccountFragment newInstance(BillDetailsBean bill, List<String> totals, String title, List<String> time, List<String> listTime) {
        Bundle bundle = new Bundle();
        QueryAccountFragment queryAccountFragment = new QueryAccountFragment();

        if (bill != null) {
            String Total = bill.getTotalBilling();                          // 总计
            String[] type = new String[]{bill.getSetMealTotal(), bill.getExtraSetMealTotal(), bill.getBasicsTotal()};     //费用总额

            List<String> name = bill.getName();
            List<String> value = bill.getValue();
            List<String> nums = bill.getType();

            bundle.putString("tabTitle", title);
            bundle.putStringArray("Array", type);
            // These casts need ArrayList instances from the caller; any other List type throws
            // ClassCastException here.
            bundle.putStringArrayList("Time", (ArrayList<String>) time);
            bundle.putStringArrayList("List", (ArrayList<String>) totals);
            bundle.putStringArrayList("ListName", (ArrayList<String>) name);
            bundle.putStringArrayList("ListValue", (ArrayList<String>) value);
            bundle.putStringArrayList("ListType", (ArrayList<String>) nums);
            bundle.putStringArrayList("listTime", (ArrayList<String>) listTime);
            bundle.putString("Total", Total);
            queryAccountFragment.setArguments(bundle);
        } else {
            bundle.putString("tabTitle", title);
            bundle.putStringArrayList("listTime", (ArrayList<String>) listTime);
            bundle.putString("Total", "0.00");
            // The null entries are explicit, so the keys exist in the Bundle but read back as
            // null.
            bundle.putStringArrayList("List", null);
            bundle.putStringArray("Array", null);
            queryAccountFragment.setArguments(bundle);
        }

        return queryAccountFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //铺局
        View view = inflater.inflate(R.layout.fragment_query_account, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the list and the no-data layout once the view exists, so onFinished can toggle
        // their visibility.
        findViewById(view);
    }


    private void findViewById(View view) {
        list_view_l = (ListView) view.findViewById(R.id.list_view_l);
        layout_nodata = (RelativeLayout) view.findViewById(R.id.layout_nodata);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Needs arguments set via newInstance; the tabTitle read below must be non-null,
            // because equals is called on it.
            listTime = getArguments().getStringArrayList("listTime");
            // Titles "1" to "5" select the same index in listTime, and any other title falls back
            // to index 0. For example, title "3" uses listTime.get(3), so a list with fewer than
            // four entries would throw here.
            if (getArguments().getString("tabTitle").equals("5")) {
                Constant.BILLINGCYCLE = listTime.get(5);
            } else if (getArguments().getString("tabTitle").equals("4")) {
                Constant.BILLINGCYCLE = listTime.get(4);
            } else if (getArguments().getString("tabTitle").equals("3")) {
                Constant.BILLINGCYCLE = listTime.get(3);
            } else if (getArguments().getString("tabTitle").equals("2")) {
                Constant.BILLINGCYCLE = listTime.get(2);
            } else if (getArguments().getString("tabTitle").equals("1")) {
                Constant.BILLINGCYCLE = listTime.get(1);
            } else {
                Constant.BILLINGCYCLE = listTime.get(0);
            }
            // Clearing before the request keeps rows from an earlier visibility out of the new
            // result.
            listAll.clear();
            getNumberData();
        }

    }

    /**
     * 账单查询
     */
    private void getNumberData() {
        RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/account/queryBillingDetailsGroupTel");
        params.setCharset("UTF-8");
        //构建json类型
        JSONObject json = new JSONObject();

        // If a put fails, the exception is only printed, and the request still goes out with
        // whatever keys were already set.
        try {
            json.put("telPhone", Constant.PHONE);
            json.put("billingCycle", Constant.BILLINGCYCLE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", json.toString());
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        //发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                List<BillDetailsBean> list = new ArrayList<>();

                //返回msg，code
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                LogUtils.d("phonelist------", Constant.phonelist.size() + "");
                // The getActivity check skips parsing once the fragment is detached. The cast
                // assumes the host is a BillDetailsActivity, whose CheckCode decides whether the
                // result is usable.
                if (getActivity() != null && ((BillDetailsActivity) getActivity()).CheckCode(resultBean)) {
                    try {
                        // getDatas must hold a JSON array string; otherwise the JSONException
                        // below is caught and listAll keeps only the rows added before the
                        // failure.
                        JSONArray jsonArray = new JSONArray(resultBean.getDatas());
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject oj = jsonArray.getJSONObject(i);

                            String serviceNum = oj.getString("serviceNum");

                            // Entries whose serviceNum is not in Constant.phonelist are skipped
                            // entirely and add no rows.
                            if (Constant.phonelist.contains(serviceNum)) {

                                LogUtils.d("result------", serviceNum);


                                //号码（费用类型）
                                BillBean billBean = new BillBean(serviceNum, "1");
                                listAll.add(billBean);
                                // "detailed" is required (getJSONObject throws if it is absent),
                                // but each of its three arrays is optional. A missing array only
                                // skips its item loop, and the section's header row is still
                                // added.
                                JSONObject detailed = oj.getJSONObject("detailed");
                                JSONArray setMeal = detailed.optJSONArray("setMeal");
                                JSONArray extraSetMeal = detailed.optJSONArray("extraSetMeal");
                                JSONArray Basics = detailed.optJSONArray("basics");
                                //套餐及固定费用（费用类型）
                                BillBean billBean1 = new BillBean("套餐及固定费用", oj.getString("setMealTotal"), "2");
                                listAll.add(billBean1);
                                if (setMeal != null) {
                                    for (int j = 0; j < setMeal.length(); j++) {
                                        JSONObject explode = setMeal.getJSONObject(j);
                                        BillBean billBean2 = new BillBean(explode.getString("name"), explode.getString("value"), "3");
                                        listAll.add(billBean2);
                                    }
                                }
                                //套餐外费用（费用类型）
                                BillBean billBean2 = new BillBean("套餐外费用", oj.getString("extraSetMealTotal"), "2");
                                listAll.add(billBean2);
                                if (extraSetMeal != null) {
                                    for (int j = 0; j < extraSetMeal.length(); j++) {
                                        JSONObject explode = extraSetMeal.optJSONObject(j);
                                        BillBean billBean3 = new BillBean(explode.getString("name"), explode.getString("value"), "3");
                                        listAll.add(billBean3);
                                    }
                                }
                                //减免费用（费用类型）
                                BillBean billBean3 = new BillBean("减免费用", oj.getString("basicsTotal"), "2");
                                listAll.add(billBean3);
                                if (Basics != null) {
                                    for (int j = 0; j < Basics.length(); j++) {
                                        JSONObject explode = Basics.optJSONObject(j);
                                        BillBean billBean4 = new BillBean(explode.getString("name"), explode.getString("value"), "3");
                                        listAll.add(billBean4);
                                    }
                                }
                                // The grand-total row closes each number's block, so several
                                // matching numbers produce consecutive blocks in response order.
                                BillBean billBean5 = new BillBean(oj.getString("totalBilling"), "4");
                                listAll.add(billBean5);
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs; listAll is left as cleared or partly filled, and onFinished decides
                // what is shown.
                LogUtils.d("ex------", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogUtils.d("onFinished", "onFinished");

                // An empty listAll means no matching numbers, a rejected result or a failed
                // request, and all three show the no-data layout.
                if (listAll.size() == 0) {
                    layout_nodata.setVisibility(View.VISIBLE);
                    list_view_l.setVisibility(View.GONE);

                } else {
                    layout_nodata.setVisibility(View.GONE);
                    list_view_l.setVisibility(View.VISIBLE);

                    // A new adapter is built on every finished request over the same listAll
                    // instance.
                    tfAdapterTwo = new TabFragmentTwoAdapter(getContext(), listAll);
                    list_view_l.setAdapter(tfAdapterTwo);

                }
                LogUtils.i("size------", listAll.size() + "");
            }
        });
    }


    /**
     * 设置提示框文字
     */
    public void showWaiteWithText(final String string) {
        // Shows a round progress bubble with the given text, attached to this fragment.
        LemonBubble.showRoundProgress(this, string);
    }

    /**
     * 隐藏提示框
     */
    public void dismissWaitDialog() {
        // Hides the bubble shown by showWaiteWithText.
        LemonBubble.hide();
    }


}

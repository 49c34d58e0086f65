/*
 * Lists the user's recharge records in pages of ten, with pull-to-refresh and load-more. GetData
 * posts Constant.PHONE, the page number and the limit with a token header, then parses datas as an
 * array of RechargeOrderBean. On the UI thread it either replaces listdata (PullToRefreshType 0)
 * or appends to it (PullToRefreshType 1). page holds the last page loaded: load-more requests page
 * + 1 and advances page only when that request returns rows. Each call also records itself as a
 * ReActionMethod through setMethod, and onFinished skips its cleanup when that method's
 * getIfAction() is true.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannora.huax.telecom.adapter.RechargeOrdersAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RechargeOrderBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeOrdersActivity extends BaseActivity {
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * 0 means the rows replace listdata, and 1 means they are appended. The callbacks read it
     * after the reply arrives, so it must be set before GetData is called.
     */
    private int PullToRefreshType;
    private ListView list_view;
    private List<RechargeOrderBean> listdata = new ArrayList<RechargeOrderBean>();
    private RechargeOrdersAdapter adapter;
    private LinearLayout ll_iv, ll_list_view;
    /**
     * Last page shown, starting at 1. Only refresh resets it, and only a non-empty load-more
     * advances it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_orders);


        initdata();
        findviewbyid();
    }

    private void initdata() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        PullToRefreshType = 0;
        GetData(page);

    }

    private void findviewbyid() {
        ll_iv = (LinearLayout) findViewById(R.id.ll_iv);
        ll_list_view = (LinearLayout) findViewById(R.id.ll_list_view);
        list_view = (ListView) findViewById(R.id.list_view);

        adapter = new RechargeOrdersAdapter(RechargeOrdersActivity.this, listdata);
        list_view.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                PullToRefreshType = 0;
                // page is reset to 1 before the request, so a later load-more continues from page
                // 2.
                page = 1;
                GetData(page);
            }

            @Override
            public void loadMore() {
                PullToRefreshType = 1;
                // page is not changed here; it advances in the callback only if rows come back.
                // For example, after a refresh page is 1, so load-more requests 2. Ten rows make
                // page 2, and the next load-more requests 3. An empty reply shows "没有更多了" and
                // leaves page at 2.
                GetData(page + 1);
            }

        });

    }

    /*
   获取充值记录列表
  */
    public void GetData(final int pPage) {

        final ReActionMethod method = new ReActionMethod();
        // The method name, its int parameter type and the requested page are stored with the base
        // activity through setMethod. The same object is checked with getIfAction in onFinished.
        method.setActionMethod(RechargeOrdersActivity.this, "GetData", new Class[]{int.class}, new Object[]{pPage});
        setMethod(method);

        new Thread() {
            @Override
            public void run() {
                String url = "https://www.mvno-service.example/MVNO-WX/app/account/queryPaymentLog";
                final RequestParams params = new RequestParams(url);
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("userCode", Constant.PHONE);
                    json.put("page", pPage);
                    json.put("limit", 10);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", json.toString());
                final String copyString = json.toString();
                params.setBodyContent(copyString);
                // These headers carry the value from GetToken, where the login and bill requests
                // pass an empty string.
                RequestAddHeader.addHeader(GetToken(RechargeOrdersActivity.this), copyString, params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    // retList belongs to this callback instance, so each request collects only its
                    // own rows.
                    List<RechargeOrderBean> retList = new ArrayList<RechargeOrderBean>();

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        final RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(resultBean)) {
                            try {
                                JSONArray jsonArray = new JSONArray(resultBean.getDatas());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final RechargeOrderBean data = new RechargeOrderBean();
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    data.setOrderId(object.getString("orderId"));
                                    data.setState(object.getString("state"));
                                    data.setTelphone(object.getString("telphone"));
                                    data.setPaymentAmount(object.getString("paymentAmount"));
                                    data.setTime(object.getString("time"));
                                    data.setOperCode(object.getString("busiOperCode"));

                                    retList.add(data);
                                }
                                // The screen switches from the empty-state image to the list only
                                // when rows arrive. An empty reply leaves both containers as they
                                // were.
                                if (jsonArray.length() > 0) {
                                    ll_iv.setVisibility(View.GONE);
                                    ll_list_view.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("数据解析失败");
                                // Returning on a parse error skips the list update, but onFinished
                                // still runs afterwards.
                                return;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PullToRefreshType == 0) {
                                        listdata.clear();
                                        listdata.addAll(retList);
                                        adapter.notifyDataSetChanged();
                                    } else if (PullToRefreshType == 1) {
                                        if (retList.size() == 0) {
                                            showToast("没有更多了");
                                            return;
                                        }
                                        page = page + 1;
                                        listdata.addAll(retList);
                                        adapter.notifyDataSetChanged();
                                        // After appending, the list scrolls so that the row after
                                        // the current first visible one sits at the top.
                                        int position = list_view.getFirstVisiblePosition();
                                        list_view.setSelectionFromTop(position + 1, 0);
                                    }

                                }
                            });

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // When getIfAction() is true, the wait dialog and the refresh or load-more
                        // indicator are left untouched.
                        if (method.getIfAction()) {
                            return;
                        }
                        dismissWaitDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PullToRefreshType == 0) {
                                    pullToRefreshLayout.finishRefresh();
                                } else if (PullToRefreshType == 1) {
                                    pullToRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                    }

                });
            }
        }.start();
    }


}

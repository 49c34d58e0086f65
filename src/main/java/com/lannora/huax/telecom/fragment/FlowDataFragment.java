/*
 * Shows the data-usage records of one billing cycle in a pull-to-refresh list, with used-flow and
 * fee totals above it. Loading starts the first time the tab becomes visible. GetData posts a JSON
 * body from a new thread using the cycle held in time. The callback parses the totals and rows,
 * then on the UI thread replaces or extends listdata depending on the PullToRefreshType value
 * captured at call time. Each GetData call also registers itself with the host NoticeQueryActivity
 * as a ReActionMethod. GetTime can first fetch the current cycle into time and then start the
 * initial load.
 */
package com.lannora.huax.telecom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.NoticeQueryActivity;
import com.lannora.huax.telecom.adapter.NoticeAdapter;
import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.bean.NoticeVoiceBean;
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

/***
 * 流量清单
 */
public class FlowDataFragment extends BaseFragment {

    private TextView total_flow_tv;
    private TextView internet_amount_tv;
    private ListView traffic_list_view;

    /**
     * Shared with the adapter by reference, so it is changed only in place.
     */
    private List<NoticeVoiceBean> listdata = new ArrayList<>();
    private NoticeAdapter adapter;

    /**
     * Number of the last page shown. It resets to 1 on refresh and advances only after a load-more
     * that returns rows.
     */
    private int page = 1;
    /**
     * The cycle sent with every request. It starts as Constant.CYLE when the views are bound and
     * is replaced by nowCycle when GetTime succeeds.
     */
    private String time;
    /**
     * Read into requestType at the start of GetData, so each response is handled with the type
     * that was current when its request began.
     */
    private int PullToRefreshType;//0:首次加载/下拉刷新   1:上拉加载
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set only when a response arrives while the fragment is attached. It gates the load in
     * setUserVisibleHint.
     */
    private boolean mDataIsGet = false;

    public FlowDataFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // No fetch starts here, because loading is triggered from setUserVisibleHint.
        findviewbyid();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void findviewbyid() {
        time = Constant.CYLE;
        // No cast is needed because findViewById returns a generic view type that is inferred from
        // the field.
        total_flow_tv = getActivity().findViewById(R.id.total_flow_tv);
        internet_amount_tv = getActivity().findViewById(R.id.internet_amount_tv);
        traffic_list_view = (ListView) getActivity().findViewById(R.id.traffic_list_view);
        // The adapter mode "3" matches the "type" value sent in the request body.
        adapter = new NoticeAdapter(getContext(), listdata, "3");
        traffic_list_view.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pullToRefreshLayout2);
        // Each listener sets PullToRefreshType before GetData so the matching pull animation is
        // finished later.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                PullToRefreshType = 0;
                // Resetting page first makes the next load-more ask for page 2.
                page = 1;
                GetData(page);
            }

            @Override
            public void loadMore() {
                PullToRefreshType = 1;
                // page itself changes only in the success handler, so an empty or failed load-more
                // retries the same page.
                GetData(page + 1);

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the tab becomes visible, it fetches. After a response has arrived, later
        // visits reuse listdata.
        if (isVisibleToUser) {
            if (!mDataIsGet) {
                initdata();
            }
        }
    }

    /***
     * 首次加载流量清单
     */
    private void initdata() {
        // The initial load uses type 0, so rows replace the list and finishRefresh is called.
        PullToRefreshType = 0;
        ((NoticeQueryActivity)getActivity()).showWaiteWithText(getResources().getString(R.string.showwait));
        GetData(page);
    }

    public void GetData(final int pPage) {
        final int requestType = PullToRefreshType;
        // Hands the host activity a record of this call: the name "GetData", one int parameter and
        // the page argument. Each call replaces the one stored before. The method is named as a
        // string with Class objects, so renaming GetData or changing its parameters must be
        // mirrored here.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this,"GetData",new Class[]{int.class},new Object[]{pPage});
        ((NoticeQueryActivity)getActivity()).setMethod(method);
        new Thread() {
            @Override
            public void run() {
                RequestParams params = null;
                final JSONObject json = new JSONObject();
                params = new RequestParams("https://www.telecom.example/MVNO-WX/app/cust/dataUDRSearchByCycle");
                params.setCharset("UTF-8");
                try {
                    json.put("telPhone", Constant.PHONE);
                    // Type "3" selects data-usage rows. The cycle comes from time rather than
                    // Constant, so a value set by GetTime takes effect.
                    json.put("type", "3");
                    json.put("page", pPage);
                    json.put("cycle", time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", json.toString());

                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    // Each request's callback owns its own retList, so overlapping requests do not
                    // mix rows.
                    List<NoticeVoiceBean> retList = new ArrayList<>();
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // The activity is checked before mDataIsGet is set, so a response that
                        // arrives after detaching leaves the tab to fetch again on its next
                        // visible call.
                        if (getActivity() == null) {
                            return;
                        }
                        mDataIsGet = true;
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // When CheckCode returns false, neither the totals nor the list change.
                        if(((NoticeQueryActivity)getActivity()).CheckCode(bean)) {
                            try {
                                JSONObject data = new JSONObject(bean.getDatas());
                                // These totals are written straight to the views and not kept in
                                // fields.
                                total_flow_tv.setText(data.getString("flowUsed"));
                                internet_amount_tv.setText(data.getString("fee")+"元");

                                // A missing key throws and ends the loop, but rows parsed before
                                // it are still applied in the runnable below.
                                JSONArray jsonArray = data.getJSONArray("detailValue");
                                for(int i = 0; i < jsonArray.length(); i++){
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    NoticeVoiceBean model = new NoticeVoiceBean();
                                    // Each row reads only beginTime, sumFlow and fee.
                                    // Call-specific fields on NoticeVoiceBean stay unset.
                                    model.setBeginTime(json.getString("beginTime"));
                                    model.setSumFlow(json.getString("sumFlow"));
                                    model.setFee(json.getString("fee"));
                                    retList.add(model);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Type 0 discards earlier rows and shows only this response.
                                    if (requestType == 0) {
                                        listdata.clear();
                                        listdata.addAll(retList);
                                        adapter.notifyDataSetChanged();
                                    } else if (requestType == 1) {
                                        // An empty load-more only shows a toast, leaving page and
                                        // the list unchanged.
                                        if(retList.size() == 0){
                                            ((NoticeQueryActivity) getActivity()).showToast("没有更多了");
                                            return;
                                        }
                                        page = page+1;
                                        listdata.addAll(retList);
                                        List<NoticeVoiceBean> retList1 = new ArrayList<>();
                                        retList1.addAll(listdata);
                                        listdata.clear();
                                        listdata.addAll(retList1);
                                        adapter.notifyDataSetChanged();
                                        // Moves the row after the first visible one to the top:
                                        // with row 4 first visible, row 5 is placed at the top.
                                        int pos = traffic_list_view.getFirstVisiblePosition();
                                        traffic_list_view.setSelectionFromTop(pos + 1, 0);
                                    } else {
                                        listdata.clear();
                                        listdata.addAll(retList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged. onFinished still runs and closes the indicators.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // The activity is read once, so the null check and both later calls use
                        // the same reference.
                        final NoticeQueryActivity activity = (NoticeQueryActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestType == 0) {
                                    pullToRefreshLayout.finishRefresh();
                                } else if (requestType == 1) {
                                    pullToRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                        // Closes the wait dialog opened by initdata. A load-more has no dialog
                        // open when this runs.
                        activity.dismissWaitDialog();
                    }
                }
                );

            }
        }.start();
    }

    /**
     * Fetches the current billing cycle with a GET that sends no body. On success it stores
     * nowCycle in time and starts the first load with it.
     */
    public void GetTime() {
        new Thread() {
            @Override
            public void run() {
                RequestParams params = null;
                params = new RequestParams("https://www.telecom.example/MVNO-WX/app/common/appGetNowCycle");
                params.setCharset("UTF-8");
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        if(((NoticeQueryActivity)getActivity()).CheckCode(bean)) {
                            try {
                                JSONObject array = new JSONObject(bean.getDatas());
                                time = array.getString("nowCycle");
                                // initdata runs after time is assigned, so its request carries the
                                // new cycle.
                                initdata();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On error only a log line is written, time keeps its earlier value and no
                        // load starts.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                }
                );

            }
        }.start();
    }

}

/*
 * Shows the call records of one billing cycle in a pull-to-refresh list, with call-time and fee
 * totals above it. GetData builds a JSON body on a new thread and posts it with xUtils. The
 * callback parses the totals and rows, then on the UI thread either replaces listdata or appends a
 * page to it, depending on the PullToRefreshType value captured when the call began. The refresh
 * and load-more listeners and initdata all set that type before calling GetData, and page only
 * advances after a load-more that returns rows. The host activity must be a NoticeQueryActivity,
 * because the wait dialog, result-code check and toasts all go through it.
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
 * 通话清单
 */
public class CallDataFragment extends BaseFragment {

    private TextView speech_tv;
    private TextView voice_calls_tv;
    private ListView voice_list_view;

    /**
     * Shared with the adapter by reference. It is cleared and refilled in place so the adapter
     * always sees the current rows.
     */
    private List<NoticeVoiceBean> listdata = new ArrayList<>();
    private NoticeAdapter adapter;

    /**
     * Number of the last page shown. Refresh resets it to 1. Load-more asks for page + 1 and only
     * stores the new number when rows come back: with page 2, a load-more requests 3, and page
     * becomes 3 only if that response has at least one row.
     */
    private int page = 1;
    private String time;
    /**
     * Set before each request. Each request keeps the value it was sent with, and that value decides
     * whether its rows replace or append.
     */
    private int PullToRefreshType;//0:首次加载/下拉刷新   1:上拉加载
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set on any delivered response, even one CheckCode rejects. After that, onViewCreated no
     * longer starts a fetch.
     */
    private boolean mDataIsGet = false;

    //语音时间
    private String sttime = "0秒";
    //费用
    private String stfee = "0.00元";

    public CallDataFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       findviewbyid();
        // Only the first view creation fetches. A view rebuilt after a response reuses listdata
        // and the stored totals.
        if(!mDataIsGet){
            initdata();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void findviewbyid() {
        time = Constant.CYLE;
        speech_tv = (TextView) getActivity().findViewById(R.id.speech_tv);
        voice_calls_tv = (TextView) getActivity().findViewById(R.id.voice_calls_tv);
        voice_list_view = (ListView) getActivity().findViewById(R.id.voice_list_view);
        // The totals come from fields rather than the layout, so a rebuilt view shows the last
        // values received, or "0秒" and "0.00元" before any response.
        speech_tv.setText(sttime);
        voice_calls_tv.setText(stfee);
        adapter = new NoticeAdapter(getContext(), listdata, "2");
        voice_list_view.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pullToRefreshLayout1);
        // Each listener sets PullToRefreshType before calling GetData, because GetData reads it at
        // once into requestType.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                PullToRefreshType = 0;
                // Resetting page before the fetch means the next load-more asks for page 2.
                page = 1;
                GetData(page);
            }

            @Override
            public void loadMore() {
                PullToRefreshType = 1;
                // page is left unchanged here and only advanced in the success handler. A failed
                // or empty load-more therefore asks for the same page again next time.
                GetData(page + 1);

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /***
     * 首次加载通话清单
     */
    private void initdata() {
        // The first load uses type 0 so its rows replace the list and its completion calls
        // finishRefresh.
        PullToRefreshType = 0;
        ((NoticeQueryActivity)getActivity()).showWaiteWithText("请稍候。。。");
        GetData(page);
    }

    /**
     * Runs the request off the calling thread. pPage is the page number sent to the server, while
     * the local page field is changed only by the listeners and the success handler.
     */
    public void GetData(final int pPage) {
        final int requestType = PullToRefreshType;
        new Thread() {
            @Override
            public void run() {
                RequestParams params = null;
                final JSONObject json = new JSONObject();
                // Body keys are telPhone, type "2", page and cycle, with phone and cycle read from
                // Constant at send time.
                params = new RequestParams("https://www.telecom.example/MVNO-WX/app/cust/dataUDRSearchByCycle");
                params.setCharset("UTF-8");
                try {
                    json.put("telPhone", Constant.PHONE);
                    json.put("type", "2");
                    json.put("page", pPage);
                    json.put("cycle", Constant.CYLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", json.toString());

                params.setBodyContent(json.toString());
                // The header helper gets the same body string just set on params.
                RequestAddHeader.addHeader("", json.toString(), params);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    // Each request's callback has its own retList, so rows from two overlapping
                    // requests are not mixed.
                    List<NoticeVoiceBean> retList = new ArrayList<>();
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // Set before the activity and result-code checks, so even a response that
                        // arrives after detaching marks the data as loaded.
                        mDataIsGet = true;
                        if (getActivity() == null) {
                            return;
                        }
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // When CheckCode returns false, neither the totals nor the list change.
                        if(((NoticeQueryActivity)getActivity()).CheckCode(bean)) {
                            try {
                                JSONObject data = new JSONObject(bean.getDatas());
                                sttime = data.getString("voiceUsed");
                                // The unit is appended to the server value, so "12.50" is shown as
                                // "12.50元".
                                stfee = data.getString("fee")+"元";
                                speech_tv.setText(sttime);
                                voice_calls_tv.setText(stfee);

                                // A missing key throws and ends the loop, but rows parsed before
                                // it stay in retList and are still applied below. For example, if
                                // the third entry lacks "fee", the first two rows are shown.
                                JSONArray jsonArray = data.getJSONArray("detailValue");
                                for(int i = 0; i < jsonArray.length(); i++){
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    NoticeVoiceBean model = new NoticeVoiceBean();
                                    model.setCallType(json.getString("callType"));
                                    model.setOtherPhoneNum(json.getString("otherPhoneNum"));
                                    model.setBeginTime(json.getString("beginTime"));
                                    model.setVoiceTime(json.getString("voiceTime"));
                                    model.setFee(json.getString("fee"));
                                    retList.add(model);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Type 0 (first load or pull-down) discards all earlier rows.
                                    if (requestType == 0) {
                                        listdata.clear();
                                        listdata.addAll(retList);
                                        adapter.notifyDataSetChanged();
                                    } else if (requestType == 1) {
                                        // An empty load-more only shows a toast, leaving page and
                                        // the list as they were.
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
                                        // Puts the row after the first visible one at the top, so
                                        // with row 10 first visible, row 11 moves to the top and
                                        // the list scrolls one row toward the new entries.
                                        int pos = voice_list_view.getFirstVisiblePosition();
                                        voice_list_view.setSelectionFromTop(pos + 1, 0);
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
                        // Errors are only logged. The list and page stay as they were, and
                        // onFinished still closes the indicators.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // When the fragment is detached it returns early, leaving the indicators
                        // and the dialog untouched.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestType == 0) {
                                    pullToRefreshLayout.finishRefresh();
                                } else if (requestType == 1) {
                                    pullToRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                        ((NoticeQueryActivity) getActivity()).dismissWaitDialog();
                    }
                }
                );

            }
        }.start();
    }


}

/*
 * Shows one billing cycle's SMS and MMS usage totals and fee, plus a paged list of message records
 * loaded from a remote endpoint. findviewbyid wires the views and the pull-to-refresh callbacks.
 * onResume and those callbacks call GetData, which builds a JSON POST on a background thread and
 * parses the summary and the detail rows in onSuccess. It then merges the rows into listdata on
 * the UI thread, replacing them for a refresh and appending them for a load-more. onFinished stops
 * the matching indicator and dismisses the wait dialog. The host activity must be a
 * NoticeQueryActivity, because it is cast to one for the dialog, toast and code check.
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

public class SmsDataFragment extends BaseFragment{
    /**
     * Backing list shared with the adapter; it is only changed in place, so the adapter always
     * holds this same instance.
     */
    private List<NoticeVoiceBean> listdata=new ArrayList<NoticeVoiceBean>();
    private ListView note_list_view;
    private NoticeAdapter adapter;
    private TextView total_messages_tv,total_mms_tv,short_mms_amount_tv;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Last page whose rows have been merged. Refresh resets it to 1, and it advances only when a
     * load-more returns rows.
     */
    private int page=1;
    /**
     * Set once any response arrives while attached, even one that fails CheckCode; after that,
     * onResume no longer reloads.
     */
    private boolean mDataIsGet = false;//数据是否取得
    /**
     * Summary texts outlive the view, so a recreated view shows the last values received; these
     * defaults show until then.
     */
    private String stsms="0条";
    private String stmms="0条";
    private String stfee="0.00元";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findviewbyid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first visit loads automatically; later reloads come from pull-to-refresh.
        if (!mDataIsGet) {
            initdata();
        }
    }

    private void findviewbyid(){
        time=Constant.CYLE;
        total_messages_tv=(TextView)getActivity().findViewById(R.id.total_messages_tv);
        total_mms_tv=(TextView)getActivity().findViewById(R.id.total_mms_tv);
        short_mms_amount_tv=(TextView)getActivity().findViewById(R.id.short_mms_amount_tv);
        note_list_view=(ListView)getActivity().findViewById(R.id.note_list_view);
        // The adapter reads listdata directly, so each change to the list must be followed by
        // notifyDataSetChanged.
        adapter=new NoticeAdapter(getContext(),listdata,"1");
        note_list_view.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pullToRefreshLayout3);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // PullToRefreshType decides how the response is merged and which indicator
                // onFinished stops. Each request keeps the value it was sent with.
                PullToRefreshType=0;
                // Resetting here means a load-more after a refresh asks for page 2.
                page=1;
                GetData(page);
            }

            @Override
            public void loadMore() {
                PullToRefreshType=1;
                // Requests the next page without moving page; onSuccess advances it only when that
                // page has rows.
                GetData(page+1);
            }
        });
        // Restores the summary from the fields, which onSuccess keeps current.
        total_messages_tv.setText(stsms);
        total_mms_tv.setText(stmms);
        short_mms_amount_tv.setText(stfee);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initdata(){
        // The first load counts as a refresh, so it replaces the list and onFinished calls
        // finishRefresh; the wait dialog shown next is closed there.
        PullToRefreshType=0;
        ((NoticeQueryActivity) getActivity()).showWaiteWithText(getResources().getString(R.string.showwait));
        GetData(page);
    }
    private String time;
    private  int PullToRefreshType;//0刷新1加载更多
    public void GetData(final int pPage){
        final int requestType = PullToRefreshType;
        new Thread(){
            @Override
            public void run() {
                RequestParams params  = new RequestParams("https://www.telecom-service.example/MVNO-WX/app/cust/dataUDRSearchByCycle");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                // If a put fails, the error is only printed and the request is still sent with the
                // fields added so far.
                try {
                    json.put("telPhone", Constant.PHONE);
                    json.put("type","1");
                    json.put("page",pPage);
                    json.put("cycle", Constant.CYLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", json.toString());
                params.setBodyContent(json.toString());
                // The header step gets the same body string that is sent, so the body must be
                // final before this call.
                RequestAddHeader.addHeader("",json.toString(),params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    // Rows for this request only; filled in onSuccess and read later in the
                    // UI-thread merge.
                    List<NoticeVoiceBean> retList=new ArrayList<NoticeVoiceBean>();

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // A response that arrives after the fragment has left its activity is
                        // dropped without touching any state.
                        if (getActivity() == null) return;
                        mDataIsGet=true;
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Summary and rows are parsed only when the activity's CheckCode accepts
                        // the result.
                        if (((NoticeQueryActivity)getActivity()).CheckCode(bean)) {
                            try {
                                JSONObject PajsonObject = new JSONObject(bean.getDatas());
                                stsms=PajsonObject.getString("smsUsed");
                                stmms=PajsonObject.getString("mmsUsed");
                                // A JSON null comes back from getString as the text "null", so MMS
                                // falls back to "0条".
                                if (stmms.equals("null")){
                                    stmms="0条";
                                }
                                // The unit is appended to the raw value, e.g. "3.50" becomes
                                // "3.50元".
                                stfee=PajsonObject.getString("fee")+"元";
                                total_messages_tv.setText(stsms);
                                total_mms_tv.setText(stmms);
                                short_mms_amount_tv.setText(stfee);
                                // A JSONException anywhere stops parsing, but summary values
                                // already set and rows already in retList are kept and still
                                // merged below.
                                JSONArray mJSONArray = PajsonObject.getJSONArray("detailValue");

                                for (int i = 0; i < mJSONArray.length(); i++) {
                                    JSONObject personjsonObject = mJSONArray.getJSONObject(i);
                                    NoticeVoiceBean mDate = new NoticeVoiceBean();
                                    mDate.setSmsType(personjsonObject.getString("smsType"));
                                    mDate.setOtherPhoneNum(personjsonObject.getString("otherPhoneNum"));
                                    mDate.setSendTime(personjsonObject.getString("sendTime"));
                                    mDate.setFee(personjsonObject.getString("fee"));
                                    retList.add(mDate);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // listdata belongs to the adapter, so it is changed only on the UI
                            // thread.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (requestType==0){
                                        listdata.clear();
                                        listdata.addAll(retList);
                                        adapter.notifyDataSetChanged();
                                    }else if (requestType==1){
                                        // An empty load-more page shows a toast and leaves both
                                        // the list and page unchanged.
                                        if (retList.size()==0){
                                            ((NoticeQueryActivity)getActivity()).showToast("没有更多了");
                                            return;
                                        }
                                        // Example: with page 1, loadMore requests page 2; rows
                                        // arrive, so page becomes 2 and the next load-more asks
                                        // for 3.
                                        page++;
                                        listdata.addAll(retList);
                                        // listdata is refilled from a copy, so its contents and
                                        // order stay the same and it remains the instance the
                                        // adapter holds.
                                        List<NoticeVoiceBean> list = new ArrayList<NoticeVoiceBean>();
                                        list.addAll(listdata);
                                        listdata.clear();
                                        listdata.addAll(list);
                                        adapter.notifyDataSetChanged();
                                        // Moves the list one row forward, e.g. if row 5 is first
                                        // visible, row 6 is placed at the top.
                                        int index = note_list_view.getFirstVisiblePosition();
                                        note_list_view.setSelectionFromTop(index+1, 0);
                                    }else{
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
                        // On error only a log line is written; the list and summary keep their old
                        // values and onFinished still runs.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished","onFinished");
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Type 0 includes the initial load, so finishRefresh is called
                                // even when no pull gesture started.
                                if (requestType==0){
                                    pullToRefreshLayout.finishRefresh();
                                }else if (requestType==1){
                                    pullToRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                        ((NoticeQueryActivity)getActivity()).dismissWaitDialog();
                    }
                });
            };
        }.start();
    }
}

/*
 * Loads the phone numbers registered under the ID passed in the launching intent and shows them in
 * a list for unsubscribing. onCreate reads the "iccid" extra, then initViews binds the views,
 * attaches the adapter to the shared mList, registers this activity as the adapter's notify
 * listener and starts the query. The HTTP callback refills mList and switches between the list and
 * the empty-state views. The adapter calls back into setNotify to show the empty state.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.adapter.CardNumCancelAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.CardNumResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CardNumCancelActivity extends BaseActivity implements CardNumCancelAdapter.SetNotifyListener {
    /**
     * Filled from the "iccid" intent extra in onCreate and sent as certNum in the query; it is
     * null if the extra is absent.
     */
    private String iccid = "";
    private TextView title;
    private ListView myListView;
    private CardNumCancelAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<CardNumResultBean.ListVosBean> mList = new ArrayList<>();
    private TextView noData, two_tv, one_tv;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_num_result);

        // Must be read before initViews, because initViews calls getData, which embeds this value
        // in the request.
        iccid = getIntent().getStringExtra("iccid");
        initViews();
        CommNavigation nav = (CommNavigation) findViewById(R.id.titleBar);
        nav.setTittle("号卡退订");
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title_tv);
        myListView = (ListView) findViewById(R.id.list_view);
        noData = (TextView) findViewById(R.id.tv_nodata);
        two_tv = (TextView) findViewById(R.id.two_tv);
        one_tv = (TextView) findViewById(R.id.one_tv);
        layout = (LinearLayout) findViewById(R.id.layout_card_num_result);

        adapter = new CardNumCancelAdapter(mList, this);
        myListView.setAdapter(adapter);
        // Lets the adapter call setNotify on this activity.
        adapter.setNotifyListener(this);

        getData();
    }

    private void getData() {
        showToast(getResources().getString(R.string.showwait));
        String data = "https://api.telecom.example/MVNO-API/net/usersUnderCustQuery?data={\"certNum\": \"" + iccid + "\",\"certType\": \"01\",\"header\": {\"cityCode\": \"000\",\"provinceCode\": \"00\"}}";
        try {
            // Only the JSON query is URL-encoded and then appended after "data=", so its quotes,
            // braces and spaces are escaped; if encoding throws, the unencoded URL from the line
            // above is used instead.
            data = URLEncoder.encode("{\"certNum\": \"" + iccid + "\",\"certType\": \"01\",\"header\": {\"cityCode\": \"000\",\"provinceCode\": \"00\"}}", "UTF-8");
            data = "https://api.telecom.example/MVNO-API/net/usersUnderCustQuery?data=" + data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final RequestParams params = new RequestParams(data);
        params.setCharset("UTF-8");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                // Cleared before parsing so that a repeated call replaces the entries rather than
                // appending to them.
                mList.clear();
                CardNumResultBean resultBean = JSON.parseObject(result, CardNumResultBean.class);
                if ("000000".equals(resultBean.getHeader().getResultCode())) {
                    // user type "9" is left out of the list
                    for (CardNumResultBean.ListVosBean item : resultBean.getListVos()) {
                        if (!"9".equals(item.getUserType())) {
                            mList.add(item);
                        }
                    }
                    // Example: a response with three entries, one of user type "9", leaves two
                    // entries and shows the list; if every entry is type "9", the empty-state
                    // branch runs.
                    if (mList.size() != 0) {
                        title.setText("请左滑退订您名下的号卡");
                        noData.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        myListView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        //无数据提示
                        title.setText("查询到您名下没有绑定的号卡");
                        noData.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        myListView.setVisibility(View.GONE);
                    }
                } else {
                    // On a non-matching result code only a toast appears, and the view visibility
                    // is left as it was.
                    showToast(resultBean.getHeader().getResultMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                // A network or callback failure hides the list the same way an empty result does,
                // but sets a retry message in the title.
                noData.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                myListView.setVisibility(View.GONE);
                title.setText("查询失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                LogUtils.d("onFinished", "onFinished");
                // The callback contract calls this after either success or error, so the wait
                // dialog is closed on both paths.
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void setNotify() {
        title.setText("查询到您名下没有绑定的号卡");
        noData.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        myListView.setVisibility(View.GONE);
    }
}

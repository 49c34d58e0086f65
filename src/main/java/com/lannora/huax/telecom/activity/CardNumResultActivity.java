/*
 * Shows the phone-number cards registered under an identity number. onCreate reads the iccid extra
 * and binds the views and adapter, and getData sends one GET query. The results it accepts are
 * appended to mList, the adapter's backing list, and the title and the visibility of the list and
 * empty views are updated to match.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.adapter.CardNumResultAdapter;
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

/**
 * @ClassName CardNumResultActivity
 * @Desc 号卡查询结果
 */
public class CardNumResultActivity extends BaseActivity {
    private TextView title;
    private CardNumResultAdapter adapter;
    private ListView myListView;
    private TextView noData;
    private LinearLayout layout;
    /**
     * Sent as the certificate number in the query, not as a card identifier.
     */
    private String iccid = "";
    /**
     * Shared with the adapter, so adding here and then calling notifyDataSetChanged refreshes the
     * list.
     */
    private ArrayList<CardNumResultBean.ListVosBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_num_result);
        iccid = getIntent().getStringExtra("iccid");
        initViews();
        CommNavigation mtitleBar = (CommNavigation) findViewById(R.id.titleBar);
        mtitleBar.setTittle("号卡查询");
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title_tv);
        myListView = (ListView) findViewById(R.id.list_view);
        noData = (TextView) findViewById(R.id.tv_nodata);
        layout = (LinearLayout) findViewById(R.id.layout_card_num_result);

        adapter = new CardNumResultAdapter(mList, this);
        myListView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        showToast(getResources().getString(R.string.showwait));
        String itemUrl = "https://www.telecom.example/MVNO-API/net/usersUnderCustQuery?data=";
        // The query is a JSON string holding the certificate number, certificate type 01 and fixed
        // header codes. It is URL-encoded as UTF-8 and appended as the data parameter; if encoding
        // fails, the raw string is appended.
        String listChnlOrder ="{\"certNum\": \""+iccid+"\",\"certType\": \"01\",\"header\": {\"cityCode\": \"000\",\"provinceCode\": \"00\"}}";
        try {
            listChnlOrder = URLEncoder.encode(listChnlOrder, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        itemUrl = itemUrl +  listChnlOrder;
        RequestParams params = new RequestParams(itemUrl);
        params.setCharset("UTF-8");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                CardNumResultBean mResultBean = JSON.parseObject(result, CardNumResultBean.class);
                // Only result code 000000 counts as success; any other code shows the server's
                // message.
                if("000000".equals(mResultBean.getHeader().getResultCode())){
                    for(CardNumResultBean.ListVosBean mListVosBean : mResultBean.getListVos()){
                        // Entries with user type 9 are left out, so the count shown excludes them:
                        // four entries, one of type 9, give the title 查询到您名下有3条号卡.
                        if(!"9".equals(mListVosBean.getUserType())){
                            mList.add(mListVosBean);
                        }
                    }
                    if(mList.size() != 0){
                        title.setText("查询到您名下有" + mList.size() + "条号卡");
                        noData.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        myListView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else{
                        title.setText("查询到您名下没有绑定的号卡");
                        noData.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        myListView.setVisibility(View.GONE);
                    }

                }else{
                    showToast(mResultBean.getHeader().getResultMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                title.setText("查询失败，请稍后重试");
                noData.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                myListView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {
                LogUtils.d("onFinished", "onFinished");
                // onFinished runs after both success and error, so the wait message is dismissed
                // in either case.
                dismissWaitDialog();
            }
        });
    }

}

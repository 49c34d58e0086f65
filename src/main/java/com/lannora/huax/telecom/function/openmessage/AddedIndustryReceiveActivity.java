/*
 * Lists the industry categories already added for Constant.PHONE. onResume calls
 * querySmsCategoryintent every time the screen comes to the front, so returning from another
 * screen reloads the list. The reply is parsed with fastjson into AddIndustryReceiveBean. Its
 * ordered list is copied into orderedList, the same list object the adapter was built with, and
 * then either the empty placeholder or the list is shown.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.AddIndustryReceiveBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.openmessage.adapter.AddedIndustryReceiveAdapter;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddedIndustryReceiveActivity extends BaseActivity {

    private RelativeLayout layout_nodata;
    private TextView tv_query_phone;
    private ListView list_added_phone;

    private AddedIndustryReceiveAdapter adapter;

    /**
     * The adapter is constructed with this list object, which is only cleared and refilled, never
     * reassigned.
     */
    private List<AddIndustryReceiveBean.DatasBean.OrderedListBean> orderedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_industry);
        initViews();
    }

    private void initViews() {
        layout_nodata = (RelativeLayout) findViewById(R.id.layout_nodata);
        tv_query_phone = (TextView) findViewById(R.id.tv_query_phone);
        list_added_phone = (ListView) findViewById(R.id.list_added_phone);
        adapter = new AddedIndustryReceiveAdapter(orderedList, this);
        list_added_phone.setAdapter(adapter);
        initListeners();
        tv_query_phone.setText(Constant.PHONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying in onResume rather than onCreate refreshes the list on every return to this
        // screen, including the first time it is shown.
        querySmsCategoryintent();
    }

    private void initListeners() {

    }

    private void querySmsCategoryintent() {
        showWaiteWithText("请稍候...");
        RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/number/querySmsCategoryintent");
        params.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telPhone", Constant.PHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // On any code other than 200, nothing is updated and no message is shown, so the
                // previously displayed list stays.
                if (resultBean.getCode() == 200) {
                    AddIndustryReceiveBean bean = JSON.parseObject(result, AddIndustryReceiveBean.class);
                    // clear followed by addAll keeps the same list object; a reply with three
                    // entries replaces whatever was shown with exactly those three.
                    orderedList.clear();
                    orderedList.addAll(bean.getDatas().getOrderedList());
                    // With zero entries the placeholder replaces the list; notifyDataSetChanged is
                    // called only in the non-empty branch.
                    if (orderedList.size() == 0) {
                        layout_nodata.setVisibility(View.VISIBLE);
                        list_added_phone.setVisibility(View.GONE);
                    } else {
                        layout_nodata.setVisibility(View.GONE);
                        list_added_phone.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                showToast(s);
                dismissNoWaitDialog();
            }
        });
    }
}

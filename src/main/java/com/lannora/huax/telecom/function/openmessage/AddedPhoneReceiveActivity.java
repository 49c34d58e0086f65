/*
 * Lists the phone numbers already added for Constant.PHONE. Each onResume posts the phone to
 * querySmsNumberIntent and reads the orderedList string array from the reply's datas field. It
 * then either shows the empty placeholder or builds a new AddedPhoneReceiveAdapter over a freshly
 * built list. Unlike the industry screen, both the list and the adapter are replaced on each
 * successful load rather than refilled in place.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.openmessage.adapter.AddedPhoneReceiveAdapter;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddedPhoneReceiveActivity extends BaseActivity {

    private RelativeLayout layout_nodata;
    private TextView tv_query_phone;
    private ListView list_added_phone;

    private AddedPhoneReceiveAdapter adapter;
    private ArrayList<String> phoneList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_phone);
        initViews();
    }

    private void initViews() {
        layout_nodata = (RelativeLayout) findViewById(R.id.layout_nodata);
        tv_query_phone = (TextView) findViewById(R.id.tv_query_phone);
        list_added_phone = (ListView) findViewById(R.id.list_added_phone);
        // This first adapter wraps the initially empty list; the success callback later replaces
        // both the list and the adapter.
        adapter = new AddedPhoneReceiveAdapter(phoneList, this);
        list_added_phone.setAdapter(adapter);
        tv_query_phone.setText(Constant.PHONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        querySmsNumberIntent();
    }

    private void querySmsNumberIntent() {
        showWaiteWithText("请稍候...");
        RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/number/querySmsNumberIntent");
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
                if (resultBean.getCode() == 200) {
                    try {
                        // datas is parsed again as a JSON object string; a malformed value throws
                        // JSONException, which is printed and leaves the views as they were.
                        JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                        JSONArray orderedList = jsonObject.optJSONArray("orderedList");
                        // A new list is built on each load, so entries from an earlier load never
                        // carry over; for example, a reply with two numbers yields a two-item
                        // list.
                        phoneList = new ArrayList<>();
                        for (int i = 0; i < orderedList.length(); i++) {
                            phoneList.add(orderedList.getString(i));
                        }
                        if (phoneList.size() == 0) {
                            layout_nodata.setVisibility(View.VISIBLE);
                            list_added_phone.setVisibility(View.GONE);
                        } else {
                            layout_nodata.setVisibility(View.GONE);
                            list_added_phone.setVisibility(View.VISIBLE);
                            // phoneList now refers to a new object, while the adapter from
                            // initViews was built with the previous one, so a new adapter is
                            // created and set on the list.
                            adapter = new AddedPhoneReceiveAdapter(phoneList, AddedPhoneReceiveActivity.this);
                            list_added_phone.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // Here the dialog is dismissed before the toast is shown, the reverse of the other
                // screens; both steps still run on every failure.
                dismissNoWaitDialog();
                showToast(s);
            }
        });
    }
}

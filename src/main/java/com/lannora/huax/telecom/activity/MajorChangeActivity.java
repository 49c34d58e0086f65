/*
 * Lets the user pick one of the account's other numbers from a drop-down list and submit it as the
 * new main number. During view setup, getSeedData posts the current number (Constant.PHONE) and
 * fills the shared data list, which SpinnerAdapter renders. Tapping a row stores that number in
 * sePhone and collapses the list. The change button then calls mainNumChange, which posts the old
 * and new numbers. When the result check passes, showBuider opens a dialog whose button clears the
 * stored phone, closes the tracked activities and opens the login screen.
 */
package com.lannora.huax.telecom.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.adapter.SpinnerAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.QueryCustInfoBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.bean.SpinnerBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ActivityManagerUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MajorChangeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_choose_number;
    private TextView tv_number;
    private ImageView iv_but;
    private ListView list_view;
    private Button but_change;
    private SpinnerAdapter adapter;
    /**
     * Backing list shared by the adapter, the row click handler and getSeedData; a row's spCode is
     * 1 when it is the selected row and 0 otherwise.
     */
    private List<SpinnerBean> data = new ArrayList<SpinnerBean>();
    /**
     * Number chosen as the new main number; the empty string means nothing has been picked yet,
     * and the change button checks for it before sending.
     */
    private String sePhone = "";

    /**
     * Whether the drop-down list is expanded; the header click and the row click both update it so
     * the arrow icon and list visibility stay in step.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_cahnge);
        findviewbyid();
    }

    /**
     * Binds views and listeners, attaches the adapter to the still-empty list, then starts the
     * number query; the adapter is created first because the query's success callback calls
     * notifyDataSetChanged on it.
     */
    private void findviewbyid() {
        ll_choose_number = (LinearLayout) findViewById(R.id.ll_choose_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
        iv_but = (ImageView) findViewById(R.id.iv_but);
        but_change = (Button) findViewById(R.id.but_change);
        ll_choose_number.setOnClickListener(this);
        but_change.setOnClickListener(this);
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String phone = data.get(position).getSpPhone();
                sePhone = phone;
                tv_number.setText(phone);
                tv_number.setTextColor(getResources().getColor(R.color.normal_blank));
                // Clears every row before marking the tapped one, so exactly one row carries
                // spCode 1; e.g. tapping row 2 of three leaves codes 0, 0, 1.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSpCode(0);
                }
                data.get(position).setSpCode(1);
                // Collapses the list the same way the header toggle does, keeping isShow
                // consistent with what is on screen.
                isShow = false;
                iv_but.setImageDrawable(getResources().getDrawable(R.mipmap.but_up));
                list_view.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        // The adapter holds the same list object, so later clear and add calls on data appear once
        // notifyDataSetChanged runs.
        adapter = new SpinnerAdapter(this, data);
        list_view.setAdapter(adapter);

        getSeedData();
    }

    @Override
    public void onClick(View v) {
        // The header toggles the list open or closed; the change button only sends a request after
        // a number has been picked.
        switch (v.getId()) {
            case R.id.ll_choose_number:
                if (isShow) {
                    isShow = false;
                    iv_but.setImageDrawable(getResources().getDrawable(R.mipmap.but_up));
                    list_view.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    iv_but.setImageDrawable(getResources().getDrawable(R.mipmap.but_down));
                    list_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.but_change:
                // sePhone is filled only by a row tap, so an empty value means no selection and a
                // toast asks the user to choose a number first.
                if (!sePhone.equals("")) {
                    mainNumChange();
                } else {
                    showToast("请先选择新的主号码!");
                }

                break;
        }
    }

    /**
     * Shows a wait dialog, then on a new thread builds a JSON body from the current main number
     * and the chosen one and posts it with xUtils; onFinished closes the wait dialog.
     */
    private void mainNumChange() {
        showWaiteWithText("请稍候...");
        Thread thread = new Thread() {
            @Override
            public void run() {
                //获取跟地址
                RequestParams params = new RequestParams("https://www.mvno.example/MVNO-WX/app/cust/mainNumChange");
                params.setCharset("UTF-8");
                //拼接json参数
                JSONObject json = new JSONObject();
                try {
                    json.put("oldMainNum", Constant.PHONE);
                    json.put("newMainNum", sePhone);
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
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // Only a response that CheckCode accepts leads to the re-login dialog; a
                        // transport error shows the failure toast instead.
                        if (CheckCode(requestResultBean)) {
                            showBuider("您已成功变更主号码，请您重新登录！");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        showToast("主号码变更失败，请稍后重试！");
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

    /**
     * Posts the current number to the customer-info endpoint and rebuilds data from the response;
     * the list is cleared only after CheckCode passes, so a failed query leaves earlier entries in
     * place.
     */
    private void getSeedData() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                //获取跟地址
                RequestParams params = new RequestParams("https://www.mvno.example/MVNO-WX/app/cust/queryCustInfo");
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
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(requestResultBean)) {
                            data.clear();
                            QueryCustInfoBean bean = JSON.parseObject(result, QueryCustInfoBean.class);
                            String mainTelNum = bean.getDatas().getMainTelPhone();
                            for (QueryCustInfoBean.DatasBean.AllTelPhoneInfoBean allTelPhoneInfoBean : bean.getDatas().getAllTelPhoneInfo()) {
                                // Keeps numbers that differ from the current main number and whose
                                // user type is not "9"; e.g. for A (main), B and C (type 9) only B
                                // is listed. New rows start unselected.
                                if (!allTelPhoneInfoBean.getServiceNum().equals(mainTelNum) && !"9".equals(allTelPhoneInfoBean.getUserType())) {
                                    SpinnerBean spinnerBean = new SpinnerBean(allTelPhoneInfoBean.getServiceNum(), 0);
                                    data.add(spinnerBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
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
                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Shows a one-button dialog with the given message. Its button clears Constant.PHONE, finishes
     * every activity tracked by ActivityManagerUtil and starts LoginActivity, so the user signs in
     * again after the change.
     */
    public void showBuider(String va) {
        MyBombBoxAdapter.Builder listBuider = new MyBombBoxAdapter.Builder(MajorChangeActivity.this);
        listBuider.setContent(va);
        listBuider.setLeft("知道了", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        Constant.PHONE="";
                        ActivityManagerUtil.getAppManager().finishAllActivity();
                        startActivity(new Intent(MajorChangeActivity.this, LoginActivity.class));
                    }
                });
        listBuider.create().show();
    }
}

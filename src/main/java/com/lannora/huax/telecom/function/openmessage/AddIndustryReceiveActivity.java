/*
 * Shows the industry categories that are not yet set up for the current number in a grid, and lets
 * the user submit one for protection against marketing SMS. Each onResume re-queries the category
 * list and resets the selection, so the grid is refreshed when the user returns from
 * AddedIndustryReceiveActivity. Tapping a cell stores its position in mPosition and enables the
 * submit button. The button asks for confirmation in a DialogConfirm and then posts the chosen
 * category's value. The adapter holds the same unOrderedList instance, which the query refills in
 * place before notifying the adapter.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.AddIndustryReceiveBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.openmessage.adapter.AddIndustryReceiveAdapter;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddIndustryReceiveActivity extends BaseActivity {
    private GridView myGridView;
    private TextView tv_commit_choice;
    private AddIndustryReceiveAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than reassigned, which keeps
     * the adapter looking at the same list.
     */
    private List<AddIndustryReceiveBean.DatasBean.UnOrderedListBean> unOrderedList = new ArrayList<>();
    private TextView tv_query_phone;
    /**
     * -1 means no cell is selected, and the submit button does nothing in that state.
     */
    private int mPosition = -1;
    private List<AddIndustryReceiveBean.DatasBean.OrderedListBean> orderedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_industry);
        initViews();
    }

    private void initViews() {
        tv_query_phone = findViewById(R.id.tv_query_phone);
        tv_commit_choice = findViewById(R.id.tv_commit_choice);
        myGridView = findViewById(R.id.myGridView);
        adapter = new AddIndustryReceiveAdapter(unOrderedList, this);
        myGridView.setAdapter(adapter);
        initListener();
        tv_query_phone.setText(Constant.PHONE);
    }

    private void initListener() {
        tv_commit_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without showing the dialog when nothing is selected or the list is
                // empty.
                if (mPosition == -1) return;
                if (unOrderedList.size() == 0) return;
                DialogConfirm dialog = new DialogConfirm(AddIndustryReceiveActivity.this);
                dialog.setTitle("风险提示");
                dialog.setContent("确认后，将对所选行业类别发送的所有端口类营销短信进行防护。");
                dialog.setKnownButton("确认");
                dialog.show(new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // Reads the item at mPosition only when the dialog is confirmed, sending
                        // its value as intentionType and using its name in the success toast.
                        submitSmsCategoryintent(unOrderedList.get(mPosition).getValue(), unOrderedList.get(mPosition).getName());
                    }
                });
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a cell enables the button and switches it to the active background;
                // onResume reverses all three changes.
                mPosition = position;
                tv_commit_choice.setEnabled(true);
                tv_commit_choice.setClickable(true);
                tv_commit_choice.setBackground(getResources().getDrawable(R.drawable.button_open_call_forward));
            }
        });
    }

    /**
     * Takes a View, the form Android requires for a handler named in a layout's onClick attribute,
     * and opens AddedIndustryReceiveActivity.
     */
    public void navi_right_btn(View view) {
        startActivity(new Intent(this, AddedIndustryReceiveActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume and clears the selection, so a stale position cannot point
        // into the refreshed list.
        querySmsCategoryintent();
        mPosition = -1;
        tv_commit_choice.setEnabled(false);
        tv_commit_choice.setClickable(false);
        tv_commit_choice.setBackground(getResources().getDrawable(R.drawable.button_login_normal_10));
    }

    private void querySmsCategoryintent() {
        showWaiteWithText("请稍候...");
        RequestParams systemParams = new RequestParams("https://www.operator.example/MVNO-WX/app/number/querySmsCategoryintent");
        systemParams.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            // Only the phone number is sent; the reply's datas.unOrderedList fills the grid.
            json.put("telPhone", Constant.PHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemParams.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), systemParams);
        HttpManger.postHttpRequest(systemParams, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                // A reply with any code other than 200 leaves the current list untouched and shows
                // nothing.
                if (requestResultBean.getCode() == 200) {
                    // The raw result is parsed a second time with fastjson into
                    // AddIndustryReceiveBean to reach the typed category lists.
                    AddIndustryReceiveBean bean = JSON.parseObject(result, AddIndustryReceiveBean.class);
                    unOrderedList.clear();
                    unOrderedList.addAll(bean.getDatas().getUnOrderedList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                dismissNoWaitDialog();
            }
        });
    }

    private void submitSmsCategoryintent(String intentionType, String name) {
        showWaiteWithText("请稍候...");
        RequestParams systemParams = new RequestParams("https://www.operator.example/MVNO-WX/app/order/submitSmsCategoryintent");
        systemParams.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("telPhone", Constant.PHONE);
            // The body carries the phone number, a fixed type of "1" and the chosen category
            // value; the name parameter is used only for the toast.
            json.put("type", "1");
            json.put("intentionType", intentionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemParams.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), systemParams);
        HttpManger.postHttpRequest(systemParams, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                if (requestResultBean.getCode() == 200) {
                    // Success only reports that the request was submitted; the grid is not
                    // re-queried here, only on the next onResume.
                    showToast(name + "已提交添加，请耐心等待结果");
                } else {
                    showToast(requestResultBean.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                dismissWaitDialog();
            }
        });
    }
}

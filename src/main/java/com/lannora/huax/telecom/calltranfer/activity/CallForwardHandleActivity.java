/*
 * Entry screen for call forwarding with two actions. Open posts the current phone number to a
 * verification endpoint and routes on the result code. On 200 it passes the returned identity
 * fields to OpenCallForwardActivity, on 603 it offers a recharge dialog, and any other code shows
 * the server message. Query opens QueryCallForwardResultActivity directly. A wait dialog is shown
 * before the request and dismissed in onFinished.
 */
package com.lannora.huax.telecom.calltranfer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CallForwardHandleActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_open;
    private TextView tv_query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_forward_handle);
        initViews();
    }

    /**
     * Views must be bound before initListener runs, because it dereferences tv_open and tv_query.
     */
    private void initViews() {
        tv_open=this.findViewById(R.id.tv_open); // 开通
        tv_query=this.findViewById(R.id.tv_query); // 查询
        initListener();
    }

    private void initListener() {
        tv_open.setOnClickListener(this);
        tv_query.setOnClickListener(this);
    }

    //检查呼转开通
    private void checkCallForward() {
        // Dismissed in onFinished, which runs after either onSuccess or onError, so every path
        // closes it.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://service.example/api/user/callForwardVerify");
        params.setCharset("UTF-8");
        final JSONObject json = new JSONObject();
        // If put fails, the exception is only printed and the request is still sent with the JSON
        // as built so far.
        try {

            json.put("svcNumber", Constant.PHONE);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------",json.toString());
        // 添加body类型的参数
        params.setBodyContent(json.toString());

        // Receives the same serialized string that was set as the body, so body and header input
        // stay in step.
        RequestAddHeader.addHeader("",json.toString(),params);
        // The post is asynchronous; the callbacks below run after this method returns.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------",result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // Code 200 means verified; 603 and every other code take the dialog branches
                // below.
                if (resultBean.getCode() == 200) {
                    try {
                        // getString throws if numberOperType, certNum or certName is absent; the
                        // catch then only prints the error and no screen opens.
                        JSONObject jsonObject1 = new JSONObject(resultBean.getDatas());
                        String numberOperType = jsonObject1.getString("numberOperType");
                        String certNum = jsonObject1.getString("certNum");
                        String certName = jsonObject1.getString("certName");
                        Intent intent = new Intent(CallForwardHandleActivity.this, OpenCallForwardActivity.class);
                        intent.putExtra("numberOperType", numberOperType);
                        intent.putExtra("idcardnumber", certNum);
                        intent.putExtra("certName", certName);
                        // Fixed value "2", carried through OpenCallForwardActivity to
                        // IdCardOcrActivity unchanged.
                        intent.putExtra("realNameOpenUserType", "2");
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultBean.getCode() == 603){
                    HXDialogConfirm confirm = new HXDialogConfirm(CallForwardHandleActivity.this);
                    confirm.setTitle("温馨提示");
                    confirm.setContent(resultBean.getMsg());
                    confirm.setPositiveButton("取消");
                    confirm.setNegativeButton("充值");
                    // The first callback does nothing and just closes the dialog; the second opens
                    // RechargeActivity and finishes this screen.
                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                        }
                    },new HXDialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            Intent intent = new Intent(CallForwardHandleActivity.this, RechargeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }else {
                    // Any other code shows the server message in a single-button dialog and stays
                    // on this screen.
                    DialogConfirm confirm = new DialogConfirm(CallForwardHandleActivity.this);
                    confirm.setTitle("温馨提示");
                    confirm.setContent(resultBean.getMsg());
                    confirm.setTvGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    confirm.setKnownButton("我知道了");
                    confirm.show(new DialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------",ex.toString());
                // Error display is left to the base class's handleError.
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
                LogUtils.d("onFinished","onFinished");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id, matching only the two views registered in initListener.
        int id = v.getId();
        if (id == R.id.tv_open) { // 开通
            checkCallForward();
        } else if (id == R.id.tv_query) { // 查询状态
            Intent i = new Intent(this, QueryCallForwardResultActivity.class);
            startActivity(i);
        }
    }
}

/*
 * Displays the progress of a call-forwarding application for the current number. onCreate inflates
 * the layout and calls initViews, which binds every view, fills in the title and phone number,
 * wires the back button and then posts the progress query, so the request is sent only after every
 * field its callback touches is bound. The POST body is a JSON object holding Constant.PHONE as
 * svcNumber. A reply with code 200 either hides the content area when it carries no data or hands
 * the bean to setViewStatus, which picks the icon, headline and notice text from the audit status.
 * Any other code shows a toast and closes the screen.
 */
package com.lannora.huax.telecom.calltranfer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.calltranfer.bean.QueryResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
呼转申请进度查询结果页面
 */
public class QueryCallForwardResultActivity extends BaseActivity {
    private RelativeLayout title_layout;
    private ImageView iv_back;
    private TextView tv_title_name,tv_content, tv_fail_reason,tv_notice_content;
    /**
     * failLayout holds the failure reason and is shown only for status "7"; content is hidden when
     * a successful reply has no data.
     */
    private LinearLayout failLayout, remindLayout, content;
    private ImageView iv_status;
    private TextView tv_query_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_call_forward_result);
        initViews();

    }

    private void initViews() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_content = (TextView) findViewById(R.id.tv_content);

        failLayout = (LinearLayout) findViewById(R.id.failLayout);
        tv_fail_reason = (TextView) findViewById(R.id.tv_fail_reason);
        remindLayout = (LinearLayout) findViewById(R.id.remindLayout);
        tv_notice_content = (TextView) findViewById(R.id.tv_notice_content);

        content = (LinearLayout) findViewById(R.id.content);
        tv_query_phone = (TextView) findViewById(R.id.tv_query_phone);
        // The same Constant.PHONE is sent as svcNumber, so the number shown and the number queried
        // always match.
        tv_query_phone.setText(Constant.PHONE);
        title_layout.setBackgroundColor(getResources().getColor(R.color.color_FF7A25));
        tv_title_name.setText("呼转申请进度查询");
        initListener();
        // Runs last, after initListener, so every view the response callback uses is already
        // assigned.
        callForwardProgressQuery();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void callForwardProgressQuery() {
        // The wait dialog opened here is closed in onFinished, which xUtils calls after success,
        // error and cancellation alike.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://api.telecom.example/api/user/callForwardProgressQuery");
        params.setCharset("UTF-8");

        JSONObject json = new JSONObject();
        try {
            json.put("svcNumber", Constant.PHONE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", json.toString());
        params.setBodyContent(json.toString());
        // The header helper receives the same serialized string that was just set as the body.
        RequestAddHeader.addHeader("", json.toString(), params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                // fastjson maps the raw reply onto QueryResultBean; only code and datas are read
                // here, and setViewStatus reads datas further.
                QueryResultBean bean = JSON.parseObject(result, QueryResultBean.class);
                if (bean.getCode().intValue() == 200) {
                    // A 200 reply without datas hides the whole content area instead of showing a
                    // status.
                    if(bean.getDatas() == null){
                        content.setVisibility(View.GONE);
                    }else{
                        setViewStatus(bean);
                    }

                } else {
                    // Any non-200 code, for example 500, shows "查询失败code=500" and closes the
                    // activity.
                    showToast("查询失败code=" + bean.getCode());
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                // Network and server errors go to the inherited handleError; the screen is not
                // finished here.
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
                LogUtils.d("onFinished", "onFinished");
            }
        });
    }

    private void setViewStatus(QueryResultBean bean) {
        // The status strings map to headlines as follows: "0" is not yet applied, "1" is under
        // review, "2" to "6" are all approved, and "7" is rejected with a reason. Any other value
        // leaves the layout as inflated.
        switch (bean.getDatas().getAuditStatus()) {
            case "0":
                tv_content.setText("此号码暂未申请开通呼转业务！");
                iv_status.setImageResource(R.mipmap.img_hz_query_nodata);
                failLayout.setVisibility(View.GONE);
                remindLayout.setVisibility(View.GONE);
                // Only this case hides the notice text; the other cases fill it without changing
                // its visibility.
                tv_notice_content.setVisibility(View.GONE);
                break;
            case "7":
                tv_content.setText("呼转功能开通申请审核失败！");
                iv_status.setImageResource(R.mipmap.img_hz_query_fail);
                failLayout.setVisibility(View.VISIBLE);
                // The failure reason comes straight from the reply and is shown only in this case.
                tv_fail_reason.setText(bean.getDatas().getFailReason());
                tv_notice_content.setText("1. 呼叫转移审核不通过，号码持续半停状态（可接听电话、短信），请您前往“掌厅APP=》办理=》实名补登记”进行实名补登记操作，实名补登记审核成功后方可复机。\n2. 复机成功后，可再次申请开通呼叫转移。");
                break;
            case "1":
                tv_content.setText("呼转功能开通申请审核中！");
                iv_status.setImageResource(R.mipmap.img_query_shenhe);
                failLayout.setVisibility(View.GONE);
                tv_notice_content.setText("1. 呼叫转移资费说明：您在国内使用呼叫转移至国内（不含港澳台）电话，收取呼叫转移基本资费0.15元/分钟，不足1分钟部分按1分钟计，不计入套餐内。\n" +
                        "2. 功能开通后，您可根据需要进行呼转设置：\n" +
                        "①无条件呼叫转移：\n" +
                        "通过手机菜单方式进行设置，具体操作步骤可以参照手机说明书。\n" +
                        "②有条件呼叫转移：\n" +
                        "遇忙转移：拨打“**67*转移号码#”设置。\n" +
                        "关机转移：拨打“**62*转移号码#”设置。\n" +
                        "无应答转移：拨打“**61*转移号码#”设置。");
                break;
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
                tv_content.setText("呼转功能开通申请审核通过！");
                failLayout.setVisibility(View.GONE);
                iv_status.setImageResource(R.mipmap.img_hz_success);
                // The notice text is identical to the under-review case, so a wording change has
                // to be made in both places.
                tv_notice_content.setText("1. 呼叫转移资费说明：您在国内使用呼叫转移至国内（不含港澳台）电话，收取呼叫转移基本资费0.15元/分钟，不足1分钟部分按1分钟计，不计入套餐内。\n" +
                        "2. 功能开通后，您可根据需要进行呼转设置：\n" +
                        "①无条件呼叫转移：\n" +
                        "通过手机菜单方式进行设置，具体操作步骤可以参照手机说明书。\n" +
                        "②有条件呼叫转移：\n" +
                        "遇忙转移：拨打“**67*转移号码#”设置。\n" +
                        "关机转移：拨打“**62*转移号码#”设置。\n" +
                        "无应答转移：拨打“**61*转移号码#”设置。");
                break;

        }
    }
}

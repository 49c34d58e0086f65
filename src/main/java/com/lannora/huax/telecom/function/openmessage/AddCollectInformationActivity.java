/*
 * Lets the user pick a question type from a FlowLayout, type a suggestion, and post both with the
 * current phone number to a suggestion endpoint. The FlowLayout reports each choice through
 * getTypeName, which stores it in typeName. The submit listener requires typeName and the trimmed
 * text to be non-empty before calling submitSuggestion. A reply code of 200 shows a confirmation
 * toast and closes the screen; any other code shows the server's message.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.FlowLayout;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddCollectInformationActivity extends BaseActivity implements FlowLayout.OnFlowClickListener {

    private EditText et_commit;
    private FlowLayout flowLayout;
    private TextView tv_commit;
    /**
     * Stays empty until the FlowLayout reports a selection, and while it is empty submission is
     * refused.
     */
    private String typeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_collect_infor);
        initViews();
    }

    private void initViews() {
        flowLayout = findViewById(R.id.flowLayout);
        // initData is given this activity before the click listener is attached.
        flowLayout.initData(this);
        flowLayout.setOnFlowClickListener(this);
        et_commit = (EditText) findViewById(R.id.et_commit);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked before the text; whitespace-only text counts as empty
                // because it is trimmed first.
                if (TextUtils.isEmpty(typeName)) {
                    showToast("请选择问题类型");
                    return;
                }
                if (TextUtils.isEmpty(et_commit.getText().toString().trim())) {
                    showToast("请输入您的意见");
                    return;
                }
                submitSuggestion();
            }
        });
    }

    @Override
    public void getTypeName(String typeName) {
        this.typeName = typeName;
    }

    private void submitSuggestion() {
        showWaiteWithText("请稍候...");
        RequestParams systemParams = new RequestParams("https://ams.operator.example/api/comm/submitSuggestion");
        systemParams.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            // fromType is fixed to SMS_INTENTION and remark is always empty; svcNumber is taken
            // from Constant.PHONE, which the login screen sets to the logged-in number.
            json.put("fromType", "SMS_INTENTION");
            json.put("suggestionsType", typeName);
            json.put("suggestionText", et_commit.getText().toString().trim());
            json.put("svcNumber", Constant.PHONE);
            json.put("remark", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemParams.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), systemParams);
        HttpManger.postHttpRequest(systemParams, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                // The wait dialog is dismissed before the reply is parsed, so it closes whatever
                // the result code is.
                dismissNoWaitDialog();
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                if (requestResultBean.getCode() == 200) {
                    showToast("您的申诉已提交，请耐心等待。");
                    finish();
                } else {
                    showToast(requestResultBean.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure shows the error text from HttpManger and keeps the screen
                // open with the input intact.
                showToast(error);
                dismissNoWaitDialog();
            }
        });
    }

}

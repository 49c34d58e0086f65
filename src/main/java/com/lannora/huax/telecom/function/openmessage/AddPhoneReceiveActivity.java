/*
 * Screen for submitting one phone number whose messages are to be intercepted. It shows
 * Constant.PHONE and enables the commit button only while the input holds at least five
 * characters. On commit it shows a risk warning and, once that is confirmed, submitSmsNumberIntent
 * posts the trimmed number with type "1". navi_right_btn opens AddedPhoneReceiveActivity, the list
 * of numbers already added.
 */
package com.lannora.huax.telecom.function.openmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddPhoneReceiveActivity extends BaseActivity {
    private TextView tv_query_phone;
    private EditText et_add_phone;
    private Button btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        initViews();
    }

    private void initViews() {
        tv_query_phone = (TextView) findViewById(R.id.tv_query_phone);
        et_add_phone = (EditText) findViewById(R.id.et_add_phone);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // The watcher is attached to the input field, so setting tv_query_phone afterwards does
        // not trigger it.
        initListener();
        tv_query_phone.setText(Constant.PHONE);
    }

    private void initListener() {
        et_add_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The threshold counts raw characters, including spaces: "1234" keeps the button
                // disabled, while "12345" enables it and swaps in the active background. Deleting
                // back to four characters disables it again.
                if (charSequence.length() >= 5) {
                    btn_commit.setEnabled(true);
                    btn_commit.setClickable(true);
                    btn_commit.setBackground(getResources().getDrawable(R.drawable.button_open_call_forward));
                } else {
                    btn_commit.setEnabled(false);
                    btn_commit.setClickable(false);
                    btn_commit.setBackground(getResources().getDrawable(R.drawable.button_login_normal_10));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check counts spaces, so five spaces would enable the button; this
                // trimmed-emptiness check catches that case and shows a prompt instead of the
                // dialog.
                if (TextUtils.isEmpty(et_add_phone.getText().toString().trim())) {
                    showToast("请输入需要拦截的号码");
                    return;
                }
                DialogConfirm confirm = new DialogConfirm(AddPhoneReceiveActivity.this);
                confirm.setTitle("风险提示");
                confirm.setContent("确认后，将对名单中号码发送的所有短信进行防护，可能会影响通知提醒类、应急类等短信的正常接收。");
                confirm.setKnownButton("确认");
                confirm.show(new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // The input is read and trimmed when the user confirms, not when the
                        // commit button was pressed.
                        submitSmsNumberIntent(et_add_phone.getText().toString().trim());
                    }
                });
            }
        });
    }

    public void navi_right_btn(View v) {
        startActivity(new Intent(this, AddedPhoneReceiveActivity.class));
    }

    /**
     * rejectNumber is final because the anonymous callback uses it in the success toast.
     */
    private void submitSmsNumberIntent(final String rejectNumber) {
        showWaiteWithText("请稍候...");
        RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/order/submitSmsNumberIntent");
        params.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telPhone", Constant.PHONE);
            // The type is fixed at "1" here, whereas the close request in
            // AddMessageReceiveActivity sends "0".
            jsonObject.put("type", "1");
            jsonObject.put("rejectNumber", rejectNumber);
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
                // On 200 the toast quotes the number in brackets, for example 【12345】, and says
                // the addition was submitted; the input is not cleared and the screen stays open.
                if (resultBean.getCode() == 200) {
                    showToast("【" + rejectNumber + "】已提交添加，请耐心等待结果");
                } else
                    showToast(resultBean.getMsg());
            }

            @Override
            public void onFailure(String s) {
                showToast(s);
                dismissNoWaitDialog();
            }
        });
    }
}

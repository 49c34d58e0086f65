/*
 * Lets an operator enter a customer's 18-character ID number, look up the amount owed for closing
 * the account, and pass that payment to a web page. Typing drives the flow: once the field holds
 * 18 characters that pass IDCard validation, queryCancelAcctInfo posts the number and stores the
 * parsed reply in cancelAccountInfoBean. The commit button is enabled only when the returned total
 * is not "0.00". Confirming in the dialog calls cancelAcctPayApply, which signs the stored datas,
 * opens WebView2Activity with the signed URL and closes this screen.
 */
package com.lannora.huax.telecom.function.accountcancel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.CancelAccountInfoBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.IDCard;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.utils.md5.MD5;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AccountCancelActivity extends BaseActivity {

    private EditText et_certificate_number;
    private TextView tv_payment_money;
    private Button btn_commit;
    // 销户
    private CancelAccountInfoBean cancelAccountInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel);
        initViews();
    }

    private void initViews() {
        et_certificate_number = findViewById(R.id.et_certificate_number);
        tv_payment_money = findViewById(R.id.tv_payment_money);
        btn_commit = findViewById(R.id.btn_commit);
        // The button starts disabled with the same drawable used whenever it is reset; only a
        // successful query with a nonzero total swaps the drawable and enables it.
        btn_commit.setBackground(getResources().getDrawable(R.drawable.button_login_f67257));
        btn_commit.setEnabled(false);
        et_certificate_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check runs on every edit, so any length other than 18 clears the amount and
                // disables the button. For example, deleting one character from a valid
                // 18-character number gives 17 and resets the screen, which stops an old result
                // being submitted for a changed number.
                if (s.toString().length() == 18) {
                    // Validation reads the trimmed field text rather than s. If it fails, only a
                    // toast appears and the button stays disabled from the earlier reset.
                    if (IDCard.IDCardValidate(et_certificate_number.getText().toString().trim())) {
                        queryCancelAcctInfo();
                    } else {
                        showToast("请输入有效的身份证号");
                    }
                } else {
                    tv_payment_money.setText("");
                    btn_commit.setBackground(getResources().getDrawable(R.drawable.button_login_f67257));
                    btn_commit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //确认提交按钮
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps return early, so one tap opens at most one dialog.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                DialogConfirm dialogConfirm = new DialogConfirm(AccountCancelActivity.this);
                // The content is HTML: the total comes from the last successful query and is
                // wrapped in a font tag. The button can only be enabled after such a query has
                // filled cancelAccountInfoBean.
                String content = "您正在给客户：" + et_certificate_number.getText().toString().trim() + "，进行补缴<br/>合计金额：" + "<font color='#f65e46'>" + cancelAccountInfoBean.getDatas().getTotalAmount() + "元</font>";
                dialogConfirm.setTitle("提示");
                dialogConfirm.setContent(content);
                dialogConfirm.setPositiveButton("取消");
                dialogConfirm.setNegativeButton("确定");
                dialogConfirm.setHideKnownButton(true);
                // Of the two callbacks passed to show, the first is empty and the second starts
                // the payment hand-off.
                dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                    }
                }, new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        cancelAcctPayApply();
                    }
                });
            }
        });
    }

    /**
     * 销户欠费查询
     */
    private void queryCancelAcctInfo() {
        // Both success and failure close this wait dialog before doing anything else.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://www.mvno-operator.example/MVNO-WX/app/account/queryCancelAcctInfo");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            // The body is a JSON object with the trimmed number as certNum. The same string is
            // used as the request body and passed to RequestAddHeader.addHeader.
            json.put("certNum", et_certificate_number.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean bean = ResultUtils.GetResultBean(result);
                // When CheckCode rejects the reply, the method returns without parsing, so the
                // previous bean and the disabled button stay as they were.
                if (!CheckCode(bean)) {
                    return;
                }
                cancelAccountInfoBean = com.alibaba.fastjson.JSON.parseObject(result, CancelAccountInfoBean.class);
                // This is an exact string comparison. "0.00" shows "0元" and leaves the button
                // disabled; any other value, for example "12.50", shows "12.50元" and enables the
                // button.
                if ("0.00".equals(cancelAccountInfoBean.getDatas().getTotalAmount())) {
                    tv_payment_money.setText("0元");
                } else {
                    tv_payment_money.setText(cancelAccountInfoBean.getDatas().getTotalAmount() + "元");
                    btn_commit.setBackground(getResources().getDrawable(R.drawable.button_login));
                    btn_commit.setEnabled(true);
                }

            }

            @Override
            public void onFailure(String msg) {
                dismissNoWaitDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 点击确认提交按钮后，处理跳转逻辑
     */
    private void cancelAcctPayApply() {
        // fastjson turns the stored datas into a JSON tree. Its text is used three times: it is
        // logged, it is signed, and it is URL-encoded into the link.
        JSON jsonObject = (JSON) JSON.toJSON(cancelAccountInfoBean.getDatas());
        LogUtils.i("acctInfo------", "acctInfo:" + jsonObject.toJSONString().trim());
        String signUrl = "";
        // MD5.sign hashes the trimmed JSON text with the given key and charset. The result is sent
        // as the sign query parameter next to acctInfo.
        String md5Key = MD5.sign(jsonObject.toJSONString().trim(), "SIGN_KEY_PLACEHOLDER", "UTF-8");
        String json = jsonObject.toJSONString();
        try {
            // Encoding keeps JSON characters such as braces, quotes and commas intact inside one
            // query value. If encoding throws, signUrl stays "" and the web view is still opened
            // with that empty path.
            String encodeJson = URLEncoder.encode(json, "UTF-8");
            signUrl = "https://www.mvno-operator.example/MVNO-WX/newPay/cancelAcctPayApply?acctInfo=" + encodeJson + "&sign=" + md5Key;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogUtils.i("url------", "url:" + signUrl);
        // WebView2Activity reads the title and path2 extras. Calling finish means Back from the
        // payment page does not return to this form.
        Intent intent = new Intent();
        intent.putExtra("title", "充值");
        intent.putExtra("path2", signUrl);
        intent.setClass(AccountCancelActivity.this, WebView2Activity.class);
        startActivity(intent);
        finish();
    }

}

/*
 * Collects a recipient name, contact phone and detailed address, then hands them to
 * ConfirmOrderActivity. The next button checks the fields in a fixed order. The first failing
 * check shows a toast and stops, so only one message appears per tap.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huaxiang.telecom.activity.R;

public class MailingInformationActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_man;
    private TextView tv_address;
    private EditText edit_phone;
    private EditText edit_detailed_address;
    private Button bu_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailing_information);
        findviewbyid();
    }

    private void findviewbyid() {
        edit_man = (EditText) findViewById(R.id.edit_man);
        tv_address = (TextView) findViewById(R.id.tv_address);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_detailed_address = (EditText) findViewById(R.id.edit_detailed_address);
        bu_next = (Button) findViewById(R.id.bu_next);
        bu_next.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bu_next) {
            // The check order is: recipient, phone present, phone format, address. For example, an
            // empty recipient and a bad phone number yield only "请输入收货人".
            if (TextUtils.isEmpty(edit_man.getText().toString().trim())) {
                showToast("请输入收货人");
                return;
            } else if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                showToast("请输入联系电话");
                return;
            } else if (!MachesUtil.IsPhone(edit_phone.getText().toString())) {
                showToast("请检查联系电话");
                return;
            }else if (TextUtils.isEmpty(edit_detailed_address.getText().toString().trim())) {
                showToast("请输入详细地址");
                return;
            } else {
                // The extras keys "man", "phone" and "detailed_address" are what
                // ConfirmOrderActivity receives.
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                // Recipient and address emptiness is checked on the trimmed text, so input made only
                // of spaces is rejected above; values are passed on trimmed.
                intent.putExtra("man",edit_man.getText().toString().trim());
                intent.putExtra("phone",edit_phone.getText().toString().trim());
                intent.putExtra("detailed_address",edit_detailed_address.getText().toString().trim());
                startActivity(intent);
            }
        }
    }
}

/*
 * Offers two rows that each open WebView2Activity with a page address in the "path2" extra and a
 * screen title in "title". The service agreement row always uses a fixed web page, while the
 * privacy policy row uses an address saved in shared preferences and falls back to a bundled asset
 * page.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;
import com.lannora.huaxiang.telecom.activity.R;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_agreement;
    private LinearLayout ll_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findviewbyid();
    }

    //点击监听  详细信息
    private void findviewbyid()
    {
            // Both rows route to this activity's onClick, which tells them apart by view id.
            ll_agreement=(LinearLayout)findViewById(R.id.ll_agreement);
            ll_privacy_policy=(LinearLayout)findViewById(R.id.ll_privacy_policy);
            ll_agreement.setOnClickListener(this);
            ll_privacy_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_agreement:
                Intent intent = new Intent();
                // Each tap builds a new intent and leaves this screen on the back stack, so back
                // returns to the list.
                intent.putExtra("path2","https://mp.weixin.qq.com/s?__biz=MzA5Mzg0NzQxNg==&mid=2651918172&idx=1&sn=0177b101829cd7e2c67cb78b60fd1ad8&chksm=8bb2054bbcc58c5d6d67e4bdf17f9425e2b3c59148fac47e432b617ef3302ca5ac446af2f3ab#rd");
                intent.putExtra("title", "客户服务协议");
                intent.setClass(AgreementActivity.this, WebView2Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_privacy_policy:
                Intent intent2 = new Intent();
                SharedPreferences sp = SharedPreferencesUtils.getPreferences(AgreementActivity.this);
                // The saved address is read on every tap, so a value stored later is picked up
                // without restarting this screen.
                String AgreeUrl = sp.getString("AgreeUrlKey", "");
                // Both a missing key and an empty stored string fall back to the local asset page.
                if (TextUtils.isEmpty(AgreeUrl)) {
                    AgreeUrl = "file:///android_asset/PrivacyAgreement.html";
                }
                intent2.putExtra("path2", AgreeUrl);
                intent2.putExtra("title", "隐私政策");
                intent2.setClass(AgreementActivity.this, WebView2Activity.class);
                startActivity(intent2);
                break;
            default:
                break;

        }
    }
}

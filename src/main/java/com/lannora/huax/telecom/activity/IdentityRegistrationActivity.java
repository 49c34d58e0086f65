/*
 * Entry screen for identity registration with a Next button and four image options. Next opens
 * MailingInformationActivity. Image 1 shows a confirmation dialog with a title and nothing else,
 * image 2 closes this screen, and image 4 opens ReplacementCardActivity.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

public class IdentityRegistrationActivity extends BaseActivity implements View.OnClickListener {


    private Button bu_next;
    private ImageView img_type1;
    private ImageView img_type2;
    private ImageView img_type3;
    private ImageView img_type4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_registration);
        findviewbyid();
    }

    private void findviewbyid() {
        bu_next = (Button) findViewById(R.id.bu_next);
        bu_next.setOnClickListener(this);
        img_type1 = (ImageView) findViewById(R.id.img_type1);
        img_type1.setOnClickListener(this);
        img_type2 = (ImageView) findViewById(R.id.img_type2);
        img_type2.setOnClickListener(this);
        img_type3 = (ImageView) findViewById(R.id.img_type3);
        img_type3.setOnClickListener(this);
        img_type4 = (ImageView) findViewById(R.id.img_type4);
        img_type4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // img_type3 has a click listener but no case here, so tapping it has no effect.
        switch (view.getId()) {
            case R.id.bu_next:
                startActivity(new Intent(IdentityRegistrationActivity.this, MailingInformationActivity.class));
                break;
            case R.id.img_type1:
                // Only the title is set before showing; the dialog's buttons and content come from
                // DialogConfirm itself.
                DialogConfirm dialogConfirm=new DialogConfirm(IdentityRegistrationActivity.this);
                dialogConfirm.setTitle("温馨提示");
                dialogConfirm.show();
                break;
            case R.id.img_type2:
                finish();
                break;
            case R.id.img_type4:
                startActivity(new Intent(IdentityRegistrationActivity.this, ReplacementCardActivity.class));
                break;
        }

    }
}

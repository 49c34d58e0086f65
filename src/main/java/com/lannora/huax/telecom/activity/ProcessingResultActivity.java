/*
 * Shows the product name and monthly fee passed in the intent once an order has been processed,
 * and offers two ways out. One opens IsTheProductActivity; the other finishes and sends a
 * broadcast asking a receiver to switch to the home tab.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huaxiang.telecom.activity.R;

public class ProcessingResultActivity extends BaseActivity implements View.OnClickListener {
    private Button examine_but;
    private TextView prname_tv;
    private TextView fee_tv;
    private TextView finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing_result);
        // Must run before the extras are read, since it fills in prname_tv and fee_tv.
        findviewbyid();
        Intent intent = getIntent();
        if(intent!=null){
            String productName = intent.getStringExtra("productName");
            String resTotalFee = intent.getStringExtra("resTotalFee");
            if(productName != null){
                prname_tv.setText(productName);
            }
            if(resTotalFee != null){
                // Removes every ".00" occurrence, so "99.00" is shown as "99元/月"; values such as
                // "99.50" are kept as they are.
                resTotalFee = resTotalFee.replace(".00","");
                fee_tv.setText(resTotalFee+"元/月");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.examine_but:
                startActivity(new Intent(this, IsTheProductActivity.class));
                // Finishing after starting the next screen keeps this result page out of the back
                // stack.
                finish();
                break;
            case R.id.finish:
                //返回主页
                finish();
                // The action string and the "WITCHFRAGMENT" key must match, exactly as spelled,
                // what the receiver listens for.
                Intent intent = new Intent("SWITCHFRAGMEN_BROADCAST");
                //传递数据
                intent.putExtra("WITCHFRAGMENT", "home");
                //发送广播
                sendBroadcast(intent);
                break;
        }
    }

    public void findviewbyid(){
        examine_but = (Button) findViewById(R.id.examine_but);
        prname_tv = (TextView) findViewById(R.id.prname_tv);
        fee_tv = (TextView) findViewById(R.id.fee_tv);
        finish = (TextView) findViewById(R.id.finish);


        examine_but.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

}

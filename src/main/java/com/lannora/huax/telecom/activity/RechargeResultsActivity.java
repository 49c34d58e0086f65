/*
 * Shows the recharge result layout. It looks up the amount text view and registers itself as the
 * click listener of the view-order button.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huaxiang.telecom.activity.R;

public class RechargeResultsActivity extends BaseActivity implements View.OnClickListener {

    private TextView amount_tv;
    private Button view_order_but;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        findviewbyid();
    }

    private void findviewbyid() {
        amount_tv = (TextView) findViewById(R.id.amount_tv);

        view_order_but = (Button) findViewById(R.id.view_order_but);
        // Button taps arrive in onClick, which dispatches on the view id.
        view_order_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_order_but:
                break;
        }
    }
}

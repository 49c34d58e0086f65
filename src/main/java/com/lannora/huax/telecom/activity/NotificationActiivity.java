/*
 * Shows the notification layout and wires its one button, radio_btn, to this activity's onClick,
 * which answers with a long-duration toast whose text is empty.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huaxiang.telecom.activity.R;

public class NotificationActiivity extends BaseActivity implements View.OnClickListener{
    private Button radio_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        findviewbyid();
    }

    private void findviewbyid() {
        radio_btn = (Button) findViewById(R.id.radio_btn);
        radio_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only radio_btn is registered with this listener, so other view ids reach no case.
        switch (view.getId()){
            case R.id.radio_btn:
                Toast.makeText(this,"",Toast.LENGTH_LONG).show();
                break;
        }
    }
}

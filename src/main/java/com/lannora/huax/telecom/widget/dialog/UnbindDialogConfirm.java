/*
 * Unbind confirmation dialog whose confirm button is enabled only while the agreement checkbox is
 * ticked. Tapping the agreement text opens a web page. An unbindBean posted on EventBus ticks the
 * box, which enables the button through the checkbox listener. The dialog registers with EventBus
 * in onCreate and again in onStart if needed, and unregisters in onStop. The sure callback runs
 * only from the confirm button; the close icon dismisses without calling it.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.bean.unbindBean;
import com.lannora.huaxiang.telecom.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnbindDialogConfirm extends Dialog implements View.OnClickListener {
    public Button mDialogSure;
    public CheckBox cb_unbind;
    public ImageView iv_close;
    private dialogSureClickCallback mSureClickCallback;
    private Context mContext;
    private TextView tv_unbind;

    public UnbindDialogConfirm(Context context) {
        super(context, R.style.dialogConfirmStyle);
        // Kept for loading drawables and starting the agreement activity.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onStart on the first show, so onStart's isRegistered check stops a
        // second registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_unbind_layout);

        mDialogSure = findViewById(R.id.btn_sure);
        tv_unbind = findViewById(R.id.tv_unbind);
        mDialogSure.setOnClickListener(this);
        // Disabled at start; only checking the box enables it.
        mDialogSure.setEnabled(false);
        // The coloured span marks the agreement title, and tapping the text opens that page.
        tv_unbind.setText(Html.fromHtml("我也阅读 <font color='#4281E2'>“服务说明及用户协议” </font>并遵守相关约定 "));
        tv_unbind.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        cb_unbind = findViewById(R.id.cb_unbind);
        cb_unbind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Swaps both the enabled state and the background, so the button looks inactive
                // while disabled.
                if (b) {
                    mDialogSure.setEnabled(true);
                    mDialogSure.setBackground(mContext.getResources().getDrawable(R.drawable
                            .button_login));
                } else {
                    mDialogSure.setEnabled(false);
                    mDialogSure.setBackground(mContext.getResources().getDrawable(R.drawable
                            .button_login_normal));
                }
            }
        });
        // Back key and outside taps do not close it; the close icon or the confirm button must be
        // used.
        setCancelable(false);

    }

    public void show(dialogSureClickCallback sureClickCallback) {
        mSureClickCallback = sureClickCallback;
        show();
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_sure:
                if (mSureClickCallback != null) {
                    mSureClickCallback.sureClick();
                }
                dismiss();
                break;
            case R.id.tv_unbind:
                // Opens a local asset page. The dialog stays open, so the user returns to it
                // afterwards.
                Intent intent = new Intent(mContext, WebView2Activity.class);
                intent.putExtra("title", "服务说明及用户协议");
                intent.putExtra("visible", true);
                intent.putExtra("path2", "file:///android_asset/unbindAgreement.html");
                mContext.startActivity(intent);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // After an onStop unregistration, showing the dialog again re-registers it here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops events from reaching the dialog while it is not shown.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        if (object instanceof unbindBean) {
            cb_unbind.setChecked(true);
        }
    }

    public interface dialogSureClickCallback {
        void sureClick();
    }


}

/*
 * A tip dialog whose single button closes it, with show(int) adding an automatic close after a
 * delay. Each way of closing funnels through dismiss, which calls the registered listener, so a
 * listener has to be set through setOnListener before the dialog first closes.
 */
package com.lannora.huax.telecom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.lannora.huaxiang.telecom.activity.R;

public class TipActivationThreeDialog extends Dialog {

    private Context mContext;
    private dialogInterface mDialogInterface;
    private Button btn;
    public TipActivationThreeDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
    }

    @Override
    public void show() {
        // Without a context the call does nothing, and the dialog stays hidden.
        if (getContext() != null) {
            super.show();
        }
    }

    /**
     * 显示提示Dialog，到时自动关闭
     *
     * @param tmeMillis 显示多少毫秒
     */
    public void show(int tmeMillis) {
        show();
        // Runs on the caller's Looper, so call this from the main thread. If the user already
        // pressed the button, the timer leaves the dialog closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps a late timer from calling dismiss again, so the
                // listener hears about a single close.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, tmeMillis);

    }

    @Override
    public void hide() {
        super.hide();
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window has closed, whichever path closed it: the button, the timer or a
        // direct call.
        mDialogInterface.dialogIsDismiss();
    }

    public void setOnListener(dialogInterface dialogInterface){
        this.mDialogInterface = dialogInterface;
    }

    public interface dialogInterface{
        void dialogIsDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipactivationthreedialog);
        // Bound in onCreate, which the first show triggers, so the button's handler is in place
        // only once the dialog has been shown.
        btn = (Button)findViewById(R.id.know);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipActivationThreeDialog.this.dismiss();
            }
        });
    }
}

/*
 * Shows a one-button tip dialog from its own layout that closes on a button tap or, through
 * show(int), after a delay. Each close notifies the listener from setOnListener. Each timed show
 * posts on a fresh Handler that dismiss never cancels, so the timer checks isShowing before
 * closing.
 */
package com.lannora.huax.telecom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.lannora.huaxiang.telecom.activity.R;

public class TipChinaActivationThreeDialog extends Dialog {
    private Context mContext;
    private Button btn;
    private dialogInterface mDialogInterface;// 对外提供接口回调

    public TipChinaActivationThreeDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
    }

    @Override
    public void show() {
        if (getContext() == null) {
            return;
        } else {
            super.show();
        }
    }

    /**
     * Shows the dialog, then dismisses it after mis milliseconds if it is still showing. The
     * Handler binds to the calling thread's Looper, so call this from the UI thread.
     */
    public void show(int mis) {
        show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, mis);
    }


    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close, including the timer and button paths, with no null check, so
        // setOnListener must be called before the dialog can close.
        mDialogInterface.dialogIsDismiss();
    }

    //对外提供接口回调
    public void setOnListener(dialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tipchinaactivationthreedialog);

        btn = findViewById(R.id.know);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the listener also hears about closes
                // from the button.
                dismiss();
            }
        });
    }

    public interface dialogInterface {
        void dialogIsDismiss();
    }
}

/*
 * Shows a tip dialog with a title, body, optional image and one button from its own layout,
 * looking them up by the same ids that TipIccidDialog uses. The views are found in onCreate on the
 * first show, so setTextViewContent and setcustomImage must follow show. A button tap calls the
 * optional OnDialogClickListener and then dismisses. show(int) dismisses after the given
 * milliseconds instead.
 */
package com.lannora.huax.telecom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

public class TipLaborDialog extends Dialog {
    public Button btn;
    public TextView title;
    public TextView content;
    public OnDialogClickListener onDialogClickListener;
    private Context mContext;
    private ImageView tipimageview;
    /**
     * Applied through setCancelable only in onCreate, so setBgCancelable must come before the
     * first show to take effect.
     */
    private boolean cancelable = true;

    public TipLaborDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
    }

    public TipLaborDialog(Context context, OnDialogClickListener onDialogClickListener) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
        this.onDialogClickListener = onDialogClickListener;
    }


    @Override
    public void show() {
        if (getContext() == null) {
            return;
        } else {
            super.show();
        }
    }

    public void show(int mis) {
        show();
        // Each call posts on a new Handler and nothing removes the runnable, so the dialog is
        // dismissed mis milliseconds later whatever happened in between.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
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
    }

    public void setBgCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tiplabordialog);
        tipimageview = (ImageView) findViewById(R.id.tipimagevieww);
        btn = (Button) findViewById(R.id.know);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before dismiss, so the listener runs while the dialog is still showing.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick();
                }
                dismiss();
            }
        });
        // title and content are null until this point, so setTextViewContent called before the
        // first show would throw.
        this.title = (TextView) findViewById(R.id.tipiccid_title);
        this.content = (TextView) findViewById(R.id.tipiccid_content);
        setCancelable(cancelable);
    }

    public void setcustomImage(int resId) {
        tipimageview = (ImageView) findViewById(R.id.tipimagevieww);
        this.tipimageview.setImageResource(resId);
    }

    public void setTextViewContent(String title, CharSequence content) {
        this.title.setVisibility(View.VISIBLE);
        this.content.setVisibility(View.VISIBLE);
        this.title.setText(title);
        this.content.setText(content);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onDialogClick();
    }
}

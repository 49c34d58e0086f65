/*
 * Shows a modal dialog whose title, message and three button labels are stored by setters and
 * copied into the views only when onCreate runs, which is on the first show. A show overload
 * stores the callbacks, and onClick runs the one that matches the pressed button and then
 * dismisses. The dialog cannot be cancelled, so a button press is the only way it closes.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

public class ReplacementDialogConfirm extends Dialog implements View.OnClickListener {
    private TextView mDialogTitle, mDialogContent;
    private Button mDialogSure, mDialogClose, mDialogKnown;
    private String mTitle;
    private String mContent;
    private String negativeButton;
    private String positiveButton;
    private String knownButton;
    /**
     * Wired by onClick: knownButton runs mKnownClickCallBack, negativeButton runs
     * mSureClickCallback and positiveButton runs mCloseClickCallback; any of them may be null.
     */
    private dialogSureClickCallback mKnownClickCallBack, mSureClickCallback, mCloseClickCallback;

    public ReplacementDialogConfirm(Context context) {
        super(context, R.style.dialogConfirmStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_normal_share_layout);

        // Title and message ids come from the cn.udesk R class; the button ids come from the app's
        // own R class.
        mDialogTitle = findViewById(cn.udesk.R.id.title);
        mDialogContent = findViewById(cn.udesk.R.id.message);
        mDialogSure = findViewById(R.id.negativeButton);
        mDialogClose = findViewById(R.id.positiveButton);
        mDialogKnown = findViewById(R.id.knownButton);
        // The same listener serves all three buttons, and onClick tells them apart by view id.
        mDialogSure.setOnClickListener(this);
        mDialogClose.setOnClickListener(this);
        mDialogKnown.setOnClickListener(this);

        // Null labels leave the layout's default text. Because these values are read only here,
        // setters called after the first show do not change the views.
        if (mTitle != null) {
            mDialogTitle.setText(mTitle);
        }
        if (mContent != null) {
            mDialogContent.setText(mContent);
        }
        if (negativeButton != null) {
            mDialogSure.setText(negativeButton);
        }
        if (positiveButton != null) {
            mDialogClose.setText(positiveButton);
        }
        if (knownButton != null) {
            mDialogKnown.setText(knownButton);
        }
        // Back key and outside taps do not close the dialog.
        setCancelable(false);

    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }
    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }
    public void setKnownButton(String knownButton) {
        this.knownButton = knownButton;
    }

    /**
     * Stored callbacks stay set across later shows until replaced.
     */
    public void show(dialogSureClickCallback closeClickCallback,dialogSureClickCallback sureClickCallback) {
        mCloseClickCallback = closeClickCallback;
        mSureClickCallback = sureClickCallback;
        show();
    }

    public void show(dialogSureClickCallback knowClickCallBack) {
        mKnownClickCallBack = knowClickCallBack;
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
            case R.id.knownButton:
                if (mKnownClickCallBack != null) {
                    mKnownClickCallBack.sureClick();
                }
                // Dismissal happens even when no callback was supplied.
                dismiss();
                break;
            case R.id.negativeButton:
                if (mSureClickCallback != null) {
                    mSureClickCallback.sureClick();
                }
                dismiss();
                break;
            case R.id.positiveButton:
                if (mCloseClickCallback != null) {
                    mCloseClickCallback.sureClick();
                }
                dismiss();
                break;
        }

    }

    public interface dialogSureClickCallback {
        void sureClick();
    }

}

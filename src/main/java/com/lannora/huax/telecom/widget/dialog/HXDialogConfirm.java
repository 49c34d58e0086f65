/*
 * Two-button confirmation dialog. Setters store the title, plain-text body and button labels, and
 * onCreate applies them once before the first show, so they must be set before showing. Each
 * button runs its callback if present and then dismisses. Back presses and outside touches do not
 * close it.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 选择弹框（取消确定）
 */
public class HXDialogConfirm extends Dialog implements View.OnClickListener {
    /**
     * 标题、内容
     */
    private String mTitle;
    private String mContent, positiveButton, negativeButton;
    /**
     * 组件
     */
    public Button mDialogSure;
    public Button mDialogClose;
    private TextView mDialogTitle, mDialogContent;

    private dialogSureClickCallback mSureClickCallback;
    private dialogSureClickCallback mCloseClickCallback;

    public HXDialogConfirm(Context context) {
        super(context, R.style.dialogConfirmStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_layout);

        mDialogTitle = findViewById(cn.udesk.R.id.title);
        mDialogContent = findViewById(cn.udesk.R.id.message);
        // The view with id negativeButton is mDialogSure and fires the sure callback;
        // positiveButton is mDialogClose and fires the close callback.
        mDialogSure = findViewById(R.id.negativeButton);
        mDialogClose = findViewById(R.id.positiveButton);
        mDialogSure.setOnClickListener(this);
        mDialogClose.setOnClickListener(this);


        if (mTitle != null) {
            mDialogTitle.setText(mTitle);
        }
        if (mContent != null) {
            // Set as plain text, with no HTML parsing.
            mDialogContent.setText(mContent);
        }
        if (negativeButton != null) {
            mDialogSure.setText(negativeButton);
        }
        if (positiveButton != null) {
            mDialogClose.setText(positiveButton);
        }


        setCancelable(false);
    }

    public void setTitle(String Title) {
        mTitle = Title;
    }

    public void setContent(String content) {
        mContent = content;
    }


    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }


    /**
     * The first argument fires on positiveButton and the second on negativeButton.
     */
    public void show(dialogSureClickCallback mCloseClickCallback, dialogSureClickCallback mSureClickCallback) {
        this.mCloseClickCallback = mCloseClickCallback;
        this.mSureClickCallback = mSureClickCallback;
        show();
    }

    /**
     * Only replaces the sure callback; a close callback from an earlier show(close, sure) call
     * stays in place.
     */
    public void show(dialogSureClickCallback mSureClickCallback) {
        this.mSureClickCallback = mSureClickCallback;
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negativeButton:
                if (mSureClickCallback != null) mSureClickCallback.sureClick();
                dismiss();
                break;
            case R.id.positiveButton:
                if (mCloseClickCallback != null) mCloseClickCallback.sureClick();
                dismiss();
                break;
        }
    }

    public interface dialogSureClickCallback {
        void sureClick();
    }
}

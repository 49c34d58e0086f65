/*
 * Dialog pinned to the top of the screen at full width, showing a title and content. Setters store
 * them and onCreate applies them, so they must be set before the first show. Unlike the confirm
 * dialogs, it closes on back or on an outside touch.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 顶部显示的dialog
 */
public class HwTopDialog extends Dialog {
    private Context mContext;
    private TextView tv_top_layout_title;
    private TextView tv_top_layout_content;

    private String mTitle;
    private String mContent;

    public HwTopDialog(Context context) {
        super(context, R.style.Dialog_Animation_hw);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_dialog);

        tv_top_layout_title = findViewById(R.id.tv_top_layout_title);
        tv_top_layout_content = findViewById(R.id.tv_top_layout_content);

        if (mTitle != null) {
            tv_top_layout_title.setText(mTitle);
        }

        if (mContent != null) {
            tv_top_layout_content.setText(mContent);
        }

        // Full width and content height, attached to the top edge of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);

        setCancelable(true);
        setCanceledOnTouchOutside(true); // 外部点击取消
    }


    public void setTitle(String Title) {
        mTitle = Title;
    }

    public void setContent(String content) {
        mContent = content;
    }


    /**
     * Dismisses only when the dialog is visible, so it can be called whether or not it is showing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

}

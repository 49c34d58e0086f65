/*
 * Non-cancellable dialog that shows a message and closes only through its single button;
 * setContent must be called before the first show, because onCreate reads the stored text only
 * once.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

public class SuccessImgDialogConfirm extends Dialog {
    private TextView dialog_content;
    private Button btn_know;
    private String mContent;

    public SuccessImgDialogConfirm(Context context) {
        super(context, R.style.dialogConfirmStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_success_img_layout);

        btn_know = findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog_content = findViewById(R.id.dialog_content);
        // Text set through setContent after creation is not shown.
        dialog_content.setText(mContent);
        setCancelable(false);

    }

    public void setContent(String content) {
        this.mContent = content;
    }
}

/*
 * A themed, title-less dialog whose view MyBombAdapter.setUpView fills from the dialog_my layout,
 * with only the last listener argument set. The listener reads yesOnclickListener when the button
 * is clicked, so setYesOnclickListener works at any time before the tap.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * “官方微信”弹框：确定按钮先回调监听器，再关闭弹框。
 */
public class MyDialog extends Dialog {

    private onYesOnclickListener yesOnclickListener;

    public MyDialog(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before any content is set, so this call comes before
        // setUpView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyBombAdapter.setUpView(this, R.layout.dialog_my, null,
                null, null, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yesOnclickListener != null) {
                            yesOnclickListener.onYesOnclick();
                        }
                        // The dialog closes even when no yes callback has been set.
                        dialog.dismiss();
                    }
                });
        // Unlike the MyBomb dialogs, back and an outside touch also close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }
}

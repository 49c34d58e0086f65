package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 进入新卡激活时的提示弹框
 */
public class ActivationDialogConfirm extends Dialog {

    public ActivationDialogConfirm(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 提示的布局（ForeignActivationDialogConfirm 换成英文的）
     */
    int getLayout() {
        return R.layout.dialog_activation;
    }

    /**
     * Shows the notice; its button runs the callback, then dismisses.
     */
    public void show(final dialogSureClickCallback mSureClickCallback) {
        MyBombAdapter.setUpView(this, getLayout(), null, null, null, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSureClickCallback != null) mSureClickCallback.sureClick();
                        dismiss();
                    }
                });
        show();
    }

    public interface dialogSureClickCallback {
        void sureClick();
    }
}

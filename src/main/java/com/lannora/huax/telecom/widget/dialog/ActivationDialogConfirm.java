package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * 进入新卡激活时的提示弹框
 */
public class ActivationDialogConfirm extends Dialog {

    public ActivationDialogConfirm(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shows the notice; its button runs the callback, then dismisses.
     */
    public void show(final dialogSureClickCallback mSureClickCallback) {
        MyBombAdapter.setUpView(this, "温馨提示", "请确认填写的ICCID与手中号卡一致，激活过程中请准备好本人有效身份证件。", null, null, "我知道了",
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

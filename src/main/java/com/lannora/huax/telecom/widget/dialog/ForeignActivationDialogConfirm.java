package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * Notice shown on entering the SIM activation screen (English).
 */
public class ForeignActivationDialogConfirm extends Dialog {

    public ForeignActivationDialogConfirm(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shows the notice; its button runs the callback, then dismisses.
     */
    public void show(final dialogSureClickCallback mSureClickCallback) {
        MyBombAdapter.setUpView(this, "Notice", "Please make sure the ICCID you enter matches the SIM card in your hand, and have your valid passport ready during activation.", null, null, "OK",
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

package com.lannora.huax.telecom.widget.dialog;

import android.content.Context;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * Notice shown on entering the SIM activation screen (English).
 */
public class ForeignActivationDialogConfirm extends ActivationDialogConfirm {

    public ForeignActivationDialogConfirm(Context context) {
        super(context);
    }

    @Override
    int getLayout() {
        return R.layout.dialog_foreign_activation;
    }
}

/*
 * Reuses the parent's camera and liveness flow. It switches resources by calling
 * ForeignFaceSDKResSettings.initializeResId before the parent's onCreate. Its own field holds a
 * ForigenTipActivationSmile dialog, because the parent's dialog field is private.
 */
package com.baidu.idl.face.platform.ui;

import android.os.Bundle;

import com.baidu.idl.face.platform.ui.widget.ForigenTipActivationSmile;

/**
 * 外籍（英文）活体检测界面：提示语和提示音使用 ForeignFaceSDKResSettings 的英文资源，
 * 识别成功弹窗使用 ForigenTipActivationSmile
 */
public class ForeignFaceLivenessActivity extends FaceLivenessActivity {

    public static final String TAG = ForeignFaceLivenessActivity.class.getSimpleName();

    private ForigenTipActivationSmile mForeignTipSmile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so it comes before the layout is inflated and before
        // the parent looks up any tip or sound.
        ForeignFaceSDKResSettings.initializeResId();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mForeignTipSmile = new ForigenTipActivationSmile(ForeignFaceLivenessActivity.this);
                mForeignTipSmile.show();
            }
        });
    }

    @Override
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the dialog created by this class's showDialog is closed here, since the
                // parent's showDialog is overridden and never runs.
                if (mForeignTipSmile != null && mForeignTipSmile.isShowing()) {
                    mForeignTipSmile.dismiss();
                }
            }
        });
    }
}

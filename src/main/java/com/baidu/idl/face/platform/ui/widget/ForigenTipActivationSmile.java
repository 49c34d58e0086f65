/*
 * Shows the foreign_smile layout in a focusable, centred PopupWindow over the hosting Activity.
 * Call show before dismiss or isShowing, since both of those use the popup that show creates. The
 * context must be an Activity, because every window access casts it.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.idl.face.platform.ui.R;

public class ForigenTipActivationSmile {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private Bitmap bitmap;

    public ForigenTipActivationSmile (Context pContext) {
        mContext = pContext;
    }

    public void show() {
        // 加载弹窗布局
        View popupWindow_view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.foreign_smile, null);
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // open.
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.AnimationPhotoShow);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0xffffff);
        // 0xffffff has an alpha of zero, so the background is fully transparent.
        mPopupWindow.setBackgroundDrawable(dw);
        View popupView = ((Activity) mContext).getWindow().getDecorView();
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        // An alpha of 1f leaves the Activity window fully opaque, so nothing behind the popup is
        // dimmed.
        backgroundAlpha(1f);
        mPopupWindow.setOnDismissListener(new popupDismissListener());
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
    class popupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Restores full window opacity and recycles the bitmap only if one is held.
            backgroundAlpha(1f);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}

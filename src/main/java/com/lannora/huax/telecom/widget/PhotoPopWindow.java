/*
 * Shows an image file in a centered popup over an Activity and dims the rest of the window to half
 * opacity while the popup is open. On dismissal it restores full opacity and recycles the decoded
 * bitmap. The context is cast to Activity in both show and backgroundAlpha, so it must be one.
 */
package com.lannora.huax.telecom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lannora.huax.telecom.utils.headicoutils.UriUtils;
import com.lannora.huaxiang.telecom.activity.R;

public class PhotoPopWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Kept as a field so the dismiss listener can recycle the bitmap that show decoded; each call
     * to show replaces it with a newly decoded one.
     */
    private Bitmap bitmap;

    public PhotoPopWindow(Context context) {
        mContext = context;
    }


    public void show(String filepath) {
        final View PopView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_showphoto, null);
        mPopupWindow = new PopupWindow(PopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.AnimationPhotoShow);
        ImageView imagePhoto = (ImageView)PopView.findViewById(R.id.popshowphoto_iv);
        Uri uri = UriUtils.getUriFromFilePath(filepath);
        bitmap = UriUtils.decodeUriAsBitmap(mContext,uri);
        imagePhoto.setImageBitmap(bitmap);
        //实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        //设置弹出窗体的背景
        mPopupWindow.setBackgroundDrawable(dw);
        View rootview = ((Activity) mContext).getWindow().getDecorView();
        //设置弹出窗体显示的位置为居中
        mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        //设置背景半透明
        backgroundAlpha(0.5f);
        //关闭事件
        mPopupWindow.setOnDismissListener(new popupDismissListener());

    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        // The alpha applies to the whole activity window behind the popup: 0.5 dims it while the
        // popup shows and 1 restores it.
        lp.alpha = bgAlpha; //0.0~1.0
        ((Activity)mContext).getWindow().setAttributes(lp);
    }


    //关闭事件时修改背景为不透明并回收图片
    class popupDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            if (bitmap != null){
                // Recycling after dismissal frees the bitmap's pixels once the popup no longer
                // displays them.
                bitmap.recycle();
            }
        }
    }
}

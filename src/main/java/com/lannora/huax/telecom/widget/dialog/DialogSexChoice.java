/*
 * Shows a bottom-anchored popup with three options and reports the tapped one to a listener as an
 * index and a one-letter code: 0/"M", 1/"F" or 2/"X". Opening dims the host Activity window to 0.7
 * alpha, and the dismiss listener restores it, so the close icon, outside touches and option taps
 * all undo the dim. setDialogOnClickListener must be called before any option can be tapped.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

public class DialogSexChoice {

    private Context mContext;
    private PopupWindow popupWindow;

    private ImageView iv_close;
    private TextView first;
    private TextView second;
    private TextView third;

    /**
     * Index of the last tapped option, set to the same value passed to the listener; 0 until a
     * tap.
     */
    private int position = 0;

    /*
    *
    * 底部弹出 PopupWindow
    * */
    public void bottomwindow(View iv_pop, Context context) {
        // While the popup is visible, further calls return at once, so only one window exists at a
        // time.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        mContext = context;

        LinearLayout layout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.sex_pop_bottom, null);

        iv_close = layout.findViewById(R.id.iv_close);
        first = layout.findViewById(R.id.first);
        second = layout.findViewById(R.id.second);
        third = layout.findViewById(R.id.third);

        //MATCH_PARENT　占据整个屏幕的宽 / WRAP_CONTENT自适应布局
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //弹出popwindow后可获取焦点
        popupWindow.setFocusable(true);
        // 点击popupwindow的屏幕其他地方可以使popupwindow消失
        popupWindow.setOutsideTouchable(true);
        //给popupwindow设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置Popupwindow动画
        popupWindow.setAnimationStyle(R.style.Popupwindow);

        /*
         PopupWindow.showAtLocation(View parent, int gravity, int x, int y)
         在屏幕坐标内任何点显示弹出窗口 上下左右四个参数可设置
         parent: 弹出窗口的任何父视图, x,y:  相对与屏幕左上角，向右向下为 正数
         gravity:窗口移动后显示出来的位置
         根据v.getLocationOnScreen(location);
         location[0], location[1]：获取View在整个屏幕中的位置，
        */
        int[] location = new int[2];
        iv_pop.getLocationOnScreen(location);
        // y is the anchor's on-screen top negated, e.g. an anchor at 500 gives -500.
        popupWindow.showAtLocation(iv_pop, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
        // Restores full alpha for every close path, including outside touches.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f, context));
        backgroundAlpha(0.7f, context);

        //popwindow右上方的关闭PopupWindow
        iv_close.setOnClickListener(v -> popupWindow.dismiss());


        first.setOnClickListener(v -> {
            position = 0;
            // Dismiss runs first, so alpha is already restored when the listener is notified; the
            // other two options follow the same order.
            popupWindow.dismiss();
            dialogOnClickListener.onClickDialog(0, "M");
        });

        second.setOnClickListener(v -> {
            position = 1;
            popupWindow.dismiss();
            dialogOnClickListener.onClickDialog(1, "F");
        });

        third.setOnClickListener(v -> {
            position = 2;
            popupWindow.dismiss();
            dialogOnClickListener.onClickDialog(2, "X");
        });

    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha, Context context) {
        // The context must be an Activity or the cast throws.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public interface DialogOnClickListener {
        /**
         * sexNum is 0, 1 or 2, and sexStr is the matching "M", "F" or "X".
         */
        void onClickDialog(int sexNum, String sexStr);
    }

    private DialogOnClickListener dialogOnClickListener;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

}

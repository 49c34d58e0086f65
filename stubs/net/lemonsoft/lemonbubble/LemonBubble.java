// Stand-in for the LemonBubble library (not served by any registry): the wait, right and error
// bubbles shown over the current activity with their text. One bubble is up at a time; a new one
// replaces it. A bubble given a time closes itself after that many milliseconds. The stand-in has
// no closing animation, so hide() and noWaitHide() both close the bubble at once.
package net.lemonsoft.lemonbubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LemonBubble {

    private static Dialog current;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static LemonBubbleInfo getRoundProgressBubbleInfo() {
        return new LemonBubbleInfo(LemonBubbleInfo.ROUND_PROGRESS, "");
    }

    public static void showRoundProgress(Context context, String title) {
        showRoundProgress(context, title, false);
    }

    /** cancelable: whether Back closes the wait bubble. */
    public static void showRoundProgress(Context context, String title, boolean cancelable) {
        show(context, new LemonBubbleInfo(LemonBubbleInfo.ROUND_PROGRESS, title), 0, cancelable);
    }

    public static void showRoundProgress(Fragment fragment, String title) {
        showRoundProgress(fragment.getActivity(), title);
    }

    public static void showRight(Context context, String title, int time) {
        show(context, new LemonBubbleInfo(LemonBubbleInfo.RIGHT, title), time, false);
    }

    public static void showError(Context context, String title, int time) {
        show(context, new LemonBubbleInfo(LemonBubbleInfo.ERROR, title), time, false);
    }

    public static void showBubbleInfo(Context context, LemonBubbleInfo info, int time) {
        show(context, info, time, false);
    }

    public static void hide() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    public static void noWaitHide() {
        hide();
    }

    private static void show(Context context, LemonBubbleInfo info, int time, boolean cancelable) {
        hide();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        if (info.mark == null) {
            root.addView(new ProgressBar(context));
        } else {
            TextView mark = new TextView(context);
            mark.setText(info.mark);
            mark.setTextSize(36);
            mark.setTextColor(Color.WHITE);
            root.addView(mark);
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            TextView title = new TextView(context);
            title.setText(info.getTitle());
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        current = dialog;
        if (time > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current == dialog) {
                        hide();
                    }
                }
            }, time);
        }
    }
}

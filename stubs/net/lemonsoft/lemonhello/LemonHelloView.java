// Stand-in for the LemonHello dialog library (not served by any registry): the dialog that shows a
// LemonHelloInfo over the activity, built in code (title, content, a row of action buttons). It
// cannot be cancelled with Back or an outside tap; only an action's hide() closes it.
package net.lemonsoft.lemonhello;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;

public class LemonHelloView {

    private Dialog dialog;

    void showHello(Context context, final LemonHelloInfo info) {
        hide();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, 0);
        if (!TextUtils.isEmpty(info.getTitle())) {
            TextView title = text(context, info.getTitle(), 17, Color.BLACK, pad);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            root.addView(text(context, info.getContent(), 15, Color.DKGRAY, pad));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (final LemonHelloAction action : info.getActions()) {
            TextView button = text(context, action.getTitle(), 16, action.getTitleColor(), pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        action.getDelegate().onClick(LemonHelloView.this, info, action);
                    } catch (FileNotFoundException e) {
                        Log.e("LemonHello", "action failed", e);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
    }

    private static TextView text(Context context, String text, int sp, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, pad);
        return view;
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

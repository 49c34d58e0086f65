package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单按钮弹框（产品说明）。视图在代码里创建；同包的其他 MyBomb 弹框也用这里的 setUpView 排版。
 */
public class MyBombAdapter extends Dialog {

    public MyBombAdapter(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Lays out the dialog: an optional title, the message, then a row with the left and right
     * buttons. A button without text is left out. A button runs its listener with the dialog
     * (left as BUTTON_NEGATIVE, right as BUTTON_POSITIVE); without a listener it just dismisses.
     * The dialog is not cancelable, so a button is the only way out.
     */
    static void setUpView(final Dialog dialog, String title, String content,
                          String leftText, final DialogInterface.OnClickListener leftListener,
                          String rightText, final DialogInterface.OnClickListener rightListener) {
        Context context = dialog.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(18);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(0, 0, 0, padding / 2);
            layout.addView(tvTitle);
        }
        TextView tvContent = new TextView(context);
        tvContent.setText(content);
        tvContent.setTextSize(15);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setPadding(0, 0, 0, padding);
        layout.addView(tvContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(dialog, buttons, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(dialog, buttons, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
        layout.addView(buttons);

        dialog.setContentView(layout);
        dialog.setCancelable(false);
    }

    private static void addButton(final Dialog dialog, LinearLayout buttons, String text,
                                  final DialogInterface.OnClickListener listener, final int which) {
        if (text == null) {
            return;
        }
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static class Builder {
        private Context context;
        private String content;
        private String leftText;
        private DialogInterface.OnClickListener leftListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeft(String leftText, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public MyBombAdapter create() {
            MyBombAdapter dialog = new MyBombAdapter(context);
            setUpView(dialog, null, content, leftText, leftListener, null, null);
            return dialog;
        }
    }
}

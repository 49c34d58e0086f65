package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 单按钮弹框（产品说明）。同包的其他 MyBomb 弹框由它派生；它们和 MyDialog、ActivationDialogConfirm 都用这里的 setUpView 排版。
 */
public class MyBombAdapter extends Dialog {

    public MyBombAdapter(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shows the layout (its message, negativeButton and positiveButton); a text given replaces the
     * layout's, and a button left without text is hidden. A button runs its listener with the dialog
     * (left as BUTTON_NEGATIVE, right as BUTTON_POSITIVE); without a listener it just dismisses.
     * The dialog is not cancelable, so a button is the only way out.
     */
    static void setUpView(Dialog dialog, int layout, String content,
                          String leftText, DialogInterface.OnClickListener leftListener,
                          String rightText, DialogInterface.OnClickListener rightListener) {
        dialog.setContentView(layout);
        if (content != null) {
            ((TextView) dialog.findViewById(R.id.message)).setText(content);
        }
        setUpButton(dialog, R.id.negativeButton, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
        setUpButton(dialog, R.id.positiveButton, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
        dialog.setCancelable(false);
    }

    private static void setUpButton(final Dialog dialog, int id, String text,
                                    final DialogInterface.OnClickListener listener, final int which) {
        Button button = dialog.findViewById(id);
        if (button == null) {
            return;
        }
        if (text != null) {
            button.setText(text);
        }
        button.setVisibility(button.length() == 0 ? View.GONE : View.VISIBLE);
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
    }

    public static class Builder {
        Context context;
        private String content;
        String leftText, rightText;
        DialogInterface.OnClickListener leftListener, rightListener;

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

        /**
         * 用这个 Builder 的内容、按钮在 layout 里排好 dialog（派生的 Builder 在 create() 里调用）
         */
        <T extends Dialog> T create(T dialog, int layout) {
            setUpView(dialog, layout, content, leftText, leftListener, rightText, rightListener);
            return dialog;
        }

        public MyBombAdapter create() {
            return create(new MyBombAdapter(context), R.layout.dialog_my_bomb);
        }
    }
}

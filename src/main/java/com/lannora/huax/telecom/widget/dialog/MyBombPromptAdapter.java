package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * 温馨提示弹框（标题、内容 + 左右两个按钮）。
 * 按钮执行调用方设置的监听器，由监听器自己关闭弹框。
 */
public class MyBombPromptAdapter extends Dialog {

    public MyBombPromptAdapter(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String content;
        private String leftText, rightText;
        private DialogInterface.OnClickListener leftListener, rightListener;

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

        public Builder setRight(String rightText, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public MyBombPromptAdapter create() {
            MyBombPromptAdapter dialog = new MyBombPromptAdapter(context);
            MyBombAdapter.setUpView(dialog, "温馨提示", content, leftText, leftListener, rightText, rightListener);
            return dialog;
        }
    }
}

/*
 * Builds the plain content dialog with the dialog_my_bomb layout. Callers set texts and listeners
 * on the Builder, then create() passes a new adapter and that layout to the base builder's create,
 * which returns the finished dialog.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 普通弹框（内容 + 左右两个按钮，只设了左按钮时只有一个按钮）。
 * 按钮执行调用方设置的监听器，由监听器自己关闭弹框。
 */
public class MyBombBoxAdapter extends MyBombAdapter {

    public MyBombBoxAdapter(Context context) {
        super(context);
    }

    public static class Builder extends MyBombAdapter.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Stores the right button's text and listener in the base builder's fields and returns
         * this builder, so the calls can be chained before create().
         */
        public Builder setRight(String rightText, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        @Override
        public MyBombBoxAdapter create() {
            return create(new MyBombBoxAdapter(context), R.layout.dialog_my_bomb);
        }
    }
}

/*
 * Builds the first guide dialog with the dialog_my_bomb_guide layout. Its Builder only adds a
 * left-button listener, and create() passes a new adapter with that layout to the base builder's
 * create.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 首次进入首页时的引导弹框（第一页），按钮进入下一页。
 */
public class MyBombGuideAdapter extends MyBombAdapter {

    public MyBombGuideAdapter(Context context) {
        super(context);
    }

    public static class Builder extends MyBombAdapter.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * 按钮的监听器，由它关闭弹框
         */
        public Builder setLeft(DialogInterface.OnClickListener listener) {
            // Only the listener is stored here; this builder sets no left-button text.
            this.leftListener = listener;
            return this;
        }

        @Override
        public MyBombGuideAdapter create() {
            return create(new MyBombGuideAdapter(context), R.layout.dialog_my_bomb_guide);
        }
    }
}

/*
 * Builds the prompt dialog. It inherits the box builder's right-button setter and changes only the
 * layout that create() passes to the base builder, dialog_my_bomb_prompt.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.content.Context;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 温馨提示弹框（标题、内容 + 左右两个按钮）。
 * 按钮执行调用方设置的监听器，由监听器自己关闭弹框。
 */
public class MyBombPromptAdapter extends MyBombBoxAdapter {

    public MyBombPromptAdapter(Context context) {
        super(context);
    }

    public static class Builder extends MyBombBoxAdapter.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MyBombPromptAdapter create() {
            return create(new MyBombPromptAdapter(context), R.layout.dialog_my_bomb_prompt);
        }
    }
}

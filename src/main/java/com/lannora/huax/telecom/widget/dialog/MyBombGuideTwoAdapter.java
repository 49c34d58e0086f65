/*
 * Builds the second guide dialog. It reuses the first guide's builder, setLeft included, and
 * differs only in the dialog_my_bomb_guide_two layout that create() passes on.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.content.Context;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 首次进入首页时的引导弹框（第二页）。
 */
public class MyBombGuideTwoAdapter extends MyBombGuideAdapter {

    public MyBombGuideTwoAdapter(Context context) {
        super(context);
    }

    public static class Builder extends MyBombGuideAdapter.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MyBombGuideTwoAdapter create() {
            return create(new MyBombGuideTwoAdapter(context), R.layout.dialog_my_bomb_guide_two);
        }
    }
}

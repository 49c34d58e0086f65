package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * 首次进入首页时的引导弹框（第二页）。
 */
public class MyBombGuideTwoAdapter extends Dialog {

    public MyBombGuideTwoAdapter(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener leftListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 按钮的监听器，由它关闭弹框
         */
        public Builder setLeft(DialogInterface.OnClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public MyBombGuideTwoAdapter create() {
            MyBombGuideTwoAdapter dialog = new MyBombGuideTwoAdapter(context);
            MyBombAdapter.setUpView(dialog, "新手引导", "在“服务”中可办理更多业务，在“我的”中管理个人信息。", "我知道了", leftListener, null, null);
            return dialog;
        }
    }
}

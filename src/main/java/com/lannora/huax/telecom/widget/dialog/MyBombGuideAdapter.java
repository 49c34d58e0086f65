package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * 首次进入首页时的引导弹框（第一页），按钮进入下一页。
 */
public class MyBombGuideAdapter extends Dialog {

    public MyBombGuideAdapter(Context context) {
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

        public MyBombGuideAdapter create() {
            MyBombGuideAdapter dialog = new MyBombGuideAdapter(context);
            MyBombAdapter.setUpView(dialog, "新手引导", "在首页可查看话费、流量余额，并快速办理充值等常用业务。", "下一步", leftListener, null, null);
            return dialog;
        }
    }
}

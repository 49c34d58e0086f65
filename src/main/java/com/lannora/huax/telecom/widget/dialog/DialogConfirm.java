/*
 * Confirmation dialog with up to three buttons. Setters store the title, body and button labels,
 * and onCreate applies them; the platform runs onCreate once before the first show, so setters
 * must be called before showing. The body is one of three things: a fixed notice with two tappable
 * red underlined ranges that open WebView2Activity, the same notice without links, or caller text
 * rendered as HTML. show(close, sure) wires the button pair and show(known) the single button.
 * Every button runs its callback if one is set and then dismisses.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;
import com.lannora.huaxiang.telecom.activity.R;

/**
 * 选择弹框（取消确定）
 */
public class DialogConfirm extends Dialog implements View.OnClickListener {
    /**
     * Used to launch WebView2Activity from the link spans and to read preferences and string
     * resources.
     */
    private Context mContext;
    /**
     * 标题、内容
     */
    private String mTitle;
    private String mContent, positiveButton, negativeButton, knownButton;
    /**
     * Only true changes the layout: it forces the two paired buttons visible and hides the known
     * button, while false keeps whatever the layout declares.
     */
    private boolean hideKnownButton = false;
    /**
     * 组件
     */
    private Button mDialogSure;
    private Button mDialogClose;
    private Button mDialogKnown;
    private TextView mDialogTitle, mDialogContent;

    /**
     * Fired by the view with id negativeButton, held in mDialogSure.
     */
    private dialogSureClickCallback mSureClickCallback;
    /**
     * Fired by the view with id positiveButton, held in mDialogClose.
     */
    private dialogSureClickCallback mCloseClickCallback;
    /**
     * Fired by the known button; set only through show(known).
     */
    private dialogSureClickCallback mKnownClickCallBack;

    /**
     * Applied to the body text at the end of onCreate; change it with setTvGravity before the
     * first show.
     */
    private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;


    public DialogConfirm(Context context) {
        super(context, R.style.dialogConfirmStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        mDialogTitle = findViewById(cn.udesk.R.id.title);
        mDialogContent = findViewById(cn.udesk.R.id.message);
        // Field names and ids cross over: mDialogSure is the negativeButton view and mDialogClose
        // is the positiveButton view. The label and callback pairing below follows the ids.
        mDialogSure = findViewById(R.id.negativeButton);
        mDialogClose = findViewById(R.id.positiveButton);
        mDialogKnown = findViewById(R.id.knownButton);
        mDialogSure.setOnClickListener(this);
        mDialogClose.setOnClickListener(this);
        mDialogKnown.setOnClickListener(this);

        if (hideKnownButton) {
            mDialogSure.setVisibility(View.VISIBLE);
            mDialogClose.setVisibility(View.VISIBLE);
            mDialogKnown.setVisibility(View.GONE);

        }

        if (mTitle != null) {
            mDialogTitle.setText(mTitle);
        }
        if (mContent != null) {
            // An exact string match on the content picks the rendering. Only this branch adds
            // links, and LinkMovementMethod is what lets the ClickableSpans receive taps.
            if ("查看隐私".equals(mContent)) {
                mDialogContent.setText(getClickableSpan());
                mDialogContent.setMovementMethod(LinkMovementMethod.getInstance());

            } else if ("look".equals(mContent)) {

                // Same notice text as the linked branch, but as plain text with no tappable
                // ranges.
                mDialogContent.setText(mContext.getResources().getString(R.string.dear_user));

            } else {

                // Any other content is parsed as HTML, so characters such as < and & in plain text
                // are read as markup.
                mDialogContent.setText(Html.fromHtml(mContent));

            }
        }
        if (negativeButton != null) {
            // The negativeButton label goes on the view that fires the sure callback.
            mDialogSure.setText(negativeButton);
        }
        if (positiveButton != null) {
            mDialogClose.setText(positiveButton);
        }
        if (knownButton != null) {
            mDialogKnown.setText(knownButton);
        }
        mDialogContent.setGravity(mGravity);

        // Back presses and outside touches do not close the dialog; only a button or a direct
        // dismiss call does.
        setCancelable(false);
    }

    public void setTvGravity(int mGravity) {
        this.mGravity = mGravity;
    }

    public void setTitle(String Title) {
        mTitle = Title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Writes straight to the body view, so it works only after onCreate has run (the first show);
     * before that the view field is null.
     */
    public void setHtmlText(CharSequence htmlText) {
        mDialogContent.setText(htmlText);
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setKnownButton(String knownButton) {
        this.knownButton = knownButton;
    }

    public void setHideKnownButton(boolean hideKnownButton) {
        this.hideKnownButton = hideKnownButton;
    }

    /**
     * The first argument is fired by positiveButton and the second by negativeButton; the known
     * callback keeps its earlier value.
     */
    public void show(dialogSureClickCallback mCloseClickCallback, dialogSureClickCallback mSureClickCallback) {
        this.mCloseClickCallback = mCloseClickCallback;
        this.mSureClickCallback = mSureClickCallback;
        show();
    }

    /**
     * Single-button form; the paired callbacks keep any earlier values.
     */
    public void show(dialogSureClickCallback mKnownClickCallBack) {
        this.mKnownClickCallBack = mKnownClickCallBack;
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each branch runs its callback only if one was set, then always dismisses.
        switch (v.getId()) {
            case R.id.negativeButton:
                if (mSureClickCallback != null) mSureClickCallback.sureClick();
                dismiss();
                break;
            case R.id.knownButton:
                if (mKnownClickCallBack != null) mKnownClickCallBack.sureClick();
                dismiss();
                break;
            case R.id.positiveButton:
                if (mCloseClickCallback != null) mCloseClickCallback.sureClick();
                dismiss();
                break;
        }
    }

    //服务协议与隐私政策两段可点击文字
    private SpannableString getClickableSpan() {
        // The offsets below index into this resource string, so it must stay at least 66
        // characters long or setSpan throws. The ranges also have to be moved by hand if the
        // wording changes.
        String wholeStr = getContext().getString(R.string.dear_user);
        SpannableString spannableString = new SpannableString(wholeStr);

        // Range 53 to 59 (end exclusive) gets an underline, a click span and red colour; all three
        // must use the same bounds.
        spannableString.setSpan(new UnderlineSpan(), 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // Opens a fixed external page in WebView2Activity, passed under the "path2" extra
                // together with a title extra.
                intent.putExtra("path2", "https://mp.weixin.qq.com/s?__biz=MzA5Mzg0NzQxNg==&mid=2651918172&idx=1&sn=0177b101829cd7e2c67cb78b60fd1ad8&chksm=8bb2054bbcc58c5d6d67e4bdf17f9425e2b3c59148fac47e432b617ef3302ca5ac446af2f3ab#rd");
                intent.putExtra("title", "客户服务协议");
                intent.setClass(mContext, WebView2Activity.class);
                mContext.startActivity(intent);
            }
        };
        spannableString.setSpan(linkSpan, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Second range, 62 to 66, styled the same way and linked to the privacy page.
        spannableString.setSpan(new UnderlineSpan(), 62, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // A URL saved under "AgreeUrlKey" takes precedence; when it is absent or empty,
                // the bundled PrivacyAgreement.html asset is shown instead.
                String num = SharedPreferencesUtils.getPreferences(mContext).getString("AgreeUrlKey", "");
                intent.putExtra("path2", TextUtils.isEmpty(num) ? "file:///android_asset/PrivacyAgreement.html" : num);
                intent.putExtra("title", "隐私政策");
                intent.setClass(mContext, WebView2Activity.class);
                mContext.startActivity(intent);
            }
        };
        spannableString.setSpan(privacySpan, 62, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 62, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Shared no-argument callback type for all three buttons.
     */
    public interface dialogSureClickCallback {
        void sureClick();
    }
}

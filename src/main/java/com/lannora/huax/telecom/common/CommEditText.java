/*
 * An edit field whose right compound drawable acts as a clear button, with an optional shake
 * animation. At construction, the drawable from the layout is stored and hidden. Gaining focus and
 * changing the text show it again when there is text, and a tap released over it empties the
 * field. setRightDrawable switches the field to a fixed right icon: with isRight true, the
 * listeners leave the icon alone and taps on it no longer clear the text.
 */
package com.lannora.huax.telecom.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class CommEditText extends AppCompatEditText {

    private Drawable mRightDrawable;
    private boolean isRight = false;
    // 判断是否有焦点
    private boolean isHasFocus;

    public CommEditText(Context context) {
        super(context);
        init();
    }

    public CommEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; it is read before setClearDrawableVisible(false) removes
        // it, otherwise the clear icon would be lost.
        mRightDrawable = getCompoundDrawables()[2];

        setOnFocusChangeListener(new FocusChangeListenerImpl());
        addTextChangedListener(new TextWatcherImpl());
        // 默认不显示清除按钮
        setClearDrawableVisible(false);
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            isHasFocus = hasFocus;
            // Only a gain of focus updates the icon, and only while clear mode is active.
            if (isHasFocus && !isRight) {
                boolean isVisible = getText().toString().length() >= 1;
                setClearDrawableVisible(isVisible);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit regardless of focus: typing "a" shows the icon, and deleting back
            // to "" hides it.
            boolean isVisible = getText().toString().length() >= 1;
            if (!isRight) {
                setClearDrawableVisible(isVisible);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 点击位置落在右侧图标区域内时清空文本
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
            isInnerWidth = !isRight && isInnerWidth;
            if (isInnerWidth) {
                this.setText("");
            }
        }
        // The event still goes to the superclass, so normal focus and cursor handling run after a
        // clear.
        return super.onTouchEvent(event);
    }

    protected void setClearDrawableVisible(boolean isVisible) {
        Drawable right = isVisible ? mRightDrawable : null;
        // The left, top and bottom drawables are kept; setCompoundDrawables uses each drawable's
        // existing bounds, which drawables from the layout already have.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five cycles over the 1000 ms duration, so each back-and-forth takes 200 ms.
        setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     */
    public Animation shakeAnimation(int counts) {
        // 定义一个补间动画类，这个类用于处理补间的动画
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);

        // 周期，counts为重复次数
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        // CycleInterpolator swings the 0 to 10 pixel offset counts times within this duration.
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setRightDrawable(Drawable rightDrawable, boolean isRight) {
        this.isRight = isRight;
        this.mRightDrawable = rightDrawable;
        // setCompoundDrawables does not set bounds, so rightDrawable needs its bounds set by the
        // caller before it can be drawn.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.mRightDrawable, getCompoundDrawables()[3]);
    }
}

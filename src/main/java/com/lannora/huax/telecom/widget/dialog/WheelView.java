package com.lannora.huax.telecom.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：NumberPicker 显示一组文字，值从 getMinValue() 起按下标对应。
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these texts, one per value from getMinValue(). A null array leaves the wheel with no
     * texts and a single value.
     */
    public void refreshByNewDisplayedValues(String[] display) {
        int minValue = getMinValue();
        int newMaxValue = display == null || display.length == 0 ? minValue : minValue + display.length - 1;
        // NumberPicker needs at least max - min + 1 texts at every step, so a longer list goes in
        // before the range grows and a shorter one after it shrinks.
        if (newMaxValue > getMaxValue()) {
            setDisplayedValues(display);
            setMaxValue(newMaxValue);
        } else {
            setMaxValue(newMaxValue);
            setDisplayedValues(display == null || display.length == 0 ? null : display);
        }
    }
}

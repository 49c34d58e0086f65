package com.lannora.huax.telecom.utils;

/**
 * 防止按钮短时间内重复点击。
 */
public class ViewClickCheckUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    /**
     * Returns true when this tap comes less than 500 ms after the last accepted one; the caller
     * then ignores it. Only accepted taps restart the interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= 0 && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

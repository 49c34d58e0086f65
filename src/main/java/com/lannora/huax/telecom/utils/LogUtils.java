package com.lannora.huax.telecom.utils;

import android.util.Log;

import com.lannora.huaxiang.telecom.activity.BuildConfig;

/**
 * 日志工具类，只在 debug 包里输出（BuildConfig.DEBUG），release 包不打印请求报文。
 */
public class LogUtils {

    private static final boolean isDebug = BuildConfig.DEBUG;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg + "");
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg + "");
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg + "");
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg + "");
        }
    }
}

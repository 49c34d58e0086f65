package com.lannora.huax.telecom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes into "share", the file that holds the first-run flags (GuideActivity and StartActivity
 * keep "isFirstRun" there).
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share";

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}

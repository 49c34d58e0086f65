package com.lannora.huax.telecom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preferences file, "HXSHAREPREFERENCE", the same file that LoginActivity,
 * StartActivity and the fragments write with getSharedPreferences.
 */
public class SharedPreferencesUtils {

    public static final String FILE_NAME = "HXSHAREPREFERENCE";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

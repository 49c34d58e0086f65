package com.lannora.huaxiang.telecom.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lannora.huaxiang.telecom.activity";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 75;
    public static final String VERSION_NAME = "@string/app_vs";
}

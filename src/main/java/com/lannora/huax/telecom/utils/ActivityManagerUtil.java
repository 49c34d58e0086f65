package com.lannora.huax.telecom.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 在 onCreate 时入栈、onDestroy 时出栈，
 * finishAllActivity 关闭栈里所有页面（重新登录、内存不足时）。
 */
public class ActivityManagerUtil {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static ActivityManagerUtil instance;

    private ActivityManagerUtil() {
    }

    public static synchronized ActivityManagerUtil getAppManager() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    /** 添加Activity到栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈并结束指定的Activity。BaseActivity.onDestroy 也调用这里: an activity already being
     * destroyed (also on a configuration change, whose new instance keeps the same token) is only
     * taken off the stack, not finished again.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /** 结束所有Activity */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** 退出应用程序 */
    public void AppExit(Context context) {
        finishAllActivity();
        System.exit(0);
    }
}

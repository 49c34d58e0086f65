package com.lannora.huax.telecom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts the back-end stand-in, then the app as Android would (the Application
 * that the manifest names, the activity of its launcher intent, the splash running out), and
 * prints each screen it lands on with its visible texts. Run: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Activity first = launch();
        print(first);
        Dialog policy = ShadowDialog.getLatestDialog();
        click(policy.getWindow().getDecorView(), "同意");
        toLastPage(first);
        print(first);
        Activity main = startFromGuide(first);
        print(main);
    }

    /** Starts the back end and the launcher activity, lets its splash run out, returns the next screen. */
    static Activity launch() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Swipes the guide to its last page, where its start button is. */
    static void toLastPage(Activity guide) {
        ViewPager pager = (ViewPager) find(guide.getWindow().getDecorView(), "vp_guide");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
    }

    /** On the guide's last page: ticks the consent box and presses start. */
    static Activity startFromGuide(Activity guide) throws Exception {
        click(guide.getWindow().getDecorView(), "ll_radio");
        click(guide.getWindow().getDecorView(), "btn_login");
        return next(guide);
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(intent);
    }

    /** Clicks the shown view whose id name or text is the given word. */
    static void click(View root, String word) {
        View view = find(root, word);
        if (view == null) {
            throw new IllegalStateException("no view " + word);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String word) {
        if (!view.isShown()) {
            return null;
        }
        if ((view.getId() > 0 && word.equals(idName(view)))
                || (view instanceof TextView && word.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  -- dialog");
                texts(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

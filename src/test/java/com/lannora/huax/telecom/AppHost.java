package com.lannora.huax.telecom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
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
    public static Activity launch() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Swipes the guide to its last page, where its start button is. */
    public static void toLastPage(Activity guide) {
        ViewPager pager = (ViewPager) find(guide.getWindow().getDecorView(), "vp_guide");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
    }

    /** On the guide's last page: ticks the consent box and presses start. */
    public static Activity startFromGuide(Activity guide) throws Exception {
        click(guide.getWindow().getDecorView(), "ll_radio");
        click(guide.getWindow().getDecorView(), "btn_login");
        return next(guide);
    }

    /** Logs in with the service password on the log-in screen, as a user does. */
    public static Activity logIn(final String phone, String password) throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View root = login.getWindow().getDecorView();
        click(root, "but_service_code");
        type(root, "number_edt2", phone);
        type(root, "import_code2", password);
        ((CheckBox) find(root, "is_service_check_box")).setChecked(true);
        click(root, "btn_login_service");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return phone.equals(Constant.PHONE);
            }
        });
        return login;
    }

    /** Idles the main looper until the condition holds, while the back end's replies come in. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Types the text into the shown text field with the given id name. */
    public static void type(View root, String idName, String text) {
        TextView field = (TextView) find(root, idName);
        if (field == null) {
            throw new IllegalStateException("no view " + idName);
        }
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(intent);
    }

    /** Clicks the shown view whose id name or text is the given word. */
    public static void click(View root, String word) {
        View view = find(root, word);
        if (view == null) {
            throw new IllegalStateException("no view " + word);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View find(View view, String word) {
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

    public static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  -- dialog");
                texts(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    public static void texts(View view, String indent) {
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

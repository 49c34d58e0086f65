package com.lannora.huax.telecom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.common.SignatureView;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        ViewPager pager = (ViewPager) find(root(guide), "vp_guide");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
    }

    /** On the guide's last page: ticks the consent box and presses start. */
    public static Activity startFromGuide(Activity guide) throws Exception {
        click(root(guide), "ll_radio");
        click(root(guide), "btn_login");
        return next(guide);
    }

    /** Logs in with the service password on the log-in screen, as a user does; the main screen it opens is on the list of started screens. */
    public static Activity logIn(final String phone, String password) throws Exception {
        Activity login = passwordLogIn(phone, password);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return phone.equals(Constant.PHONE);
            }
        });
        Thread.sleep(700);   // the log-in screen opens the main screen from a thread, 600 ms after its reply
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** Fills in the number and service password on the log-in screen and presses log-in. */
    public static Activity passwordLogIn(String phone, String password) throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View root = root(login);
        click(root, "but_service_code");
        type(root, "number_edt2", phone);
        type(root, "import_code2", password);
        ((CheckBox) find(root, "is_service_check_box")).setChecked(true);
        click(root, "btn_login_service");
        return login;
    }

    /** The main screen on its Services tab, with the screens its start opened taken off. */
    public static Activity services() throws Exception {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(root(main), "rbtn_two");
        click(root(main), "tv_handle");
        drain(main);
        return main;
    }

    /** Taps the Services tile with the given name (the tile is the label's parent). */
    public static void tile(Activity main, String name) throws InterruptedException {
        Thread.sleep(600);  // the screens ignore taps within 500 ms of the last one
        ((View) find(root(main), name).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view with the id name or text, past the screens' guard against taps within 500 ms of the last one. */
    public static void tap(Activity activity, String word) throws InterruptedException {
        Thread.sleep(600);
        click(root(activity), word);
    }

    /** Takes the screens that the activity opened so far off its list. */
    public static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** Lets the app take and keep photos: camera and storage granted (and the other permissions given), storage mounted. */
    public static void allowPhotos(String... others) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(others);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the button and has the camera it opens hand back a picture; returns the picture. */
    public static File photo(Activity step, String button) throws Exception {
        tap(step, button);
        Intent camera = shadowOf(step).getNextStartedActivity();
        File f = picture(step, camera);
        shadowOf(step).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return f;
    }

    /** Writes a picture where the camera that the intent opens writes it: the system camera where it is told, the app's camera screen by the name it is given. */
    public static File picture(Activity step, Intent camera) throws Exception {
        Uri to = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = to != null ? new File(step.getExternalFilesDir(null), to.getPath().substring(to.getPath().indexOf('/', 1)))
                : new File(new FileUtil(step, "hx/zzjh/image", camera.getStringExtra("CAMERATAKEPHOTOSTR") + ".jpg").getFilePath());
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Takes a photo and waits until a dialog with the text has shown for its upload (the bubble may be gone again). */
    public static void upload(Activity step, String button, final String done) throws Exception {
        final int before = shown(done);
        photo(step, button);
        await(() -> shown(done) > before);
    }

    /** Waits (letting the next frames lay out new rows) until a shown text of the screen contains the part. */
    public static void shows(final Activity activity, final String part) throws Exception {
        try {
            await(() -> {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                return contains(root(activity), part);
            });
        } catch (AssertionError e) {
            print(activity);
            throw new AssertionError("no " + part);
        }
    }

    /** Whether a shown text in the view or below it contains the part. */
    public static boolean contains(View view, final String part) {
        return any(view, v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(part));
    }

    /** How many dialogs shown so far (closed ones too) held the text. */
    public static int shown(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += any(d.getWindow().getDecorView(), x -> x instanceof TextView && text.contentEquals(((TextView) x).getText())) ? 1 : 0;
        }
        return n;
    }

    /** Whether the view or one below it passes the test. */
    public static boolean any(View v, Predicate<View> p) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (any(((ViewGroup) v).getChildAt(i), p)) {
                return true;
            }
        }
        return p.test(v);
    }

    /** Signs on the signature pad and confirms; waits until the pad has closed. */
    public static void signOnPad(final Activity pad) throws Exception {
        SignatureView view = (SignatureView) find(root(pad), "view");
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 80, 60}, {MotionEvent.ACTION_UP, 120, 90}}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0));
        }
        tap(pad, "right");
        await(() -> pad.isFinishing());
    }

    /** A location fix in Beijing, Dongcheng, with the area code, as the location step hands it on. */
    public static BDLocation location(String adCode) {
        Parcel p = Parcel.obtain();
        p.writeInt(BDLocation.TypeNetWorkLocation);
        p.writeDouble(39.9);
        p.writeDouble(116.4);
        p.writeInt(0);
        for (String s : new String[]{"中国", "0", "北京市", "北京市", "131", "东城区", "", "", "", adCode, ""}) {
            p.writeString(s);
        }
        p.setDataPosition(0);
        return BDLocation.CREATOR.createFromParcel(p);
    }

    /** On the reservation's first screen: types the number, the ICCID's last five and the picture code, and presses next. */
    public static void reservationNumber(Activity step, String phone, String iccid) throws InterruptedException {
        type(root(step), "phone_number_et", phone);
        type(root(step), "iccid_et", iccid);
        type(root(step), "verificationcode_et", CodeUtils.getInstance().getCode());
        tap(step, "cardmessagenext_btn");
    }

    /** Taps the button that asks for a code and reads the code from the SMS the back end sends. */
    public static String sms(String phone, Activity activity, String button) throws Exception {
        final PrintStream real = System.out;
        final ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true) {
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                real.write(b, off, len);
            }
        });
        final Pattern p = Pattern.compile("SMS to " + phone + ": (\\d{6})");
        try {
            tap(activity, button);
            await(() -> p.matcher(seen.toString()).find());
        } finally {
            System.setOut(real);
        }
        Matcher m = p.matcher(seen.toString());
        m.find();
        return m.group(1);
    }

    /** Posts the JSON to the back end as a screen that cannot get that far here would, and checks it is accepted. */
    public static void post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) {
            throw new AssertionError(url + " answered " + c.getResponseCode());
        }
    }

    /** Waits until a toast with the text has shown. */
    public static void toast(final String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
    }

    /** The decor of the shown dialog that holds the word, once there is one. */
    public static View dialogWith(final String word) throws Exception {
        await(() -> dialogOrNull(word) != null);
        return dialogOrNull(word);
    }

    /** The decor of the shown dialog that holds the word, or null. */
    public static View dialogOrNull(String word) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), word) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) find(root(activity), idName)).getText().toString();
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

    /** Waits (letting the screen's timers run) until the activity opens a screen, and opens that one. */
    public static Activity next(final Activity from) throws Exception {
        await(() -> {
            if (shadowOf(from).peekNextStartedActivity() != null) {
                return true;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);  // some open after a timer
            return false;
        });
        return open(shadowOf(from).getNextStartedActivity());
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
        texts(root(activity), "  ");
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

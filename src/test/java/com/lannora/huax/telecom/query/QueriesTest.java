package com.lannora.huax.telecom.query;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.AccountQueryActivity;
import com.lannora.huax.telecom.activity.BillDetailsActivity;
import com.lannora.huax.telecom.activity.CardNumQueryActivity;
import com.lannora.huax.telecom.activity.CardNumResultActivity;
import com.lannora.huax.telecom.activity.CodeLoginActivity;
import com.lannora.huax.telecom.activity.FaceLivenessCardNumExpActivity;
import com.lannora.huax.telecom.activity.IsTheProductActivity;
import com.lannora.huax.telecom.activity.NewRealBillDetailsActivity;
import com.lannora.huax.telecom.activity.NoticeQueryActivity;
import com.lannora.huax.telecom.activity.UsageAnalysisActiivity;
import com.lannora.huax.telecom.activity.UsageQueryActivity;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.widget.VerifyCode.VerifyCodeView;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.YearMonth;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The query jobs of a logged-in customer (17000000001), each through the screens the app joins them with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // a tall screen, so that lists show all their rows
public class QueriesTest {

    private Activity main;

    @Before
    public void logIn() throws Exception {
        Backend.start();
        main = opened(AppHost.logIn("17000000001", "135790"));
        shows(main, "88.50");   // the home page's balance
    }

    @Test
    public void balanceOnTheHomePageAndInTheBalanceQuery() throws Exception {
        Activity account = service("余额查询");
        assertEquals(AccountQueryActivity.class, account.getClass());
        shows(account, "截至");
        assertEquals("88.50", text(account, "balance_tv"));
        assertEquals("50.00", text(account, "line_credit_tv"));
        shows(account, "17000000002");      // the numbers of the account
    }

    @Test
    public void billQueryShowsEachMonthOnItsTab() throws Exception {
        Activity bill = service("账单查询");
        assertEquals(BillDetailsActivity.class, bill.getClass());
        shows(bill, "29.60");                 // last month, the newest billed one, on the first tab
        shows(bill, "国内短信");
        TabLayout tabs = (TabLayout) AppHost.find(root(bill), "tl");
        tabs.getTabAt(1).select();
        shows(bill, "35.20");                 // the month before, once its tab is chosen
        shows(bill, "国内流量");
    }

    @Test
    public void realTimeBillFromTheHomePage() throws Exception {
        tap(main, "ll_bill_query");
        Activity real = opened(main);
        assertEquals(NewRealBillDetailsActivity.class, real.getClass());
        shows(real, "畅享29元套餐");          // the products in force so far this month
        shows(real, "查询时间：");
    }

    @Test
    public void usageQueryAndItsAnalysis() throws Exception {
        Activity usage = service("余量查询");
        assertEquals(UsageQueryActivity.class, usage.getClass());
        shows(usage, "（单位：分钟 | 总量：100分钟）");
        assertEquals("860.0", text(usage, "tv_used_numerical1"));
        assertEquals("60", text(usage, "tv_remaining_unit2"));
        assertEquals("45", text(usage, "tv_remaining_unit3"));

        AppHost.click(root(usage), "tv_usage_analysis");
        final Activity analysis = opened(usage);
        assertEquals(UsageAnalysisActiivity.class, analysis.getClass());
        AppHost.await(() -> ((BarChart) AppHost.find(root(analysis), "bar_chart")).getData() != null);
        BarDataSet bars = (BarDataSet) ((BarChart) AppHost.find(root(analysis), "bar_chart")).getData().getDataSetByIndex(0);
        assertEquals(0.84f, bars.getValues().get(5).getY(), 0.001f);   // this month's 860 MB, rightmost
        assertEquals(3.05f, bars.getValues().get(4).getY(), 0.001f);
    }

    @Test
    public void detailRecordsAfterThePasswordCheckAndByMonth() throws Exception {
        tap(main, "详单查询");
        AppHost.click(dialogWith("立即验证"), "立即验证");
        Activity check = opened(main);             // logged in with the password, so the second check is an SMS code
        assertEquals(CodeLoginActivity.class, check.getClass());
        ((VerifyCodeView) AppHost.find(root(check), "verify_code_view")).editText.setText(sms(check));
        final Activity notice = opened(check);
        assertEquals(NoticeQueryActivity.class, notice.getClass());
        shows(notice, "13800000000");         // this month's call
        assertEquals("40.00", text(notice, "speech_tv"));
        TabLayout tabs = (TabLayout) AppHost.find(root(notice), "tab_layout");
        tabs.getTabAt(1).select();
        shows(notice, "120.5MB");             // the data tab
        tabs.getTabAt(2).select();
        shows(notice, "13900000000");         // the SMS tab

        AppHost.click(root(notice), "notice_date");
        NumberPicker wheel = (NumberPicker) AppHost.find(dialogWith("确定"), "WheelView_dialog");
        wheel.setValue(wheel.getMinValue() + 1);
        AppHost.click(dialogWith("确定"), "确定");
        Activity before = opened(notice);
        YearMonth last = YearMonth.now().minusMonths(1);
        assertEquals(String.format("%d年%02d月", last.getYear(), last.getMonthValue()), text(before, "notice_date"));
        shows(before, "140.00");
    }

    @Test
    public void aWrongCodeAtTheSecondCheckIsRefused() throws Exception {
        tap(main, "详单查询");
        AppHost.click(dialogWith("立即验证"), "立即验证");
        Activity check = opened(main);
        ((VerifyCodeView) AppHost.find(root(check), "verify_code_view")).editText.setText("000000");
        AppHost.await(() -> ShadowToast.showedToast("验证码错误"));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void subscribedProductsAndCancellingAPack() throws Exception {
        final Activity products = service("已订产品");
        assertEquals(IsTheProductActivity.class, products.getClass());
        shows(products, "畅享29元套餐");
        ((TabLayout) AppHost.find(root(products), "tab_layout")).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        View extras = page(products, 1);
        AppHost.await(() -> contains(extras, "1GB流量包"));
        AppHost.click(extras, "退订");
        AppHost.click(dialogWith("确认"), "确认");
        Activity again = opened(products);        // reopened 2 s after 退订成功
        assertEquals(IsTheProductActivity.class, again.getClass());
        shows(again, "畅享29元套餐");
        assertFalse(contains(page(again, 1), "1GB流量包"));
    }

    @Test
    public void cardNumberQueryStopsAtTheFaceCheckLicence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity query = service("号卡查询");
        assertEquals(CardNumQueryActivity.class, query.getClass());
        photo(query, "uploadrt_bt");
        photo(query, "uploadgh_bt");
        shows(query, "张伟");                // read from the ID card's front
        String id = text(query, "idcardnumber_tv");
        tap(query, "idcardnext_btn");
        Activity face = opened(query);
        assertEquals(FaceLivenessCardNumExpActivity.class, face.getClass());
        assertEquals(id, face.getIntent().getStringExtra("iccid"));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(face.isFinishing());
    }

    @Test
    public void cardNumberResultListsTheNumbersUnderTheIdNumber() throws Exception {
        // the screen the face step opens for the ID number read from the card, once the faces match
        Activity result = AppHost.open(new Intent(main, CardNumResultActivity.class).putExtra("iccid", "110101199003071233"));
        shows(result, "查询到您名下有2条号卡");
        shows(result, "17000000002");
    }

    /** The app's camera screen hands back a picture for the button's side of the ID card, which is then uploaded. */
    private static void photo(Activity activity, String button) throws Exception {
        tap(activity, button);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        File f = new File(new FileUtil(activity, "hx/zzjh/image", camera.getStringExtra("CAMERATAKEPHOTOSTR") + ".jpg").getFilePath());
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        dialogWith("上传成功");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** The view of the pager's page at this index. */
    private static View page(Activity activity, int index) {
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.historydata_vp + ":" + index).getView();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Asks for the SMS code on the screen and reads it from the message the back end sends. */
    private static String sms(Activity activity) throws Exception {
        final PrintStream real = System.out;
        final ByteArrayOutputStream seen = new ByteArrayOutputStream();
        final Pattern code = Pattern.compile("SMS to 17000000001: (\\d{6})");
        System.setOut(new PrintStream(seen, true) {
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                real.write(b, off, len);
            }
        });
        try {
            AppHost.click(root(activity), "get_code");
            AppHost.await(() -> code.matcher(seen.toString()).find());
        } finally {
            System.setOut(real);
        }
        Matcher m = code.matcher(seen.toString());
        m.find();
        return m.group(1);
    }

    /** The decor of the shown dialog that has this text, once there is one. */
    private static View dialogWith(final String word) throws Exception {
        AppHost.await(() -> shownDialogWith(word) != null);
        return shownDialogWith(word);
    }

    private static View shownDialogWith(String word) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.find(d.getWindow().getDecorView(), word) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) AppHost.find(root(activity), id)).getText().toString();
    }

    /** Waits until a shown text of the screen contains this. */
    private static void shows(final Activity activity, final String part) throws Exception {
        try {
            AppHost.await(() -> {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);   // lets the next frame lay out new rows
                return contains(root(activity), part);
            });
        } catch (AssertionError e) {
            AppHost.print(activity);
            throw new AssertionError("no " + part);
        }
    }

    private static boolean contains(View view, String part) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the services tab and taps the item, returning the screen it opens. */
    private Activity service(String label) throws Exception {
        AppHost.click(root(main), "rbtn_two");
        tap(main, label);
        return opened(main);
    }

    /** Taps a view by id or, for a grid item, by its label (the listener sits on the label's parent), past the double-tap guard. */
    private static void tap(Activity activity, String word) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(550);   // the screens ignore taps within 500 ms of the last one
        View view = AppHost.find(root(activity), word);
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the screen the activity opens (some open after a reply or a delay) and opens it. */
    private static Activity opened(final Activity from) throws Exception {
        AppHost.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);   // some open after a timer
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return AppHost.next(from);
    }
}

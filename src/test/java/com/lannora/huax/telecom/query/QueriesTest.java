package com.lannora.huax.telecom.query;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.AccountQueryActivity;
import com.lannora.huax.telecom.activity.BillDetailsActivity;
import com.lannora.huax.telecom.activity.CardNumCancelActivity;
import com.lannora.huax.telecom.activity.CardNumQueryActivity;
import com.lannora.huax.telecom.activity.CardNumResultActivity;
import com.lannora.huax.telecom.activity.CodeLoginActivity;
import com.lannora.huax.telecom.activity.FaceLivenessCardNumExpActivity;
import com.lannora.huax.telecom.activity.IsTheProductActivity;
import com.lannora.huax.telecom.activity.NewRealBillDetailsActivity;
import com.lannora.huax.telecom.activity.NoticeQueryActivity;
import com.lannora.huax.telecom.activity.UsageAnalysisActiivity;
import com.lannora.huax.telecom.activity.UsageQueryActivity;
import com.lannora.huax.telecom.widget.VerifyCode.VerifyCodeView;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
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
        main = next(AppHost.logIn("17000000001", "135790"));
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
        JSONObject bills = Backend.db.getJSONArray("customers").getJSONObject(0).getJSONObject("bills");
        bills.put(YearMonth.now().minusMonths(9).format(DateTimeFormatter.ofPattern("yyyyMM")), bills.values().iterator().next());   // an older month written last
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
        Activity real = next(main);
        assertEquals(NewRealBillDetailsActivity.class, real.getClass());
        shows(real, "畅享29元套餐");          // the products in force so far this month
        shows(real, "查询时间：");
    }

    @Test
    public void usageQueryAndItsAnalysis() throws Exception {
        JSONObject pack = JSONObject.parseObject("{\"kind\":\"dataProducts\",\"productName\":\"假日6GB包\",\"state\":\"1\",\"flow\":\"6144\"}");
        Backend.db.getJSONArray("customers").getJSONObject(0).getJSONArray("products").add(pack);   // flow only, after the plan with voice and SMS
        Activity usage = service("余量查询");
        assertEquals(UsageQueryActivity.class, usage.getClass());
        shows(usage, "（单位：分钟 | 总量：100分钟）");
        assertEquals("860.0", text(usage, "tv_used_numerical1"));
        assertEquals("60", text(usage, "tv_remaining_unit2"));
        assertEquals("45", text(usage, "tv_remaining_unit3"));
        for (String details : new String[]{"muen_l", "muen_ll", "muen_lll"}) {
            AppHost.click(root(usage), details);
        }
        shows(usage, "假日6GB包");
        for (String list : new String[]{"list_view_l", "list_view_ll"}) {   // the plan's voice and SMS rows alone
            assertEquals(1, ((ListView) AppHost.find(root(usage), list)).getAdapter().getCount());
            assertFalse(AppHost.contains(AppHost.find(root(usage), list), "假日6GB包"));
        }
        Backend.db.getJSONArray("customers").getJSONObject(0).getJSONArray("products").remove(pack);

        AppHost.click(root(usage), "tv_usage_analysis");
        final Activity analysis = next(usage);
        assertEquals(UsageAnalysisActiivity.class, analysis.getClass());
        AppHost.await(() -> ((BarChart) AppHost.find(root(analysis), "bar_chart")).getData() != null);

        // a product whose minutes total 0 shows 100% of them left
        JSONObject family = JSONObject.parseObject("{\"kind\":\"additionalProducts\",\"productName\":\"亲情号码\",\"state\":\"1\",\"voice\":\"0\"}");
        Backend.db.getJSONArray("customers").getJSONObject(0).getJSONArray("products").add(family);
        try {
            Activity again = service("余量查询");
            shows(again, "总量：100分钟");
            AppHost.click(root(again), "muen_ll");
            shows(again, "亲情号码");
            ListView minutes = (ListView) AppHost.find(root(again), "list_view_l");
            assertEquals("剩余100%", ((TextView) AppHost.find(minutes.getChildAt(1), "tv_pr2")).getText().toString());
        } finally {
            Backend.db.getJSONArray("customers").getJSONObject(0).getJSONArray("products").remove(family);
        }
    }

    @Test
    public void detailRecordsAfterThePasswordCheckAndByMonth() throws Exception {
        assertNull(AppHost.find(root(main), "详单查询"));   // the Services tab lies hidden under Home
        AppHost.click(root(main), "rbtn_two");
        tap(main, "详单查询");
        AppHost.click(dialogWith("立即验证"), "立即验证");
        Activity check = next(main);             // logged in with the password, so the second check is an SMS code
        assertEquals(CodeLoginActivity.class, check.getClass());
        ((VerifyCodeView) AppHost.find(root(check), "verify_code_view")).editText.setText(sms("17000000001", check, "get_code"));
        final Activity notice = next(check);
        assertEquals(NoticeQueryActivity.class, notice.getClass());
        shows(notice, "13800000000");         // this month's call
        assertEquals("3.20", text(notice, "speech_tv"));   // its 3分12秒, in minutes
        assertFalse(contains(root(notice), "13700000000"));   // the other number's call
        TabLayout tabs = (TabLayout) AppHost.find(root(notice), "tab_layout");
        tabs.getTabAt(1).select();
        shows(notice, "120.5MB");             // the data tab
        tabs.getTabAt(2).select();
        shows(notice, "13900000000");         // the SMS tab

        AppHost.click(root(notice), "notice_date");
        NumberPicker wheel = (NumberPicker) AppHost.find(dialogWith("确定"), "WheelView_dialog");
        TextView ok = (TextView) AppHost.find(dialogWith("确定"), "确定");
        assertTrue(ok.getHeight() >= ok.getLineHeight());   // at its full height under the wheel
        wheel.setValue(wheel.getMinValue() + 1);
        AppHost.click(dialogWith("确定"), "确定");
        Activity before = next(notice);
        YearMonth last = YearMonth.now().minusMonths(1);
        assertEquals(String.format("%d年%02d月", last.getYear(), last.getMonthValue()), text(before, "notice_date"));
        shows(before, "13600000000");         // that month's call
        assertEquals("12.50", text(before, "speech_tv"));
    }

    @Test
    public void aWrongCodeAtTheSecondCheckIsRefused() throws Exception {
        AppHost.click(root(main), "rbtn_two");
        tap(main, "详单查询");
        AppHost.click(dialogWith("立即验证"), "立即验证");
        Activity check = next(main);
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
        Activity again = next(products);        // reopened 2 s after 退订成功
        assertEquals(IsTheProductActivity.class, again.getClass());
        shows(again, "畅享29元套餐");
        assertFalse(contains(page(again, 1), "1GB流量包"));
    }

    @Test
    public void cardNumberQueryStopsAtTheFaceCheckLicence() throws Exception {
        allowPhotos();
        Activity query = service("号卡查询");
        assertEquals(CardNumQueryActivity.class, query.getClass());
        side(query, "uploadrt_bt");
        side(query, "uploadgh_bt");
        shows(query, "张伟");                // read from the ID card's front
        String id = text(query, "idcardnumber_tv");
        tap(query, "idcardnext_btn");
        Activity face = next(query);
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

        // the cancel screen, which the face step opens for 号卡退订: 17000000002 goes, and a new query reads the card again and lists the rest
        JSONObject number = Backend.db.getJSONArray("customers").getJSONObject(0).getJSONArray("numbers").getJSONObject(1);
        final Activity cancel = AppHost.open(new Intent(main, CardNumCancelActivity.class).putExtra("iccid", "110101199003071233"));
        shows(cancel, "17000000002");
        final ListView rows = (ListView) AppHost.find(root(cancel), "list_view");
        AppHost.click(rows.getChildAt(1), "btnDelete");
        Thread.sleep(600);                      // the dialog takes no tap within 500 ms of the last one
        AppHost.click(dialogWith("退订"), "退订");
        AppHost.await(() -> rows.getAdapter().getCount() == 1);
        allowPhotos();
        Activity query = service("号卡查询");
        side(query, "uploadrt_bt");
        shows(query, "张伟");
        shows(AppHost.open(new Intent(main, CardNumResultActivity.class).putExtra("iccid", "110101199003071233")), "查询到您名下有1条号卡");
        Backend.db.getJSONArray("customers").getJSONObject(0).getJSONArray("numbers").add(1, number);
    }

    /** The app's camera screen hands back a picture for the button's side of the ID card, which is then uploaded. */
    private static void side(Activity activity, String button) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        upload(activity, button, "上传成功");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** The view of the pager's page at this index. */
    private static View page(Activity activity, int index) {
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.historydata_vp + ":" + index).getView();
    }

    /** Opens the services tab and taps the item, returning the screen it opens. */
    private Activity service(String label) throws Exception {
        AppHost.click(root(main), "rbtn_two");
        tap(main, label);
        return next(main);
    }

    /** Taps a view by id or, for a grid item, by its label (the listener sits on the label's parent). */
    private static void tap(Activity activity, String word) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (AppHost.find(root(activity), word).hasOnClickListeners()) {
            AppHost.tap(activity, word);
        } else {
            tile(activity, word);
        }
    }
}

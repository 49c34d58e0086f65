package com.lannora.huax.telecom.recharge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lannora.huax.telecom.activity.CallerIdActivity;
import com.lannora.huax.telecom.activity.IsTheProductActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MajorChangeActivity;
import com.lannora.huax.telecom.activity.ProcessingResultActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.RechargeOrdersActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.activity.WebViewProductActivity;
import com.lannora.huax.telecom.adapter.IsTheDataViewPagerAdapter;
import com.lannora.huax.telecom.calltranfer.activity.CallForwardHandleActivity;
import com.lannora.huax.telecom.calltranfer.activity.OpenCallForwardActivity;
import com.lannora.huax.telecom.calltranfer.activity.QueryCallForwardResultActivity;
import com.lannora.huax.telecom.activity.IdCardOcrActivity;
import com.lannora.huax.telecom.function.foreign.recharge.ForeignRechargeActivity;
import com.lannora.huax.telecom.function.openmessage.AddIndustryReceiveActivity;
import com.lannora.huax.telecom.function.openmessage.AddMessageReceiveActivity;
import com.lannora.huax.telecom.function.openmessage.AddPhoneReceiveActivity;
import com.lannora.huax.telecom.function.openmessage.AddedIndustryReceiveActivity;
import com.lannora.huax.telecom.function.openmessage.AddedPhoneReceiveActivity;
import com.lannora.huax.telecom.function.openmessage.OpenMessageReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeProductsTest {

    /** The path that answers the top-up discount (and the other system settings). */
    private static final String DISCOUNT = "/MVNO-WX/app/common/appGetSystemParam";

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Presses the button with this text on the latest dialog. */
    private static void answer(String button) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** The row of the list that shows this text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Logs in with 张伟's first number and lands on the main screen. */
    private static Activity home() throws Exception {
        Backend.start();
        return next(logIn("17000000001", "135790"));
    }

    /** Recharge 50 from the home screen: the payment page opens, its order is listed unpaid. */
    @Test
    public void rechargeOrder() throws Exception {
        Activity main = home();
        click(root(main), "btn_recharge");
        Activity recharge = next(main);
        assertEquals(RechargeActivity.class, recharge.getClass());
        // an amount pasted with four decimals is cut to two
        type(root(recharge), "amount_et", "12.3456");
        assertEquals("12.34", text(recharge, "amount_et"));
        click(root(recharge), "amount50_ll");
        click(root(recharge), "pay_but");
        answer("确认");
        Activity pay = next(recharge);
        assertEquals(WebView2Activity.class, pay.getClass());
        String url = shadowOf((WebView) find(root(pay), "web_filechooser")).getLastLoadedUrl();
        assertEquals("https://www.mvno-portal.example/MVNO-WX/newPay/payApply?telPhone=17000000001&payFee=50", url);
        new URL(url).openStream().close();  // Robolectric's WebView loads nothing: the page is loaded as the WebView would, which files the order
        Activity orders = open(to(RechargeOrdersActivity.class));
        shows(orders, "未缴入");
        assertNotNull(find(root(orders), "50.00"));

        // a number the back end does not know is refused with its message
        type(root(recharge), "et_cellphone", "17099999999");
        click(root(recharge), "pay_but");
        answer("确认");
        toast("号码不存在");

        // ten orders more: the history shows ten, and pulling up at their end brings the other two
        for (int i = 0; i < 10; i++) {
            new URL(url).openStream().close();
        }
        final Activity history = open(to(RechargeOrdersActivity.class));
        await(() -> find(root(history), "list_view") != null);
        final AdapterView<?> list = (AdapterView<?>) find(root(history), "list_view");
        assertEquals(10, list.getCount());
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        View pull = find(root(history), "pullToRefreshLayout");
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        await(() -> list.getCount() == 12);

        // 王建国's plan has the top-up discount: a tile tapped while its reply is still on the way pays the discounted amount
        Backend.held.put(DISCOUNT, new CountDownLatch(1));
        Activity main5 = next(logIn("17000000005", "135790"));
        click(root(main5), "btn_recharge");
        Activity discounted = next(main5);
        click(root(discounted), "amount100_ll");
        Backend.held.get(DISCOUNT).countDown();
        shows(discounted, "充值9折");
        click(root(discounted), "pay_but");
        answer("确认");
        assertTrue(shadowOf((WebView) find(root(next(discounted)), "web_filechooser")).getLastLoadedUrl().contains("payApply?telPhone=17000000005&payFee=90&giveFee=10&sign="));

        // a rate that a float prints wrong, with a ".0" inside (0.705), shows as it is
        rate("1", "0.705");
        try {
            tap(main5, "btn_recharge");
            shows(next(main5), "充值7.05折");
        } finally {
            rate("1", "0.9");
        }
    }

    /** Sets the top-up discount's type (1 a rate, 2 a gift) and its rate. */
    private static void rate(String type, String rate) {
        Backend.db.getJSONObject("config").getJSONArray("payDiscount").fluentSet(0, type).set(1, rate);
    }

    /** The English top-up screen shows the discount of 王建国's plan, opens the payment page for the discounted amount (of a tile tapped before the discount reply, too) and refuses in English. */
    @Test
    public void foreignTopUp() throws Exception {
        Backend.start();
        next(logIn("17000000005", "135790"));
        Activity main = services();
        click(root(main), "tv_china");
        final int before = ShadowDialog.getShownDialogs().size();
        Backend.held.put(DISCOUNT, new CountDownLatch(1));
        tile(main, "Top-up");
        Activity topUp = next(main);
        assertEquals(ForeignRechargeActivity.class, topUp.getClass());
        // the wait bubble comes up for the number's products and goes with the reply
        await(() -> ShadowDialog.getShownDialogs().size() > before && !ShadowDialog.getLatestDialog().isShowing());
        click(root(topUp), "amount100_ll");   // before the discount reply
        Backend.held.get(DISCOUNT).countDown();
        shows(topUp, "Top-up9折");
        click(root(topUp), "pay_but");
        answer("Conform");
        assertTrue(shadowOf((WebView) find(root(next(topUp)), "web_filechooser")).getLastLoadedUrl().contains("newPay/payApply?telPhone=17000000005&payFee=90&giveFee=10&sign="));
        // an amount pasted with four decimals is cut to two
        type(root(topUp), "amount_et", "12.3456");
        assertEquals("12.34", text(topUp, "amount_et"));
        type(root(topUp), "amount_et", "20");
        click(root(topUp), "pay_but");
        answer("Conform");
        Activity pay = next(topUp);
        assertTrue(shadowOf((WebView) find(root(pay), "web_filechooser")).getLastLoadedUrl().contains("newPay/payApply?telPhone=17000000005&payFee=18&giveFee=2&sign="));
        type(root(topUp), "et_cellphone", "17099999999");
        click(root(topUp), "pay_but");
        answer("Conform");
        toast("The number does not exist");

        // a rate that a float prints wrong, with a ".0" inside (0.705), shows as it is
        rate("1", "0.705");
        try {
            tile(main, "Top-up");
            shows(next(main), "Top-up7.05折");
            // with a 10 % gift, the confirmation of 100 says what is credited
            rate("2", "0.1");
            tile(main, "Top-up");
            Activity gift = next(main);
            shows(gift, "充值赠费");
            click(root(gift), "amount100_ll");
            click(root(gift), "pay_but");
            assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Amount credited: 110 CNY"));
        } finally {
            rate("1", "0.9");
        }
    }

    /** More products opens the optional-package page; a number stopped for debt is sent to recharge instead. */
    @Test
    public void moreProducts() throws Exception {
        Activity main = home();
        click(root(main), "btn_more_product");
        Activity page = next(main);
        assertEquals(WebViewProductActivity.class, page.getClass());
        assertTrue(shadowOf((WebView) find(root(page), "web_filechooser_product")).getLastLoadedUrl()
                .startsWith("https://www.mvno-portal.example/MVNO-WX/app/product/commonProductType?fromType=4&market=0&telPhone="));

        Activity login = logIn("17000000003", "246800");
        answer("取消");   // keeps the initial password
        Activity owing = next(login);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(root(owing), "btn_more_product");
        await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的号码已欠费停机，请充值开机后再办理!") != null);
        answer("充值");
        assertEquals(RechargeActivity.class, next(owing).getClass());
    }

    /** Caller ID ordered from the home product area holds; unsubscribing it in the product list holds too. */
    @Test
    public void valueAddedSubscription() throws Exception {
        Activity main = home();
        final RecyclerView area = (RecyclerView) find(root(main), "recyclerView");
        await(() -> area.getLayoutManager().findViewByPosition(1) != null);
        click(area.getLayoutManager().findViewByPosition(1), "im_bg");   // the second offer: 来电显示
        Activity callerId = next(main);
        assertEquals(CallerIdActivity.class, callerId.getClass());
        shows(callerId, "5/月");
        await(() -> ((ImageView) find(root(callerId), "iv_call_pictures")).getDrawable() != null);   // the offer's picture
        click(root(callerId), "but_order");
        answer("确认");
        Activity result = next(callerId);
        assertEquals(ProcessingResultActivity.class, result.getClass());
        assertEquals("来电显示", result.getIntent().getStringExtra("productName"));
        shows(open(to(CallerIdActivity.class)), "已订购");

        Activity products = open(to(IsTheProductActivity.class));
        shows(products, "畅享29元套餐");   // the reply is in before the user swipes to the third tab
        ViewPager pager = (ViewPager) find(root(products), "historydata_vp");
        pager.setCurrentItem(2, false);
        final IsTheDataViewPagerAdapter tabs = (IsTheDataViewPagerAdapter) pager.getAdapter();
        final ViewGroup rows = (ViewGroup) find(tabs.additionFragment.getView(), "lv_product");
        await(() -> row(rows, "来电显示") != null);
        click(row(rows, "来电显示"), "退订");
        answer("确认");
        next(products);
        Activity again = open(to(CallerIdActivity.class));
        shows(again, "5/月");
        assertNull(find(root(again), "已订购"));
    }

    /** The main number moves to the other number; the change holds and is moved back the same way. */
    @Test
    public void mainNumberChange() throws Exception {
        String[][] moves = {{"17000000001", "17000000002"}, {"17000000002", "17000000001"}};
        for (final String[] move : moves) {
            Backend.start();
            next(logIn(move[0], "135790"));
            Activity main = services();
            tile(main, "主号码变更");
            final Activity change = next(main);
            final AdapterView<?> list = (AdapterView<?>) find(root(change), "list_view");
            await(() -> find(list, move[1]) != null);   // shown without a tap on the header
            list.performItemClick(null, 0, 0);
            assertNotNull(find(root(change), move[1]));
            click(root(change), "but_change");
            await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了") != null);
            answer("知道了");
            assertEquals(LoginActivity.class, next(change).getClass());
        }
        click(root(open(to(MajorChangeActivity.class))), "but_change");
        toast("请先选择新的主号码!");
    }

    /** The SMS protection service is opened, lists a number and an industry, removes them, and is closed. */
    @Test
    public void smsReceiveSettings() throws Exception {
        home();
        Activity open = open(to(OpenMessageReceiveActivity.class).putExtra("status", "0"));
        ((CheckBox) find(root(open), "is_check_box")).setChecked(true);
        click(root(open), "立即开通");
        answer("确认");
        shows(open, "进行中");

        Activity add = open(to(AddPhoneReceiveActivity.class));
        type(root(add), "et_add_phone", "10690001");
        click(root(add), "btn_commit");
        answer("确认");
        toast("【10690001】已提交添加，请耐心等待结果");
        Activity added = open(to(AddedPhoneReceiveActivity.class));
        shows(added, "10690001");
        click(root(added), "删除");
        answer("确认");
        toast("【10690001】已提交删除，请耐心等待结果");
        Activity none = open(to(AddedPhoneReceiveActivity.class));
        await(() -> find(root(none), "list_added_phone") == null);

        Activity industry = open(to(AddIndustryReceiveActivity.class));
        final AdapterView<?> grid = (AdapterView<?>) find(root(industry), "myGridView");
        await(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0);
        click(root(industry), "tv_commit_choice");
        answer("确认");
        toast("金融已提交添加，请耐心等待结果");
        Activity industries = open(to(AddedIndustryReceiveActivity.class));
        shows(industries, "金融");

        Activity service = open(to(AddMessageReceiveActivity.class));
        click(root(service), "tv_close_msg_receive");
        answer("确定");
        Activity closed = next(service);
        assertEquals("2", closed.getIntent().getStringExtra("status"));
        Activity empty = open(to(AddedIndustryReceiveActivity.class));
        await(() -> find(root(empty), "list_added_phone") == null);
    }

    /** Call forwarding: the check hands the holder's identity to the application, then to ID reading. */
    @Test
    public void callForwarding() throws Exception {
        home();
        Activity handle = open(to(CallForwardHandleActivity.class));
        click(root(handle), "tv_open");
        Activity apply = next(handle);
        assertEquals(OpenCallForwardActivity.class, apply.getClass());
        assertEquals("张伟", apply.getIntent().getStringExtra("certName"));
        assertNotNull(find(root(apply), "17000000001"));
        click(root(apply), "tv_open_hz");
        Intent ocr = shadowOf(apply).getNextStartedActivity();
        assertEquals(IdCardOcrActivity.class.getName(), ocr.getComponent().getClassName());
        assertEquals(apply.getIntent().getStringExtra("idcardnumber"), ocr.getStringExtra("idcardnumber"));
        assertTrue(ocr.getBooleanExtra("EXTRA_SMBDJ", false));

        click(root(handle), "tv_query");
        Activity query = next(handle);
        assertEquals(QueryCallForwardResultActivity.class, query.getClass());
        shows(query, "此号码暂未申请开通呼转业务！");
    }
}

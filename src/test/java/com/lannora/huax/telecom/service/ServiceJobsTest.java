package com.lannora.huax.telecom.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.AgreementActivity;
import com.lannora.huax.telecom.activity.ConfirmOrderActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.ProcessingResultActivity;
import com.lannora.huax.telecom.activity.ReplacementCardActivity;
import com.lannora.huax.telecom.activity.ReplacementOrderActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.calltranfer.activity.CallForwardHandleActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateCardActivity;
import com.lannora.huax.telecom.function.unhook.ReportLossActivity;
import com.lannora.huax.telecom.function.unhook.ReportLossFaceLivenssActivity;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Services tab with a log-in tile: asks for log-in; logged in, asks for the camera, then opens the face check. */
    @Test
    public void theLossTileAsksForLogInThenForTheCameraThenOpensTheFaceCheck() throws Exception {
        Constant.PHONE = "";
        Activity main = services();
        tile(main, "挂失解挂");
        AppHost.click(dialogWith("该操作需登录后进行，是否立即登录？"), "立即登录");
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        AppHost.logIn("17000000001", "135790");
        main = services();
        tile(main, "挂失解挂");
        dialogWith("获取相机权限拍摄照片、录制视频说明");
        assertFalse(opens(main, ReportLossFaceLivenssActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tile(main, "挂失解挂");
        assertTrue(opens(main, ReportLossFaceLivenssActivity.class));
        // by now the start's version check has its answer: the installed version is current, no update prompt
        assertNull(dialogOrNull(main.getString(R.string.downloadtip)));
    }

    /** The face SDK's licence always fails: the screen offers a reload (a fresh screen) or leaves. */
    @Test
    public void theFaceCheckStopsOnTheLicenceFailureWithReloadOrCancel() throws Exception {
        drain(AppHost.logIn("17000000001", "135790"));
        Activity face = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReportLossFaceLivenssActivity.class));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "确定");
        assertTrue(face.isFinishing());
        Intent reload = started(face);
        assertFalse(reload.getBooleanExtra("firststart", true));

        Activity again = AppHost.open(reload);
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(again.isFinishing());
        assertNull(opened(again));
    }

    /** Loss report and unhook of a number; a screen whose row is out of date gets the server's refusal. */
    @Test
    public void reportLossThenUnhook() throws Exception {
        AppHost.logIn("17000000001", "135790");
        Activity stale = lossList();
        Activity loss = lossList();
        row(loss, 1, "挂失");
        AppHost.click(dialogWith("您正在办理号码：17000000002的挂失业务，请确认是否办理？"), "确定");
        dialogWith("挂失业务已受理，请耐心等待！");

        Activity unhook = lossList();
        assertEquals("解挂", ((TextView) row(unhook, 1, "tv_report_loss_status")).getText().toString());
        ShadowToast.reset();
        row(stale, 1, "挂失");
        AppHost.click(dialogWith("您正在办理号码：17000000002的挂失业务，请确认是否办理？"), "确定");
        AppHost.await(() -> ShadowToast.showedToast("号码当前状态不能办理该业务"));

        row(unhook, 1, "解挂");
        AppHost.click(dialogWith("您正在办理号码：17000000002的解挂业务，请确认是否办理？"), "确定");
        dialogWith("解挂业务已受理，请耐心等待！");
        assertEquals("挂失", ((TextView) row(lossList(), 1, "tv_report_loss_status")).getText().toString());
    }

    /** Call-forward progress shows no application, then the one its face step (whose licence fails here) files; a refused one shows why. */
    @Test
    public void callForwardProgressShowsTheApplication() throws Exception {
        AppHost.logIn("17000000001", "135790");
        Activity main = services();
        tile(main, "呼转办理");
        Activity handle = next(main);
        assertEquals(CallForwardHandleActivity.class, handle.getClass());
        tap(handle, "tv_query");
        shows(next(handle), "此号码暂未申请开通呼转业务！");
        post("https://ams.example/api/user/submitOrderRealName", "{\"svcNumber\":\"17000000001\",\"type\":\"2\"}");
        drain(handle);
        tap(handle, "tv_query");
        shows(next(handle), "呼转功能开通申请审核中！");

        AppHost.logIn("17000000005", "135790");
        main = services();
        tile(main, "呼转办理");
        handle = next(main);
        tap(handle, "tv_query");
        shows(next(handle), "身份证件照片模糊，无法核验");
    }

    /** Replacement SIM from its Services tile: pick a number (the tick moved once by a box, then by a tap on another row), fill in the mailing address, confirm, land on the orders. */
    @Test
    public void replacementSimOrder() throws Exception {
        Activity main = services();
        tile(main, "补换卡");
        Activity card = AppHost.next(main);
        assertEquals(ReplacementCardActivity.class, card.getClass());
        tap(card, "pay_but");
        assertEquals("请勾选要补换的服务号码！", ShadowToast.getTextOfLatestToast());
        ListView numbers = (ListView) AppHost.find(root(card), "list_view");
        AppHost.click(numbers.getChildAt(0), "checkBox");
        AppHost.click(numbers.getChildAt(2), "checkBox");
        numbers.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CompoundButton) AppHost.find(numbers.getChildAt(1), "checkBox")).isChecked());
        tap(card, "pay_but");
        Activity identity = AppHost.next(card);
        tap(identity, "bu_next");
        Activity mail = AppHost.next(identity);
        AppHost.type(root(mail), "edit_man", "张伟");
        AppHost.type(root(mail), "edit_phone", "1700000");
        tap(mail, "bu_next");
        assertEquals("请检查联系电话", ShadowToast.getTextOfLatestToast());
        AppHost.type(root(mail), "edit_phone", "17000000001");
        // an address of only spaces is refused
        AppHost.type(root(mail), "edit_detailed_address", "   ");
        tap(mail, "bu_next");
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(opened(mail));
        AppHost.type(root(mail), "edit_detailed_address", "和平里街道1号");
        tap(mail, "bu_next");

        Activity confirm = AppHost.next(mail);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        for (String shown : new String[]{"16600000002", "张伟", "17000000001", "和平里街道1号"}) {
            assertTrue(shown, AppHost.find(root(confirm), shown) != null);
        }
        tap(confirm, "bu_submit");
        Activity orders = AppHost.next(confirm);
        assertEquals(ReplacementOrderActivity.class, orders.getClass());
        assertTrue(confirm.isFinishing());
        assertTrue(AppHost.find(root(orders), "待激活(已发货)") != null);
        assertTrue(AppHost.find(root(orders), "tv_order_number") != null);
    }

    /** Home shortcuts: bill query asks for log-in, "more" and the tourist SIM shortcut switch to Services. */
    @Test
    public void homeShortcuts() throws Exception {
        Constant.PHONE = "";
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View root = root(main);
        drain(main);
        tap(main, "ll_bill_query");
        AppHost.click(dialogWith("该操作需登录后进行，是否立即登录？"), "立即登录");
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, "ll_balance_enquiry");
        assertEquals("一证通查", started(main).getStringExtra("title"));

        tap(main, "ll_traffic_package");
        assertTrue(((CompoundButton) AppHost.find(root, "rbtn_two")).isChecked());
        assertTrue(AppHost.find(root, "Activate SIM") != null);
        assertNull(AppHost.find(root, "账单查询"));
        AppHost.click(root, "rbtn_one");
        tap(main, "ll_more");
        assertTrue(((CompoundButton) AppHost.find(root, "rbtn_two")).isChecked());
    }

    /** My tab: the agreement screen opens the service agreement and the privacy policy pages. */
    @Test
    public void agreementPages() throws Exception {
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.click(root(main), "rbtn_three");
        drain(main);
        tap(main, "ll_service_agreement");
        Activity agreement = AppHost.next(main);
        assertEquals(AgreementActivity.class, agreement.getClass());
        tap(agreement, "ll_agreement");
        Intent page = started(agreement);
        assertEquals(WebView2Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("客户服务协议", page.getStringExtra("title"));
        tap(agreement, "ll_privacy_policy");
        assertEquals("隐私政策", started(agreement).getStringExtra("title"));
    }

    /** My tab, 客服电话: once the call permission is granted, the app dials the number it offered. */
    @Test
    public void hotlineDialsTheNumberOffered() throws Exception {
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.click(root(main), "rbtn_three");
        drain(main);
        tap(main, "ll_customer_service_number");
        AppHost.click(dialogWith("呼叫"), "呼叫");
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0100", call.getDataString());
    }

    /** The result page shows the product and fee, and "return home" goes back to the Home tab. */
    @Test
    public void resultPageReturnsHome() throws Exception {
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.click(root(main), "rbtn_three");
        Activity result = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ProcessingResultActivity.class)
                .putExtra("productName", "来电显示").putExtra("resTotalFee", "5.00"));
        assertTrue(AppHost.find(root(result), "5元/月") != null);
        AppHost.click(root(result), "finish");
        assertTrue(result.isFinishing());
        assertTrue(((CompoundButton) AppHost.find(root(main), "rbtn_one")).isChecked());
    }

    /** Country picker: the side bar's letter jumps to the first country with it, a tap fills the field. */
    @Test
    public void countryPicker() throws Exception {
        Activity card = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChinaActivateCardActivity.class)
                .putExtra("phone", "17100000001").putExtra("iccid", "898600000000000001"));
        // the passport's fields, the country among them, show once its information page is read
        card.findViewById(R.id.layout_bottom_passport).setVisibility(View.VISIBLE);
        tap(card, "tv_passport_country");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView countries = popup.getContentView().findViewById(R.id.listView);
        View sideBar = popup.getContentView().findViewById(R.id.side_bar);
        // the side bar stands beside the list, as tall as it; a letter stands above its first country
        assertTrue(sideBar.getLeft() >= countries.getRight() && sideBar.getHeight() == countries.getHeight());
        View first = countries.getChildAt(0);
        assertTrue(first.findViewById(R.id.catalog).getBottom() <= first.findViewById(R.id.name).getTop());
        // the picker stands on its own solid ground, filled to the popup's bottom, so the form doesn't show through
        View ground = popup.getContentView();
        assertEquals(0xFF, ((ColorDrawable) ground.getBackground()).getAlpha());
        assertEquals(popup.getHeight(), ground.getHeight());
        assertEquals(ground.getHeight(), ((View) countries.getParent()).getBottom());
        // Aland Islands and Albania stand in Afghanistan's section "A", with no letter of their own
        assertEquals(View.GONE, countries.getChildAt(1).findViewById(R.id.catalog).getVisibility());
        assertEquals(View.GONE, countries.getChildAt(2).findViewById(R.id.catalog).getVisibility());
        // "S" is the 19th of the side bar's 26 letters
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 18.5f / 26, 0));
        ShadowLooper.idleMainLooper();
        countries.performItemClick(null, countries.getSelectedItemPosition(), 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Samoa", ((TextView) AppHost.find(root(card), "tv_passport_country")).getText().toString());
        assertFalse(popup.isShowing());
    }

    private static Activity lossList() throws Exception {
        final Activity loss = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReportLossActivity.class));
        AppHost.await(() -> AppHost.find(root(loss), "17000000002") != null);
        return loss;
    }

    /** The view with the given id name or text in the row at the position of the numbers list, clicked if it is a status. */
    private static View row(Activity loss, int position, String word) {
        View view = AppHost.find(((ListView) AppHost.find(root(loss), "myListView")).getChildAt(position), word);
        if (!word.startsWith("tv_")) {
            view.performClick();
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    /** The next screen of the app that the activity opened (permission prompts skipped), or null. */
    private static Intent opened(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Whether the activity opened a screen of the given class (the log-in's own start of the main screen may come in between). */
    private static boolean opens(Activity from, Class<?> screen) {
        for (Intent intent = opened(from); intent != null; intent = opened(from)) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private static Intent started(Activity from) {
        Intent intent = opened(from);
        assertTrue("nothing opened", intent != null);
        return intent;
    }
}

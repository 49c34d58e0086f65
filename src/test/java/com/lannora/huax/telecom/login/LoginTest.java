/*
 * Robolectric tests that drive the login, password, My-tab and account-cancel screens against the
 * back end that Backend starts, step by step as a user would. Each test restarts that back end and
 * clears the login fields kept in Constant. It then works the screens through the AppHost helpers
 * (open, type, click, next, await). It checks Constant, toasts, dialogs and the intents the
 * screens start. The Constant fields and Backend.db outlive a single test, so any test that
 * changes customer data puts it back for the tests after it.
 */
package com.lannora.huax.telecom.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.ChangePasswordActiivity;
import com.lannora.huax.telecom.activity.CustomerInformationActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.NoticeQueryActivity;
import com.lannora.huax.telecom.activity.PwdLoginActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.accountcancel.AccountCancelActivity;
import com.lannora.huax.telecom.function.foreign.login.ForeignLoginActivity;
import com.lannora.huax.telecom.widget.VerifyCode.VerifyCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, dialogs, toasts and main looper inside the JVM, so each screen
 * can be opened straight from an Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Each test starts as the app does after a fresh start: nobody logged in. */
    @Before
    public void freshStart() throws Exception {
        // Runs before any screen opens, because even the first step of each test asks the back end
        // for something.
        Backend.start();
        // Constant's fields are static, so a number, login type or skip flag left by an earlier
        // test would otherwise carry into this one; the tests below expect "" and "0" at the
        // start.
        Constant.PHONE = "";
        Constant.LoginType = "";
        Constant.skip = "0";
    }

    /** The detail query's SMS check that follows is in QueriesTest. */
    @Test
    public void passwordLogInOpensMain() throws Exception {
        // Reads the first customer's remaining-balance record so the home page shows chosen values
        // for extra data and extra voice.
        JSONObject remain = Backend.db.getJSONArray("customers").getJSONObject(0).getJSONObject("remain");
        // fastjson's JSONObject is a Map, so put returns the old values, and the finally block
        // puts them back.
        Object flow = remain.put("extraFlow", "0"), voice = remain.put("extraVoice", "30");
        Activity main;
        try {
            // the home page shows the extra data and voice left, however short
            main = next(AppHost.logIn("17000000001", "135790"));
            // The voice total of 120 shows only once the account reply has been handled, so the
            // extra fields below are read after that reply and not before it.
            AppHost.await(() -> "120".equals(text(main, "tv_voice")));   // the account reply is in
            assertEquals("0", text(main, "tv_traffic2"));
            assertEquals("30", text(main, "tv_voice2"));
            AppHost.click(root(main), "rbtn_two");   // and so does the Services page's footer
            ListView services = (ListView) AppHost.find(root(main), "service_listview");
            // A ListView builds rows only near what is visible, so selecting the last item makes
            // its footer exist before it is looked up.
            services.setSelection(services.getCount() - 1);
            ShadowLooper.idleMainLooper();
            AppHost.await(() -> "0".equals(text(main, "tv_data_excess")));
            AppHost.click(root(main), "rbtn_one");
        } finally {
            remain.put("extraFlow", flow);
            remain.put("extraVoice", voice);
        }
        assertEquals(MainActivity.class, main.getClass());
        // Password login sets LoginType to "2", while the SMS login test below expects "1".
        assertEquals("2", Constant.LoginType);
        assertEquals("1", Constant.ISSONNUMBER);
        for (String mark : new String[]{"iv_but", "cus_l"}) {   // the light marks have a dark outline: they show on a light banner colour too
            ShadowGradientDrawable d = shadowOf((GradientDrawable) ((ImageView) AppHost.find(root(main), mark)).getDrawable());
            // A stroke wider than zero with a luminance under 0.3 is a dark outline, which stays
            // visible on a light banner.
            assertTrue(d.getStrokeWidth() > 0 && Color.luminance(d.getStrokeColor()) < 0.3);
        }
        // Scrolling the home page by 50 pixels turns the header white, so the checks below look at
        // the header's second look.
        AppHost.find(root(main), "sv").scrollTo(0, 50);   // the home header turns white: its marks show dark, its labels keep their light groups
        assertNotNull(((ImageView) AppHost.find(root(main), "black_arrow")).getDrawable());
        assertNotNull(((ImageView) AppHost.find(root(main), "cus_ll")).getDrawable());
        for (String[] group : new String[][]{{"ll_message", "消息"}, {"ll_cus", "在线客服"}}) {   // dark words on a light group read on any banner colour
            View ground = AppHost.find(root(main), group[0]);
            assertNotEquals(Color.WHITE, ((TextView) AppHost.find(ground, group[1])).getCurrentTextColor());
            // A background luminance above 0.8 means a light group, and a text colour that is not
            // white means the words stay readable on it.
            assertTrue(ground.getBackground() instanceof GradientDrawable && Color.luminance(((GradientDrawable) ground.getBackground()).getColor().getDefaultColor()) > 0.8);
        }
    }

    @Test
    public void wrongPasswordAndUnknownNumberAreRefusedWithTheServersMessage() throws Exception {
        // Both refusals come from the server, so the toast must carry the server's own message and
        // the number must stay logged out.
        AppHost.passwordLogIn("17000000001", "111111");
        toast("号码或密码错误");
        AppHost.passwordLogIn("17000000009", "135790");
        toast("号码17000000009不存在");
        assertEquals("", Constant.PHONE);
    }

    @Test
    public void smsLogInOpensMainThenTheDetailQueryAsksForThePassword() throws Exception {
        Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppHost.type(root(login), "number_edt", "17000000002");
        String sms = sms("17000000002", login, "obtain_code");
        ((CheckBox) AppHost.find(root(login), "is_check_box")).setChecked(true);
        // The code is always wrong: if the real code is "000000" it types "000001", and for any
        // other code it types "000000".
        AppHost.type(root(login), "import_code", sms.equals("000000") ? "000001" : "000000");
        AppHost.click(root(login), "btn_login_note");
        toast("验证码错误");
        AppHost.type(root(login), "import_code", sms);
        AppHost.click(root(login), "btn_login_note");
        Activity main = next(login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("17000000002", Constant.PHONE);
        assertEquals("1", Constant.LoginType);
        // An SMS login to 17000000002 is not the main number here, so ISSONNUMBER is "0"; the
        // password test above gets "1" for 17000000001.
        assertEquals("0", Constant.ISSONNUMBER);

        Activity pwd = verify(main);
        assertEquals(PwdLoginActivity.class, pwd.getClass());
        ((VerifyCodeView) AppHost.find(root(pwd), "verify_code_view")).editText.setText("135790");
        Activity notice = next(pwd);
        assertEquals(NoticeQueryActivity.class, notice.getClass());
        // The calls listed must belong to the number logged in, so 13700000000 shows and the main
        // number's 13800000000 does not.
        shows(notice, "13700000000");         // this number's own call, not the main number's
        assertEquals("10.50", text(notice, "speech_tv"));
        assertFalse(AppHost.contains(root(notice), "13800000000"));
    }

    @Test
    public void skipOpensMainWithoutLoggingIn() throws Exception {
        Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppHost.click(root(login), "btn_skip");
        assertEquals(MainActivity.class, AppHost.next(login).getClass());
        assertEquals("1", Constant.skip);
        assertEquals("", Constant.PHONE);
    }

    @Test
    public void initialPasswordPromptLeadsToChangePassword() throws Exception {
        Activity login = AppHost.logIn("17000000003", "246800");
        // The initial-password prompt appears only after the login reply, so the test waits until
        // a dialog is actually showing before it taps.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即修改");
        Activity change = AppHost.next(login);
        assertEquals(ChangePasswordActiivity.class, change.getClass());
        assertEquals("17000000003", ((TextView) AppHost.find(root(change), "tv_cellphone")).getText().toString());
    }

    @Test
    public void retrievedPasswordNeedsTheOwnersIdAndAChangedOneHoldsForTheNextLogIn() throws Exception {
        Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppHost.click(root(login), "but_service_code");
        AppHost.click(root(login), "tv_forgot_password");
        Activity back = AppHost.next(login);
        AppHost.type(root(back), "et_cellphone", "17000000003");
        String sms = sms("17000000003", back, "btn_getcode");
        AppHost.type(root(back), "et_security_code", sms);
        AppHost.type(root(back), "et_new_password", "112233");
        AppHost.type(root(back), "et_again_password", "112233");
        // The first ID number does not belong to the number's owner, and the reset is refused; the
        // owner's number just below succeeds.
        AppHost.type(root(back), "et_certificate_number", "110101199003071233");
        AppHost.click(root(back), "but_back");
        toast("证件号码与号码不符");
        AppHost.type(root(back), "et_certificate_number", "310101198511203450");
        AppHost.click(root(back), "but_back");
        toast("您已成功找回服务密码");
        // The screen this step returns to is started with RETURNTYPE "1".
        assertEquals("1", next(back).getIntent().getStringExtra("RETURNTYPE"));

        Activity login2 = AppHost.logIn("17000000003", "112233");   // 李娜's initial password, recovered: her own now
        // After the password has been recovered, the login no longer raises the initial-password
        // prompt.
        assertNull(dialogOrNull("密码为初始密码，是否立即修改？"));
        assertEquals(MainActivity.class, next(login2).getClass());
        Activity change = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActiivity.class));
        sms = sms("17000000003", change, "btn_getcode");
        AppHost.type(root(change), "et_security_code", sms);
        AppHost.type(root(change), "et_original_password", "112233");
        AppHost.type(root(change), "et_new_password", "246800");
        AppHost.type(root(change), "et_again_password", "246800");
        AppHost.click(root(change), "but_change");
        toast("您已成功修改服务密码");
        // A successful change logs the user out, back to LoginActivity with PHONE cleared, and the
        // new password then logs in.
        assertEquals(LoginActivity.class, next(change).getClass());
        assertEquals("", Constant.PHONE);
        assertEquals(MainActivity.class, next(AppHost.logIn("17000000003", "246800")).getClass());
        // Marks her password as initial again, which initialPasswordPromptLeadsToChangePassword
        // relies on.
        Backend.db.getJSONArray("customers").getJSONObject(1).put("pwdInitFlag", "1");   // her data's password, initial again for the other tests
    }

    @Test
    public void myTabShowsTheCustomerAndLogsOut() throws Exception {
        Activity main = next(AppHost.logIn("17000000001", "135790"));
        AppHost.click(root(main), "我的");
        AppHost.await(() -> "北京市".contentEquals(((TextView) AppHost.find(root(main), "address")).getText()));
        assertEquals("17000000001", ((TextView) AppHost.find(root(main), "account")).getText().toString());
        // The tap lands inside ll_information, 5 pixels from its right edge and halfway down. For
        // a view at (0, 200) that is 1080 by 100, that is (1075, 250).
        View blank = AppHost.find(root(main), "ll_information");   // a tap on an empty part of My (right of the number) opens no Services tile under it
        int[] at = new int[2];
        blank.getLocationInWindow(at);
        Thread.sleep(600);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same point with times of 0 make a single tap, dispatched from the
            // root so that any view stacked there could take it.
            root(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + blank.getWidth() - 5, at[1] + blank.getHeight() / 2, 0));
        }
        long end = System.currentTimeMillis() + 1000;
        // Waits one real second, long enough for a tile that queries the back end first to start
        // its screen, so a null peek below means no tile opened.
        AppHost.await(() -> System.currentTimeMillis() > end);   // time for a tile's query (账单查询 asks the back end first) to come back
        assertNull(shadowOf(main).peekNextStartedActivity());

        AppHost.click(root(main), "my_head_ico");
        Activity info = AppHost.next(main);
        assertEquals(CustomerInformationActivity.class, info.getClass());
        AppHost.await(() -> "张伟".contentEquals(((TextView) AppHost.find(root(info), "tv_name")).getText()));
        assertTrue(AppHost.find(root(info), "17000000002") != null);
        assertTrue(AppHost.find(root(info), "已实名") != null);

        AppHost.click(root(main), "finish");
        // Confirming the logout dialog clears PHONE and starts LoginActivity.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("", Constant.PHONE);
        assertEquals(LoginActivity.class, AppHost.next(main).getClass());
    }

    @Test
    public void foreignSmsLogInRefusesAWrongCodeInEnglish() throws Exception {
        Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForeignLoginActivity.class));
        AppHost.type(root(login), "number_edt", "17000000001");
        String sms = sms("17000000001", login, "obtain_code");
        AppHost.type(root(login), "import_code", sms.equals("000000") ? "000001" : "000000");
        AppHost.click(root(login), "btn_login_note");
        // The foreign login gives the same refusal as the SMS login, but in English, and the right
        // code then logs in.
        toast("Wrong verification code");
        AppHost.type(root(login), "import_code", sms);
        AppHost.click(root(login), "btn_login_note");
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals("17000000001", Constant.PHONE);
    }

    @Test
    public void accountCancelShowsTheDebtAndOpensItsPaymentPage() throws Exception {
        Activity cancel = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AccountCancelActivity.class));
        AppHost.type(root(cancel), "et_certificate_number", "110101199003071233");
        // The first ID number gives a debt of 0元 and leaves commit disabled. The second gives
        // 5.20元 and enables commit, whose confirmation opens the payment page in WebView2Activity.
        AppHost.await(() -> "0元".contentEquals(((TextView) AppHost.find(root(cancel), "tv_payment_money")).getText()));
        assertFalse(AppHost.find(root(cancel), "btn_commit").isEnabled());
        AppHost.type(root(cancel), "et_certificate_number", "310101198511203450");
        AppHost.await(() -> "5.20元".contentEquals(((TextView) AppHost.find(root(cancel), "tv_payment_money")).getText()));
        AppHost.click(root(cancel), "btn_commit");
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent pay = shadowOf(cancel).getNextStartedActivity();
        assertEquals(WebView2Activity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("path2").contains("/MVNO-WX/newPay/cancelAcctPayApply?acctInfo="));
    }

    /** On the Services tab, the detail query (详单查询) asks for the second check and opens its screen. */
    private static Activity verify(Activity main) throws Exception {
        // Opens the Services tab and its detail-query tile, then confirms the verification dialog.
        // The screen this starts is returned for the caller to check.
        AppHost.click(root(main), "服务");
        tile(main, "详单查询");
        AppHost.click(dialogWith("立即验证"), "立即验证");
        return AppHost.next(main);
    }
}

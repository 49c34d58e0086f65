package com.lannora.huax.telecom.reservation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.FaceLivenessExp3Activity;
import com.lannora.huax.telecom.activity.TransferAcceptpActivity;
import com.lannora.huax.telecom.activity.TransferAcceptpResultsActivity;
import com.lannora.huax.telecom.activity.TransferAuditActivity;
import com.lannora.huax.telecom.activity.TransferLaborContractActivity;
import com.lannora.huax.telecom.activity.TransferManageActivity;
import com.lannora.huax.telecom.activity.TransferSignatureActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        allowPhotos();
    }

    /** The owner's application reads his ID card on file and signs, then stops at the face check (no licence): submit stays off. */
    @Test
    public void applyingForATransferStopsAtTheFaceCheck() throws Exception {
        AppHost.logIn("17000000001", "135790");
        ActivityController<TransferAuditActivity> audit = Robolectric.buildActivity(TransferAuditActivity.class,
                tile("过户申请", TransferAuditActivity.class)).setup();
        final Activity a = audit.get();
        assertEquals("CERT10001", a.getIntent().getStringExtra("CertFrontFileId"));
        AppHost.click(dialogWith("确认办理"), "确认办理");
        await(() -> "张伟".equals(Constant.OLD_USER_NAME));
        tap(a, "ll_signed");
        final ActivityController<TransferSignatureActivity> page = Robolectric.buildActivity(TransferSignatureActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        page.get().sign("");  // what the agreement page's sign button calls
        signOnPad(next(page.get()));
        page.pause().stop().restart().start().resume();
        tap(page.get(), "ll_seen_agreement");
        // signed and read: submit comes on (it sends a picture of the page, which Robolectric's WebView can't draw)
        assertTrue(AppHost.find(root(page.get()), "but_submit").hasOnClickListeners());
        tap(a, "ll_identify");
        Activity face = next(a);
        assertEquals(FaceLivenessExp3Activity.class, face.getClass());
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(face.isFinishing());
        audit.pause().stop().restart().start().resume();
        AppHost.type(root(a), "transfer_number", "310101198511203450");
        AppHost.type(root(a), "transfer_name", "李娜");
        assertEquals("去识别", text(a, "tv_identify_type"));
        assertFalse(AppHost.find(root(a), "but_committed").hasOnClickListeners());
    }

    /** The new owner finds the order with her ID card and face; accepting stops at the face check, rejecting holds. */
    @Test
    public void theNewOwnerFindsTheOrderAndCanRejectIt() throws Exception {
        final Activity a = found("17000000002", "李娜", "310101198511203450", "17000000003", "246800");
        assertEquals("畅享29元套餐", text(a, "tv_package_name"));
        tap(a, "bt_ta_accept");
        Activity manage = next(a);
        assertEquals(TransferManageActivity.class, manage.getClass());
        assertEquals("李娜", manage.getIntent().getStringArrayExtra("information")[0]);
        tap(manage, "ll_identify");
        assertEquals(FaceLivenessExp3Activity.class, next(manage).getClass());
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertFalse(AppHost.find(root(manage), "but_committed").hasOnClickListeners());

        tap(a, "bt_ta_reject");
        await(() -> shadowOf(((ImageView) AppHost.find(root(a), "iv_ta_type")).getDrawable()).getCreatedFromResId() == R.mipmap.be_rejected);

        // the next search fails at the back end (the number's customer has lost his plan): it says so and stops waiting
        JSONObject owner = Backend.db.getJSONArray("customers").getJSONObject(0);
        Object products = owner.remove("products");
        try {
            tap(a, "transfer_find");
            AppHost.click(dialogWith("确认办理"), "确认办理");
            toast("网络状态不佳");
            assertNull(dialogOrNull("请稍候…"));
        } finally {
            owner.put("products", products);
        }
    }

    /** A front side whose reading lacks a field is not reported as uploaded. */
    @Test
    public void aFrontSideReadWithAFieldMissingIsNotReportedAsUploaded() throws Exception {
        JSONObject me = Backend.db.getJSONArray("customers").getJSONObject(1);
        Object address = me.remove("address");
        try {
            AppHost.logIn("17000000003", "246800");
            Activity a = AppHost.open(tile("过户接受", TransferAcceptpActivity.class));
            AppHost.type(root(a), "transfer_phone", "17000000002");
            int told = shown("上传成功");
            upload(a, "uploadidmain_btn", "上传失败");
            assertEquals(told, shown("上传成功"));
        } finally {
            me.put("address", address);
        }
    }

    /** A new owner of 60 or more adds the first and last pages of a labour contract before the accept step. */
    @Test
    public void anOlderNewOwnerAddsHisLabourContract() throws Exception {
        Activity a = found("17000000001", "王建国", "110105195603150012", "17000000005", "135790");
        tap(a, "bt_ta_accept");
        Activity labour = next(a);
        assertEquals(TransferLaborContractActivity.class, labour.getClass());
        tap(labour, "btn_next");
        assertEquals("请上传劳动合同首页", ShadowToast.getTextOfLatestToast());
        for (String page : new String[]{"update_first_page", "update_end_page"}) {
            upload(labour, page, "图片上传成功");
        }
        tap(labour, "btn_next");
        Intent manage = shadowOf(labour).getNextStartedActivity();
        assertEquals(TransferManageActivity.class.getName(), manage.getComponent().getClassName());
        assertTrue(manage.getStringExtra("incomeProofA").startsWith("F") && manage.getStringExtra("incomeProofB").startsWith("F"));
        assertEquals("20991231", manage.getStringArrayExtra("information")[7]);
    }

    /**
     * Accepted (the face and signature steps, which can't pass here, stood in for): the order shows without actions, the number is
     * the new owner's, and the old owner, whose main number it was, has a number he still holds as his main number.
     */
    @Test
    public void anAcceptedTransferShowsAsAcceptedAndTheNumberIsTheNewOwners() throws Exception {
        JSONObject owner = Backend.db.getJSONArray("customers").getJSONObject(0);
        owner.getJSONArray("numbers").add(new JSONObject().fluentPut("serviceNum", "17000000004").fluentPut("userType", "1"));
        owner.put("mainTelPhone", "17000000004");
        final Activity a = found("17000000004", "李娜", "310101198511203450", "17000000003", "246800");
        tap(a, "bt_ta_accept");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        ActivityController<TransferManageActivity> manage = Robolectric.buildActivity(TransferManageActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        Constant.OLD_CODE = "1";
        Constant.OLD_MSG = "1";
        Constant.OLD_CONTRACT_ID = "C1";
        manage.pause().stop().restart().start().resume();
        AppHost.type(root(manage.get()), "standby_phone", "13800000000");
        tap(manage.get(), "but_committed");
        AppHost.click(dialogWith("确认"), "确认");
        assertEquals(TransferAcceptpResultsActivity.class, next(manage.get()).getClass());
        tap(a, "transfer_find");
        AppHost.click(dialogWith("确认办理"), "确认办理");
        await(() -> AppHost.find(root(a), "ll_query_but") == null);
        assertFalse(shadowOf(((ImageView) AppHost.find(root(a), "iv_ta_type")).getDrawable()).getCreatedFromResId() == R.mipmap.lost_efficacy);
        AppHost.logIn("17000000004", "246800");
        Activity main = next(AppHost.logIn("17000000001", "135790"));
        AppHost.click(root(main), "我的");
        AppHost.click(root(main), "my_head_ico");
        Activity info = next(main);
        await(() -> "张伟".contentEquals(((TextView) AppHost.find(root(info), "tv_name")).getText()));
        assertEquals("17000000001", text(info, "tv_primary_number"));
    }

    /** A customer whose record gives no real-name state still gets to the transfer application from its tile. */
    @Test
    public void theTransferTileOpensWithoutARealNameState() throws Exception {
        JSONObject owner = Backend.db.getJSONArray("customers").getJSONObject(0);
        Object state = owner.remove("authenticationState");
        try {
            // the home page reads the customer, then the owner taps 过户申请 on Services
            next(AppHost.logIn("17000000001", "135790"));
            await(() -> Constant.authenticationState == null);
            assertEquals(TransferAuditActivity.class.getName(), tile("过户申请", TransferAuditActivity.class).getComponent().getClassName());
        } finally {
            owner.put("authenticationState", state);
        }
    }

    /** When the ID-card picture on file can't be fetched, the application says so instead of waiting on. */
    @Test
    public void theApplicationSaysSoWhenTheIdCardPictureCannotBeFetched() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);  // as on a phone, the back end's error reply decodes to no picture
        AppHost.logIn("17000000001", "135790");
        Intent in = tile("过户申请", TransferAuditActivity.class).putExtra("CertFrontFileId", "CERT0");  // an id the back end has no file for
        Robolectric.buildActivity(TransferAuditActivity.class, in).setup();
        // the owner confirms; the picture's download fails
        AppHost.click(dialogWith("确认办理"), "确认办理");
        toast("图片获取失败");
    }

    /** On the first and the last day of a month the transfer tiles open nothing and say why. */
    @Test
    public void theTransferTilesRefuseOnTheFirstAndTheLastDayOfAMonth() throws Exception {
        AppHost.logIn("17000000001", "135790");
        Activity main = services();
        Calendar first = Calendar.getInstance();  // the nearest first of a month: a zone is less than 25 days off
        if (first.get(Calendar.DAY_OF_MONTH) > 15) {
            first.add(Calendar.MONTH, 1);
        }
        first.set(Calendar.DAY_OF_MONTH, 1);
        tileOn(first, main, "过户接受");
        AppHost.click(dialogWith("月初第一天不可过户"), "确定");
        first.add(Calendar.DAY_OF_MONTH, -1);
        tileOn(first, main, "过户申请");
        AppHost.click(dialogWith("月末最后一天不可过户"), "确定");
    }

    /** Files the owner's order (its face check can't pass here) and has the new owner find it on the accept screen. */
    private static Activity found(String number, String name, String certNum, String me, String pwd) throws Exception {
        post("https://ams.telecom-app.example/api/transferUser/appSubmitTransferOrder", "{\"svcNumber\":\"" + number + "\",\"newUserName\":\""
                + name + "\",\"newUserCertNum\":\"" + certNum + "\",\"oldUserName\":\"张伟\"}");

        AppHost.logIn(me, pwd);
        final Activity a = AppHost.open(tile("过户接受", TransferAcceptpActivity.class));
        AppHost.type(root(a), "transfer_phone", number);
        for (String side : new String[]{"uploadidmain_btn", "uploadidhold_btn", "uploadidother_btn"}) {  // the back side last: the search comes on after it too
            File f = photo(a, side);
            await(() -> !f.exists());  // each upload ends by deleting the photos
        }
        await(() -> AppHost.find(root(a), "transfer_find").hasOnClickListeners());
        assertNull(AppHost.find(root(a), "bt_ta_reject"));  // 拒绝/接受 wait for an order
        tap(a, "transfer_find");
        AppHost.click(dialogWith("确认办理"), "确认办理");
        await(() -> AppHost.find(root(a), "tv_ta_phone") != null);
        assertEquals(number, text(a, "tv_ta_phone"));
        return a;
    }

    /** The intent the Services tile opens in mid-month, after the app's own checks. */
    private static Intent tile(String name, final Class<?> screen) throws Exception {
        final Activity main = services();
        Calendar mid = Calendar.getInstance();
        mid.set(Calendar.DAY_OF_MONTH, 15);
        tileOn(mid, main, name);
        final Intent[] seen = new Intent[1];
        await(() -> {
            Intent in = shadowOf(main).getNextStartedActivity();
            seen[0] = in != null && in.getComponent().getClassName().equals(screen.getName()) ? in : seen[0];
            return seen[0] != null;
        });
        return seen[0];
    }

    /**
     * Taps the tile at noon of the day: the tiles read the day from the calendar of the default time
     * zone, which for the tap is one whose clock shows that day.
     */
    private static void tileOn(Calendar day, Activity main, String name) throws Exception {
        day.set(Calendar.HOUR_OF_DAY, 12);
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        Thread.sleep(600);  // the screens ignore taps within 500 ms of the last one
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now) + (int) (day.getTimeInMillis() - now), "day"));
        try {
            ((View) AppHost.find(root(main), name).getParent()).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.lannora.huax.telecom.reservation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.bean.AreaResultBean;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A reservation made holds: the number can't be booked again, and its owner can cancel it. */
    @Test
    public void aReservationHoldsAndCanBeCancelled() throws Exception {
        final Activity first = numberStep("17100000021", "00021", "110101");
        final Activity id = next(first);
        assertEquals(ReservationUpdateIdCardActivity.class, id.getClass());
        photo(id, "uploadidmain_btn");
        await(() -> "周杰".equals(text(id, "idusername_et")));
        photo(id, "uploadidother_btn");
        await(() -> "20360808".equals(text(id, "endtime_tv")));
        photo(id, "uploadidhold_btn");
        tap(id, "account_next2_btn");
        final Activity commit = next(id);
        assertEquals("110101199608081231", ((PostReservationCommitBean)
                commit.getIntent().getSerializableExtra("PostReservationCommitStr")).getCustcertno());
        AppHost.click(dialogWith("我知道了"), "我知道了");
        AppHost.type(root(commit), "et_name", "周杰");
        AppHost.type(root(commit), "et_phone", "13900000021");
        AppHost.type(root(commit), "et_phone_code", sms("13900000021", commit, "btn_phone_code"));
        AppHost.click(root(commit), "tv_area");
        for (String code : new String[]{"110000", "110100", "110101"}) {
            pick(code);
        }
        assertEquals("北京市北京市东城区", text(commit, "tv_area"));
        AppHost.type(root(commit), "et_address", "东四街道7号");
        tap(commit, "btn_commit");
        assertEquals(ReservationPhoneResultActivity.class, next(commit).getClass());

        numberStep("17100000021", "00021", "110101");
        toast("该号码已被预约或开户");

        final Activity cancel = cancelStep("17100000021", "110101199608081231");
        await(() -> "13900000021".equals(text(cancel, "et_phone")));
        AppHost.type(root(cancel), "et_msg", sms("13900000021", cancel, "btn_phone_code"));
        tap(cancel, "btn_reservation_cancel");
        await(() -> dialogWith("取消预约成功！") != null);
        AppHost.click(dialogWith("确认关闭"), "确认关闭");
        assertTrue(cancel.isFinishing());
        next(numberStep("17100000021", "00021", "110101"));
    }

    /** From a risk area only the products listed for it can be booked: another one ends at the exit dialog. */
    @Test
    public void aRiskAreaRefusesAnotherProduct() throws Exception {
        Activity a = numberStep("17100000001", "00001", "654101");
        await(() -> dialogWith("您的号码预约信息异常，请重试或联系售卡人员") != null);
        AppHost.click(dialogWith("退出预约登记"), "退出预约登记");
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** With no reservation the server's 607 only shows its message, and the screen stays open. */
    @Test
    public void anUnknownReservationIsRefused() throws Exception {
        Activity cancel = cancelStep("17100000002", "110101199608081231");
        toast("未查询到预约记录");
        assertEquals("查询", text(cancel, "btn_reservation_cancel"));
        assertFalse(cancel.isFinishing());
    }

    /** Number, ICCID's last five and picture code on the first screen, opened as the location step opens it. */
    private static Activity numberStep(String phone, String iccid, String adCode) throws Exception {
        Parcel p = Parcel.obtain();
        p.writeInt(BDLocation.TypeNetWorkLocation);
        p.writeDouble(39.9);
        p.writeDouble(116.4);
        p.writeInt(0);
        for (String s : new String[]{"中国", "0", "北京市", "北京市", "131", "东城区", "", "", "", adCode, ""}) {
            p.writeString(s);
        }
        p.setDataPosition(0);
        Activity a = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReservationPhoneActivity.class)
                .putExtra("myBDLocationStr", BDLocation.CREATOR.createFromParcel(p)));
        AppHost.type(root(a), "phone_number_et", phone);
        AppHost.type(root(a), "iccid_et", iccid);
        AppHost.type(root(a), "verificationcode_et", CodeUtils.getInstance().getCode());
        tap(a, "cardmessagenext_btn");
        return a;
    }

    /** The cancel screen's query step, opened from the services grid as the adapter opens it. */
    private static Activity cancelStep(String phone, String certNo) throws Exception {
        Activity a = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReservationPhoneCancelActivity.class).putExtra("Recode", "1"));
        AppHost.type(root(a), "phone_number_et", phone);
        AppHost.type(root(a), "et_person_number", certNo);
        AppHost.type(root(a), "verificationcode_et", CodeUtils.getInstance().getCode());
        tap(a, "btn_reservation_cancel");
        return a;
    }

    /** Takes a photo: the app's camera screen hands back a picture, which is watermarked and uploaded. */
    private static void photo(Activity step, String button) throws Exception {
        tap(step, button);
        Intent camera = shadowOf(step).getNextStartedActivity();
        File f = new File(new FileUtil(step, "hx/zzjh/image", camera.getStringExtra("CAMERATAKEPHOTOSTR") + ".jpg").getFilePath());
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ShadowDialog.reset();
        shadowOf(step).receiveResult(camera, Activity.RESULT_OK, new Intent());
        await(() -> dialogWith("上传成功") != null);
    }

    /** Picks the area with the code in the shown area popup once the back end's list has come in. */
    private static void pick(final String code) throws Exception {
        final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choice_area_listView);
        await(() -> index(list, code) >= 0);
        list.performItemClick(null, index(list, code), 0);
    }

    private static int index(ListView list, String code) {
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(((AreaResultBean.DatasBean.AreaBean) list.getItemAtPosition(i)).getAreaCode())) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the button that asks for a code and reads the code from the SMS the back end sends. */
    static String sms(String phone, Activity activity, String button) throws Exception {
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
            AppHost.await(() -> p.matcher(seen.toString()).find());
        } finally {
            System.setOut(real);
        }
        Matcher m = p.matcher(seen.toString());
        m.find();
        return m.group(1);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String text(Activity a, String id) {
        return ((android.widget.TextView) AppHost.find(root(a), id)).getText().toString();
    }

    static void tap(Activity a, String word) throws InterruptedException {
        Thread.sleep(550);  // the screens ignore taps within 500 ms of the last one
        AppHost.click(root(a), word);
    }

    static void toast(final String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
    }

    static Activity next(final Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    static void await(Callable<Boolean> c) throws Exception {
        AppHost.await(c);
    }

    /** The decor of the shown dialog that holds the word, or null. */
    static View dialogWith(String word) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.find(d.getWindow().getDecorView(), word) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }
}

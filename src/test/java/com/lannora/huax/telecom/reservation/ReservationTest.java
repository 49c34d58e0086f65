package com.lannora.huax.telecom.reservation;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.bean.AreaResultBean;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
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
        allowPhotos();
    }

    /** A reservation made holds: the number can't be booked again, and its owner can cancel it. */
    @Test
    public void aReservationHoldsAndCanBeCancelled() throws Exception {
        final Activity first = numberStep("17100000021", "00021", "110101");
        final Activity id = next(first);
        assertEquals(ReservationUpdateIdCardActivity.class, id.getClass());
        upload(id, "uploadidmain_btn", "上传成功");
        await(() -> "周杰".equals(text(id, "idusername_et")));
        upload(id, "uploadidother_btn", "上传成功");
        await(() -> "20360808".equals(text(id, "endtime_tv")));
        upload(id, "uploadidhold_btn", "上传成功");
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
        await(() -> AppHost.find(root(cancel), "et_phone") != null && "13900000021".equals(text(cancel, "et_phone")));  // its block shows once the query answers
        AppHost.type(root(cancel), "et_msg", sms("13900000021", cancel, "btn_phone_code"));
        tap(cancel, "btn_reservation_cancel");
        dialogWith("取消预约成功！");
        AppHost.click(dialogWith("确认关闭"), "确认关闭");
        assertTrue(cancel.isFinishing());
        next(numberStep("17100000021", "00021", "110101"));
    }

    /** From a risk area only the products listed for it can be booked: another one ends at the exit dialog. */
    @Test
    public void aRiskAreaRefusesAnotherProduct() throws Exception {
        Activity a = numberStep("17100000001", "00001", "654101");
        dialogWith("您的号码预约信息异常，请重试或联系售卡人员");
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
        Activity a = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReservationPhoneActivity.class)
                .putExtra("myBDLocationStr", location(adCode)));
        reservationNumber(a, phone, iccid);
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
}

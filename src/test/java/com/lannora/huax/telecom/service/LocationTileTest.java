package com.lannora.huax.telecom.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.RegistrationActivity;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivationResult2Activity;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The activation and reservation tiles locate the phone first: their screens open once it has a fix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTileTest.BeijingGeocoder.class)
public class LocationTileTest {

    /** The device's geocoder: every position on land lies in Beijing, Dongcheng; 0,0 is at sea. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            if (latitude == 0) {
                return Collections.emptyList();
            }
            Address place = new Address(Locale.CHINA);
            place.setCountryName("中国");
            place.setCountryCode("CN");
            place.setAdminArea("北京市");
            place.setLocality("北京市");
            place.setSubLocality("东城区");
            Bundle extras = new Bundle();
            extras.putString("adCode", "110101");
            place.setExtras(extras);
            return Collections.singletonList(place);
        }
    }

    private LocationManager locations;

    /** The phone's GPS is on and the app may use it; it has no fix yet. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppHost.allowPhotos(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void theActivationTileOpensTheCardScreenWithThePhonesLastFix() throws Exception {
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        Activity main = AppHost.services();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);  // the last tap's wait bubble goes
        AppHost.tile(main, "新卡激活");
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowCardMessageActivity.class.getName(), card.getComponent().getClassName());
    }

    /** A phone with no earlier fix is located by its first one; the address sent on has no missing part as "null". */
    @Test
    public void theReservationTileWaitsForTheFirstFixOfAPhoneWithNone() throws Exception {
        Activity main = AppHost.services();
        AppHost.tile(main, "预约登记");
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(locations).simulateLocation(fix());
        Activity step = AppHost.next(main);
        AppHost.reservationNumber(step, "17100000021", "00021");
        PostReservationCommitBean sent = (PostReservationCommitBean) AppHost.next(step).getIntent()
                .getSerializableExtra("PostReservationCommitStr");
        assertEquals("中国北京市北京市东城区", sent.getPostAreaText());
        assertEquals("", sent.getPostCityCode());
    }

    /** The tourist tile, with a fix that the geocoder places nowhere, stays; once located it opens the tourist card screen, which a failed activation's Re-activate reopens. With location off, the Home shortcut's gate then asks in Chinese, Re-activate's in English. After the tourist activation, the real-name stop dialog's 实名补登记 (on the password change and on cancelling a product) opens the real-name registration, not the tourist activation. */
    @Test
    public void theTouristTileOpensItsCardScreenOnlyOnceLocatedAndReActivateReopensIt() throws Exception {
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));  // 0,0: at sea
        Activity main = AppHost.services();
        AppHost.click(AppHost.root(main), "tv_china");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);  // the last tap's wait bubble goes
        AppHost.tile(main, "Activate SIM");
        assertEquals("网络不稳定,请重试\nUnstable network. Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AppHost.tile(main, "Activate SIM");
        assertEquals(ChinaActivateSIMActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Activity failed = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChinaActivationResult2Activity.class));  // state 0: failed
        AppHost.tap(failed, "Re-activate");
        assertEquals(ChinaActivateSIMActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppHost.click(AppHost.root(main), "rbtn_one");
        AppHost.tap(main, "ll_neocaine_activation");
        AppHost.dialogWith("无法获取到手机当前位置，请开启定位服务");
        AppHost.tap(failed, "Re-activate");
        AppHost.dialogWith("Cannot get current location of the phone, please turn on location services");

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppHost.next(AppHost.logIn("17000000001", "135790"));
        Activity services = AppHost.services();
        Backend.db.getJSONArray("customers").getJSONObject(0).put("selfCheckStrongStop", "1");   // stopped until registered by real name
        AppHost.tile(services, "修改密码");
        Activity change = AppHost.next(services);
        AppHost.click(AppHost.dialogWith("实名补登记"), "实名补登记");
        assertEquals(RegistrationActivity.class, AppHost.next(change).getClass());

        AppHost.tap(failed, "Re-activate");   // the tourist activation again
        AppHost.drain(failed);
        AppHost.click(AppHost.root(services), "tv_query");
        AppHost.tile(services, "已订产品");
        Activity products = AppHost.next(services);
        ((TabLayout) AppHost.find(AppHost.root(products), "tab_layout")).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        View extras = ((FragmentActivity) products).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.historydata_vp + ":1").getView();
        AppHost.await(() -> AppHost.contains(extras, "1GB流量包"));
        AppHost.click(extras, "退订");
        AppHost.click(AppHost.dialogWith("确认"), "确认");
        AppHost.click(AppHost.dialogWith("实名补登记"), "实名补登记");
        assertEquals(RegistrationActivity.class, AppHost.next(products).getClass());
    }

    private static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.93);
        fix.setLongitude(116.42);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}

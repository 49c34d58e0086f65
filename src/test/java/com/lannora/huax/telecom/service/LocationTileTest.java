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

import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivationResult2Activity;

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

/** The activation tile locates the phone first: the card screen opens only with a place in China. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTileTest.BeijingGeocoder.class)
public class LocationTileTest {

    /** The device's geocoder: every position lies in Beijing, Dongcheng. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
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

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void theActivationTileOpensTheCardScreenOnlyOnceThePhoneIsLocated() throws Exception {
        Activity main = tile("tv_handle", "新卡激活");
        assertEquals("网络不稳定,请重试\nUnstable network. Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        locate();
        main = tile("tv_handle", "新卡激活");
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowCardMessageActivity.class.getName(), card.getComponent().getClassName());
    }

    /** The tourist tile likewise; a failed tourist activation's Re-activate reopens the tourist card screen. */
    @Test
    public void theTouristTileOpensItsCardScreenOnlyOnceLocatedAndReActivateReopensIt() throws Exception {
        Activity main = tile("tv_china", "Activate SIM");
        assertEquals("网络不稳定,请重试\nUnstable network. Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        locate();
        main = tile("tv_china", "Activate SIM");
        assertEquals(ChinaActivateSIMActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Activity failed = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChinaActivationResult2Activity.class));  // state 0: failed
        AppHost.tap(failed, "Re-activate");
        assertEquals(ChinaActivateSIMActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's last known position. */
    private void locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.93);
        fix.setLongitude(116.42);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Taps the tile on the Services tab's section. */
    private static Activity tile(String section, String name) throws Exception {
        Activity main = AppHost.services();
        AppHost.click(AppHost.root(main), section);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);  // the last tap's wait bubble goes
        AppHost.tile(main, name);
        return main;
    }
}

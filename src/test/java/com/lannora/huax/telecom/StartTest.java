package com.lannora.huax.telecom;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lannora.huax.telecom.activity.GuideActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesFromTheSplashThroughTheGuideToTheMainTabs() throws Exception {
        Activity guide = AppHost.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        assertNotNull(guide.findViewById(R.id.vp_guide));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        AppHost.toLastPage(guide);
        Activity main = AppHost.startFromGuide(guide);
        assertEquals(MainActivity.class, main.getClass());
        assertNotNull(main.findViewById(R.id.rg_tab_menu));
        assertNotNull(main.findViewById(R.id.rbtn_three));
        assertNotNull(main.findViewById(R.id.frame_container_tab));
    }

    /** With three banners (the stand-in has four), the home page loads them and swipes through each. */
    @Test
    public void theHomeBannersLoadAndSwipeWhateverTheirNumber() throws Exception {
        Backend.start();
        Field db = Backend.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(null)).getJSONObject("config").getJSONArray("banner").remove(3);
        Activity guide = AppHost.launch();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        AppHost.toLastPage(guide);
        Activity main = AppHost.startFromGuide(guide);
        final ViewPager pager = (ViewPager) ((ViewGroup) AppHost.find(AppHost.root(main), "banner")).getChildAt(0);
        AppHost.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 + 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the header takes the shown banner's colour
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, pager.getCurrentItem());
    }
}

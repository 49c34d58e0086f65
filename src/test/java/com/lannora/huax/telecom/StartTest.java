package com.lannora.huax.telecom;

import android.app.Activity;

import com.lannora.huax.telecom.activity.GuideActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}

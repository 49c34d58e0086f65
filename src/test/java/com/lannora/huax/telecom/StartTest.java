package com.lannora.huax.telecom;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannora.huax.telecom.activity.GuideActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huaxiang.telecom.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesFromTheSplashThroughTheGuideToTheMainTabs() throws Exception {
        Activity guide = AppHost.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        assertNotNull(guide.findViewById(R.id.vp_guide));
        // The first launch shows a consent dialog over the guide, and it must be accepted with
        // "同意" before the guide can be left.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        // The guide's start button is only on its last page.
        AppHost.toLastPage(guide);
        Activity main = AppHost.startFromGuide(guide);
        assertEquals(MainActivity.class, main.getClass());
        assertNotNull(main.findViewById(R.id.rg_tab_menu));
        assertNotNull(main.findViewById(R.id.rbtn_three));
        assertNotNull(main.findViewById(R.id.frame_container_tab));
    }

    /** A newer version in the back end's data: the main screen offers it, 确定 downloads it and the app offers to install it. */
    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        Backend.start();
        // Backend.db is a static field, so the old version "75" is restored in finally; otherwise
        // later tests in the same run would also be offered the update.
        Backend.db.getJSONObject("config").put("version", "76");
        try {
            Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppHost.click(AppHost.dialogWith(main.getString(R.string.downloadtip)), "确定");
            AppHost.click(AppHost.dialogWith("下载成功，请点击安装。"), "立即安装");
            // The download must have written a non-empty APK under the app's external files
            // directory.
            assertTrue(new File(main.getExternalFilesDir(null), "hxapp/app760.apk").length() > 0);
            // Offering the install opens the system page for allowing unknown app sources.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
        } finally {
            Backend.db.getJSONObject("config").put("version", "75");
        }
    }

    /**
     * With three banners (the stand-in has four), the home page loads them and swipes through each; their
     * pictures and the product tiles' come from the back end, and a tile open to all opens its page before log-in.
     */
    @Test
    public void theHomeBannersLoadAndSwipeWhateverTheirNumber() throws Exception {
        Backend.start();
        // Removing index 3 leaves three banners.
        Backend.db.getJSONObject("config").getJSONArray("banner").remove(3);
        Activity guide = AppHost.launch();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        AppHost.toLastPage(guide);
        Activity main = AppHost.startFromGuide(guide);
        final ViewPager pager = (ViewPager) ((ViewGroup) AppHost.find(AppHost.root(main), "banner")).getChildAt(0);
        // The test expects the adapter count to be the banner count plus two, which is 5 here.
        AppHost.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 + 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the header takes the shown banner's colour
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
        }
        // The last item set in the loop was 3, so the pager must still be on it.
        assertEquals(3, pager.getCurrentItem());
        // Passes only when no ImageView under the pager still lacks a drawable.
        AppHost.await(() -> !AppHost.any(pager, v -> v instanceof ImageView && ((ImageView) v).getDrawable() == null));   // each page shows its picture
        final RecyclerView area = (RecyclerView) AppHost.find(AppHost.root(main), "recyclerView");
        // The scroll sits inside await because rows are laid out on later looper idles, so the
        // tile at position 2 may not exist until a few passes have run.
        AppHost.await(() -> {   // the row swiped to its third tile, 流量专区, open without log-in
            area.scrollToPosition(2);
            View tile = area.getLayoutManager().findViewByPosition(2);
            return tile != null && ((ImageView) AppHost.find(tile, "im_bg")).getDrawable() != null;
        });
        AppHost.click(area.getLayoutManager().findViewByPosition(2), "im_bg");
        // next waits until main starts an activity, then opens it. The intent must name
        // WebView2Activity, with the tile's page URL in its "path2" extra.
        Intent page = AppHost.next(main).getIntent();
        assertEquals(WebView2Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.telecom-app.example/MVNO-WX/traffic/trafficArea", page.getStringExtra("path2"));
    }
}

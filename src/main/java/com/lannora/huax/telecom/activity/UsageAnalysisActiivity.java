/*
 * Shows three usage-analysis tabs (data, voice and SMS/MMS) whose titles come from mTitles, each
 * backed by a TabFragmentTwo page in a ViewPager. One fragment is created for each title and gets
 * its 1-based index as a string. Tab taps and page swipes are linked both ways so the tab strip
 * and the pager stay in step.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.widget.MyTabLayout;
import com.lannora.huax.telecom.widget.TabFragmentTwo;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsageAnalysisActiivity extends BaseActivity {

    private MyTabLayout tabLayout;
    private ViewPager vp;
    private  List<String> titles;
    private List<Fragment> fragments;
    private String[] mTitles = {"流量分析","语音分析","短彩信分析"};

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_analysis);
        findviewbyid();
    }

    private void findviewbyid(){
        // Arrays.asList gives a fixed-size list backed by mTitles, so the tab count always follows
        // that array.
        titles = Arrays.asList(mTitles);
        vp = (ViewPager) findViewById(R.id.historydata_vp);
        tabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        // initDatas must come before initViewPager, because the adapter reads the fragments list.
        initDatas();
        initViewPager();
        tabLayout.setTitle(titles);
        // Swiping the pager moves the tab indicator; the listener below sends tab taps back to the
        // pager.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }
    private void initDatas() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {

            // Position 0 gets "1", so the three fragments receive "1", "2" and "3".
            fragments.add(TabFragmentTwo.newInstance((i + 1) + ""));
        }
    }
    private void initViewPager() {
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }
    /**
     * Returns the fragments built in initDatas instead of creating new ones, and its page count
     * equals the number of titles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

/*
 * Shows five order-status tabs above a ViewPager, and each page is a ReplacementOrderAllFragment
 * made with its tab's title. onCreate must run findviewbyid first, because it builds the titles
 * list that initDatas and initTabLayout both read. initViewPager must come before initTabLayout:
 * setupWithViewPager creates one tab per adapter page, and the loop then fetches those tabs by
 * index to give each one a custom text view.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.fragment.ReplacementOrderAllFragment;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReplacementOrderActivity extends BaseActivity implements View.OnClickListener {
    //默认都不滚动
    public static final int MOVABLE_COUNT = 5;//可移动的最大值--》决定是否可以滑动
    private List<Fragment> fragments;
    private List<String> titles;
    private String[] mTitles = {"全部订单", "待支付", "审核中", "审核驳回", "待激活(已发货)" };
    /**
     * tabCount starts at MOVABLE_COUNT and nothing here changes it, so the check in initTabLayout
     * (5 <= 5) always picks MODE_FIXED.
     */
    private int tabCount = MOVABLE_COUNT;
    private TabLayout tabLayout;
    private ViewPager vp;
    private LinearLayout iv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_order);
        findviewbyid();
        initDatas();
        initViewPager();
        initTabLayout();

    }

    private void initTabLayout() {
        // 标签数不超过MOVABLE_COUNT时固定，否则可滚动
        tabLayout.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        //下划线颜色
        tabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.normal_f6));
        //下划线高度
        tabLayout.setSelectedTabIndicatorHeight((int) this.getResources().getDimension(R.dimen.view_height));
        // Builds one tab per adapter page. The adapter gives no page titles, so the loop below
        // supplies each tab's text through an inflated custom view.
        tabLayout.setupWithViewPager(vp);
        // 循环注入标签
        for (int i = 0; i < titles.size(); i++) {
            // Not null here: titles and fragments have the same size, so every index in the loop
            // has a tab.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // 设置标签对应的视图
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tabview_mains, tabLayout, false);
            textView.setText(titles.get(i));
            tab.setCustomView(textView);
        }
    }

    /**
     * Returns the fragments built in initDatas by position, and reports the size of that list as
     * the page count.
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

    private void initViewPager() {
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    private void initDatas() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            ReplacementOrderAllFragment fragment = ReplacementOrderAllFragment.newInstance(titles.get(i));
            fragments.add(fragment);
        }
    }

    private void findviewbyid() {
        // This is a fixed-size list view over mTitles. Its five entries set both the fragment
        // count and the tab labels.
        titles = Arrays.asList(mTitles);
        vp = (ViewPager) findViewById(R.id.historydata_vp);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}

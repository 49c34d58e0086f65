/*
 * Supplies the bill-detail ViewPager with three fragments: position 0 calls, 1 data use and 2 SMS.
 * Each is cached in a field on first request, so later getItem calls return the same instance.
 * Page count and titles come from the constructor's array.
 */
package com.lannora.huax.telecom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannora.huax.telecom.fragment.CallDataFragment;
import com.lannora.huax.telecom.fragment.FlowDataFragment;
import com.lannora.huax.telecom.fragment.SmsDataFragment;

/**
 * description:详单页面viewpager适配器
 */

public class NoticeDataViewPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    private CallDataFragment callFragment;
    private FlowDataFragment flowFragment;
    private SmsDataFragment smsFragment;

    public NoticeDataViewPagerAdapter(FragmentManager fm, String[] Titles) {
        super(fm);
        mTitles = Titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (callFragment == null) {
                callFragment = new CallDataFragment();
            }
            return callFragment;
        } else if (position == 1) {
            if (flowFragment == null) {
                flowFragment = new FlowDataFragment();
            }
            return flowFragment;
        }else if (position == 2) {
            if (smsFragment == null) {
                smsFragment = new SmsDataFragment();
            }
            return smsFragment;
        }
        // Only reached when the titles array has more than three entries; each such call builds a
        // new, uncached fragment.
        return new CallDataFragment();
    }

    @Override
    public int getCount() {
        // The titles array sets the page count, so it should have as many entries as there are
        // pages to show.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}

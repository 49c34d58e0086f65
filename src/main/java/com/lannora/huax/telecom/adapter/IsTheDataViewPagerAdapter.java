/*
 * Supplies the product-info ViewPager with three fragments: position 0 staple, 1 traffic and 2
 * additional products. Each is kept in a field and created only if it is missing, so repeated
 * getItem calls return the same instance. Page count and titles come from the array given to the
 * constructor, and any position past 2 gets a new StapleDataFragment that is not cached.
 */
package com.lannora.huax.telecom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannora.huax.telecom.bean.IsTheBean;
import com.lannora.huax.telecom.fragment.AdditionDataFragment;
import com.lannora.huax.telecom.fragment.StapleDataFragment;
import com.lannora.huax.telecom.fragment.TrafficDataFragment;

import java.util.ArrayList;

/**
 * 产品信息的fragment
 */

public class IsTheDataViewPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles ;
    public StapleDataFragment stapleFragment;
    public TrafficDataFragment trafficFragment ;
    /**
     * Built when the adapter is, so getItem only creates one and calls setDate on it if a caller
     * has set this public field back to null.
     */
    public AdditionDataFragment additionFragment = new AdditionDataFragment();
    private ArrayList<IsTheBean> list1;

    public IsTheDataViewPagerAdapter(FragmentManager fm, String[] Titles) {
        super(fm);
        mTitles = Titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (stapleFragment == null) {
                stapleFragment = new StapleDataFragment();
            }
            return stapleFragment;
        } else if (position == 1) {
            if (trafficFragment == null) {
                trafficFragment = new TrafficDataFragment();
            }
            return trafficFragment;
        }else if (position == 2) {
            if (additionFragment == null) {
                additionFragment = new AdditionDataFragment();
                additionFragment.setDate();
            }
            return additionFragment;
        }
        // Positions past 2 exist only if the titles array has more than three entries; each such
        // call builds a new fragment.
        return new StapleDataFragment();
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}

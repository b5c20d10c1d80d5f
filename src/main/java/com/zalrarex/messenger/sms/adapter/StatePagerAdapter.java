/*
 * Serves a caller-owned list of fragments to a ViewPager, returning the fragment at each position
 * and the list size as the page count. FragmentStatePagerAdapter saves and restores page state as
 * pages leave and return.
 */
package com.zalrarex.messenger.sms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class StatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> arrFg;

    public StatePagerAdapter(FragmentManager fm, ArrayList<Fragment> arrFg) {
        super(fm);
        this.arrFg = arrFg;
    }

    @Override
    public Fragment getItem(int position) {
        return arrFg.get(position);
    }

    @Override
    public int getCount() {
        return arrFg.size();
    }
}

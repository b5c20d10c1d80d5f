package com.zalrarex.messenger.sms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The theme store's pager: StatePagerAdapter's pages of the given instances.
 */
public class ViewPagerAdapter extends StatePagerAdapter {
    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}

/*
 * Feeds a view pager its pages from two parallel lists held by reference: getItem and getCount
 * read the fragment list, and getPageTitle reads the title list at the same position.
 */
package com.obdatix.common.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * List order gives page position, and the pager is told there are exactly fragments.size()
     * pages.
     */
    public final List<Fragment> fragments;
    public final List<String> titles;

    @SuppressWarnings("deprecation")
    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter title list gives a null title instead of an index error; e.g. three
        // fragments with two titles leave page 2 untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}

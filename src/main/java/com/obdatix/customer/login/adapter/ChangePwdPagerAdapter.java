/*
 * Pages the two password-change fragments with titles taken from TITLES; only the page currently
 * shown is resumed.
 */
package com.obdatix.customer.login.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdatix.customer.login.ui.ChangPwdWithSmsFragment;
import com.obdatix.customer.login.ui.ChangePwdFragment;

/**
 * The two ways to change the password: with the old one, or with an SMS code.
 */
public class ChangePwdPagerAdapter extends FragmentPagerAdapter {
    public static final String[] TITLES = {"原密码修改", "短信验证修改"};

    public ChangePwdPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the SMS fragment, and getCount limits positions to 0 and
        // 1. A new fragment is created only when the manager has none cached for that page.
        return position == 0 ? new ChangePwdFragment() : new ChangPwdWithSmsFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside TITLES throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}

/*
 * Hosts the password-change pages from ChangePwdPagerAdapter in a ViewPager linked to a TabLayout,
 * and blocks screenshots of the window while it is shown.
 */
package com.obdatix.customer.login.ui;

import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.google.android.material.tabs.TabLayout;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.adapter.ChangePwdPagerAdapter;
import com.obdatix.lib.base.BaseBackActivity;

@Route(path = "/login/change_pwd", name = "更改密码")
public class ChangePwdActivity extends BaseBackActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.login_change_pwd;
    }

    @Override
    public void initView() {
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setTitle(R.string.login_change_pwd_title);
        setToolbarDividerVisible(false);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vpChangePwd);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new ChangePwdPagerAdapter(getSupportFragmentManager()));
        // Keeping as many offscreen pages as the adapter has means no page is destroyed while
        // switching tabs, so text typed on one tab survives.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
    }
}

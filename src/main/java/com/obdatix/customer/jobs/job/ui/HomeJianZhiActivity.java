package com.obdatix.customer.jobs.job.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * A category's jobs: the back title bar with the category's name ("title") and the home list's page of
 * the jobs of the jump's label ("labelId").
 */
@Route(path = "/jobs/work_tag")
public class HomeJianZhiActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_jianzhi;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        TabItemConfig config = new TabItemConfig();
        config.labelId = getIntent().getStringExtra("labelId");
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, HomeJobListFragment.newInstance(config, 0)).commit();
    }
}

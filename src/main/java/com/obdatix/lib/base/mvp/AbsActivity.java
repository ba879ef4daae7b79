package com.obdatix.lib.base.mvp;

import com.obdatix.lib.base.BaseActivity;

/**
 * A BaseActivity that holds the presenter of its page.
 */
public abstract class AbsActivity<P> extends BaseActivity {
    public P presenter;
}

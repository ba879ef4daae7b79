package com.obdatix.lib.base.mvp;

import android.view.View;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

import com.obdatix.lib.base.BaseBackActivity;

/**
 * A page with a back toolbar, driven by a presenter that registers itself when it is made (as
 * presenter and as mPresenter) and is told when the page is destroyed.
 */
public abstract class AbsBackActivity<P extends BasePresenter> extends BaseBackActivity implements BaseView<P> {
    public P presenter;
    public P mPresenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        this.mPresenter = presenter;
    }

    /**
     * Shows or hides the whole toolbar.
     */
    public void setTitleBarFlag(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setToolbarDividerVisible(visible);
    }

    /**
     * Shows or hides the line under the toolbar.
     */
    public void setToolbarOption(boolean visible) {
        setToolbarDividerVisible(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}

package com.obdatix.lib.base.mvp;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

import com.obdatix.lib.base.BaseFragment;

/**
 * A fragment driven by a presenter. The presenter registers itself when it is made, so it is
 * reachable both as presenter and as mPresenter, and it is told when the fragment is destroyed.
 */
public abstract class AbsFragment<P extends BasePresenter> extends BaseFragment implements BaseView<P> {
    public P presenter;
    public P mPresenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        this.mPresenter = presenter;
    }

    /**
     * Shows the loading dialog while the page works on a request.
     */
    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}

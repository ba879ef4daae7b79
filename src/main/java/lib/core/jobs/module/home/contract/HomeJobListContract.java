/*
 * Pairs the view and presenter of one job-list tab. The presenter's getJob loads a page, and the
 * view receives it through showJob or showEmptyView.
 */
package lib.core.jobs.module.home.contract;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

import com.obdatix.common.entity.ModuleEntry;

/**
 * One tab of the home job list.
 */
public interface HomeJobListContract {
    interface View extends BaseView<Presenter> {
        void showJob(ModuleEntry moduleEntry);

        void showEmptyView();

        void onSignSuccess(int requestCode);
    }

    interface Presenter extends BasePresenter {
        void getJob(int pageNo, long moduleId, String labelId, String callbackToken);
    }
}

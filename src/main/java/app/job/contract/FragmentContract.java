/*
 * Splits the job detail content between a page and its presenter: the presenter fetches the
 * agreement status, recommended jobs and favourite changes, and answers through these view
 * callbacks.
 */
package app.job.contract;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.List;

/**
 * The content of a job detail page: the agreement with the employer, recommended jobs and the
 * favourite.
 */
public interface FragmentContract {
    interface View extends BaseView<Presenter> {
        void setCollection(boolean isHasFavorite);

        void showRecommendJob(List<WorkEntity> list);

        void onSignSuccess(int partJobId);

        void onUserAgreementSuccess(SignInProtocolEntity entity);

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {
        void getUserAgreementStatus(String organizationId);

        void getRecommendJob(String partJobId);

        /**
         * Toggles the favourite, with the detail's current state deciding whether it is added or
         * removed.
         */
        void collect(WorkDetailEntity detail);
    }
}

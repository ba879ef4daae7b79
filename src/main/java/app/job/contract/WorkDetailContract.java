package app.job.contract;

import android.os.Bundle;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.InsuranceData;

import shared.lib.arch.mvvm.view.contract.CommonView;

/**
 * The job detail page: the presenter loads the job and hands it to the page, which shows the
 * normal or the pay detail.
 */
public interface WorkDetailContract {
    /**
     * A host that can reload the job it shows.
     */
    interface View2 {
        void getData();
    }

    interface View extends BaseView<Presenter>, View2, CommonView {
        void showNomal(Bundle bundle);

        void showPayJob(Bundle bundle);

        void showToast(String msg);

        void setNetError();

        void setApplySwitch(ApplySwitchEntity applySwitch);

        boolean isDestroy();

        void insuranceDataBack(InsuranceData insuranceData);
    }

    interface Presenter extends BasePresenter {
        void parseBundle(Bundle bundle);

        void getData();

        void getInsuranceInfo();

        long getPartJobId();
    }
}

/*
 * Pairs the home tab's view with its presenter. The presenter's calls load resources, hints, tabs,
 * job pages and popups, and the results come back through the view's show, success and failure
 * callbacks. The view takes its presenter through setPresenter, which a presenter built on
 * AbsPresenter calls from its constructor.
 */
package app.core.customer.jobs.job.contract;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;

import java.util.List;

/**
 * The home tab: its resources, search hints, tabs and job list, and the popups of the day.
 */
public interface HomeContract {
    interface View extends BaseView<Presenter> {
        void refreshComplete();

        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity cashSubsidyInfo);

        void onGetCashSubsidyInfoFailed();

        void showActivityPop(List<JumpEntity> jumpEntities);

        void onSignSuccess(int requestCode);

        void updateVLayout();

        void showTodayJob(List<WorkEntity> jobEntities);

        void showRecommendJob(List<WorkEntity> jobEntities);

        void showTab(List<TabItemConfig> list);

        void setSearches(List<HintDefaultEntity> list);

        void showEmptyJobList();

        void showJobList(List<WorkEntity> jobEntities, LocationResources location, boolean isEnd);

        void showMoreJobList(List<WorkEntity> list, boolean isEnd);

        void showPerfectDetailPop(PerfectJobDetailResp jobDetailResp);

        void showPerfectRes(List<JumpEntity> list);

        void showRes(List<JumpEntity> resAllList, List<JumpEntity> firstResList, List<JumpEntity> thirdResList, JumpEntity popupJumpEntity);

        void showEmpty();

        void showJob(ModuleEntry moduleEntry, int tabPos);
    }

    /**
     * Extends BasePresenter, so task and onDestroy do nothing unless an implementation overrides
     * them.
     */
    interface Presenter extends BasePresenter {
        /**
         * Loads the page's resources and hints; withJobs also its tabs, or without tabs its first job page.
         */
        void performHomeInfo(boolean withJobs);

        void getCashSubsidyInfo();

        void getActivityPopStatus();

        void performRecommendJob();

        void getJob(int tabPos, int pageNo, long moduleId, String labelId, String callbackToken);

        void loadMoreJobList(int pageNo);
    }
}

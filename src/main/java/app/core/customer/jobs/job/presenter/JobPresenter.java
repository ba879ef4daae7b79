/*
 * Builds module requests for the home tab, sends them through JobApi and pushes each result to the
 * HomeContract view. A request names groups from ResponseTypeMap, and the reply is a list of
 * entries that dataOf and listOf pick apart by group id, so one response can feed banners, hot
 * items, categories, tabs and a job page at once. Every request first needs a Context and
 * subscribes with the nested Observer, which hands each Disposable to the presenter. Failures of
 * the job, subsidy and popup requests still reach the view, as empty lists, null or a failed
 * callback.
 */
package app.core.customer.jobs.job.presenter;

import android.content.Context;

import app.core.base.mvp.presenter.AbsPresenter;
import app.core.customer.jobs.job.contract.HomeContract;
import app.jobs.api.JobApi;
import app.switches.SwitchChecks;

import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;
import lib.app.modular.parse.types.ResponseTypeMap;

/**
 * Loads the home tab from the general module API (resources, tabs and job pages by group) and the
 * job endpoints (search hints, subsidy, activity popup).
 */
public class JobPresenter extends AbsPresenter<HomeContract.View> implements HomeContract.Presenter {
    /**
     * Sent as pageSize in every module built by jobModule, whatever the page number.
     */
    public static final int PAGE_SIZE = 20;

    public JobPresenter(HomeContract.View view) {
        super(view);
    }

    /**
     * Builds one job module request. pageNum and pageSize are always set, and a moduleId of 0 or
     * below is put as null, so the home and load-more calls, which pass 0, never send an id.
     * labelId and callbackToken pass through unchanged, null included.
     */
    public static GeneralModule jobModule(int groupId, int pageNo, long moduleId, String labelId, String callbackToken) {
        return new GeneralModule(groupId).put("pageNum", pageNo).put("pageSize", PAGE_SIZE)
                .put("moduleId", moduleId > 0 ? moduleId : null).put("labelId", labelId).put("callbackToken", callbackToken);
    }

    /**
     * The data of the module of the group, or null when it is missing or failed.
     */
    public static Object dataOf(List<? extends GeneralEntry> entries, int groupId) {
        // A null list gives null and null entries are skipped. The first entry whose group id
        // matches wins, so a duplicate group later in the list is never read, and its data is
        // returned with no type check.
        if (entries != null) {
            for (GeneralEntry entry : entries) {
                if (entry != null && entry.getGroupId() == groupId) {
                    return entry.getData();
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> listOf(List<? extends GeneralEntry> entries, int groupId) {
        Object data = dataOf(entries, groupId);
        // Missing data, or data that is not a List, yields a new empty ArrayList, so callers may
        // call isEmpty or get without a null check. The cast is unchecked: elements are not
        // verified to be T, so a mismatch shows only when an element is read.
        return data instanceof List ? (List<T>) data : new ArrayList<>();
    }

    /**
     * Base for every subscriber here. It behaves as BaseObserver but also registers each
     * subscription's Disposable with the given presenter, so the presenter holds every request it
     * started.
     */
    public abstract static class Observer<T> extends BaseObserver<T> {
        public final AbsPresenter<?> presenter;

        public Observer(AbsPresenter<?> presenter, Context context) {
            super(context);
            this.presenter = presenter;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            presenter.addDisposable(d);
        }
    }

    /**
     * Asks ApiServiceFactory for a JobApi on each call; the presenter keeps no instance.
     */
    private JobApi api() {
        return ApiServiceFactory.create(JobApi.class);
    }

    @Override
    public void performHomeInfo(boolean withJobs) {
        Context context = getContext();
        // With no Context nothing is requested, since both DefaultTransformer and Observer are
        // built from it.
        if (context == null) {
            return;
        }
        // Hot search hints are fetched only while switch 55 is not hidden. They reach setSearches
        // only when the response reports success and carries data; otherwise the view is left as
        // it was.
        if (!SwitchChecks.isHidden(context, 55)) {
            api().requestHintHot(new HashMap<>())
                    .compose(new DefaultTransformer<>(context))
                    .subscribe(new Observer<BaseResponse<List<HintDefaultEntity>>>(this, context) {
                        @Override
                        public void onNext(BaseResponse<List<HintDefaultEntity>> response) {
                            if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                                view.setSearches(response.getData());
                            }
                        }
                    });
        }
        // Banner, hot and category modules are always requested. With withJobs, the tabs and page
        // 1 of the jobs join the same request, so a single response carries them all.
        ModuleParams params = new ModuleParams()
                .add(new GeneralModule(ResponseTypeMap.HOME_BANNER))
                .add(new GeneralModule(ResponseTypeMap.HOME_HOT))
                .add(new GeneralModule(ResponseTypeMap.HOME_CATEGORY));
        if (withJobs) {
            params.add(new GeneralModule(ResponseTypeMap.HOME_TABS));
            params.add(jobModule(ResponseTypeMap.HOME_JOBS, 1, 0, null, null));
        }
        api().getModuleList(params.toJson())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Observer<BaseResponse<List<HomePageModleEntry>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<HomePageModleEntry>> response) {
                        List<HomePageModleEntry> entries = response.getData();
                        // A null data list gives empty lists here. The first banner is also passed
                        // on its own as the fourth argument, or null when there are none.
                        List<JumpEntity> banners = listOf(entries, ResponseTypeMap.HOME_BANNER);
                        view.showRes(banners, listOf(entries, ResponseTypeMap.HOME_HOT),
                                listOf(entries, ResponseTypeMap.HOME_CATEGORY), banners.isEmpty() ? null : banners.get(0));
                        List<TabItemConfig> tabs = listOf(entries, ResponseTypeMap.HOME_TABS);
                        // Tabs win over the flat job list. With withJobs true and three tabs,
                        // showTab alone runs while switch 54 is not hidden, and the page-1 jobs in
                        // this response go unused. With switch 54 hidden, the job page below is
                        // shown instead.
                        if (!tabs.isEmpty() && !SwitchChecks.isHidden(context, 54)) {
                            // the tabs' pages list the jobs, each its own
                            view.showTab(tabs);
                        } else if (withJobs) {
                            Object jobs = dataOf(entries, ResponseTypeMap.HOME_JOBS);
                            // A job page counts only as a WorkListEntity with a non-empty result
                            // list. Null, another type or zero results all show the empty state.
                            if (jobs instanceof WorkListEntity && ((WorkListEntity) jobs).getResults() != null
                                    && !((WorkListEntity) jobs).getResults().isEmpty()) {
                                WorkListEntity page = (WorkListEntity) jobs;
                                // null goes as the second argument, and isEnd is forwarded as the
                                // end flag.
                                view.showJobList(page.getResults(), null, page.isEnd());
                            } else {
                                view.showEmptyJobList();
                            }
                        }
                        // Runs after every successful reply, whichever branch ran, so the refresh
                        // state ends either way.
                        view.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the refresh still ends. Only a request that asked for jobs
                        // shows the empty job list, and banners and tabs are left untouched.
                        view.refreshComplete();
                        if (withJobs) {
                            view.showEmptyJobList();
                        }
                    }
                });
    }

    @Override
    public void loadMoreJobList(int pageNo) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Only the job module is sent, for the caller's page number, with no module id, label or
        // token.
        String param = new ModuleParams().add(jobModule(ResponseTypeMap.HOME_JOBS, pageNo, 0, null, null)).toJson();
        api().getModuleList(param)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Observer<BaseResponse<List<HomePageModleEntry>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<HomePageModleEntry>> response) {
                        Object jobs = dataOf(response.getData(), ResponseTypeMap.HOME_JOBS);
                        // An empty result list is still forwarded with its own end flag. Only a
                        // missing or mistyped page becomes an empty list marked as the end.
                        if (jobs instanceof WorkListEntity && ((WorkListEntity) jobs).getResults() != null) {
                            view.showMoreJobList(((WorkListEntity) jobs).getResults(), ((WorkListEntity) jobs).isEnd());
                        } else {
                            view.showMoreJobList(new ArrayList<>(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page is reported the same way as a missing one: empty and at
                        // the end.
                        view.showMoreJobList(new ArrayList<>(), true);
                    }
                });
    }

    @Override
    public void getJob(int tabPos, int pageNo, long moduleId, String labelId, String callbackToken) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Unlike loadMoreJobList, this call passes moduleId, labelId and callbackToken. tabPos is
        // never sent; it is echoed back to showJob so the reply is matched to its tab.
        String param = new ModuleParams().add(jobModule(ResponseTypeMap.HOME_JOBS, pageNo, moduleId, labelId, callbackToken)).toJson();
        api().getModuleList(param)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Observer<BaseResponse<List<HomePageModleEntry>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<HomePageModleEntry>> response) {
                        Object jobs = dataOf(response.getData(), ResponseTypeMap.HOME_JOBS);
                        // Any non-null data, of whatever type, is wrapped as
                        // ModuleEntry(ModuleData). Missing data and errors both give null for the
                        // same tabPos.
                        view.showJob(jobs == null ? null : new ModuleEntry(new ModuleData(jobs)), tabPos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showJob(null, tabPos);
                    }
                });
    }

    @Override
    public void getCashSubsidyInfo() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        api().getCashSubsidyInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Observer<BaseResponse<CashSubsidyInfoEntity>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<CashSubsidyInfoEntity> response) {
                        // The data goes to the view as it came, null included.
                        view.onGetCashSubsidyInfoSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onGetCashSubsidyInfoFailed();
                    }
                });
    }

    @Override
    public void getActivityPopStatus() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        api().getPerfectList(new HashMap<>())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Observer<BaseResponse<List<JumpEntity>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> response) {
                        // The list goes to the view as it came. An error passes null, the same as
                        // a reply without data.
                        view.showActivityPop(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showActivityPop(null);
                    }
                });
    }

    @Override
    public void performRecommendJob() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Page 1 of the recommended-jobs group, with the same page size as the home jobs.
        String param = new ModuleParams().add(jobModule(ResponseTypeMap.HOME_RECOMMEND_JOBS, 1, 0, null, null)).toJson();
        api().getModuleList(param)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new Observer<BaseResponse<List<HomePageModleEntry>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<HomePageModleEntry>> response) {
                        Object jobs = dataOf(response.getData(), ResponseTypeMap.HOME_RECOMMEND_JOBS);
                        // There is no onError override, so a failure or a reply without a result
                        // list makes no showRecommendJob call. An empty list is still passed on.
                        if (jobs instanceof WorkListEntity && ((WorkListEntity) jobs).getResults() != null) {
                            view.showRecommendJob(((WorkListEntity) jobs).getResults());
                        }
                    }
                });
    }
}

/*
 * A lazily set-up tab page that lists jobs for one TabItemConfig passed in through newInstance's
 * arguments. The first time it becomes visible with a config, it builds its RecyclerView, adapter,
 * ContactHelper and sign-event subscription and requests page 1. showJob then fills or extends the
 * list and advances pageNo, and each response's callbackToken goes out with the next request. A
 * sign tap goes through checkLoginAndSign, which remembers the job and holder; a success arriving
 * either as an activity result or as a SignSuccessEvent on RxBus updates that holder's button
 * through onSignSuccess.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ListUtils;
import app.device.LoginUtil;
import app.device.ThreadUtils2;
import app.job.contact.ContactHelper;
import app.jobs.adapter.WorkListAdapterHelper;
import app.switches.SwitchChecks;
import base.core.jobs.job.list.holder.JobCallback;
import lib.core.jobs.module.home.contract.HomeJobListContract;
import lib.core.jobs.module.home.presenter.HomeJobListPresenter;
import app.route.RouteRequest;
import app.lib.bus.RxBus;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.base.mvp.AbsFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeJobListFragment extends AbsFragment<HomeJobListContract.Presenter> implements HomeJobListContract.View {

    /**
     * Inflated once and reused, so a re-created view hierarchy gets the same root with its list.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public CommonMuliteAdapter adapter;
    public WorkListAdapterHelper dataAdapter;
    public int pageNo = 1;
    public int pageSize = 20;
    public TabItemConfig tabConfig;
    public int tabIndex;
    public Activity activity;
    /**
     * Stays true until a tab config is found, so the setup in onVisibilityChanged is retried on
     * each later show.
     */
    public boolean firstLoad = true;
    public ContactHelper jobPresenter;
    /**
     * Job and holder of the last sign tap, kept so onSignSuccess can mark that job signed and
     * refresh its button.
     */
    public WorkEntity pendingEntity;
    public CommonJobVH pendingViewHolder;
    /**
     * Token from the last response, sent with the next page request.
     */
    public String callbackToken;
    public boolean signOpen;
    public TraceData trackData;
    public TraceData signTrackData;
    public Disposable disposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Sign buttons are on unless switch 63 reports hidden; the value is read only here, so it
        // holds for the fragment's lifetime.
        signOpen = !SwitchChecks.isHidden(getContext(), 63);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_job_list, container, false);
        }
        return rootView;
    }

    public static HomeJobListFragment newInstance(TabItemConfig tabBean, int pos) {
        Bundle args = new Bundle();
        args.putSerializable("tabBean", tabBean);
        args.putInt("tabIndex", pos);
        HomeJobListFragment fragment = new HomeJobListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View rootView) {
        // Created before subscribeSignEvent because the event handler calls jobPresenter on every
        // event.
        jobPresenter = new ContactHelper(getContext(), this, 1001L);
        subscribeSignEvent();
        new HomeJobListPresenter(this);
        recyclerView = rootView.findViewById(R.id.rv_job);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        adapter = new CommonMuliteAdapter(rootView.getContext());
        dataAdapter = new WorkListAdapterHelper(adapter);
        recyclerView.setAdapter(adapter);
        // Load-more reuses requestJobs, so it asks for the pageNo that showJob has already
        // advanced.
        adapter.setLoadMoreListener(this::requestJobs);
        adapter.registerHolderCallBack(1, new JobCallback() {
            @Override
            public TraceData getTrackData() {
                trackData = new TraceData();
                trackData.setPositionFir(5001L);
                trackData.setPositionSec(1001L);
                trackData.appendDistinctFields("listIndex", tabIndex);
                trackData.appendDistinctFields("pointInfo", tabConfig.pointInfo);
                return trackData;
            }

            @Nullable
            @Override
            public String getTrackPositionId() {
                return "QTS100713530000";
            }

            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData();
                signTrackData.setPositionFir(5001L);
                signTrackData.setPositionSec(1003L);
                signTrackData.appendDistinctFields("listIndex", tabIndex);
                signTrackData.appendDistinctFields("pointInfo", tabConfig.pointInfo);
                return signTrackData;
            }

            @Override
            public boolean isSignOpen() {
                return signOpen;
            }

            @Nullable
            @Override
            public Map<String, String> getRemark() {
                Map<String, String> map = new HashMap<>();
                map.put("labelId", tabConfig.labelId);
                map.put("tabId", tabConfig.id);
                map.put("moduleId", String.valueOf(tabConfig.moduleId));
                map.put("categoryId", tabConfig.categoryId);
                return map;
            }

            @Override
            public void onSignClick(WorkEntity workEntity, CommonJobVH vh) {
                checkLoginAndSign(workEntity, vh);
            }

        });

    }

    /**
     * The pending job and holder are stored before the login check, so they are set on both paths;
     * a logged-in user goes straight to ContactHelper with the part-job id as text.
     */
    private void checkLoginAndSign(WorkEntity workEntity, CommonJobVH vh) {
        pendingEntity = workEntity;
        pendingViewHolder = vh;
        if (LoginUtil.isLogout(getContext())) {
            RouteRequest.newInstance("/login/login").navigation();
        } else {
            jobPresenter.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()));
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Arguments are read here rather than in onCreate; if no config is present, firstLoad
        // stays true and nothing is built or requested.
        if (firstLoad && visible) {
            if (getArguments() != null && getArguments().getSerializable("tabBean") != null) {
                tabConfig = (TabItemConfig) getArguments().getSerializable("tabBean");
                tabIndex = getArguments().getInt("tabIndex");
            }
            if (tabConfig != null) {
                initView(rootView);
                pageNo = 1;
                requestJobs();
                firstLoad = false;
            }
        }

        if (visible && adapter != null && adapter.getDataCount() != 0) {
            // tab切换到当前页面的曝光
            ThreadUtils2.INSTANCE.uiDelay(300L,()->{
                // Checked again after the 300 ms delay because the list may have been emptied in
                // the meantime.
                if (adapter != null && adapter.getDataCount() > 0 ) {
                    adapter.onPageResume();
                }
            });
            if (jobPresenter != null) {
                jobPresenter.onPageResume();
            }
        }
    }

    /**
     * No-op until tabConfig is set. A refresh clears callbackToken, so page 1 goes without it.
     */
    private void requestJobs() {
        if (tabConfig == null)
            return;
        presenter.getJob(pageNo, tabConfig.moduleId, tabConfig.labelId, callbackToken);
    }

    @Override
    public void showEmptyView() {
        clearAndShowEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 230 with result 102 counts as a sign success; 230 is also what
        // onSignSuccess checks.
        if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(requestCode);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Does nothing when no sign tap is pending; otherwise the job is flagged signed on the
        // client and its holder redraws the button.
        if (requestCode == 230 && null != pendingEntity && null != pendingViewHolder) {
            pendingEntity.client_local_jobSigned = true;
            pendingViewHolder.setupBtState(pendingEntity);
        }
    }

    @Override
    public void showJob(ModuleEntry moudleEntry) {
        // Cases: no entry on page 1 shows the empty view and ends paging; main data that is not a
        // WorkListEntity ends paging without an empty view; a WorkListEntity replaces the list on
        // page 1, appends on later pages and advances pageNo unless isEnd. Example: page 1 returns
        // 20 jobs, not the end, so pageNo becomes 2 and the token is kept for that request.
        if (moudleEntry != null) {
            ModuleData moduleData = moudleEntry.getMainData();
            if (moduleData != null && moduleData.getData() instanceof WorkListEntity) {
                WorkListEntity workListEntity = (WorkListEntity) moduleData.getData();
                callbackToken = workListEntity.getCallbackToken();
                List<WorkEntity> workEntities = workListEntity.getResults();
                if (ListUtils.isNotEmpty(workEntities)) {
                    if (pageNo == 1) {
                        dataAdapter.setDatas(workEntities);
                    } else {
                        dataAdapter.addDatas(workEntities);
                    }
                } else {
                    // An empty later page leaves the existing rows alone.
                    if (pageNo == 1) {
                        showEmptyView();
                    }
                }
                if (!workListEntity.isEnd()) {
                    adapter.loadMoreComplete();
                    pageNo++;
                } else {
                    adapter.loadMoreEnd();
                }
                return;
            }
        } else {
            if (pageNo == 1) {
                showEmptyView();
            }
        }
        adapter.loadMoreEnd();
    }

    private void clearAndShowEmpty() {
        // Before initView the adapter is null, so an early empty state is ignored.
        if (null != adapter) {
            adapter.setDatas(new ArrayList<>());
            adapter.setEmptyView(R.layout.home_job_list_empty);
        }
    }

    private void subscribeSignEvent() {
        // Skips subscribing while a live subscription exists.
        if (disposable == null || disposable.isDisposed()) {
            disposable = RxBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(event -> {
                // Events are ignored until ContactHelper holds a job detail; one matches when that
                // detail's client_p_matchJobId equals the event's partJobId, and 230 is then
                // passed so onSignSuccess's request-code check holds.
                if (jobPresenter.getWorkDetailEntity() == null) {
                    return;
                }
                if (event instanceof SignSuccessEvent && jobPresenter.getWorkDetailEntity().getClient_p_matchJobId().equals(((SignSuccessEvent) event).partJobId)) {
                    onSignSuccess(230);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription started in initView.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Before initView recyclerView is null, so the listener is dropped without being added.
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    public void removeScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    public void onPageRefresh(){
        // Setting pageNo back to 1 makes showJob replace the list rather than append to it.
        pageNo = 1;
        callbackToken = null;
        requestJobs();
    }
}

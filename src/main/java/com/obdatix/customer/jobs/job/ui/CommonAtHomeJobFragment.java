/*
 * Abstract base for a home screen that lists jobs. onCreate reads feature switches, and
 * onCreateView inflates the subclass layout once, creates a JobPresenter, then wires an optional
 * search bar, city picker, category strip and app bar. Jobs appear in one of two ways: a ViewPager
 * of HomeJobListFragment tabs, or a vertical tab list that feeds a single job RecyclerView, with
 * pageNo and pageCallbackToken carrying paging state from requestJobList to showJob. Presenter
 * callbacks (showTab, showJob, showRes, the cash subsidy and activity popup results) push data
 * into the views and drive a popup chain: subsidy, then the once-a-day activity popup, then
 * recommended jobs. Exposure and click tracing go through an AppBarTraceListener for header views
 * and an ExposureListener for tabs, while empty hooks such as onAppBarOffset and onResLoaded are
 * left for subclasses.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;


import app.switches.SwitchChecks;
import dialog.queue.DialogItem;
import dialog.queue.DialogQueueManager;
import app.tracker.AdTrackerHelper;
import app.trace.EventBuilder;
import app.trace.TraceReporter;
import app.core.common.track.listener.ExposureListener;
import app.device.CustomerServiceHelper;
import app.device.ListUtils;
import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.device.ScreenUtils;
import app.device.ThreadUtils2;
import app.jobs.adapter.WorkListAdapterHelper;
import base.core.jobs.job.list.holder.JobCallback;
import app.core.customer.jobs.job.contract.HomeContract;
import app.job.contact.ContactHelper;
import app.core.customer.jobs.job.popup.ActivityPopup;
import app.core.customer.jobs.job.popup.SubsidyDialog;
import app.core.customer.jobs.job.presenter.JobPresenter;
import app.core.login.event.LoginStateEvent;
import app.jump.JumpUtil;
import app.route.RouteRequest;
import app.permission.section.PermissionRequester;
import app.lib.bus.RxBus;
import app.core.image.ImageLoadCallback;
import app.core.image.ImageLoaderHolder;
import app.lib.tracker.DebugConfigHolder;
import app.lib.track.view.auto.click.ClickTracker;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.ApplyFinishEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.TabTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeLabelTabVH;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.qtracker.entity.EventEntity;
import shared.platform.lib.api.callback.job.RjConfigListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页基类
 */
public abstract class CommonAtHomeJobFragment extends AbsFragment<HomeContract.Presenter> implements HomeContract.View , SwipeRefreshLayout.OnRefreshListener, RjConfigListener {

    /**
     * Starts true and is overwritten by recommendJobProvider.onJobListStartScroll on each scroll.
     * Once it turns false, the shared listener detaches itself, and updateScrollListener and
     * updateFragmentScrollListener no longer attach it.
     */
    public boolean scrollListenerEnabled = true;

    /**
     * A single listener instance serves both the single job list and the current tab fragment, so
     * later remove calls match the instance that was added.
     */
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * Creates the listener on first use and returns that same instance on every later call.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With no recommend-job provider the listener does nothing and
                    // scrollListenerEnabled keeps its value.
                    if (recommendJobProvider != null) {
                        scrollListenerEnabled = recommendJobProvider.onJobListStartScroll();
                        if (!scrollListenerEnabled) {
                            // Detaching inside onScrolled stops all further callbacks as soon as
                            // the provider answers false.
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }
                }
            };
        }
        return scrollListener;
    }

    /**
     * showRes sets this to true. The next header exposure pass that includes the category strip
     * clears it instead of calling categoryAdapter.onPageResume, so exactly one category resume
     * trace is skipped.
     */
    public boolean skipResume = false;

    /**
     * hasSearchFeature: 搜索
     * hasHomeTabFeature： tab形式
     * hasCategoryFeature: 分类入口
     * hasRecommendFeature: 推荐
     */
    public boolean hasSearchFeature,hasHomeTabFeature,hasCategoryFeature,hasRecommendFeature;

    /**
     * Set in onCreate to 59/75 of the screen width in dp, using integer division. A 375 dp screen
     * gives 375 * 59 / 75 = 295.
     */
    public int cardWidthDp;

    /**
     * Holder-callback slot keys for the job adapter; bindListeners registers the job item
     * callbacks under TAB_MULTI_POSITION.
     */
    public static final int TAB_SINGLE_POSITION = 0, TAB_MULTI_POSITION = 1;
    //城市
    public TextView selectCityView;
    public View rootView;
    public LinearLayout cityLayout;

    public SearchSwitchLayout searchSwitchLayout;
    public QTabLayout tabLayout;
    public QtsEmptyView emptyView;
    public ImageView complaintImage;
    public BaseFragmentPagerAdapter tabPagerAdapter;
    public TabItemConfig selectedTabConfig;
    /**
     * showJob accepts results only for selectedTabIndex. lastTabIndex lets a tab-list click redraw
     * the row that was selected before.
     */
    public int selectedTabIndex, lastTabIndex;
    public TextView titleView, subTitleView;
    public JumpEntity popupJumpEntity;

    //多页
    public RecyclerView tabRecyclerView;
    public CommonSimpleAdapter<TabItemConfig> tabAdapter;
    public ViewPager viewPager;
    public List<Fragment> tabFragments;
    public Paint tabPaint;
    public Paint tabTextPaint;
    public Rect redDotBounds;
    public Rect tabTextBounds;
    /**
     * Replaced on every showTab call. Tab positions index into it (tracking fields, exposure ids),
     * so it must stay aligned with the shown tabs.
     */
    public List<TabItemConfig> tabConfigs;
    public List<String> tabNames;

    /**
     * Built in initViews with the value 1001. It serves the sign-click lookup, the
     * SignSuccessEvent match and resume tracing.
     */
    public ContactHelper homePresenter;

    public CashSubsidyInfoEntity cashSubsidyInfo;

    /**
     * Key for the last day, formatted yyyy-MM-dd, on which the activity popup was shown. It is
     * compared with today's string so the popup request is skipped for the rest of that day.
     */
    public static String POPUP_DATE_KEY = "activityDialogTime";


    public SwipeRefreshLayout refreshLayout;

    /**
     * Starts at -1 so the first real offset, which is 0 or negative, always counts as a change and
     * sets the refresh layout state.
     */
    public int appBarOffset = -1;
    public RecyclerView jobRecyclerView;

    public RecyclerView categoryRecyclerView;
    public CommonMuliteAdapter jobAdapter;//职位列表适配
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public IRecommendJobProvider recommendJobProvider;

    public AppBarLayout appBarLayout;

    public Disposable eventDisposable;

    public String confirmSignPop;

    /**
     * One event object is reused for all tab clicks and exposures. Its distinctFields map is
     * replaced just before each report.
     */
    public final EventEntity eventEntity = EventBuilder.buildEvent("", "QTS100710360000");

    public TraceData homeTrace = new TraceData(1001, 1008, 1);
    /**
     * cityTrace and searchTrace are reported both when their views are exposed (onViewShow) and
     * when they are clicked.
     */
    public TraceData cityTrace = new TraceData(1001, 1001, 100);
    public TraceData jobListTrace = new TraceData(1001, 1002, 1);
    public TraceData searchTrace = new TraceData(1001, 1017, 1);
    /**
     * Rebuilt on each call to the job callback's getTrackData and getSignTrackData.
     */
    public TraceData positionTrackData, signTrackData;

    /**
     * Passed to setArea in initAppBarListener, so a subclass must assign it before initViews runs
     * for it to apply.
     */
    public Rect scrollArea;


    public Activity activity;
    /**
     * Job item paddings in px, computed in initViews from 24, 20 and 8 dp and applied by the job
     * callback's itemView with a zero bottom padding.
     */
    public int paddingLeftPx,paddingTopPx,paddingRightPx;

    public WorkListAdapterHelper jobListAdapter;//职位列表helper


    /**
     * Entries for the horizontal category strip. showRes caps them at five, and the category
     * holder callback reports this list's size as the item count.
     */
    public List<JumpEntity> resList = new ArrayList<>();//resList 数据
    /**
     * Next page to request. It is reset to 1 on tab change, new tabs and refresh, and showJob
     * advances it only when the response says more pages exist.
     */
    public int pageNo = 1;//页码
    /**
     * Token from the last page response, sent with the next page request. It is null for a first
     * page.
     */
    public String pageCallbackToken = null;//列表回调token

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * Called by the app bar listener only when the offset actually changes.
     */
    public void onAppBarOffset(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
    }
    /**
     * Called on every header exposure pass that happens while the fragment is visible, with the
     * ids of the views that showed.
     */
    public void onJobListVisible(@NotNull List<Integer> visibleIds) {
    }


    /**
     * Reads the feature switches before the view exists, because initViews, showRes and the job
     * callback consult them. A feature counts as on when SwitchChecks does not report its switch
     * hidden.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        hasHomeTabFeature = !SwitchChecks.isHidden(getContext(), 54);
        hasCategoryFeature =  !SwitchChecks.isHidden(getContext(), 52);
        hasRecommendFeature =  !SwitchChecks.isHidden(getContext(), 53);
        hasSearchFeature =  !SwitchChecks.isHidden(getContext(), 55);
        isSignOpen = !SwitchChecks.isHidden(getContext(), 63);
        if (isSignOpen) {
            // The confirm-sign popup value is read only when signing is on; otherwise it stays
            // null.
            confirmSignPop = SwitchChecks.getConfirmSignPop(getContext());
        }
        // Converts screen width px to dp, then takes 59/75 of it. The multiply happens before the
        // divide, so 360 dp gives 21240 / 75 = 283.
        cardWidthDp = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity)) * 59 / 75;
    }

    /**
     * The root view is kept across view recreation, so presenter creation, initViews, the
     * recommend dialog setup and bindListeners each run only the first time. JobPresenter is
     * created before initViews because initViews calls presenter methods. bindListeners runs after
     * initViews because it uses complaintImage and categoryAdapter without null checks. The
     * click-tracker page position is reset on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            new JobPresenter(this);
            initViews(rootView);
            initRecommendJobDialog();
            bindListeners();
        }
        ClickTracker.currentPagePosition = 1030L;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made in subscribeEvents. That method only subscribes again
        // once this disposable is disposed.
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // Reloads the whole home page on resume, but only once a presenter exists.
        if (presenter != null) {
            performAll();
        }

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Becoming visible restarts the search hint rotation and replays exposure tracking;
        // becoming hidden stops the rotation. The recommend provider is told about both changes.
        if (visible) {
            DebugConfigHolder.getTraceIdHelper().onFragmentResume(this);
            if(searchSwitchLayout != null) {
                searchSwitchLayout.startSwitch();
            }
            reShow();
        } else {
            if(searchSwitchLayout != null) {
                searchSwitchLayout.cancelSwitch();
            }
        }
        if(recommendJobProvider != null) {
            recommendJobProvider.onPageVisibleChanged(visible);
        }
    }

    /**
     * 重新调用事件
     */
    public void reShow() {
        // Replays exposure reporting for each tracker that has been created. The job adapter is
        // included only when it holds data, so an empty list is not reported.
        if(appBarTraceListener != null) {
            appBarTraceListener.onPageResume();
        }
        if(jobAdapter != null && jobAdapter.getDataCount() > 0){
            jobAdapter.onPageResume();
        }
        if(homePresenter != null) {
            homePresenter.onPageResume();
        }
        if (exposureListener!=null)
        {
            exposureListener.onPageResume();
        }
    }

    /**
     * Full home reload. onRefresh passes false to performHomeInfo instead when a tab layout or tab
     * list exists.
     */
    public void performAll(){
        presenter.performHomeInfo(true);
    }

    /**
     * 结束刷新
     */
    @Override
    public void refreshComplete() {
        // Only a spinner that is actually running is stopped.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
    /**
     * First step of the popup chain. When there is no subsidy info or showAct is false, it moves
     * straight to the activity popup check. Otherwise the info is stored, onSubsidyShown runs, and
     * the info is posted sticky on RxBus. The subsidy dialog is queued only when it has not been
     * shown today and an image URL exists; if not, the chain continues to the activity popup
     * check.
     */
    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity cashSubsidyInfo) {
        if (cashSubsidyInfo == null || cashSubsidyInfo.showAct == false) {
            checkActivityPopupWindow();
        } else {
            // Returning here ends the chain: neither the activity popup nor recommended jobs are
            // requested.
            if (refreshLayout == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            this.cashSubsidyInfo = cashSubsidyInfo;
            onSubsidyShown();
            RxBus.getInstance().postSticky(cashSubsidyInfo);
            if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !ObjectUtils.isEmpty(cashSubsidyInfo.popUpImg)) {
                // The dialog is built only after its image has loaded. Only onResourceReady is
                // handled, so the dialog is queued and today is marked shown only on a successful
                // load. Once the dialog path is taken, this method does not go on to the activity
                // popup step.
                ImageLoaderHolder.getLoader().preLoadImage(activity, cashSubsidyInfo.popUpImg, new ImageLoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        SubsidyDialog subsidyDialog = new SubsidyDialog(activity, cashSubsidyInfo.popUpImg);
                        // The dialog goes through DialogQueueManager, anchored to the top of
                        // rootView, rather than being shown directly.
                        DialogQueueManager.getInstance(requireActivity()).pushToQueue(new DialogItem(subsidyDialog, rootView, Gravity.TOP));
                        SPUtil.setTodayHasShowSubsidyDialog(activity);
                    }
                });
            } else {
                checkActivityPopupWindow();
            }
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        // A failed subsidy request skips that step and continues with the activity popup check.
        checkActivityPopupWindow();
    }

    public void onSubsidyShown() {

    }

    /**
     * activity
     */
    @Override
    public void showActivityPop(List<JumpEntity> jumpEntities) {
        // An empty or null list means there is no activity popup, so the chain moves to
        // recommended jobs. Only the first entry is ever used.
        if(ListUtils.isEmpty(jumpEntities)) {
            presenter.performRecommendJob();
            return;
        }

        final JumpEntity activityEntity = jumpEntities.get(0);
        // As in the subsidy step, a missing view or a finishing or destroyed activity ends the
        // chain here.
        if (refreshLayout == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // An entry with an image is shown after preload, and the recommended-job request is not
        // made on that path. An entry without an image goes on to recommended jobs.
        if (!ObjectUtils.isEmpty(activityEntity.image)) {
            ImageLoaderHolder.getLoader().preLoadImage(activity, activityEntity.image, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    ActivityPopup activityPopup = new ActivityPopup(activity, activityEntity);
                    activityPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
                    Date date = new Date();
                    // The pattern must match the one in checkActivityPopupWindow, because the two
                    // strings are compared with equals.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String result = dateFormat.format(date);
                    SPUtil.setStringPopupValue(activity, POPUP_DATE_KEY, result);
                }
            });
        } else {
            presenter.performRecommendJob();
        }
    }


    /**
     * Same date comparison as checkActivityPopupWindow. loadCashSubsidy uses it when the subsidy
     * step is switched off.
     */
    private void showTodayPopup() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = dateFormat.format(date);
        String saveTime = SPUtil.getStringPopupValue(activity, POPUP_DATE_KEY, null);
        if (saveTime != null && saveTime.equals(result)) {
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    /**
     * When the saved day equals today, the popup request is skipped and the chain goes to
     * recommended jobs. Otherwise the presenter is asked for popup status, and its answer arrives
     * in showActivityPop. A null saved value, meaning never shown, always leads to the request.
     */
    public void checkActivityPopupWindow() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = dateFormat.format(date);
        String saveTime = SPUtil.getStringPopupValue(activity, POPUP_DATE_KEY, null);
        if (saveTime != null && saveTime.equals(result)) {
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }


    @Override
    public void onSignSuccess(final int requestCode) {
        // Only code 230 is acted on, and only when a row was remembered by onJobSignClick. That
        // entity is marked signed locally and its button redrawn, while 210 and 220 fall through
        // with no effect.
        if (requestCode == 230
                && pendingSignEntity != null && pendingSignViewHolder != null) {
            pendingSignEntity.client_local_jobSigned = true;
            pendingSignViewHolder.setupBtState(pendingSignEntity);
        }
    }

    /**
     * The row whose sign button was tapped last. Each tap overwrites it, so a later success only
     * updates the most recent row.
     */
    public WorkEntity pendingSignEntity;
    public CommonJobVH pendingSignViewHolder;

    /**
     * Remembers the row before anything else, so a success that arrives later can find it. When
     * logged out it only opens the login route and sends no sign request. Otherwise it sets code
     * 230 and passes the job's part-job id, as a string, to homePresenter.getBossAccountIdId.
     */
    public void onJobSignClick(final WorkEntity workEntity, CommonJobVH holder) {
        pendingSignEntity = workEntity;
        pendingSignViewHolder = holder;
        if (LoginUtil.isLogout(getContext())) {
            RouteRequest.newInstance("/login/login").navigation();
        } else {
            signRequestCode = 230;
            homePresenter.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()));
        }
    }

    /**
     * Set to 230 by onJobSignClick and handed to onSignSuccess when a matching SignSuccessEvent
     * arrives. Before any tap it is 0, which onSignSuccess ignores.
     */
    public int signRequestCode;
    public boolean isSignOpen;

    @Override
    public void updateVLayout() {
    }

    /**
     * 职位列表
     * @param jobEntities
     */
    @Override
    public void showTodayJob(List<WorkEntity> jobEntities) {

    }

    @Override
    public void showRecommendJob(List<WorkEntity> jobEntities) {

    }



    /**
     * Builds one listener for both app bar offset changes and header exposure. It uses
     * appBarLayout and refreshLayout without null checks, and its caller checks appBarLayout
     * first. City and search views are registered here; showRes registers the category strip
     * later.
     */
    public void initAppBarListener() {
        appBarTraceListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                // Offsets can repeat during layout, so only a changed value toggles refresh and
                // calls the subclass hook.
                if (appBarOffset != verticalOffset) {
                    appBarOffset = verticalOffset;
                    // Swipe refresh is enabled only when the app bar is fully expanded (offset 0).
                    // Any negative offset, for example -10, stops a running spinner and disables
                    // the swipe.
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    CommonAtHomeJobFragment.this.onAppBarOffset(appBarLayout, verticalOffset);
                }
            }

            @Override
            public void onViewShow(@NotNull List<Integer> viewIds) {
                super.onViewShow(viewIds);
                // Exposures reported while the fragment is not visible are dropped.
                if (!isFragmentVisible()) {
                    return;
                }
                // The category strip's resume trace runs only when it is exposed and the adapter
                // exists, and it consumes a pending skipResume instead of firing once.
                if (viewIds.contains(R.id.rvCategory) && categoryAdapter != null) {
                    if (skipResume) {
                        skipResume = false;
                    } else {
                        categoryAdapter.onPageResume();
                    }
                }
                if (viewIds.contains(R.id.ll_city)) {
                    TraceReporter.instance.traceExposureEvent(cityTrace);
                }
                if (viewIds.contains(R.id.cl_search)) {
                    TraceReporter.instance.traceExposureEvent(searchTrace);
                }
                // The subclass hook receives every visible-id list that passed the visibility
                // check, including ones without the category, city or search ids.
                CommonAtHomeJobFragment.this.onJobListVisible(viewIds);
            }
        };
        appBarTraceListener.setArea(scrollArea);
        if (cityLayout != null) {
            appBarTraceListener.registerView(R.id.ll_city, cityLayout);
        }
        if (searchContainerView != null) {
            appBarTraceListener.registerView(R.id.cl_search, searchContainerView);
        }
        appBarLayout.addOnOffsetChangedListener(appBarTraceListener);

    }

    public View searchContainerView;
    public AppBarTraceListener appBarTraceListener;
    public ExposureListener exposureListener;


    /**
     * Finds views and builds the tab, job and category adapters, then subscribes to events. It
     * starts the refresh spinner and posts the first full load, starts the popup chain, and sets
     * up the app bar listener, city text and scroll listener. refreshLayout is used without a null
     * check, so the layout must contain it.
     */
    public void initViews(final View v) {//绑定id
        homePresenter = new ContactHelper(getContext(), this, 1001);
        paddingLeftPx = ScreenUtils.dp2px(activity, 24);
        paddingTopPx = ScreenUtils.dp2px(activity, 20);
        paddingRightPx = ScreenUtils.dp2px(activity, 8);

        /** tabs */
        tabFragments = new ArrayList<>();
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.viewPager);
        emptyView = v.findViewById(R.id.emptyView);
        tabNames = new ArrayList<>();
        redDotBounds = new Rect();
        tabTextBounds = new Rect();
        tabConfigs = new ArrayList<>();
        // tabRecyclerView is not looked up here, so the vertical tab list and its adapter exist
        // only when a subclass assigns the field before this runs.
        if (tabRecyclerView != null) {
            tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            tabAdapter = new CommonSimpleAdapter<>(HomeLabelTabVH.class, activity);
            tabRecyclerView.setAdapter(tabAdapter);
        }

        /** job list */
        jobRecyclerView = v.findViewById(R.id.rv_job);
        if (jobRecyclerView != null) {
            jobRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            jobRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            jobAdapter = new CommonMuliteAdapter(activity);
            jobRecyclerView.setAdapter(jobAdapter);
            // Load-more asks for the next page using the current pageNo and pageCallbackToken.
            jobAdapter.setLoadMoreListener(this::requestJobList);
            /** see {@link #showJob(ModuleEntry, int)}  */
            jobListAdapter = new WorkListAdapterHelper(jobAdapter);
        }
        subscribeEvents();

        refreshLayout = v.findViewById(R.id.refreshLayout);
        this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setRefreshing(true);
        // The first full load runs from the view's message queue after this setup returns, while
        // the spinner is already showing.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                performAll();
            }
        });

        /**
         * 搜索
         */

        searchContainerView = v.findViewById(R.id.cl_search);
        searchSwitchLayout = v.findViewById(R.id.ssl_search);

        if (searchSwitchLayout != null) {
            searchSwitchLayout.setTextColors(ContextCompat.getColor(activity,R.color.c_808999));
        }

        /**
         * 分类入口
         */
        categoryRecyclerView = v.findViewById(R.id.rvCategory);
        // Created even when the layout has no rvCategory, because bindListeners registers a
        // callback on it without a null check.
        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class, activity);
        if (categoryRecyclerView != null) {
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            categoryRecyclerView.setAdapter(categoryAdapter);
        }
        // Starts the popup chain now, separately from the home load posted above.
        loadCashSubsidy();

        appBarLayout = v.findViewById(R.id.appbarLayout);
        cityLayout = v.findViewById(R.id.ll_city);
        selectCityView = v.findViewById(R.id.tv_select_city);
        titleView = v.findViewById(R.id.tv_title);
        subTitleView = v.findViewById(R.id.tv_sub_title);
        complaintImage = v.findViewById(R.id.iv_complaint);

        ImageLoaderHolder.getLoader().displayImage(complaintImage, "https://images.example/20211221_tag.png");

        // Without an app bar in the layout, no header exposure or offset handling is set up, and
        // appBarTraceListener stays null.
        if (appBarLayout != null) {
            initAppBarListener();
        }
        updateCityText();
        updateScrollListener();
    }

    /**
     * Subscribes only when there is no live subscription, so a second call does not add another. A
     * SignSuccessEvent counts only when the helper's current work detail has a matched job id
     * equal to the event's partJobId. ApplyFinishEvent has no branch here.
     */
    private void subscribeEvents() {
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = RxBus.getInstance()
                    .toObservable(this, LoginStateEvent.class, SignSuccessEvent.class, ApplyFinishEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            if (event instanceof LoginStateEvent) {
                                onLoginStateChanged();
                            } else if (event instanceof SignSuccessEvent
                                    && homePresenter.getWorkDetailEntity() != null
                                    && homePresenter.getWorkDetailEntity().getClient_p_matchJobId()
                                    .equals(((SignSuccessEvent) event).partJobId)) {
                                onSignSuccess(signRequestCode);
                            }
                        }
                    });
        }
    }

    private void loadCashSubsidy() {
        // With switch 56 hidden, the subsidy request is skipped and the chain starts at the date
        // check. A null context also leads to the subsidy request.
        if (getContext() != null && SwitchChecks.isHidden(getContext(), 56)) {
            showTodayPopup();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    public void bindListeners() {
        // complaintImage is used without a null check, so the layout must contain iv_complaint.
        complaintImage.setOnClickListener(v -> CustomerServiceHelper.getInstance().toMeiqia(getContext()));
        if (cityLayout != null) {
            cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    TraceReporter.instance.traceClickEvent(cityTrace);
                }
            });
        }

        if (searchContainerView != null) {
            searchContainerView.setOnClickListener(view -> {
                TraceReporter.instance.traceClickEvent(searchTrace);
                Bundle bundle = new Bundle();
                // Opens search with the hint currently shown as searchValue, or null when there is
                // no switch layout.
                bundle.putString("searchValue", searchSwitchLayout != null ? searchSwitchLayout.getSearchText() : null);
                JumpUtil.jumpPage(getContext(), "sundry/search/index", bundle);
            });
        }
        /**
         * 分类入口
         */
        categoryAdapter.registerHolderCallBack(new NewResVHType2.ItemCountCallback() {
            @Override
            public int getItemCount() {
                return resList.size();
            }
        });

        /**
         * 职位列表
         */
        if (jobAdapter != null) {
            // These callbacks read selectedTabConfig directly, so a tab must be selected (by
            // showTab or a tab click) before items bind or are tapped.
            jobAdapter.registerHolderCallBack(TAB_MULTI_POSITION, new JobCallback() {
                @Override
                public TraceData getTrackData() {
                    positionTrackData = new TraceData();
                    positionTrackData.setPositionFir(5001L);
                    positionTrackData.setPositionSec(1001L);
                    positionTrackData.appendDistinctFields("listIndex", selectedTabIndex);
                    positionTrackData.appendDistinctFields("pointInfo", selectedTabConfig.pointInfo);

                    return positionTrackData;
                }

                @Override
                public void itemView(@NonNull View view, int position) {
                    // Applies the px paddings from initViews and zeroes the margins. The first row
                    // gets a different background drawable from all later rows.
                    view.setPadding(paddingLeftPx,paddingTopPx,paddingRightPx,0);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    if(position == 0){
                        view.setBackgroundResource(R.drawable.shape_home_job_item_bg_type5);
                    }else {
                        view.setBackgroundResource(R.drawable.shape_home_job_item_no_radius_bg_type5);
                    }

                }

                @Override
                public boolean isSignOpen() {
                    return CommonAtHomeJobFragment.this.isSignOpen;
                }

                @Override
                public TraceData getSignTrackData() {
                    signTrackData = new TraceData();
                    signTrackData.setPositionFir(5001L);
                    signTrackData.setPositionSec(1003L);
                    signTrackData.appendDistinctFields("listIndex", selectedTabIndex);
                    signTrackData.appendDistinctFields("pointInfo", selectedTabConfig.pointInfo);
                    return signTrackData;
                }

                @Override
                public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH holder) {
                    super.onSignClick(workEntity, holder);
                    onJobSignClick(workEntity, holder);
                }

                @Nullable
                @Override
                public String getTrackPositionId() {
                    return "QTS100713530000";
                }

                @Nullable
                @Override
                public Map<String, String> getRemark() {
                    // The remark comes from the selected tab's config, with moduleId converted to
                    // a string.
                    Map<String, String> map = new HashMap<>();
                    map.put("labelId", selectedTabConfig.labelId);
                    map.put("tabId", selectedTabConfig.id);
                    map.put("moduleId", String.valueOf(selectedTabConfig.moduleId));
                    map.put("categoryId", selectedTabConfig.categoryId);
                    return map;
                }
            });
        }

        /**
         * 多tab tab栏 itemView
         */
        if (tabAdapter != null) {
            tabAdapter.registerHolderCallBack(new HomeLabelTabVH.TabItemCallback() {
                @Override
                public int selectPos() {
                    return selectedTabIndex;
                }

                @Override
                public void onItemClick(TabItemConfig tabItemConfig, int position) {
                    selectedTabConfig = tabItemConfig;
                    pageNo = 1;
                    pageCallbackToken = null;
                    selectedTabIndex = position;
                    tabAdapter.notifyItemChanged(lastTabIndex);
                    tabAdapter.notifyItemChanged(position);
                    lastTabIndex = position;
                    requestJobList();

                }

                @Nullable
                @Override
                public String getPageArgs() {
                    Map<String, String> map = new HashMap<>();
                    map.put("labelId", selectedTabConfig.labelId);
                    map.put("tabId", selectedTabConfig.id);
                    map.put("moduleId", String.valueOf(selectedTabConfig.moduleId));
                    map.put("categoryId", selectedTabConfig.categoryId);

                    return JSON.toJSONString(map);
                }

                @Override
                public Map<String, Object> getDistinctFields(int i) {
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("pointInfo",tabConfigs.get(i).pointInfo);
                    return objectMap;
                }
            });
        }
    }


    /**
     * Does nothing when no tab exists at that position. Otherwise the tab must already have a
     * custom view from initTabViews, because getCustomView is dereferenced.
     */
    public void setTabSelected(int position, boolean selected) {
        if (tabLayout.getTabAt(position) == null) {
            return;
        }
        View tabTextView = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.text1);
        if (tabTextView instanceof TabTextView) {
            ((TabTextView) tabTextView).setTabSelect(selected);
        }
    }

    @Override
    public void showTab(List<TabItemConfig> list) {
        tabConfigs.clear();
        tabConfigs = list;
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            FragmentManager fragmentManager = getChildFragmentManager();
            if (ListUtils.isNotEmpty(tabFragments)) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : tabFragments) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the removal at once, so the old fragments are gone before the new adapter
                // adds fragments through the same manager.
                fragmentManager.executePendingTransactions();
            }
            tabNames.clear();
            tabFragments.clear();
            tabLayout.removeAllTabs();
            // Clears earlier tab listeners so each showTab call does not add another one.
            tabLayout.clearOnTabSelectedListeners();

            for (int i = 0; i < tabConfigs.size(); i++) {
                TabItemConfig tabItemConfig = tabConfigs.get(i);
                tabNames.add(tabItemConfig.showName);
                tabFragments.add(HomeJobListFragment.newInstance(tabItemConfig, i));
            }

            tabPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), tabFragments, tabNames);
            viewPager.setAdapter(tabPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(QTabLayout.Tab tab) {
                    int position = tab.getPosition();
                    Map<String,Object> distinctMap = new HashMap<>();
                    // A tab click reports its position as both listIndex and index, together with
                    // that tab's pointInfo.
                    distinctMap.put("listIndex",position);
                    distinctMap.put("index",position);
                    distinctMap.put("pointInfo",tabConfigs.get(position).pointInfo);
                    eventEntity.distinctFields = distinctMap;
                    AdTrackerHelper.trackerClickEvent(eventEntity);
                    setTabSelected(position, true);
                }

                @Override
                public void onTabUnselected(QTabLayout.Tab tab) {
                    setTabSelected(tab.getPosition(), false);
                }

                @Override
                public void onTabReselected(QTabLayout.Tab tab) {

                }
            });
            // A new exposure listener is made on each showTab, and initTabViews registers the new
            // tab views on it.
            exposureListener = new ExposureListener(){
                @Override
                public void onScrollToTraces() {
                    super.onScrollToTraces();
                }

                @Override
                public void onViewShow(@NonNull List<Integer> viewIds) {
                    super.onViewShow(viewIds);
                    if (!isFragmentVisible())
                    {
                        return;
                    }
                    // An empty exposure pass reports nothing.
                    if (viewIds.isEmpty())
                    {
                        return;
                    }
                    for (Integer id:viewIds)
                    {
                        Map<String,Object> distinctMap = new HashMap<>();
                        // Tab views carry ids of 10000 plus their position (set in initTabViews),
                        // so subtracting 10000 gives the index back. For example, id 10002 reports
                        // tab 2's config.
                        distinctMap.put("listIndex",id-10000);
                        distinctMap.put("index",id-10000);
                        distinctMap.put("pointInfo",tabConfigs.get(id-10000).pointInfo);
                        eventEntity.distinctFields = distinctMap;
                        AdTrackerHelper.trackerExposureEvent(eventEntity);
                    }

                }
            };
            tabLayout.setOnScrollChangeListener(exposureListener);
            // Passing configs and no beans means the hot badge is decided by hotTag == 1 and shows
            // the text "hot".
            initTabViews(tabConfigs, null);
            updateFragmentScrollListener();
        }
        // tabAdapter exists whenever tabRecyclerView was assigned before initViews ran.
        if (tabRecyclerView != null) {
            tabAdapter.setDatas(list);
            selectedTabConfig = list.get(0);
            pageNo = 1;
            pageCallbackToken = null;
            selectedTabIndex = 0;
            lastTabIndex = 0;
            tabRecyclerView.scrollToPosition(0);
            requestJobList();
        }
    }

    /**
     * Does nothing until a tab config has been selected. The result comes back through showJob
     * with selectedTabIndex as its tab position.
     */
    public void requestJobList() {
        //请求岗位列表
        if (selectedTabConfig != null) {
            presenter.getJob(selectedTabIndex, pageNo, selectedTabConfig.moduleId, selectedTabConfig.labelId, pageCallbackToken);
        }
    }

    @Override
    public void setSearches(List<HintDefaultEntity> list) {
        if (searchSwitchLayout != null) {
            searchSwitchLayout.setSearches(list);
        }
    }

    @Override
    public void showEmptyJobList() {

    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> jobEntities, LocationResources location, boolean isLocationEnable) {

    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> list, boolean isEnd) {

    }

    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp jobDetailResp) {

    }

    @Override
    public void showPerfectRes(List<JumpEntity> list) {

    }

    @Override
    public void showRes(List<JumpEntity> resAllList, List<JumpEntity> firstResList, List<JumpEntity> thirdResList,JumpEntity popupJumpEntity) {
        onResLoaded(resAllList, firstResList, thirdResList, popupJumpEntity);
        if (categoryRecyclerView != null) {
            if(hasCategoryFeature && !ListUtils.isEmpty(thirdResList)) {
                this.resList.clear();
                this.resList.addAll(thirdResList);
                // Seven entries leave the first five; resList then becomes a subList view of the
                // previous list.
                if(this.resList.size() > 5) {
                    this.resList = this.resList.subList(0,5);
                }
                categoryAdapter.setDatas(this.resList);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                if (appBarTraceListener != null) {
                    appBarTraceListener.registerView(R.id.rvCategory, categoryRecyclerView);
                }
            }else{
                categoryRecyclerView.setVisibility(View.GONE);
            }
        }
        skipResume = true;
        ThreadUtils2.instance.uiDelay(200L, () -> {
            if (appBarTraceListener != null) {
                appBarTraceListener.onPageResume();
            }
        });

    }

    public void onResLoaded(List<JumpEntity> resAllList, List<JumpEntity> firstResList, List<JumpEntity> thirdResList,JumpEntity popupJumpEntity){}

    @Override
    public void onRefresh() {
        if(presenter != null) {
            // In tab modes this reloads home info with false and refreshes only the current tab's
            // job list. Otherwise it does a full reload.
            if(tabLayout != null || tabRecyclerView != null) {
                presenter.performHomeInfo(false);
                tabJobRefresh();
            }else{
                performAll();
            }
        }
    }

    /**
     * Reloads only when the shown city text differs from the stored city name, for example after
     * the user picked another city, and then updates the text.
     */
    public void setCityAndRefresh() {
        if(selectCityView != null) {
            String selectCityViewText = selectCityView.getText().toString();
            if (!selectCityViewText.equals(DBUtil.getCityName(activity))) {
                performAll();
                updateCityText();
            }
        }
    }
    private void updateCityText() {
        if (selectCityView != null ) {
            String cityName = DBUtil.getCityName(activity);
            // The stored name is shown only when the city was changed by the user or location
            // permission is granted, and the name is non-empty. Otherwise the placeholder text is
            // shown.
            if ((SPUtil.getCityChanged(activity) || hasLocationPermission())
                    && !TextUtils.isEmpty(cityName)) {
                selectCityView.setText(cityName);
            } else {
                selectCityView.setText("选择城市");
            }
        }
    }



    public boolean hasLocationPermission() {
        return PermissionRequester.isPermissionGranted(activity, 2101L);
    }

    public void onLoginStateChanged() {
    }

    @Override
    public void showEmpty() {
        if(emptyView != null){//单页
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.common_ic_empty_data);
        }
        if(tabLayout != null){//多页
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.common_ic_empty_data);
            }
        }
        if (jobAdapter != null && emptyView == null) {
            jobAdapter.setDatas(new ArrayList<>());
            jobAdapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to every child fragment first, so tab fragments receive them too.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Code 1010 with RESULT_OK checks the city. Codes 230, 220 and 210 with result 102 go to
        // onSignSuccess, which acts only on 230.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            setCityAndRefresh();
        } else {
            if (requestCode == 230 && resultCode == 102) {
                onSignSuccess(230);
            } else if (requestCode == 220 && resultCode == 102) {
                onSignSuccess(220);
            } else if (requestCode == 210 && resultCode == 102) {
                onSignSuccess(210);
            }
        }
    }


    private void initRecommendJobDialog() {
        // Asks the route for a provider only when the dialog has not been shown today and none
        // exists yet. If the route returns null, scroll callbacks leave scrollListenerEnabled
        // unchanged.
        if (!SPUtil.isShowRecommendJobDialogToday(getContext()) && recommendJobProvider == null) {
            recommendJobProvider = (IRecommendJobProvider) RouteRequest.newInstance("/job/recommend_job_dialog").navigation();
            if (recommendJobProvider != null) {
                recommendJobProvider.initDialog(getContext(), this, getChildFragmentManager());
                recommendJobProvider.setTrackPosition(1009,1010);
            }
        }
    }

    /**
     * Builds a custom view for each tab that exists. Its width comes from the measured title text
     * plus an optional badge. Configs decide the badge with hotTag == 1 and fixed text; beans
     * decide it from non-empty angle text, used as the badge text. Only one of the two lists is
     * read, by index i.
     */
    public void initTabViews(List<TabItemConfig> tabConfig, List<HomeTabBean> tabBeans) {
        for (int i = 0; i < tabNames.size(); i++) {
            String tabName = tabNames.get(i);
            if (tabLayout.getTabAt(i) == null) {
                continue;
            }
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            View tabView = mInflater.inflate(R.layout.home_tab_custom_view_text, null);
            TabTextView tabItemView = tabView.findViewById(R.id.text1);
            TextView redDot = tabView.findViewById(R.id.ivRedDot);
            boolean showHot = false;
            String hotTag = "hot";
            if (tabConfig != null) {
                showHot = tabConfig.get(i).hotTag == 1;
            }else if(tabBeans != null){
                HomeTabBean tabBean = tabBeans.get(i);
                showHot = !TextUtils.isEmpty(tabBean.getAngle());
                hotTag = tabBean.getAngle();
            }

            ConstraintLayout.LayoutParams tabTextParams = (ConstraintLayout.LayoutParams) tabItemView.getLayoutParams();
            tabTextPaint = tabItemView.getPaint();
            tabTextPaint.getTextBounds(tabName, 0, tabName.length(), tabTextBounds);

            if (showHot) {
                redDot.setText(hotTag);
                tabPaint = redDot.getPaint();
                tabPaint.getTextBounds(hotTag, 0, hotTag.length(), redDotBounds);
                ConstraintLayout.LayoutParams redDotParams = (ConstraintLayout.LayoutParams) redDot.getLayoutParams();
                // The badge is its text width plus 8 dp, with a minimum of 25 dp. At density 1,
                // badge text 10 px gives 18, raised to 25.
                redDotParams.width = redDotParams.width = redDotBounds.width() + ScreenUtils.dp2px(activity, 8);
                redDotParams.width = redDotParams.width < ScreenUtils.dp2px(activity, 25) ? ScreenUtils.dp2px(activity, 25) : redDotParams.width;
                ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The tab is (badge − 7 dp) × 2 plus the title width. With a 25 px badge and a 40
                // px title at density 1 that is (25 − 7) × 2 + 40 = 76, while a tab without a
                // badge would be 28 + 40 = 68.
                viewParams.width = (redDotParams.width - ScreenUtils.dp2px(activity, 7)) * 2 + tabTextBounds.width();
                tabView.setLayoutParams(viewParams);
                redDot.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                viewParams.width = ScreenUtils.dp2px(activity,28) + tabTextBounds.width();
                tabView.setLayoutParams(viewParams);
            }
            tabTextParams.topMargin = ScreenUtils.dp2px(activity, 12);
            tabTextParams.height = ScreenUtils.dp2px(activity, 51);
            tabItemView.setLayoutParams(tabTextParams);
            tabItemView.setText(tabName);

            // The id of 10000 plus the position is what the exposure listener later turns back
            // into a tab index.
            tabView.setId(i+10000);
            exposureListener.registerView(i+10000, tabView);
            tabLayout.getTabAt(i).setCustomView(tabView, tabItemView);
            // The starting selected state follows the pager's current item.
            setTabSelected(i, i == viewPager.getCurrentItem());

        }
        // Reports tab exposures 500 ms after the views are built, not immediately.
        ThreadUtils2.instance.uiDelay(500L, () -> {
            exposureListener.onPageResume();
        });
    }


    @Override
    public void showJob(ModuleEntry moduleEntry, int tabPos) {//单页/多页刷新列表
        if (selectedTabIndex != tabPos) {
            return;
        }
        if (moduleEntry != null) {
            ModuleData moduleData = moduleEntry.getMainData();
            if(moduleData != null && moduleData.getData() instanceof WorkListEntity) {
                WorkListEntity jobListEntity = (WorkListEntity) moduleData.getData();
                pageCallbackToken = jobListEntity.getCallbackToken();
                List<WorkEntity> datas = jobListEntity.getResults();
                if(ListUtils.isNotEmpty(datas)) {
                    if(pageNo == 1){
                        jobListAdapter.setDatas(datas);
                        jobRecyclerView.scrollToPosition(0);
                    }else{
                        jobListAdapter.addDatas(datas);
                    }
                }else{
                    if(pageNo == 1) {
                        showEmpty();
                    }
                }

                if(!jobListEntity.isEnd()){
                    jobAdapter.loadMoreComplete();
                    pageNo = pageNo + 1;
                }else{
                    jobAdapter.loadMoreEnd();
                }
                // The return skips the final loadMoreEnd, which is reached only when there was no
                // entry or its data was not a job list.
                return;
            }
        }else{
            // A null entry shows the empty state only on the first page. An entry without list
            // data ends load-more without showing it.
            if (pageNo == 1) {
                showEmpty();
            }
        }
        jobAdapter.loadMoreEnd();
    }


    //-------------------------------------复用------------------------------------------


    private void updateScrollListener() {
        // Attaches the shared listener while scrolling is still tracked and removes it otherwise.
        // It does nothing without a single job list.
        if (jobRecyclerView != null) {
            if (!scrollListenerEnabled) {
                jobRecyclerView.removeOnScrollListener(getScrollListener());
            } else {
                jobRecyclerView.addOnScrollListener(getScrollListener());
            }
        }
    }

    private void updateFragmentScrollListener() {
        int currentItem;
        // Acts only on the pager's current page, and only while scrolling is still tracked.
        if (viewPager != null && scrollListenerEnabled && (currentItem = viewPager.getCurrentItem()) < tabFragments.size()) {
            Fragment fragment = tabFragments.get(currentItem);
            if (fragment instanceof HomeJobListFragment) {
                HomeJobListFragment homeJobListFragment = (HomeJobListFragment) fragment;
                if (!scrollListenerEnabled) {
                    homeJobListFragment.removeScrollListener(getScrollListener());
                } else {
                    homeJobListFragment.addOnScrollListener(getScrollListener());
                }
            }
        }
    }

    /**
     * In pager mode the current tab fragment refreshes itself. In tab-list mode paging is reset
     * and page 1 is requested again.
     */
    public void tabJobRefresh() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < tabFragments.size()) {
                Fragment fragment = tabFragments.get(currentItem);
                if (fragment instanceof HomeJobListFragment) {
                    HomeJobListFragment homeJobListFragment = (HomeJobListFragment) fragment;
                    homeJobListFragment.onPageRefresh();
                }
            }
        }
        if (tabRecyclerView != null) {
            pageNo = 1;
            pageCallbackToken = null;
            requestJobList();
        }
    }

}

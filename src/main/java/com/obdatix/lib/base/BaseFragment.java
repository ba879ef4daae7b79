/*
 * Base Fragment that tracks whether it is really visible to the user and uses that to refresh
 * after a long absence. It also provides a loading dialog driven by ViewModel actions, page-speed
 * measurement and permission requests. Visibility is true only when the fragment is resumed,
 * visible and has a true user-visible hint. onResume, onPause and setUserVisibleHint all feed
 * updateVisibility, which notifies subclasses through onFragmentVisibleChanged only on a real
 * change. Becoming hidden records a timestamp, and becoming visible more than ten minutes later
 * calls pageResumeNeedRefresh. The draw tracker and speed task are created in onCreate and used in
 * later lifecycle callbacks.
 */
package com.obdatix.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import shared.lib.arch.mvvm.view.contract.CommonView;
import shared.lib.common.permission.PermissionHelper;
import shared.lib.trace.PageLogger;
import shared.lib.ui.kit.LoadingDialog;
import shared.lib.ui.kit.monitor.FragmentDrawTracker;
import shared.lib.ui.kit.monitor.PageSpeedMeterTask;
import shared.lib.ui.kit.permission.PermissionCallback;

import com.obdatix.lib.base.mvp.RxLifecycleFragment;
import com.obdatix.lib.base.mvvm.BaseViewModel;

public abstract class BaseFragment extends RxLifecycleFragment implements CommonView {

    public static final String TAG = BaseFragment.class.getSimpleName();
    public LoadingDialog loadingDialog;
    public PermissionHelper permissionHelper;
    public Long lastPauseTime = 0L;
    public Long refreshIntervalMillis = 10 * 60 * 1000L;
    public PageSpeedMeterTask pageSpeedTask;
    public FragmentDrawTracker fragmentLifecycleListener;
    public boolean isResumed = false;
    /**
     * Fragment是否是真是可见的，外部使用isFragmentVisible方法获取
     */
    public boolean fragmentVisible = false;

    /**
     * 触发可见性更新
     *
     * @param isVisibleToUser
     */
    private void updateVisibility(boolean isVisibleToUser) {
        // The argument only filters out calls that cannot change anything; the new state comes
        // from isPageVisible. Example in a pager: onResume passes true while the hint is still
        // false, so isPageVisible stays false and nothing fires. The later
        // setUserVisibleHint(true) flips it to true, and both callbacks run.
        if (isVisibleToUser != this.fragmentVisible) {
            boolean curCanSeen = isPageVisible();
            //只有可见性发生变化后，才更新
            if (curCanSeen != fragmentVisible) {
                this.fragmentVisible = curCanSeen;
                // Runs before onFragmentVisibleChanged, so a refresh triggered by becoming visible
                // happens before subclasses hear of the change.
                handleVisibilityChanged(curCanSeen);
                onFragmentVisibleChanged(this.fragmentVisible);
            }
        }
    }

    /**
     * 可见性变更前一些页面的状态维护处理
     *
     * @param curCanSeen true or false
     */
    private void handleVisibilityChanged(Boolean curCanSeen) {
        if (curCanSeen) {
            // 0 means the fragment has never been hidden. Example: hidden at t = 2000000 and shown
            // at 2650000 gives 650000 > 600000 (ten minutes), so pageResumeNeedRefresh runs.
            if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > refreshIntervalMillis) {
                pageResumeNeedRefresh();
            }
        } else {
            lastPauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public void commonActionObserver(BaseViewModel viewModel) {
        // The observer is bound to the fragment's own lifecycle, not to the view lifecycle
        // returned by getCommonViewLifecycleOwner. Codes 6 and 7 show and dismiss the dialog;
        // other codes are ignored.
        viewModel.getActionLiveData().observe(this, actionBean -> {
            if (actionBean != null) {
                switch (actionBean.getAction()) {

                    // 显示加载框
                    case 6:
                        if (!TextUtils.isEmpty(actionBean.getMsg())) {
                            showLoadingDialog(actionBean.getMsg());
                        } else {
                            showLoadingDialog();
                        }
                        break;
                    // 关闭加载框
                    case 7:
                        dismissLoadingDialog();
                        break;
                }
            }
        });

    }

    @Override
    public void dismissLoadingDialog() {
        // The dialog is discarded after dismissing, so the next show builds a new one and picks up
        // that call's message.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isPageVisible() {
        boolean userVisibleHint = getUserVisibleHint();
        boolean isVisible = super.isVisible();
        // All three conditions must hold; for instance, a resumed fragment in a pager whose hint
        // is false counts as not visible.
        return isResumed && isVisible && userVisibleHint;
    }

    @NonNull
    @Override
    public LifecycleOwner getCommonViewLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends BaseViewModel> T getCommonViewModel(@NonNull Class<T> modelClass) {
        final T viewModel = ViewModelProviders.of(this).get(modelClass);
        commonActionObserver(viewModel);
        return viewModel;
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Fragment是否已经add,并且与Activity的关联还没有结束
     * 不能调isVisible(),因为Fragment不可见的时候这个方法会返回false
     *
     * @return 是否可用
     */
    public boolean isAddAndAttachSafe() {
        Activity activity = getActivity();
        return null != activity && isAdded() && !isDetached() && !activity.isDestroyed() && !activity.isFinishing();
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    public void onFragmentVisibleChanged(boolean visible) {

    }

    public void pageResumeNeedRefresh() {

    }

    public void setResumed(boolean resumed) {
        this.isResumed = resumed;
        updateVisibility(resumed);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // fragmentLifecycleListener is created in onCreate, which the fragment lifecycle runs
            // before this callback.
            fragmentLifecycleListener.fragmentActivityCreated(getView());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageLogger.i(getClass().getName());
        pageSpeedTask = PageSpeedMeterTask.createPageSpeedMeterTask(this);
        fragmentLifecycleListener = new FragmentDrawTracker();
        pageSpeedTask.recordStep("onAttach");
        // The speed task is handed to the draw tracker, which later receives the view in
        // onActivityCreated and onDestroy.
        fragmentLifecycleListener.fragmentDrawListener(pageSpeedTask);
    }

    @Override
    public void onDestroy() {
        // Dismissing first keeps the dialog from outliving the fragment.
        dismissLoadingDialog();
        super.onDestroy();
        PageLogger.i(getClass().getName());
        if (getView() != null) {
            fragmentLifecycleListener.fragmentDestroy(getView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setResumed(false);
        // setResumed(false) has just stored the hide time if the fragment was visible. This line
        // overwrites it, and it also records a time when the fragment was not visible.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.dealPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setResumed(true);
    }

    /**
     * 请求权限
     */
    public void requestRunPermisssion(String[] permissions, PermissionCallback permissionCallback) {
        if (null == permissionHelper) {
            permissionHelper = new PermissionHelper();
        }
        permissionHelper.requestRunPermisssion(getActivity(), permissions, permissionCallback);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the hint and recomputes fragmentVisible.
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isVisibleToUser);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Without a Context the call returns silently and no dialog is shown.
            if (getContext() == null) {
                return;
            }
            loadingDialog = new LoadingDialog.Builder().build(getContext());
        }
        // Unlike the Activity version, show is called even if the dialog is already showing.
        loadingDialog.show();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends BaseViewModel> T getCommonViewModel(@NonNull FragmentActivity activity, @NonNull Class<T> modelClass) {
        final T viewModel = ViewModelProviders.of(activity).get(modelClass);
        commonActionObserver(viewModel);
        return viewModel;
    }

    @Override
    public void showLoadingDialog(@NonNull String loadingMsg) {
        if (loadingDialog == null) {
            if (getContext() == null) {
                return;
            }
            // Because dismissLoadingDialog discards the dialog, a new message takes effect
            // whenever no dialog is currently held.
            loadingDialog = new LoadingDialog.Builder().setLoadingMsg(loadingMsg).build(getContext());
        }
        loadingDialog.show();
    }

}

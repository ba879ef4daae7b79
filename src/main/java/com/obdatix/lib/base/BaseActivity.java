/*
 * Base Activity that inflates the layout from getLayoutId, then calls initView, and implements the
 * CommonView contract for ViewModels. Each ViewModel fetched through getCommonViewModel has its
 * action LiveData observed, and actions 6 and 7 show and dismiss a shared loading dialog. A pause
 * timestamp is compared on resume so that pageResumeNeedRefresh runs after a long absence. A
 * LifecycleBinder and a PermissionHelper are created on demand and released or fed at the matching
 * callbacks.
 */
package com.obdatix.lib.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import shared.lib.arch.mvvm.view.contract.CommonView;
import shared.lib.common.lifecycle.rx.LifecycleBinder;
import shared.lib.common.permission.PermissionHelper;
import shared.lib.trace.PageLogger;
import shared.lib.ui.kit.LoadingDialog;
import shared.lib.ui.kit.permission.PermissionCallback;

import com.obdatix.lib.base.mvp.AbsMonitorActivity;
import com.obdatix.lib.base.mvvm.BaseViewModel;

import io.reactivex.ObservableTransformer;

public abstract class BaseActivity extends AbsMonitorActivity implements CommonView {
    public LoadingDialog loadingDialog;
    public PermissionHelper permissionHelper;
    /**
     * 0 means the page has not been paused yet, and onResume treats that as no refresh.
     */
    public Long lastPauseTime = 0L;
    /**
     * 600000 ms, which is ten minutes.
     */
    public Long refreshIntervalMillis = 10 * 60 * 1000L;
    public LifecycleBinder lifecycleBinder;

    /**
     * The binder is created on first use and dropped in onDestroy, so transformers obtained after
     * destruction come from a new binder.
     */
    public <T> ObservableTransformer<T,T> bindUtilDestroy(){
        if (null == lifecycleBinder){
            lifecycleBinder = new LifecycleBinder();
        }
        return lifecycleBinder.bindUtilDestroy();
    }

    @Override
    public void commonActionObserver(BaseViewModel viewModel) {
        viewModel.getActionLiveData().observe(this, actionBean -> {
            if (actionBean != null) {
                // Only codes 6 and 7 are handled; any other action value, and a null bean, are
                // ignored. A blank message falls back to the dialog's default text.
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
        // Skips the dismiss when the Activity is finishing or destroyed. The dialog is kept rather
        // than nulled, so the next show reuses it.
        if (!isDestroyed() && !isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends BaseViewModel> T getCommonViewModel(@NonNull Class<T> modelClass) {
        // ViewModelProviders returns the same instance per owner and class, but each call
        // registers one more observer on its action LiveData.
        final T viewModel = ViewModelProviders.of(this).get(modelClass);
        commonActionObserver(viewModel);
        return viewModel;
    }

    public boolean isShowLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageLogger.i(getClass().getName());
        // The layout is set before initView so that subclasses can look up views there.
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void onDestroy() {
        if (lifecycleBinder != null){
            lifecycleBinder.onPageDestroy();
            lifecycleBinder = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        PageLogger.i(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageLogger.i(getClass().getName());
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
        PageLogger.i(getClass().getName());
        // Example: paused at t = 1000000 and resumed at 1700000 gives 700000 > 600000, so
        // pageResumeNeedRefresh runs, and it runs before super.onResume.
        if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > refreshIntervalMillis) {
            pageResumeNeedRefresh();
        }
        super.onResume();
    }

    /**
     * 页面从后台到前台时间超过10分钟自动刷新页面数据
     * 需要刷新数据的page重写次方法
     */
    public void pageResumeNeedRefresh() {

    }


    public void requestRunPermission(String[] permissions, PermissionCallback permissionCallback) {
        if (null == permissionHelper) {
            permissionHelper = new PermissionHelper();
        }
        // The helper is kept so that onRequestPermissionsResult can hand it the result. If no
        // request went through here, results are only passed to super.
        permissionHelper.requestRunPermisssion(this, permissions, permissionCallback);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder().build(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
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
            // The message is applied only when the dialog is first built. Once a dialog exists,
            // later messages are ignored and it keeps showing the text it was built with.
            loadingDialog = new LoadingDialog.Builder().setLoadingMsg(loadingMsg).build(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @NonNull
    @Override
    public LifecycleOwner getCommonViewLifecycleOwner() {
        return this;
    }
}

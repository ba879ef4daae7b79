package com.galrarel.customer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.core.image.ImageLoaderHolder;
import app.device.ApiHosts;
import app.image.glide.GlideImageLoader;
import app.jump.ActivityStack;
import app.lib.tracker.DebugConfigHolder;
import app.tracker.viewtag.TopLifecycleHolder;
import com.quanovan.mobile.qpm.QPM;
import app.jump.JumpUtil;
import app.offline.web.OfflineWebManager;
import app.route.JumpRouteTable;
import app.route.RouteRequest;
import app.route.WebRouteRegistry;
import app.startup.privacy.PrivacyAgreeInitializer;
import app.switches.SwitchStore;
import base.core.app.AppStorage;
import lib.permission.core.PermissionConfig;
import com.core.cache.store.disk.DiskStore;
import com.obdatix.common.api.MiniAppApi;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.http.ApiServiceFactory;

import b.e0.jsbridge.EventDispatcher;
import b.e0.jsbridge.EventMapInterceptor;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import toast.ToastUtils;

/**
 * The app's start: what every screen relies on having run before it.
 */
public class CustomerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ApiServiceFactory.init(this);
        EventDispatcher.getInstance().setInterceptor(new EventMapInterceptor());
        AppStorage.init(this);
        PermissionConfig.init(this);
        DiskStore.init(this);
        QPM.init(this);
        DebugConfigHolder.init(this);
        TopLifecycleHolder.INSTANCE.init(this);
        ImageLoaderHolder.setLoader(new GlideImageLoader());
        RouteRequest.init(this);
        JumpUtil.initNativeRouteMap(new JumpRouteTable());
        JumpUtil.initWebRouteMap(WebRouteRegistry.getInstance().getWebRoute());
        JumpUtil.setOfflineWebHostUrl(ApiHosts.webHost);
        JumpUtil.updateJumpMapFromLocalFile(this);
        ActivityStack.getInstance().init(new BaseWebActivity.ContainerChecker());
        registerActivityLifecycleCallbacks(new ActivityStackKeeper());
        OfflineWebManager.init(this);
        requestSwitches();
        if (SPUtil.getPrivacy(this)) {
            PrivacyAgreeInitializer.initOnPrivacyAgree(this);
        }
    }

    /**
     * Fetches the server's switches and stores them; the launch page waits a little for them.
     */
    public void requestSwitches() {
        ApiServiceFactory.create(MiniAppApi.class)
                .getSwitchList(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .map(Response::body)
                .subscribe(response -> {
                    if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                        SwitchStore.saveSwitchInfoList(this, response.getData().getSwitchInfoList());
                    }
                }, error -> { /* the launch goes on with the switches stored before */ });
    }

    /**
     * Keeps the app's activity stack in step with the activities' lives.
     */
    public static class ActivityStackKeeper implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            ActivityStack.getInstance().push(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ActivityStack.getInstance().pop(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    }
}

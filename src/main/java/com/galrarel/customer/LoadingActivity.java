/*
 * Runs the app's launch screen. On creation it either shows a privacy consent popup or, if consent
 * is already stored, starts the update gate and moves into permission setup. After that it polls
 * up to four times at 500 ms for the saved switch list, writes a platform tag into the common
 * track parameters, then requests a waterfall ad config; a valid config loads and shows a splash
 * ad, while a request error, an unusable response, an ad load error or an ad close falls through
 * to checkSplashAndProceed. That step waits on the update gate through runAfterSplash, then either
 * opens login and listens for FinishEvent, or routes to the main screen and finishes. While
 * consent is missing, back presses and the lifecycle callbacks shown each send their own exposure
 * trace.
 */
package com.galrarel.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.device.ImmersiveUtil;
import toast.ToastUtils;
import app.device.ThreadUtils2;
import app.device.ScreenUtils;
import app.trace.EventBuilder;
import com.core.common.event.FinishEvent;
import app.files.FileTypes;
import app.offline.LaunchUpdateGate;

import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.galrarel.view.PrivacyPopup;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.AdShowParams;
import com.obdatix.ad.entity.AdType;
import com.obdatix.ad.entity.WaterfallConfigResponse;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.quanovan.mobile.qpm.QPM;
import com.quanovan.qtracker.entity.EventEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import ad.callback.AbstractAdCallback;
import ad.loader.WaterfallAdManager;
import app.ad.report.AdEventReporter;
import app.device.json.AdJsonUtil;
import app.switches.SwitchStore;
import app.trace.TraceReporter;
import app.tracker.AdTrackerHelper;
import com.obdatix.common.api.MiniAppApi;
import com.obdatix.http.ApiServiceFactory;
import app.route.RouteRequest;
import app.lib.track.view.auto.click.ClickTracker;
import app.lib.bus.RxBus;
import com.core.user.login.navigation.LoginNavigator;
import com.core.cache.store.disk.DiskStore;
import app.base.platform.quick.QuickLoginHelper;
import com.app.main.loading.contract.LoadingPresenter;
import com.app.main.loading.contract.LoadingView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用启动页/引导页
 */
@Route(path = "/main/loading")
public class LoadingActivity extends AbsActivity<LoadingPresenter> implements LoadingView {
    /**
     * Static, so it is shared by every instance. The first back press sets it and a timer clears
     * it 2000 ms later, so a second press inside that window finishes the activity.
     */
    public static boolean exitPending = false;
    public Context context;
    public ViewGroup rootView;
    /**
     * Created only once consent is stored. While it is null, runAfterSplash runs its action at
     * once.
     */
    public LaunchUpdateGate splashManager;
    /**
     * Set by any activity result. Once true, accepting privacy no longer starts permission setup
     * again.
     */
    public boolean activityResultReceived = false;
    /**
     * The FinishEvent subscription, released in onDestroy.
     */
    public Disposable disposable;
    /**
     * True when the V2 leading flag is false. Together with switch 175 being "0", it sends the
     * user to login instead of the main screen.
     */
    public boolean leadingPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.loading_activity;
    }

    @Override
    public void initView() {
        ImmersiveUtil.setImmersedMode(this, true);
        // Only positive sizes overwrite the shared values, so a zero width or height from the
        // screen query keeps whatever FileTypes already held.
        if (ScreenUtils.getScreenWidth(this) > 0) {
            FileTypes.screenWidth = ScreenUtils.getScreenWidth(this);
        }
        if (ScreenUtils.getScreenHeight(this) > 0) {
            FileTypes.screenHeight = ScreenUtils.getScreenHeight(this);
        }
        context = this;
        rootView = findViewById(R.id.rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, continues the flow.
        activityResultReceived = true;
        checkSplashAndProceed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes right away
        // and skips the whole start flow.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //恢复启动页
            finish();
            return;
        }
        // A popup is built even when consent is already stored, so privacyPopup is non-null for
        // the onDestroy check.
        privacyPopup = new PrivacyPopup(this);
        //用户已经同意过隐私协议
        if (SPUtil.getPrivacy(this)) {
            QuickLoginHelper.getQuickLoginManager().preLoginPage(context, true);
            startSplashManager();
            setupPermissionsAndProceed();
        } else {
            // Posted to the root view so the popup is shown only after the view is attached,
            // because showAtLocation needs an attached anchor window.
            rootView.post(() -> showPrivacyPopup(rootView));
        }

        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(createTrace);
        }
    }

    private void setupPermissionsAndProceed() {
        // Users who already saw the earlier leading page get the V2 flag set here. That later
        // makes initPlatformTrack clear leadingPending.
        if (SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeading", false)) {
            SPUtil.setBoolValue(context, "LeadingActivity", "isShowedLeadingV2", true);
            PermissionComplianceManager.setupAllPermission(this);
        }
        // Below API 23, setup runs whatever the leading flag says. It therefore runs twice when
        // both conditions hold.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionComplianceManager.setupAllPermission(this);
        }
        checkWaitAndProceed();
    }

    private void checkWaitAndProceed() {
        // 等待开关配置就绪，最多重试4次后直接继续
        if (waitCount >= 4) {
            initPlatformTrack();
            return;
        }
        if (SwitchStore.switchListSaved.get()) {
            initPlatformTrack();
        } else {
            // The counter is raised before the recursive call, so the cap above is reached even if
            // the switch list never arrives.
            ThreadUtils2.INSTANCE.uiDelay(500L, new Runnable() {
                @Override
                public void run() {
                    waitCount++;
                    checkWaitAndProceed();
                }
            });
        }
    }

    private void checkSplashAndProceed() {
        runAfterSplash(new Function0<Void>() {
            @Override
            public Void invoke() {
                // Switch 175 falls back to "0" when absent, so a missing switch still allows the
                // login branch.
                String switchValue = SwitchStore.getSwitchValue(context, 175, "0");
                if (leadingPending && switchValue.equals("0")) {
                    // This branch does not finish the activity itself. The subscription lets a
                    // later FinishEvent close this screen.
                    subscribeFinishEvent();
                    jumpToLogin();
                } else {
                    navigateToMain();
                }
                return null;
            }
        });
    }

    private void showPrivacyPopup(View rootView) {
        // This popup replaces the one built in onCreate, so privacyPopup refers to the popup on
        // screen when onDestroy checks isShowing.
        privacyPopup = new PrivacyPopup(this);
        privacyPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        QPM.getAppLaunchProbe().end(3);
        //取消使用
        privacyPopup.setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Declining opens BrowseModelActivity with NEW_TASK and CLEAR_TASK, which clears
                // the task it is placed in.
                Intent intent = new Intent(LoadingActivity.this, BrowseModelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        privacyPopup.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The probe's begin and end calls bracket the acceptance handling.
                QPM.getAppLaunchProbe().begin(300);
                onPrivacyAccepted();
                QPM.getAppLaunchProbe().end(3);
            }
        });
    }

    /**
     * 用户同意隐私
     */
    private void onPrivacyAccepted() {
        // startSplashManager returns early unless consent is already stored, so the gate starts
        // here only if the flag was saved before this call.
        startSplashManager();
        // Skipped once an activity result has arrived, because that result has already called
        // checkSplashAndProceed.
        if (!activityResultReceived) {
            setupPermissionsAndProceed();
        }
    }

    private void startSplashManager() {
        // Prevents a second gate when both onCreate and acceptance reach here, and prevents any
        // start before consent.
        if (!SPUtil.getPrivacy(this) || splashManager != null) {
            return;
        }
        splashManager = new LaunchUpdateGate();
        splashManager.startAndMark();
    }

    private void subscribeFinishEvent() {
        // Subscribes only when no live subscription exists, so repeated checkSplashAndProceed
        // calls don't stack listeners.
        if (disposable == null || disposable.isDisposed()) {
            disposable = RxBus.getInstance()
                    .toObservable(this, FinishEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            // The consumer receives Object, so the type is checked before
                            // finishing.
                            if (event instanceof FinishEvent) {
                                finish();
                            }
                        }
                    });
        }
    }

    private void jumpToLogin() {
        // This can be reached from asynchronous callbacks after teardown. A destroyed activity
        // must not start login.
        if (isDestroyed()) {
            return;
        }
        LoginNavigator.toLogin(this, null);
        // Records the jump as the string "1".
        DiskStore.setDisk("hasJumpToLogin", "1");
    }

    private void navigateToMain() {
        RouteRequest request = RouteRequest.newInstance("/main/mainfragment");
        // Launch extras are forwarded to the main route.
        if (getIntent() != null && getIntent().getExtras() != null) {
            request.withBundle(getIntent().getExtras());
        }
        request.navigation();
        // The activity finishes 200 ms after routing, not in the same call.
        finishDelayed();
    }

    private void showSplashAd(final WaterfallConfigResponse response) {
        // The splash ad type is forced onto the response before the waterfall runs.
        response.setAdType(AdType.SplashType.INSTANCE.getCode());
        // Each call creates its own manager. The callback destroys it on a load error or on close.
        WaterfallAdManager adManager = new WaterfallAdManager(this);
        AbstractAdCallback callback = new AbstractAdCallback() {
            @Override
            public void onAdLoad(@NotNull AdConfigEntity config, @Nullable AdLoadInfo loadInfo) {
                super.onAdLoad(config, loadInfo);
                AdEventReporter.INSTANCE.reportHitAdEvent(LoadingActivity.this, response.getRequestId(), config);
                // 广告加载成功后展示
                adManager.showAd(new AdShowParams.Splash(rootView));
            }

            @Override
            public void onAdLoadError(AdConfigEntity config, @Nullable Integer errorCode, @NonNull String errorMsg) {
                AdEventReporter.INSTANCE.loadWaterFallFailedEvent(String.valueOf(errorCode), errorMsg,
                        response.getRequestId(), "loadSplashAd:onAdLoadError", config);
                // Load error and close are the only callbacks that leave this screen. Both destroy
                // the manager and then continue, while show and click only report.
                adManager.onDestroy();
                checkSplashAndProceed();
            }


            @Override
            public void onAdShow(@NonNull AdConfigEntity config, @Nullable View adView, @Nullable Integer adIndex) {
                super.onAdShow(config, adView, adIndex);
                AdEventReporter.INSTANCE.reportShowAdEvent(LoadingActivity.this, response.getRequestId(), config);
                AdTrackerHelper.Companion.trackerExposureEvent(buildAdEvent(config));
            }

            @Override
            public void onAdClicked(@NonNull AdConfigEntity config, @Nullable View adView, @Nullable Integer adIndex) {
                super.onAdClicked(config, adView, adIndex);
                AdEventReporter.INSTANCE.reportClickAdEvent(LoadingActivity.this, response.getRequestId(), config);
                AdTrackerHelper.Companion.trackerClickEvent(buildAdEvent(config));
            }

            @Override
            public void onAdClose(@NonNull AdConfigEntity config) {
                adManager.onDestroy();
                checkSplashAndProceed();
            }
        };
        // Posted to the UI thread's queue, so the waterfall starts after the current message
        // finishes.
        rootView.post(() -> adManager.executeWaterfall(response, callback));
    }

    private EventEntity buildAdEvent(AdConfigEntity config) {
        EventEntity entity = EventBuilder.buildEvent("1973", "QTS116719870000");
        entity.setBusinessType(30);
        // The config's fields become distinctFields, so each tracked exposure or click carries
        // that ad's configuration.
        entity.distinctFields = AdJsonUtil.gson2Map(config);
        return entity;
    }

    /**
     * Never reset, so the four-retry cap holds for the life of this instance.
     */
    public int waitCount = 0;

    private void initPlatformTrack() {
        boolean isShowLeading = SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeadingV2", false);

        // Switch 168 "0" tags "android" and "1" tags "web". Any other value, including the "-1"
        // fallback, tags "android-default".
        String platformState = SwitchStore.getSwitchValue(context, 168, "-1");
        switch (platformState) {
            case "0": {
                ExtraCommonParamEntity.putCommonTrackInfo("ptpPlatform", "android");
            }
            break;
            case "1": {
                ExtraCommonParamEntity.putCommonTrackInfo("ptpPlatform", "web");
            }
            break;
            default: {
                ExtraCommonParamEntity.putCommonTrackInfo("ptpPlatform", "android-default");
            }
        }
        // Example: a user who saw the earlier leading page has the V2 flag true, so leadingPending
        // is false and checkSplashAndProceed routes to the main screen.
        leadingPending = !isShowLeading;
        requestAdConfig();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled by the double-press logic. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!SPUtil.getPrivacy(this)) {
                TraceReporter.traceExposureEvent(backTrace);
            }

            handleBackPress();

            return true;
        }
        return false;
    }

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showCustomizeToast(this, "再按一次退出程序");

            // The timer runs on its own background thread. It clears the static flag and cancels
            // itself so the thread ends.
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    exitTimer.cancel();
                }
            }, 2000);
        } else {
            finish();
        }
    }

    private void requestAdConfig() {
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("supportedAdSources", "2,4,6");
        params.put("businessType", 24);
        ApiServiceFactory.create(MiniAppApi.class)
                .getAdData(params)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<WaterfallConfigResponse>>(this) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed config request goes straight to the next step, so launch still
                        // continues.
                        checkSplashAndProceed();
                    }

                    @Override
                    public void onNext(BaseResponse<WaterfallConfigResponse> response) {
                        // If the response failed, has no data, has an empty waterfall or has a
                        // blank request id, the ad is skipped. The request id is used by every ad
                        // event report below.
                        if (!response.getSuccess() ||
                                response.getData() == null ||
                                response.getData().getWaterfall().isEmpty() ||
                                TextUtils.isEmpty(response.getData().getRequestId())) {
                            checkSplashAndProceed();
                        } else {
                            showSplashAd(response.getData());
                        }
                    }
                });
    }

    private void runAfterSplash(final Function0<Void> action) {
        // A null gate means none was started, so there is nothing to wait for.
        if (splashManager == null) {
            action.invoke();
            return;
        }
        if (splashManager.canSkip()) {
            action.invoke();
            return;
        }
        // Otherwise a loading dialog covers the wait until the gate calls onSkip, which dismisses
        // it and runs the action.
        showLoadingDialog();
        splashManager.registerUpdateListener(new LaunchUpdateGate.SkipListener() {
            @Override
            public void onSkip() {
                dismissLoadingDialog();
                action.invoke();
            }
        });
    }

    private void finishDelayed() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    public PrivacyPopup privacyPopup;

    /**
     * These traces differ only in their last value, 1 to 8, one per back press or lifecycle event.
     * Each is sent only while consent is missing.
     */
    public final TraceData backTrace = new TraceData(1500L, 1001L, 1L);
    public final TraceData createTrace = new TraceData(1500L, 1001L, 2L);
    public final TraceData startTrace = new TraceData(1500L, 1001L, 3L);
    public final TraceData resumeTrace = new TraceData(1500L, 1001L, 4L);
    public final TraceData pauseTrace = new TraceData(1500L, 1001L, 5L);
    public final TraceData stopTrace = new TraceData(1500L, 1001L, 6L);
    public final TraceData destroyTrace = new TraceData(1500L, 1001L, 7L);
    public final TraceData restartTrace = new TraceData(1500L, 1001L, 8L);

    @Override
    public void onDestroy() {
        // The destroy trace is sent before any resource is released.
        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(destroyTrace);
        }

        // Releases the FinishEvent subscription, a showing popup and the gate so none of them
        // outlive this activity.
        if (disposable != null) {
            disposable.dispose();
        }
        if (privacyPopup != null && privacyPopup.isShowing()) {
            privacyPopup.dismiss();
        }
        if (splashManager != null) {
            splashManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(pauseTrace);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(restartTrace);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(resumeTrace);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(startTrace);
        }
    }

    @Override
    public void onStop() {
        // As in the other lifecycle hooks, super runs first and the trace is sent afterwards.
        super.onStop();
        if (!SPUtil.getPrivacy(this)) {
            TraceReporter.traceExposureEvent(stopTrace);
        }
    }
}

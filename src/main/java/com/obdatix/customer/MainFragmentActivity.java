/*
 * Runs the app's main screen: a tab host holding a home tab and a mine tab, with bottom-bar
 * buttons whose clicks and the tab-change listener restyle icons and titles. Launch extras and
 * push payloads arrive through onCreate or onNewIntent and are parsed into a selected tab; they
 * may also open a web page, jump to a page, or post a notification. One RxBus subscription reacts
 * to refresh, unread-count, download, login-invalid, location and city events. Download progress
 * comes back through the Handler whose callback is this activity. After a delayed-apply request
 * succeeds, a scheduler polls its status and opens the success page immediately, or when the app
 * returns to the foreground.
 */
package com.obdatix.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import shared.app.canary.CanaryCheck;
import app.device.ImmersiveUtil;
import app.device.TimeUtil;
import app.device.ClipboardUtil;
import toast.ToastUtils;
import app.device.LoginUtil;
import app.device.AppDeviceUtil;
import app.device.SettingsUtil;
import shared.app.common.util.push.NotificationHelper;
import app.device.FeatureSwitchUtil;
import app.device.LocationHelper;
import app.device.DeviceUtil;
import dialog.queue.DialogQueueManager;
import dialog.queue.DialogItem;
import app.constants.AppGlobals;
import shared.app.common.event.WorkDetailEvent;
import shared.app.common.event.UserEvent;
import shared.app.common.event.AppReadyEvent;
import shared.app.common.event.DownloadEvent;
import base.core.common.event.LoginInvalidEvent;
import shared.app.common.event.TabEvent;
import shared.app.module.jobs.job.contract.PhoneCallListener;
import shared.lib.ui.kit.monitor.PageSpeedMeterTask;
import shared.base.tracker.annotation.PageTrace;

import com.alibaba.fastjson.JSON;
import com.galrarel.customer.R;
import com.obdatix.canary.DefaultQtsCanary;
import com.obdatix.canary.VersionVo;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.component.MainFragmentTabHost;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.MainCheckCityDialog;
import com.obdatix.common.component.dialog.UpgradeDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.DelayJobListEntity;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.Progress;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.DownloadApp;
import com.obdatix.common.util.entity.QtsNotification;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.UnreadMsgTextView;
import com.obdatix.customer.jobs.job.component.OpenGpsTips;
import com.obdatix.customer.jobs.job.ui.CommonAtHomeJobFragment;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.ui.CommonMineFragment;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.quanovan.qtracker.entity.EventEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import shared.app.module.jobs.job.tab.TabChangeListener;
import shared.app.module.jobs.job.route.provider.HomeFragmentProvider;
import shared.app.module.me.route.provider.MineFragmentProvider;
import shared.app.module.me.api.UserApi;
import shared.app.module.login.manager.UserManager;
import com.obdatix.http.ApiServiceFactory;
import app.jump.JumpUtil;
import shared.app.middle.router.jump.util.JumpParamParser;
import shared.app.bus.event.RefreshEvent;
import shared.app.bus.event.TownChangeEvent;
import shared.app.bus.event.LocationEvent;
import shared.app.bus.event.CityChangedEvent;
import app.jobs.api.JobApi;
import app.trace.TraceReporter;
import app.config.ConfigManager;
import app.lib.track.view.auto.click.ClickTracker;
import app.lib.bus.RxBus;
import app.lib.tracker.DebugConfigHolder;
import app.permission.section.PermissionRequester;
import shared.frame.lifecycle.ForegroundDetector;
import shared.frame.lifecycle.AppManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * app主页面（首页、我的两个tab入口）
 */
@PageTrace
@SuppressLint("ShowToast")
@Route(path = "/main/mainfragment")
public class MainFragmentActivity extends FragmentActivity implements
        View.OnClickListener,
        Handler.Callback,
        PhoneCallListener {

    /**
     * Bundle keys read by parseLaunchExtras. "tabIndex" picks the tab to show. "index" becomes
     * selectedIndex, which onNewIntent forwards to the visible tab's fragment.
     */
    public static final String INDEX_KEY = "index";
    public static final String TAB_INDEX_KEY = "tabIndex";
    /**
     * Records the "create" step in onCreate and "resume" in onResume. It reports after
     * "interactive" each time the window gains focus.
     */
    public PageSpeedMeterTask pageSpeedMeter = PageSpeedMeterTask.createPageSpeedMeterTask(this);
    /**
     * Static, so it outlives any one activity instance. startAppDownload overwrites it whenever a
     * non-empty title is given, and handleMessage case 22 uses it as the new download
     * notification's text.
     */
    public static String downloadNotifyTitle = "正在下载任务app";

    /**
     * 首页在MainActivity中的tab下标
     */
    public static final int HOME_TAB_INDEX = 0;
    /**
     * Used only by onClick. onCreate adds just two tabs, at indices 0 and 1, and sets the featured
     * and message buttons to GONE.
     */
    public static int FEATURED_TAB_INDEX = 1;
    public static int MESSAGE_TAB_INDEX = 2;
    /**
     * onCreate overwrites this with 1 because the mine tab is the second tab added; onClick
     * switches to this index.
     */
    public int meTabIndex = 3;
    /**
     * 首页主页面下标
     */
    public int selectedIndex;
    /**
     * tab总数量
     */
    public static final int TAB_COUNT = 2;
    /**
     * Written by parseLaunchExtras from launch extras and by onClick. Applied with setCurrentTab
     * in onCreate and onNewIntent.
     */
    public int currentTab = 0;    //当前选择tab

    public ImageView homeBadge;
    public ImageView featuredBadge;
    public ImageView messageBadge;
    public ImageView meBadge;
    //两次返回退出消息提示只显示一次
    public static Boolean exitToastShown = false;
    //两次返回之间最大间隔
    public static final long BACK_EXIT_INTERVAL_MS = 2000;
    /**
     * Holds the last dialog built by showCityChangeDialog. dismissCityDialog closes it on resume
     * once the stored city matches the located one.
     */
    public MainCheckCityDialog cityDialog;
    /**
     * A sliding window of the uptimes of the last TAB_COUNT back presses, oldest first. Its length
     * of 2 is what makes two presses within BACK_EXIT_INTERVAL_MS close the screen.
     */
    public long[] backPressTimes = new long[TAB_COUNT];
    /**
     * Cleared on the first window focus change and never set again.
     */
    public boolean firstFocus = true;

    /**
     * Assigned in startAppDownload. handleMessage dereferences it for messages 20 to 23, so those
     * messages must only follow a started download.
     */
    public DownloadApp downloadApp;
    /**
     * Wall-clock time of the last LoginInvalidEvent that was handled. The subscriber drops repeats
     * that arrive within 5000 ms of it.
     */
    public long lastEventTime = 0L;

    /**
     * Created lazily by showGpsTips and attached to the window's decor view. hideGpsTips sets it
     * to null, so a later showGpsTips builds a new view.
     */
    public OpenGpsTips gpsTipsView;

    /**
     * Passed to the location settings screen in showGpsTips and matched in onActivityResult to
     * refresh location on return.
     */
    public final int LOCATION_REQUEST_CODE = 1001;

    public MainFragmentTabHost tabHost;
    /**
     * The single RxBus subscription. subscribeBusEvents only creates it when it is null or
     * disposed; onDestroy disposes it.
     */
    public Disposable eventSub;
    /**
     * The pending phone-permission request. accessPhoneCall disposes the previous one before
     * starting another, so only the latest result is delivered.
     */
    public Disposable permissionDisposable;
    public RelativeLayout rootLayout;
    /**
     * Created in onCreate with this activity as its callback, so messages sent to it by
     * DownloadApp are handled in handleMessage on the thread that created it.
     */
    public Handler handler;

    public IconFontTextView homeIcon;
    public IconFontTextView featuredIcon;
    public IconFontTextView meIcon;
    public IconFontTextView messageIcon;

    public TextView homeTitle;
    public TextView featuredTitle;
    public TextView meTitle;
    public TextView msgTitle;

    public UnreadMsgTextView unreadMsgView;
    /**
     * Latitude stored when the activity was created. isLatitudeFirstAvailable compares against it
     * to detect the first fix exactly once.
     */
    public String lastLatitude;
    /**
     * True while the GPS tip is meant to be shown. The tab listener uses it to re-show the tip on
     * the home tab and hide it on the mine tab.
     */
    public boolean gpsTipsShowing = false;

    public Context context;

    /**
     * Written by the foreground listener and read by the polling callback. Both decide whether the
     * success page opens now or later.
     */
    public boolean inBackground = false;    // 标记app是否在后台
    /**
     * Set by the polling callback when success arrives in the background. The foreground listener
     * clears it and opens the page.
     */
    public boolean delayApplyShown = false; // 标记延时报名成功页是否待展示
    private ForegroundDetector.ForegroundListener foregroundListener;
    /**
     * Only the scheduler from the latest pollDelayApplyStatus call is kept here, and onDestroy
     * shuts it down.
     */
    private ScheduledExecutorService delayApplyScheduler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The location start above runs only if permission is granted, location is enabled, and
        // more than five minutes have passed under the "locatingTime" key.
        pageSpeedMeter.recordStep("create");
        // 进入首页时开启一次定位
        if (hasLocationPermission() && AppDeviceUtil.isLocationAble(this) && TimeUtil.isOver5Minutes(this, "locatingTime"))
            LocationHelper.getInstance(getApplicationContext()).startLocation();
        lastLatitude = SPUtil.getLatitude(context);
        try {
            // Parsing happens before the layout is set. Any exception is swallowed, so currentTab
            // and selectedIndex keep whatever was assigned before the failure. A push page may
            // already be opened at this point.
            parseLaunchExtras(getIntent().getExtras());
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_main_fragment);
        homeIcon = findViewById(R.id.homepage_image);
        featuredIcon = findViewById(R.id.featured_image);
        meIcon = findViewById(R.id.me_image);
        messageIcon = findViewById(R.id.message_image);
        // Requests immersed mode for this activity, with true as the flag.
        ImmersiveUtil.setImmersedMode(this, true);

        handler = new Handler(this);
        // handlePushExtra reads this flag. Parsing in onCreate runs before this line, so a push
        // link handled there sees the earlier value; when that value is false, the web page gets
        // "openmain".
        AppGlobals.pendingFlag = true;

        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. It binds tab fragments to the support fragment
        // manager and the tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        if (FeatureSwitchUtil.isMainPageNeedLocation()) {
            tabHost.post(() -> {
            });
        }
        // Subscribes before the tabs exist, so an event arriving early may find no home fragment
        // and make refreshHomeCity a no-op.
        subscribeBusEvents();
        unreadMsgView = findViewById(R.id.tv_message_unread);
        // Hidden until a TownChangeEvent reports an unread count.
        unreadMsgView.setVisibility(View.GONE);

        View homeButton = findViewById(R.id.rv_homepage);
        View featuredButton = findViewById(R.id.rv_featured);
        View topFeaturedButton = findViewById(R.id.rv_fake_featured);
        View messageButton = findViewById(R.id.rv_message);
        View meButton = findViewById(R.id.rv_me);

        //初始化主tab显示view
        tabHost.addTab(tabHost.newTabSpec("HOME_TAB").setIndicator("HOME_TAB"), HomeFragmentProvider.getAtHomeFragment(), null);

        // The featured tab is never added, so both of its buttons are hidden.
        featuredButton.setVisibility(View.GONE);
        topFeaturedButton.setVisibility(View.GONE);

        // The mine tab is the second tab added, so its index is 1 rather than the default 3.
        meTabIndex = 1;
        // The tab tags "HOME_TAB" and "ME_TAB" are also the fragment tags that refreshHomeCity and
        // the tab-change listener look up.
        tabHost.addTab(tabHost.newTabSpec("ME_TAB").setIndicator("ME_TAB"), MineFragmentProvider.getMineFragment(), null);
        rootLayout = findViewById(R.id.rl);

        homeTitle = findViewById(R.id.homepage_title);
        featuredTitle = findViewById(R.id.featured_title);
        meTitle = findViewById(R.id.me_title);
        msgTitle = findViewById(R.id.msg_title);
        homeButton.setOnClickListener(this);
        featuredButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        meButton.setOnClickListener(this);


        // No message tab is added, so its button is hidden.
        messageButton.setVisibility(View.GONE);
        // Every change first resets both tabs to their unselected style, then highlights the new
        // one. The home tab re-shows a flagged GPS tip and records an exposure; the mine tab hides
        // a visible tip.
        tabHost.setOnTabChangedListener(tabId -> {
            resetTabColors();
            switch (tabId) {
                case "HOME_TAB":
                    homeIcon.setText(R.string.homepage_image_selected);
                    homeIcon.setTextColor(getResources().getColor(R.color.qts_ui_theme_color));
                    homeTitle.setTextColor(getResources().getColor(R.color.c_172238));
                    setBoldText(homeTitle, true);
                    if (gpsTipsShowing && gpsTipsView != null) {
                        gpsTipsView.setVisibility(View.VISIBLE);
                        // Fires every time the home tab is re-entered while the tip is flagged,
                        // not only on the first display.
                        TraceReporter.INSTANCE.traceExposureEvent(new TraceData(1000L, 1011L, 1L));
                    }
                    break;
                case "ME_TAB":
                    meIcon.setText(R.string.me_image_selected);
                    meIcon.setTextColor(getResources().getColor(R.color.qts_ui_theme_color));
                    meTitle.setTextColor(getResources().getColor(R.color.c_172238));
                    setBoldText(meTitle, true);
                    if (gpsTipsShowing && gpsTipsView != null && gpsTipsView.getVisibility() == View.VISIBLE)
                        gpsTipsView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });
        // currentTab may come from launch extras parsed above. With no extras it is 0, the home
        // tab.
        tabHost.setCurrentTab(currentTab);

        if (!LoginUtil.isLogout(this)) {
            // Runs only when a user is logged in. It clears the "isFirstDownload" popup flag.
            SPUtil.setBoolPopupValue(context, "isFirstDownload", false);
        }

        // Posted after the bus subscription and the tabs are in place.
        RxBus.getInstance().post(new AppReadyEvent());
        // Returning false removes the idle handler after one run. The android id read is therefore
        // deferred until the main queue first goes idle and done once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                DeviceUtil.androidId(context);
                return false;
            }
        });
        // Any upgrade dialog comes from the callback built in checkAppUpgrade.
        checkAppUpgrade();
        foregroundListener = new ForegroundDetector.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                inBackground = false;
                if (delayApplyShown) {
                    // The flag is cleared before jumping, so the pending success page opens only
                    // once even if foreground callbacks repeat.
                    delayApplyShown = false;
                    // 回到前台时，若延时报名成功页待展示则跳转
                    JumpUtil.jumpPage(MainFragmentActivity.this, "delayApply/realApplySuccessList/index", null);
                }
            }

            @Override
            public void onBecameBackground() {
                // Only records the state. The polling callback reads it to defer the success page.
                inBackground = true;
            }
        };
        // Registered here and removed in onDestroy, so the listener does not outlive this
        // activity.
        ForegroundDetector.get(this).addListener(foregroundListener);
        // Runs only for logged-in users; see startDelayApplyCheck.
        startDelayApplyCheck();
    }

    /**
     * 检查app升级
     */
    private void checkAppUpgrade() {
        // The canary check calls back into this object. It asks how often an upgrade may be shown
        // and reports whether one is available.
        CanaryCheck.CanaryCallback callback = new CanaryCheck.CanaryCallback() {
            @Override
            public long getShowLimitCount() {
                // Defaults to 1. The "updateShowLimit" config value is parsed as a long, e.g. "3"
                // gives 3; a non-numeric value falls back to 1.
                long limitCount = 1L;
                try {
                    limitCount = Long.parseLong(ConfigManager.getValue("updateShowLimit", "1"));
                } catch (Exception ignored) {
                }
                return limitCount;
            }

            @Override
            public void onUpToDate(@Nullable VersionVo versionVo) {

            }

            @Override
            public void onUpgrade(@Nullable VersionVo versionVo) {
                // A null version object shows nothing. Otherwise the dialog is built on the
                // activity context with that version's data.
                if (versionVo != null) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog(context);
                    upgradeDialog.setData(versionVo).show();
                }
            }
        };
        // DefaultQtsCanary.INSTANCE.onDestroy is called from this activity's onDestroy.
        DefaultQtsCanary.INSTANCE.checkCanary(this, callback);
    }

    private void dismissCityDialog() {
        // Closes the prompt only once the stored city already equals the located city, e.g. after
        // the user switched city elsewhere and came back.
        if (cityDialog != null && cityDialog.isShowing() && isSameCityAsLocation()) {
            cityDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventSub != null)
            eventSub.dispose();
        if (permissionDisposable != null)
            permissionDisposable.dispose();
        // Clears every sticky event on the shared bus, not only those this activity used.
        RxBus.getInstance().removeAllStickyEvents();
        handler.removeMessages(0);
        if (foregroundListener != null)
            ForegroundDetector.get(this).removeListener(foregroundListener);
        if (delayApplyScheduler != null)
            delayApplyScheduler.shutdownNow();
        // Pairs with the checkCanary call made in checkAppUpgrade.
        DefaultQtsCanary.INSTANCE.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to handleBackPress. Every other key returns false
        // without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }

        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent, and the deep-link data read at the end of parseLaunchExtras,
        // see the new intent instead of the launching one.
        setIntent(intent);
        if (getIntent() == null)
            return;
        try {
            // Parse failures are swallowed here too. The tab switch below still runs with whatever
            // values were set.
            parseLaunchExtras(getIntent().getExtras());
        } catch (Exception e) {
        }
        if (tabHost != null) {
            if (tabHost.getCurrentTab() != currentTab)
                tabHost.setCurrentTab(currentTab);
            // The tag and index are captured before posting, so the posted task uses this intent's
            // values even if the fields change before it runs.
            String currTag = tabHost.getCurrentTabTag();
            int index = selectedIndex;
            // Posted to the activity's handler, so the fragment lookup runs after the current
            // main-thread work that includes the tab switch. Only a fragment implementing
            // TabChangeListener is told the index.
            handler.post(() -> {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currTag);
                if (fragment instanceof TabChangeListener) {
                    ((TabChangeListener) fragment).onTabChange(index);
                }
            });
        }
    }

    /**
     * 解析数据
     */
    private void parseLaunchExtras(Bundle bundle) {
        // selectedIndex is reset on every parse, but currentTab is not. An intent without
        // "tabIndex" therefore keeps the previous tab.
        selectedIndex = HOME_TAB_INDEX;
        if (null != bundle) {
            // JumpParamParser falls back to the current tab when the key is absent.
            currentTab = JumpParamParser.parse(bundle, TAB_INDEX_KEY, currentTab);
            // "index" falls back to the tab just parsed. For example, tabIndex 1 with no index
            // gives selectedIndex 1.
            selectedIndex = bundle.getInt(INDEX_KEY, currentTab);
            // When set, today's day string is saved as the last popup date via saveLastPopupDate.
            boolean isOpenRedPacket = JumpParamParser.parse(bundle, "openRedPacket", false);
            // A serialized push bean in the extras only triggers a notification; it does not open
            // anything here.
            PushMessageBean pushMessageBean = (PushMessageBean) bundle.getSerializable("PushMessageBean");
            if (pushMessageBean != null) {
                sendPushNotification(pushMessageBean);
            }
            if (isOpenRedPacket) {
                saveLastPopupDate();
            }
            String extra = bundle.getString("extra");
            // Called even when "extra" is missing; handlePushExtra ignores empty strings.
            handlePushExtra(extra);

            String extraMap = bundle.getString("extraMap");
            if (!TextUtils.isEmpty(extraMap)) {
                // "extraMap" is a JSON object of strings. Its "extra" entry, if present, is itself
                // push JSON and takes the same path as a plain "extra".
                HashMap<String, String> to = JSON.parseObject(extraMap, HashMap.class);
                if (to != null) {
                    if (to.containsKey("extra")) {
                        handlePushExtra(to.get("extra"));
                    }
                }
            }
        }

        // Runs even when the bundle is null. A data URI can carry push JSON in its "extra" query
        // parameter.
        if (getIntent().getData() != null) {
            String extra = getIntent().getData().getQueryParameter("extra");
            handlePushExtra(extra);
        }
    }

    private void startAppDownload(String url, String title) {
        // A download request with no URL is ignored. A missing title keeps the previous static
        // title.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            downloadNotifyTitle = title;
        }

        // DownloadApp gets this activity's handler, so its progress messages reach handleMessage.
        downloadApp = DownloadApp.getInstance(context, handler);
        downloadApp.setmContext(context);
        // The file name is the text after the last slash, e.g. ".../pkg/app-1.apk" gives
        // "app-1.apk". A URL with no slash uses the whole URL, since lastIndexOf returns -1 and
        // substring starts at 0.
        String filename = url.substring(url.lastIndexOf('/') + 1);

        // mNotifyQueue is keyed by file name. A second request for the same file only shows the
        // "already downloading" toast.
        if (!downloadApp.mNotifyQueue.containsKey(filename)) { // 只执行一次
            String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + filename;
            File file = new File(context.getExternalFilesDir(null) + File.separator + filename);
            // The notify counter is incremented before the call, so each started download gets a
            // new number. The target is the app-specific external files directory.
            downloadApp.downloadAppX(url, path, file, ++downloadApp.mNotifyNum);
            ToastUtils.showCustomizeToast(context, "开始下载...");
        } else {
            ToastUtils.showCustomizeToast(context, "正在下载中...");
        }
    }

    private void handleBackPress() {
        // Shows the exit hint when the flag is clear. The flag is cleared again below on every
        // press that does not exit, so each lone press shows the hint.
        if (!exitToastShown) {
            exitToastShown = true;
            ToastUtils.showLongStr("再按一次退出程序");
        }
        // Shifts the window left by one. With length 2, the previous newest press becomes the
        // oldest.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        // First press at 10000 ms gives [0, 10000]; since 0 < 8000, the screen stays open. Second
        // press at 11500 gives [10000, 11500]; 10000 >= 9500, so the screen finishes. A second
        // press at 12500 instead fails, since 10000 < 10500.
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - BACK_EXIT_INTERVAL_MS) {
            finish();
        } else {
            exitToastShown = false;
        }
    }


    private boolean hasLocationPermission() {
        // Checked through PermissionRequester with section id 2101.
        return PermissionRequester.instance.isPermissionGranted(this, 2101L);
    }

    private boolean isSameCityAsLocation() {
        String hasCity = DBUtil.getCityName(context);
        String locateCity = SPUtil.getLocationCity(context);
        // A null stored city name counts as different, so the city prompt may be offered.
        return hasCity != null && hasCity.equals(locateCity);
    }

    private void handlePushExtra(String extra) {
        // Empty or null input does nothing. Any exception, including bad JSON or a null type, is
        // swallowed by the catch below.
        if (!TextUtils.isEmpty(extra)) {
            try {
                PushMessageBean pushMessageBean = JSON.parseObject(extra, PushMessageBean.class);
                // A notification is posted for every parsed payload, before any page is opened.
                sendPushNotification(pushMessageBean);
                // "LINK_TEMPLATE" payloads open BaseWebActivity with the target URL, title, the
                // bean itself, and share content when isShareWeb is true.
                if (pushMessageBean.getType().equals("LINK_TEMPLATE")) {
                    Bundle pushWebIntent = new Bundle();
                    pushWebIntent.putString("toWebMethod", "isPushReceiver");
                    pushWebIntent.putString("prdUrl", pushMessageBean.getTargetUrl());
                    pushWebIntent.putSerializable("PushMessageBean", pushMessageBean);
                    if (pushMessageBean.isShareWeb()) {
                        pushWebIntent.putString("shareContent", pushMessageBean.getContent());
                    }
                    pushWebIntent.putString("title", pushMessageBean.getTitle());
                    //主页面未创建时，跳转后拉起主页面
                    if (!AppGlobals.pendingFlag) {
                        // Tells the web page to bring up the main page afterwards. It is set
                        // whenever the flag is false at this point.
                        pushWebIntent.putBoolean("openmain", true);
                    }
                    Intent intentWeb = new Intent();
                    intentWeb.putExtras(pushWebIntent);
                    // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_SINGLE_TOP are both added to this
                    // intent.
                    intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentWeb.setClass(context, BaseWebActivity.class);
                    startActivity(intentWeb);
                }
                // Independent of the type check, so a payload can both open the web page and
                // trigger a JumpUtil jump.
                if (!TextUtils.isEmpty(pushMessageBean.jumpKey)) {
                    JumpUtil.jump(context, pushMessageBean);
                }
            } catch (Exception e) {
            }
        }
    }

    private void sendPushNotification(PushMessageBean pushMessageBean) {
        // The data id is turned into text with String.valueOf before being passed on.
        NotificationHelper.getInstance().sendNotificationMsg(context, pushMessageBean.getType(), String.valueOf(pushMessageBean.getDataId()),
                pushMessageBean.getPushOrderNumber());
    }

    private void refreshHomeCity() {
        // Uses the same tag as the home tab spec. If that fragment is not attached or is another
        // type, nothing is refreshed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("HOME_TAB");
        if (fragment instanceof CommonAtHomeJobFragment) {
            ((CommonAtHomeJobFragment) fragment).setCityAndRefresh();
        }
    }

    private void fetchUserInfo() {
        // Sends an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        ApiServiceFactory.create(UserApi.class)
                .getUserInfo(params)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<UserEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<UserEntity> response) {
                        UserEntity userInfo = response.getData();
                        // Only a successful response with data stores the age, when present, and
                        // posts WorkDetailEvent so listeners reload.
                        if (response.getSuccess() && userInfo != null) {
                            if (userInfo.getAge() != null) {
                                SPUtil.setAge(MainFragmentActivity.this, String.valueOf(userInfo.getAge()));
                            }
                            RxBus.getInstance().post(new WorkDetailEvent());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void subscribeBusEvents() {
        // The guard keeps repeated calls from stacking subscriptions on the bus.
        if (eventSub == null || eventSub.isDisposed()) {
            // Receives only the listed event classes, tied to this activity via the first
            // argument. Each is dispatched by instanceof below.
            eventSub = RxBus.getInstance().toObservable(this,
                    RefreshEvent.class,
                    TownChangeEvent.class,
                    DownloadEvent.class,
                    UserEvent.class,
                    LoginInvalidEvent.class,
                    TabEvent.class,
                    LocationEvent.class,
                    CityChangedEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            if (event instanceof RefreshEvent) {
                                // Reloads user info only when the event asks for the mine data.
                                if (((RefreshEvent) event).refreshMe) {
                                    fetchUserInfo();
                                }
                            } else if (event instanceof TownChangeEvent) {
                                // Hands the count to showUnreadCount, which hides the badge for
                                // logged-out users.
                                showUnreadCount(((TownChangeEvent) event).unreadCount);
                            } else if (event instanceof DownloadEvent) {
                                DownloadEvent downloadEvent = (DownloadEvent) event;
                                startAppDownload(downloadEvent.url, downloadEvent.title);

                            } else if (event instanceof UserEvent) {

                            } else if (event instanceof LoginInvalidEvent) {
                                // Throttles repeats: an event at t is handled, one at t+3000 ms is
                                // dropped, and one at t+6000 ms is handled again. The first event
                                // always passes because lastEventTime starts at 0.
                                if (lastEventTime > 0 && System.currentTimeMillis() - lastEventTime < 5000) {
                                    return;
                                }
                                lastEventTime = System.currentTimeMillis();
                                // All stored users are cleared before the optional toast.
                                UserManager.ClearAllUserByOver(context);
                                LoginInvalidEvent evt = (LoginInvalidEvent) event;
                                if (evt.show) {
                                    ToastUtils.showShortStr("请重新登录");
                                }
                            } else if (event instanceof LocationEvent) {
                                if (FeatureSwitchUtil.isMainPageNeedLocation()) {
                                    // Only events flagged needTrace update params or the city. The
                                    // located town id is pushed into both common-parameter sets
                                    // first.
                                    if (((LocationEvent) event).needTrace) {
                                        String actualTownId = String.valueOf(SPUtil.getLocationCityId(context));
                                        GeneralModule.addCommonParams("actualTownId", actualTownId);
                                        ModuleParams.addCommonParams("actualTownId", actualTownId);
                                        // If today's city prompt was already shown, the home list
                                        // refreshes only on the first latitude fix. Otherwise a
                                        // differing city with permission granted shows the prompt,
                                        // and any other case falls back to the first-fix refresh.
                                        if (SPUtil.hasTodayShowChangeCityDialog(context)) {
                                            if (isLatitudeFirstAvailable()) {
                                                refreshHomeCity();
                                            }
                                        } else {
                                            if (hasLocationPermission() && !isSameCityAsLocation()) {
                                                showCityChangeDialog();
                                            } else {
                                                if (isLatitudeFirstAvailable()) {
                                                    refreshHomeCity();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (event instanceof CityChangedEvent) {
                                if (FeatureSwitchUtil.isMainPageNeedLocation()) {
                                    // Refreshes the home tab only when the main page uses
                                    // location.
                                    refreshHomeCity();
                                }
                            }
                        }
                    });
        }
    }

    private void setBoldText(TextView textView, boolean isBold) {
        // Switches between the default bold and normal typefaces, which clears any other custom
        // typeface.
        textView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    private boolean isLatitudeFirstAvailable() {
        String latitude = SPUtil.getLatitude(context);
        // True only once: when no latitude was known and one is now stored, it is recorded. After
        // that lastLatitude is non-empty, so later calls return false, e.g. empty then "30.1"
        // gives true, and a second call gives false.
        if (TextUtils.isEmpty(lastLatitude) && !TextUtils.isEmpty(latitude)) {
            lastLatitude = latitude;
            return true;
        }
        return false;
    }

    private void showCityChangeDialog() {
        // Records the time of this prompt through SPUtil before the dialog is built.
        SPUtil.setCityDifferentTips(context, System.currentTimeMillis());
        cityDialog = new MainCheckCityDialog(context);
        // The located city name is captured once, so the message and the confirm action use the
        // same value.
        String locateCity = SPUtil.getLocationCity(context);
        String msg = "定位到您在" + locateCity + "，是否切换";
        cityDialog.initDataOnce(msg, "", "取消", "切换", new CommonNormalDialog.ConfirmCallback() {
            @Override
            public void onPositiveBtnClick(CommonNormalDialog commonNormalDialog) {
                commonNormalDialog.dismiss();
                int cityId = SPUtil.getLocationCityId(context);
                // A located city id of 0 is replaced with 1 before it is stored.
                if (cityId == 0) {
                    cityId = 1;
                }
                // The confirm action stores the city id and name, marks a city change, and updates
                // the town id in three places. Then it refreshes the home tab.
                DBUtil.setCityId(context, cityId);
                DBUtil.setCityName(context, locateCity);
                SPUtil.setCityChange(context, true);
                ExtraCommonParamEntity.sSelectTownId = String.valueOf(cityId);
                GeneralModule.addCommonParams("userManuallySelectTownId", String.valueOf(cityId));
                ModuleParams.addCommonParams("userManuallySelectTownId", String.valueOf(cityId));
                refreshHomeCity();
            }

            @Override
            public void onPositiveBtnShow(CommonNormalDialog commonNormalDialog) {

            }
        });
        // Queued in DialogQueueManager rather than shown directly, so it appears in turn with
        // other queued dialogs.
        DialogQueueManager.getInstance(context).pushToQueue(new DialogItem(cityDialog));
    }

    private void showUnreadCount(int unreadCount) {
        // Only logged-in users reach updateUnreadCount from here. Otherwise the badge is hidden.
        if (unreadMsgView != null && !LoginUtil.isLogout(this)) {
            updateUnreadCount(unreadCount);
        } else {
            if (unreadMsgView != null)
                unreadMsgView.setVisibility(View.GONE);
        }
    }

    private void updateUnreadCount(int unreadCount) {
        // The logged-out branch shows the raw count. From showUnreadCount the user is always
        // logged in, so the else branch applies.
        if (LoginUtil.isLogout(context)) {
            if (unreadCount > 0) {
                unreadMsgView.setVisibility(View.VISIBLE);
                unreadMsgView.setText(unreadCount + "");
            } else {
                unreadMsgView.setVisibility(View.GONE);
            }
        } else {
            unreadMsgView.setVisibility(View.GONE);
            // Counts above 99 read "99+", e.g. 150 shows "99+" and 5 shows "5". A count of 0 or
            // less leaves the badge hidden.
            if (unreadCount > 0) {
                if (unreadCount > 99) {
                    unreadMsgView.setText("99+");
                } else {
                    unreadMsgView.setText(unreadCount + "");
                }
                unreadMsgView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkGpsTips() {
        // Hides a visible tip once location has been turned on, e.g. after returning from
        // settings.
        if (gpsTipsView != null && gpsTipsView.getVisibility() ==
                View.VISIBLE && AppDeviceUtil.isLocationAble(context)) {
            hideGpsTips();
        }
        // Shows the tip when permission is granted but the location service is off. showGpsTips
        // applies its own once-a-day and already-showing checks.
        if (hasLocationPermission() && !AppDeviceUtil.isLocationAble(context)) {
            showGpsTips();
        }
    }

    private void hideGpsTips() {
        // Stamps the time the tip was hidden, then drops the view reference so the next show
        // creates a new tip.
        SPUtil.setGpsOpenDifferentTips(this, System.currentTimeMillis());
        gpsTipsShowing = false;
        if (gpsTipsView != null) {
            gpsTipsView.setVisibility(View.GONE);
            gpsTipsView = null;
        }
    }

    private void showGpsTips() {
        // Shows nothing if SPUtil reports the tip was shown today or it is already flagged as
        // showing.
        if (!SPUtil.hasTodayShowOpenGpsTips(this) && !gpsTipsShowing) {
            gpsTipsShowing = true;
            if (gpsTipsView == null) {
                gpsTipsView = new OpenGpsTips(this);
            }
            // Closing hides the tip. The open action launches location settings with
            // LOCATION_REQUEST_CODE, handled in onActivityResult.
            gpsTipsView.setOnClickListener(new OpenGpsTips.GpsTipsListener() {
                @Override
                public void close() {
                    TraceReporter.INSTANCE.traceClickEvent(new TraceData(1000L, 1011L, 2L));
                    hideGpsTips();
                }

                @Override
                public void jumpOpenGps() {
                    TraceReporter.INSTANCE.traceClickEvent(new TraceData(1000L, 1011L, 1L));
                    AppDeviceUtil.toLocation(((Activity) context), LOCATION_REQUEST_CODE);
                }
            });
            ((FrameLayout) getWindow().getDecorView()).addView(gpsTipsView);
            // Two exposure events are sent, one for each of the tip's two actions, matching the
            // two click events above.
            TraceReporter.INSTANCE.traceExposureEvent(new TraceData(1000L, 1011L, 1L));
            TraceReporter.INSTANCE.traceExposureEvent(new TraceData(1000L, 1011L, 2L));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Download codes: 22 started, 20 progress, 23 finished, 21 failed. Each message carries a
        // Progress object in obj.
        switch (msg.what) {
            case 22: // 开始下载
                final Progress addPro = (Progress) msg.obj;
                // The notification is created under the Progress key and name. Later codes look it
                // up by name.
                QtsNotification nb = downloadApp.addDownload(addPro.key, addPro.name);
                if (nb != null) {
                    nb.begin("有新下载任务", downloadNotifyTitle);
                }
                break;

            case 23: // 下载完成
                final Progress endpro = (Progress) msg.obj;
                QtsNotification down = downloadApp.getDownload(endpro.name);
                if (down != null) {
                    down.end();
                }
                // The finished entry is removed from DownloadApp's bookkeeping before installApp
                // is called with the same name.
                downloadApp.delDownload(endpro.name);
                downloadApp.installApp(endpro.name);
                break;

            case 21: // 下载失败
                final Progress erropro = (Progress) msg.obj;
                // This local variable hides the activity field, so the failure dialog is built on
                // the context carried in the Progress message.
                Context context = erropro.ctx;
                QtsNotification errordown = downloadApp.getDownload(erropro.name);
                if (errordown != null) {
                    errordown.end();
                }
                downloadApp.delDownload(erropro.name);
                new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog)
                        .setMessage("网络不给力，下载应用失败！").setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        })
                        .create().show();
                break;
            case 20: // 下载进度
                final Progress proNow = (Progress) msg.obj;
                QtsNotification downNow = downloadApp.getDownload(proNow.name);
                if (downNow != null) {
                    downNow.downloading(proNow.progress);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int result_code, Intent data) {
        super.onActivityResult(requestCode, result_code, data);
        // Results are forwarded only to the mine and home fragments among those attached.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof CommonMineFragment) {
                fragment.onActivityResult(requestCode, result_code, data);
            } else if (fragment instanceof CommonAtHomeJobFragment) {
                fragment.onActivityResult(requestCode, result_code, data);
            }
        }
        // When location was enabled in settings, the tip is hidden and a new location fix is
        // started.
        if (requestCode == LOCATION_REQUEST_CODE && AppDeviceUtil.isLocationAble(this)) {
            hideGpsTips();
            LocationHelper.getInstance(getApplicationContext()).startLocation();
        }
    }

    /**
     * 重置tab颜色和样式
     */
    private void resetTabColors() {
        // Only the home and mine tabs are restyled, since they are the only tabs added.
        homeIcon.setText(R.string.homepage_image_unselected);
        homeIcon.setTextColor(getResources().getColor(R.color.c_979797));

        meIcon.setText(R.string.me_image_unselected);
        meIcon.setTextColor(getResources().getColor(R.color.c_979797));

        homeTitle.setTextColor(getResources().getColor(R.color.c_808999));
        meTitle.setTextColor(getResources().getColor(R.color.c_808999));
        setBoldText(homeTitle, false);
        setBoldText(meTitle, false);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // This local hides the field. The message and mine branches compare with it, while the
        // field is written through this.
        int currentTab = tabHost.getCurrentTab();
        int id = v.getId();
        if (id == R.id.rv_homepage) {
            if (this.tabHost.getCurrentTab() != HOME_TAB_INDEX) {
                this.currentTab = HOME_TAB_INDEX;
                this.tabHost.setCurrentTab(HOME_TAB_INDEX);
            }
            // Each button sends a click trace with its own page id, whether or not the tab
            // changed.
            traceHomeTabClick(9998L);
        } else if (id == R.id.rv_featured) {
            if (this.tabHost.getCurrentTab() != FEATURED_TAB_INDEX) {
                this.currentTab = FEATURED_TAB_INDEX;
                this.tabHost.setCurrentTab(FEATURED_TAB_INDEX);
            }
            traceHomeTabClick(10000L);
        } else if (id == R.id.rv_message) {
            if (currentTab != MESSAGE_TAB_INDEX) {
                this.currentTab = MESSAGE_TAB_INDEX;
                this.tabHost.setCurrentTab(MESSAGE_TAB_INDEX);
            }
            traceHomeTabClick(9996L);
        } else if (id == R.id.rv_me) {
            if (currentTab != meTabIndex) {
                this.currentTab = meTabIndex;
                this.tabHost.setCurrentTab(meTabIndex);
            }
            traceHomeTabClick(9995L);
        }


    }

    private void traceHomeTabClick(long pageId) {
        // All tab clicks share element id 1001 and position 1 and differ only in page id.
        TraceReporter.INSTANCE.traceClickEvent(new TraceData(pageId, 1001L, 1L));
    }

    public String phoneNum;

    /**
     * Stores the number passed to accessPhoneCall.
     */
    public void setmPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * 保存时间
     */
    private void saveLastPopupDate() {
        if (!isFinishing()) {
            Date nowDate = new Date();
            // Stores the day as a yyyy-MM-dd string under "lastPopupDate", formatted in the
            // default locale and time zone.
            String strDateTime = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
            SPUtil.setStringPopupValue(this, "lastPopupDate", strDateTime);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With no results there is nothing to inspect, so the call goes straight to super.
        if (grantResults.length < 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // For request 0xCA, a first result that is denied with no rationale to show opens the
        // app's settings via SettingsUtil.
        if (requestCode == 0xCA) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    SettingsUtil.gotoSet(this);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 启动延时报名检查
     */
    private void startDelayApplyCheck() {
        // Logged-out users never start the delayed-apply flow.
        if (LoginUtil.isLogout(context)) return;

        HashMap<String, Object> bodyParams = new HashMap<>();
        int userManuallySelectTownId = DBUtil.getManualSelectCityId(this);
        int userIpTownId = SPUtil.getIpCityId(this);
        int actualTownId = SPUtil.getLocationCityId(this);
        int userIpTownType = SPUtil.getIpCityType(this);
        // Only positive ids are sent. The IP town type is sent only together with a positive IP
        // town id.
        if (userManuallySelectTownId > 0) {
            bodyParams.put("userManuallySelectTownId", userManuallySelectTownId);
        }
        if (userIpTownId > 0) {
            bodyParams.put("userIpTownId", userIpTownId);
            bodyParams.put("userIpTownType", userIpTownType);
        }
        if (actualTownId > 0) {
            bodyParams.put("actualTownId", actualTownId);
        }
        ApiServiceFactory.create(JobApi.class)
                .startDelayApply(bodyParams)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<DelayJobListEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<DelayJobListEntity> response) {
                        if (!response.getSuccess()) return;
                        // Status 1 starts polling. A failed response or any other status does
                        // nothing.
                        if (response.getData().getStatus() == 1) {
                            pollDelayApplyStatus();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 2秒后开始每三秒轮询一次延时报名状态，最多轮询10次
     * 报名成功（状态2）或状态为0时关闭轮询
     */
    private void pollDelayApplyStatus() {
        // A new single-thread scheduler is created per call, and the field points to the latest
        // one for onDestroy.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        delayApplyScheduler = scheduler;
        AtomicInteger count = new AtomicInteger();
        HashMap<String, Object> bodyParams = new HashMap<>();
        // The first run comes after 2 seconds. Each later run comes 3 seconds after the previous
        // run's subscribe returns, not after its response. The 11th run shuts down, so at most 10
        // requests are made, near seconds 2, 5, 8, and so on up to 29.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (count.incrementAndGet() > 10) {
                    scheduler.shutdown();
                    return;
                }
                ApiServiceFactory.create(JobApi.class)
                        .checkDelayApplyStatus(bodyParams)
                        .compose(new DefaultTransformer<>(MainFragmentActivity.this))
                        .subscribe(new BaseObserver<BaseResponse<Integer>>(MainFragmentActivity.this) {
                            @Override
                            public void onNext(BaseResponse<Integer> response) {
                                // A failed or null-data response leaves polling running.
                                if (!response.getSuccess()) return;
                                Integer status = response.getData();
                                if (status == null) return;
                                // Status 2 opens the success page now in the foreground, or flags
                                // it for the foreground listener. Status 0 stops polling, and
                                // other values keep it going.
                                if (status == 2) {
                                    if (!inBackground) {
                                        JumpUtil.jumpPage(MainFragmentActivity.this, "delayApply/realApplySuccessList/index", null);
                                    } else {
                                        delayApplyShown = true;
                                    }
                                    scheduler.shutdown();
                                } else if (status == 0) {
                                    scheduler.shutdown();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }, 2, 3, TimeUnit.SECONDS);
    }

    /**
     * 拨打电话操作
     */
    private void dialPhone(String phone) {
        // ACTION_CALL dials directly, so the section permission 2501 is checked before starting.
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (!PermissionRequester.instance.isPermissionGranted(this, 2501L)) {
            ToastUtils.showCustomizeToast(context, context.getResources().getString(R.string.call_denied));
            return;
        }
        startActivity(dialIntent);
    }

    /**
     * 拨打电话
     */
    @Override
    public void accessPhoneCall(String phone) {
        // The number is stored, and any earlier permission request is disposed so its result
        // cannot trigger a stale call.
        this.setmPhoneNum(phone);
        if (permissionDisposable != null)
            permissionDisposable.dispose();

        permissionDisposable = PermissionRequester.instance.requestSectionPermission(this, 2501L)
                .subscribe(result -> {
                    // A grant dials the number. A denial copies it to the clipboard and tells the
                    // user to paste it. Errors from the request are ignored.
                    if (result.isGranted()) {
                        dialPhone(phone);
                    } else {
                        ClipboardUtil.copyToCutBoard(this, phone);
                        ToastUtils.showShortStr("号码已复制，可粘贴号码拨打电话");
                    }
                }, throwable -> {
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // City-dialog and GPS-tip checks run on resume only when the main page uses location.
        if (FeatureSwitchUtil.isMainPageNeedLocation()) {
            dismissCityDialog();
            checkGpsTips();
        }
        try {
            // Clears the keywords on the start-position event from the debug config, if present.
            // Any exception is printed and ignored.
            EventEntity eventEntity = DebugConfigHolder.getInstance().getBuilder().getStartPosition();
            if (eventEntity != null) {
                eventEntity.setKeywords("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageSpeedMeter.recordStep("resume");
        // Hands this activity to AppManager.finishAllActivity on every resume.
        AppManager.getAppManager().finishAllActivity(this);
        ConfigManager.getJumpQQPartJobIds();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        String focusMessage = "MainFragMentActivity :onWindowFocusChanged:" + hasFocus;
        if (hasFocus) {
            // Records the "interactive" step and reports each time the window gains focus, not
            // only the first time.
            pageSpeedMeter.recordStep("interactive").report();
        }
        // Only the first focus change reaches the line below, which clears the flag.
        if (!firstFocus) {
            return;
        }
        firstFocus = false;
    }
}

/*
 * Provides an abstract fragment that hosts a preloaded WebView with a JS bridge, a local-asset
 * loader and an offline web view client, and runs its load, visibility, error and teardown cycle.
 * onViewCreated gets the WebView and then, in a fixed order, binds subclass views, applies
 * settings, injects the bridge, installs the chrome and web view clients, reads URL init
 * parameters, and loads the page if visible or, by default, at the next main-thread idle.
 * Main-frame load errors show an empty-state view whose button reloads, and a reconnect reloads
 * too. Visibility changes resume or pause the WebView and bridge, and onDestroyView detaches the
 * clients and destroys the WebView after a delay.
 */
package com.obdatix.offline.widget;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebViewAssetLoader;

import app.bridge.plugin.ChangeStatusBarStyle;
import app.core.common.EmptyStateConfig;
import app.device.ImmersiveUtil;
import app.device.ThreadUtils2;
import toast.ToastUtils;
import shared.lib.jsbridge.event.BroadcastNotifier;
import app.core.jsbridge.handler.CallNativeHandler;
import app.core.jsbridge.handler.DefaultBridgeHandler;
import app.core.jsbridge.handler.IAppNavHandler;
import app.core.jsbridge.handler.JsBridgeListener;
import app.offline.WebErrorFilter;
import app.offline.log.AdLogger;
import app.core.offline.prefetch.PreFetchCache;
import app.offline.webview.WebViewPreloader;
import app.core.offline.trace.model.WebError;
import app.core.offline.trace.model.WebRequest;
import app.core.offline.trace.status.BlankMonitor;
import app.core.offline.trace.status.OfflineWebPageStatus;
import app.core.offline.web.OfflineWebViewClient;
import app.core.offline.web.WebHelper;
import app.core.api.meta.Subscriber;

import com.obdatix.common.commonwidget.QEmptyView;
import com.obdatix.common.network.QtsNetworkStateReceiver;
import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;
import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.webAsset.LocalFileHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * WebView 展示容器基类
 */
public abstract class BaseWebFragment extends BaseViewModelFragment
        implements QtsNetworkStateReceiver.OnNetStateListener, JsBridgeListener, OfflineWebViewClient.PageListener {
    /**
     * Argument key under which onCreate reads a serializable FetchParams; its preFetchUniId is
     * cached in the bridge, and the params are passed to PreFetchCache.clear when the view is
     * destroyed.
     */
    public static final String FETCH_PARAMS_KEY = "fetchParams";
    public QEmptyView emptyView;
    public EnhOfflineWebView webView;
    public WebHelper webHelper;
    public QtsNetworkStateReceiver networkReceiver;
    public JsBridgeManager jsBridgeManager;
    public OffWebChromeClient chromeClient;
    public OfflineWebViewClient webViewClient;
    public LocalFileHandler fileHandler;
    public WebViewAssetLoader assetLoader;
    /**
     * Delayed title read posted by onPageFinish; kept so onDestroyView can remove it from the
     * WebView's queue.
     */
    public Runnable titleRunnable;
    /**
     * Created lazily by the first reloadPage and reused after that; cancelHideEmpty removes it so
     * a pending hide cannot undo a freshly shown empty view.
     */
    public Runnable hideEmptyRunnable;
    /**
     * Ten-second timeout for the loading dialog; each showLoadingWithTimeout replaces it and
     * dismissLoading disposes it.
     */
    public Disposable loadingTimer;
    /**
     * Holds the last value passed to setNavVisible; onPageFinish only sets an automatic title
     * while it is true.
     */
    public boolean navVisible = true;
    /**
     * Set by setTitle; once true, later automatic title reads are skipped.
     */
    public boolean titleSet = false;
    /**
     * Set to true by setImmersive or by a startLoading URL parameter of 1.
     */
    public boolean loadingStarted;
    /**
     * Wall-clock time taken in onCreate and copied into the WebView's trace info as the load start
     * time.
     */
    public long startTime;
    /**
     * Sign of the last one-pixel scroll made by updateScrollOrMargin in mode 1; it alternates so
     * repeated nudges do not drift the page.
     */
    public int scrollDirection;
    /**
     * pageLoaded becomes true at the first onPageFinish and gates finishIfNeeded and
     * updateScrollOrMargin; hasBeenVisible makes the hide path pause only a page that was shown at
     * least once.
     */
    public boolean pageLoaded, hasBeenVisible = false;
    /// 页面加载完成且不可见时是否自动关闭自身页面
    public boolean closeAfterJump;
    /**
     * 页面链接地址，由子类设置
     */
    public String pageUrl;
    /**
     * 预加载参数，从 arguments 读取
     */
    public FetchParams fetchParams;

    /**
     * 根据URL参数自动调整UI配置
     */
    private void handleInitParams() {
        // Any parse or lookup failure is printed and swallowed, so the UI configuration stays at
        // its defaults.
        try {
            if (TextUtils.isEmpty(pageUrl)) {
                return;
            }
            Uri uri = Uri.parse(pageUrl);
            boolean handled = false;
            boolean statusDark = true;

            // A URL with a fragment whose path passes isSpecialPath goes immersive with a dark
            // status bar and ignores the query parameters, e.g. a URL whose path is /mine/
            // followed by a #fragment.
            if (!TextUtils.isEmpty(uri.getFragment())) {
                String path = uri.getPath();
                if (isSpecialPath(path)) {
                    handled = true;
                }
            }

            if (!handled) {
                Map<String, String> paramMap = WebHelper.getInitParams(uri);
                // A non-empty statusBarColor also selects immersive mode: the value 1 means a dark
                // status bar, and any other value means a light one.
                String statusBarColor = paramMap.get("statusBarColor");
                if (!TextUtils.isEmpty(statusBarColor)) {
                    handled = true;
                    statusDark = "1".equals(statusBarColor);
                }
                // The loading and app-header flags are read only when neither rule above applied;
                // displayAppHead hides the native nav bar only for the exact value 0, so a missing
                // value leaves it shown.
                if (!handled) {
                    // 是否启用 Loading
                    String startLoading = paramMap.get("startLoading");
                    if ("1".equals(startLoading)) {
                        loadingStarted = true;
                    }
                    setNavVisible(!"0".equals(paramMap.get("displayAppHead")));
                }
            }

            // setImmersive hides the nav bar itself, so the immersive branches never call
            // setNavVisible directly.
            if (handled) {
                setImmersive(statusDark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerNetworkReceiver(QtsNetworkStateReceiver networkStateReceiver) {
        // Any registration failure, including a null activity, is swallowed, and the fragment then
        // gets no network callbacks.
        try {
            if (networkStateReceiver != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                // From API 33 registerReceiver takes an export flag, and this branch passes
                // RECEIVER_VISIBLE_TO_INSTANT_APPS; older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getActivity().registerReceiver(networkStateReceiver, intentFilter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
                } else {
                    getActivity().registerReceiver(networkStateReceiver, intentFilter);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void setNavVisible(boolean visible) {
        // The flag is recorded even when no nav handler is available, so onPageFinish still
        // respects it.
        this.navVisible = visible;
        IAppNavHandler iHandler = getIAppNavHandler();
        if (iHandler != null) {
            iHandler.setAppNavVisible(visible);
        }
    }

    public static WebViewAssetLoader getAssetLoader(BaseWebFragment fragment) {
        // Reads the field at each call, so the anonymous web view client sees the loader built
        // later in initWebView.
        return fragment.assetLoader;
    }

    private void initWebView() {
        // The chrome client forwards progress and file-chooser events to the overridable hooks of
        // this fragment.
        this.chromeClient = new OffWebChromeClient(getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseWebFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return BaseWebFragment.this.onShowFileChooser(webView, filePathCallback,
                        fileChooserParams);
            }
        };
        // jsBridgeManager is dereferenced here, so initBridge must run first; onViewCreated keeps
        // that order.
        if (fetchParams != null) {
            jsBridgeManager.setCacheData("preFetchUniId",
                    fetchParams.preFetchUniId);
        }
        if (this.webView != null) {
            this.webView.setWebChromeClient(this.chromeClient);
            // The trace start time is the onCreate timestamp, so the recorded load time includes
            // fragment setup.
            this.webView.getWebTraceInfo().load_start_time = this.startTime;
            WebPageStatus status = new WebPageStatus();
            this.webView.setOfflineWebPageStatus(status);
            this.fileHandler = new LocalFileHandler();
            // Maps the local-file host and the path /local/ to fileHandler, the same handler that
            // registerFilePath adds entries to.
            this.assetLoader = new WebViewAssetLoader.Builder()
                    .setDomain(LocalFileHandler.APPRES_HOST)
                    .addPathHandler("/local/", this.fileHandler)
                    .build();

            (this.webViewClient = new OfflineWebViewClient(this.webView, getActivity()) {
                @Override
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  WebResourceRequest request) {
                    // Requests to the asset domain under /local/ are served by fileHandler. Any
                    // other URL goes to the offline client (its package or the network).
                    WebResourceResponse local = BaseWebFragment.getAssetLoader(BaseWebFragment.this)
                            .shouldInterceptRequest(request.getUrl());
                    return local != null ? local : super.shouldInterceptRequest(view, request);
                }
            }).setListener(this);

            this.webView.setWebViewClient(this.webViewClient);
        }

        // Subclass hook; in onViewCreated it runs before the init parameters are read and before
        // the first load.
        this.onBeforeLoad();
    }

    private void finishIfNeeded() {
        // The host activity is closed only when all three hold: closeAfterJump came from the
        // arguments, the page has finished loading, and the fragment is hidden. It is checked on
        // page finish and on every hide.
        if (closeAfterJump && pageLoaded && !isFragmentVisible()) {
            final Activity act = getActivity();
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * 自定义 WebView Setting
     */
    public void applySettings(WebSettings settings) {
        // Subclasses override this to customise settings; onViewCreated calls it once, before the
        // bridge and clients are installed.
        webHelper.initSetting(settings, webView, isWebViewRequired());
    }

    public EnhOfflineWebView createWebView() {
        // Takes an instance from WebViewPreloader for the current activity; onViewCreated catches
        // any exception here and treats it as a missing WebView.
        EnhOfflineWebView webView = WebViewPreloader.obtain(getActivity());
        return webView;
    }

    public void onNetworkChanged(boolean isConnected) {
        // Only a reconnect acts: showEmptyState with false reloads if the empty view is showing. A
        // disconnect changes nothing until a load fails.
        if (isConnected) {
            showEmptyState(false, false);
        }
    }

    public void loadPageUrl() {
        // Assumes webView is non-null; every caller checks first.
        this.webView.loadUrl(this.pageUrl);
    }

    /**
     * 页面加载出错
     *
     * @param isNetError 是否为网络异常
     */
    public void onPageLoadError(boolean isNetError) {
        // Shows the empty view, then dismisses the loading dialog together with its timeout timer.
        showEmptyState(true, isNetError);
        dismissLoading();
    }

    public void reloadPage() {
        if (this.webView != null) {
            this.webView.reload();
            showLoadingWithTimeout();

            // The empty view is hidden 800 ms after the reload rather than at once; any earlier
            // pending hide is removed first, so only one is queued.
            cancelHideEmpty();
            if (hideEmptyRunnable == null) {
                hideEmptyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.GONE);
                    }
                };
            }
            // If the reload fails within that time, showEmptyState with true cancels this hide, so
            // the error view stays up.
            webView.postDelayed(hideEmptyRunnable, 800);
        }
    }

    // 网络状态缺省页
    public void showEmptyState(boolean show, boolean isNetError) {
        if (show) {
            // A pending delayed hide is cancelled first. The view is then filled only if it is
            // gone and the fragment is attached, so an error view that is already visible keeps
            // its first message.
            cancelHideEmpty();
            Context context = getContext();
            if (emptyView.getVisibility() == View.GONE && context != null) {
                // Network errors show the no-network state with a prompt and other errors show the
                // server-error state; both get a reload button wired to reloadPage.
                if (isNetError) {
                    emptyView.showNoNetState(EmptyStateConfig.getEmptyEntity(),
                            "当前无网络", "请确保网络畅通后重新加载");
                } else {
                    emptyView.showServerBadState(EmptyStateConfig.getEmptyEntity(),
                            "服务器加载异常");
                }
                emptyView.setButtonText("重新加载");
                emptyView.setOnBtnClickListener(v ->
                        reloadPage()
                );
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding is not immediate: if the view is visible the page is reloaded, and reloadPage
            // hides the view after its delay.
            boolean emptyVisible = emptyView.getVisibility() == View.VISIBLE;
            if (emptyVisible) {
                reloadPage();
            }
        }
    }

    public void setImmersive(boolean statusBarDarkMode) {
        // Hides the native nav bar, keeps the WebView in immersive-sticky mode and applies
        // immersed status-bar mode with the given dark flag.
        loadingStarted = true;
        setNavVisible(false);
        webView.setIsImmersiveSticky(true);
        ImmersiveUtil.setImmersedMode(getActivity(), statusBarDarkMode);
    }

    public void showLoadingWithTimeout() {
        showLoading("加载中");
        // Any previous timer is disposed before a new one starts, so only the ten seconds of the
        // latest call apply.
        if (loadingTimer != null) {
            loadingTimer.dispose();
        }
        // After ten seconds, or on a timer error, the dialog is dismissed on the main thread even
        // if the page never reports finishing.
        loadingTimer = io.reactivex.Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismissLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                    }
                });
    }

    public void loadIfVisible() {
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            // Loads only while the WebView has no URL, so a WebView that already loaded a page is
            // left alone.
            if (TextUtils.isEmpty(webView.getUrl())) {
                if (isFragmentVisible()) {
                    loadPageUrl();
                } else if (shouldLoadInBackground()) {
                    // 不可见时在主线程空闲时于后台加载页面
                    BlankMonitor blankMonitor = webView.getBlankMonitor();
                    // Blank-page monitoring is turned off before a page is loaded while the
                    // fragment is hidden.
                    if (blankMonitor != null) {
                        blankMonitor.setEnableBlankMonitor(false);
                    }
                    // The idle handler returns false, so it runs once. The URL is checked again
                    // because onVisibilityChanged may have loaded the page in the meantime, and
                    // the page is then told it is shown.
                    Looper.myQueue().addIdleHandler(() -> {
                        // 空闲时再次确认页面尚未加载
                        if (TextUtils.isEmpty(webView.getUrl())) {
                            loadPageUrl();
                            new CallJsLifeCycleChanged(webView).onPageShow();
                        }
                        return false;
                    });
                }
            }
        }
    }

    /**
     * 不可见时是否在后台预加载页面
     */
    public boolean shouldLoadInBackground() {
        // The default true makes hidden fragments load at the next main-thread idle; a subclass
        // returns false to wait until the fragment is visible.
        return true;
    }

    public void cancelHideEmpty() {
        // Does nothing when the WebView or the runnable is absent, which covers calls before the
        // first reload.
        if (this.webView != null) {
            if (hideEmptyRunnable != null) {
                this.webView.removeCallbacks(hideEmptyRunnable);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        showDialogLoading(msg);
    }

    @Override
    public void dismissLoading() {
        // Also disposes the timeout timer so it cannot fire later; disposing a timer that has
        // already finished has no effect.
        hideDialogLoading();
        if (loadingTimer != null) {
            loadingTimer.dispose();
        }
    }

    /**
     * 初始化数据，在 onCreate 中调用
     */
    public abstract void initData();

    @Override
    public <T extends View> T findViewById(int id) {
        // Looks inside the fragment's root view and returns null while there is no view, before it
        // is created or after it is destroyed.
        View currentView = getView();
        if (currentView != null) {
            return currentView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startTime is taken before initData, so subclass setup counts toward the load time.
        this.startTime = System.currentTimeMillis();
        // initData runs before the arguments are read and before webHelper exists, so it must not
        // rely on closeAfterJump, fetchParams or webHelper.
        initData();
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                if (arguments.containsKey("closeAfterJump")) {
                    try {
                        // A Boolean is used as is and a String goes through Boolean.parseBoolean,
                        // so "TRUE" gives true and any other string false; other types leave the
                        // flag false.
                        Object and = arguments.get("closeAfterJump");
                        if (and != null) {
                            if (and instanceof Boolean) {
                                closeAfterJump = (Boolean) and;
                            } else if (and instanceof String) {
                                closeAfterJump = Boolean.parseBoolean(and.toString());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // A missing entry leaves fetchParams null; an entry of the wrong type throws, and
                // the outer catch swallows it.
                fetchParams = (FetchParams) arguments.getSerializable(FETCH_PARAMS_KEY);
            }
        } catch (Exception ignored) {
        }
        webHelper = new WebHelper();
    }

    /**
     * 是否必须有 WebView，为 true 时缺少 WebView 会抛出异常
     */
    public boolean isWebViewRequired() {
        // Default false: a missing WebView only shows a toast and leaves the fragment without a
        // page.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached prefetch data keyed by these params.
        if (fetchParams != null) {
            PreFetchCache.clear(fetchParams);
        }
        webHelper.onDestroy();
        if (jsBridgeManager != null) {
            jsBridgeManager.onContainerDestroy();
        }
        if (this.webView != null) {
            // The pending title read is removed because it dereferences this.webView.
            if (this.titleRunnable != null) {
                this.webView.removeCallbacks(this.titleRunnable);
            }
            // The clients are detached at once, so no callbacks reach this fragment while the
            // WebView waits to be destroyed.
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            final EnhOfflineWebView oldWebView = this.webView;
            // Blanking, clearing history and destroying happen 500 ms later on the UI thread. The
            // field is cleared only if no new WebView was assigned in between, e.g. by a recreated
            // view.
            ThreadUtils2.INSTANCE.uiDelay(500L, () -> {
                oldWebView.loadUrl("about:blank");
                oldWebView.clearHistory();
                oldWebView.destroy();
                if (this.webView == oldWebView) {
                    this.webView = null;
                }
            });
            try {
                // The WebView is removed from its parent at once; a failure is reported with the
                // bridge trace id instead of crashing.
                ViewParent parent = this.webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.webView);
                }
            } catch (Exception ex) {
                AdLogger.report(
                        AdLogger.newLog("WebViewPageDestroy")
                                .traceId(JsBridgeManager.getTraceId(webView))
                                .appendMsg(ex.getMessage())
                );
            }
        }
        // The receiver is unregistered and set to null, so the next onViewCreated registers a
        // fresh one.
        if (getActivity() != null && this.networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            this.networkReceiver = null;
        }
        if (fileHandler != null) {
            fileHandler.onDestroy();
        }
    }

    @Override
    public void onDisConnect() {
        // Passes false, which onNetworkChanged ignores.
        onNetworkChanged(false);
    }

    @Override
    public void onPageFinish(String url, boolean isFirstLoad) {
        pageLoaded = true;
        finishIfNeeded();
        // A title is taken from the page only after the first load, while the nav bar is shown and
        // no title has been set explicitly.
        if (isFirstLoad && navVisible && !titleSet) {
            final String realUrl = getRealUrl();
            // URLs containing this marker get a fixed title instead of the page title.
            if (realUrl != null && realUrl.contains("qiyukf")) {
                setTitle("在线客服");
            } else {
                // 延迟读取网页标题并设置
                this.titleRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String title = BaseWebFragment.this.webView.getTitle();
                        // titleSet is checked again because setTitle may run during the 400 ms
                        // delay; titles starting with http are skipped because they are URLs
                        // rather than page titles.
                        if (!titleSet && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                            BaseWebFragment.this.setTitle(title);
                        }
                    }
                };
                webView.postDelayed(titleRunnable, 400);
            }
        }
    }

    public final void setTitle(String title) {
        // Marked final so that every explicit title blocks later automatic titles; the flag is set
        // even when no nav handler exists.
        titleSet = true;
        IAppNavHandler handler = getIAppNavHandler();
        if (handler != null) {
            handler.setNavTitle(title);
        }
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to the bridge after the base fragment has handled them.
        if (jsBridgeManager != null) {
            jsBridgeManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning false leaves every URL to the default handling.
        return false;
    }

    @Override
    public void onSubscriberInit(Subscriber subscriber) {
        // For a status-bar style subscriber, each style change turns immersive-sticky mode back on
        // and reapplies the status bar through webHelper.
        if (subscriber instanceof ChangeStatusBarStyle) {
            ((ChangeStatusBarStyle) subscriber).setStatusBarListener(() -> {
                webView.setIsImmersiveSticky(true);
                webHelper.applyStatusBar(webView, getActivity());
            });
        }
    }

    /**
     * Handles back in priority order and returns true when it is consumed: a keyBackDisable flag
     * cached by the page sends the key to the page as a nativeKeyBack event, then a full-screen
     * custom view is closed, then WebView history goes back. Returning false lets the host handle
     * the key.
     */
    public boolean onBackProcess() {
        if (webView == null) {
            return false;
        }
        Object result = jsBridgeManager != null
                ? jsBridgeManager.getCacheData("keyBackDisable")
                : null;
        // Only a Boolean true disables native back; any other cached value is ignored.
        if (result instanceof Boolean && (Boolean) result) {
            BroadcastNotifier.INSTANCE.post(webView, "nativeKeyBack", null);
            return true;
        }
        if (this.chromeClient != null && this.chromeClient.isShowCustomView()) {
            this.chromeClient.hideCustomView();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Called by the chrome client after its own progress handling; empty by default.
     */
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * The default returns false, so this fragment never invokes filePathCallback unless a subclass
     * overrides it.
     */
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void onConnect(QtsNetworkStateReceiver.NetType netType) {
        // Every network type counts as connected.
        onNetworkChanged(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // createWebView may throw; a toast is then shown only if the fragment is visible.
            this.webView = createWebView();
        } catch (Exception ex) {
            if (this.webView == null && isVisible()) {
                ToastUtils.showShortStr("WebView组件缺失，无法加载页面");
            }
        }
        if (this.webView != null) {
            // Order matters: bindViews first so subclasses have their views, settings before the
            // bridge, initBridge before initWebView because it uses jsBridgeManager, and
            // handleInitParams before loadIfVisible so the immersive and nav settings apply before
            // loading.
            bindViews(view);
            applySettings(webView.getSettings());
            initBridge();
            initWebView();
            onViewCreatedHook(view);
            handleInitParams();
            initLogWidget();
            loadIfVisible();
            addBlankMonitor();
            // The receiver is created and registered only once per view.
            if (networkReceiver == null) {
                networkReceiver = new QtsNetworkStateReceiver();
                networkReceiver.setListener(this);
                registerNetworkReceiver(networkReceiver);
            }
        } else if (isWebViewRequired()) {
            // Thrown only when a subclass marks the WebView as required.
            throw new RuntimeException("WebView 为空");
        }
    }

    /**
     * 绑定页面视图
     */
    public abstract void bindViews(View root);

    /**
     * Runs after the clients are installed but before the init parameters and the first load.
     */
    public void onViewCreatedHook(View view) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (this.webView != null) {
                // Loads here if loadIfVisible skipped the page, resetting the trace start time to
                // now so hidden time is not counted.
                if (TextUtils.isEmpty(webView.getUrl())) {
                    if (!TextUtils.isEmpty(pageUrl)) {
                        webView.getWebTraceInfo().load_start_time = System.currentTimeMillis();
                        loadPageUrl();
                    }
                }
                if (jsBridgeManager != null) {
                    jsBridgeManager.onPageShow();
                }
                if (!hasBeenVisible) {
                    hasBeenVisible = true;
                }
                // Resumes the WebView and helper, reapplies the status bar and nudges the layout
                // so the page lays itself out again after being shown.
                this.webView.onResume();
                webHelper.onResume();
                webHelper.applyStatusBar(this.webView, getActivity());
                updateScrollOrMargin();
            }
        } else {
            // A fragment that was never shown is not paused, so the pause calls never come before
            // a resume.
            if (hasBeenVisible) {
                if (jsBridgeManager != null) {
                    jsBridgeManager.onPageHidden();
                }
                if (this.webView != null) {
                    this.webView.onPause();
                }
                webHelper.onPause();
            }
            // Runs on every hide, so a page opened with closeAfterJump closes its activity once it
            // is hidden after loading.
            finishIfNeeded();
        }
    }

    /**
     * 轻微改变边距或滚动位置，促使页面重新布局
     */
    public void updateScrollOrMargin() {
        // Nothing happens until the first page finish.
        if (!pageLoaded) {
            return;
        }
        try {
            // Mode 0 grows the bottom margin by 1 px and restores it in a posted runnable, e.g. 0
            // → 1 → 0, which causes two layout passes.
            if (WebErrorFilter.layoutRefreshMode == 0) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ++((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                    webView.setLayoutParams(layoutParams);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            --((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                            webView.setLayoutParams(layoutParams);
                        }
                    });
                }
            } else if (WebErrorFilter.layoutRefreshMode == 1) {
                // Mode 1 scrolls by one pixel: up if the page is scrolled and the last step was
                // down, otherwise down. Successive calls therefore alternate, e.g. +1 then −1,
                // while other modes do nothing.
                if (webView.getScrollY() > 0 && scrollDirection > 0) {
                    scrollDirection = -1;
                } else {
                    scrollDirection = 1;
                }
                webView.scrollBy(0, scrollDirection);
            }
        } catch (Exception ignored) {
        }
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public ViewGroup getLogContainer() {
        // Default null, so initLogWidget attaches no log widget unless a subclass supplies a
        // container.
        return null;
    }

    // 这些页面直接使用沉浸式布局
    public boolean isSpecialPath(String path) {
        // The match is exact, trailing slash included, so /mine does not qualify.
        return "/mine/".equals(path) || "/resume/".equals(path);
    }

    /**
     * Prefers the WebView's current URL, which can differ from pageUrl after navigation and is
     * null before anything loads.
     */
    public String getRealUrl() {
        if (webView != null) {
            return webView.getUrl();
        } else {
            return pageUrl;
        }
    }

    public void addBlankMonitor() {
        if (webView != null) {
            // Blank-detection results go to onBlankPage, which is empty by default.
            webView.addOnBlankMonitorListener(this::onBlankPage);
        }
    }

    public void onBlankPage(boolean isBlank) {

    }

    public JsBridgeListener getJsBridgeListener() {
        // Overridable so a subclass can hand the bridge a different listener.
        return this;
    }

    public void initBridge() {
        // Requires a non-null webView; callNative messages and messages with no registered handler
        // go to the same dispatcher.
        jsBridgeManager = JsBridgeManager.inject(
                getActivity(), webView, getJsBridgeListener());

        webView.registerHandler("callNative",
                new CallNativeHandler(jsBridgeManager.getMessageDispatcher(), webView));
        webView.setDefaultHandler(
                new DefaultBridgeHandler(jsBridgeManager.getMessageDispatcher(), webView));
    }

    public void initLogWidget() {
        if (webView != null) {
            // A log widget is attached only for a required WebView whose subclass supplies a
            // container.
            if (isWebViewRequired()) {
                ViewGroup group = getLogContainer();
                if (group == null) {
                    return;
                }
                webHelper.initLogWidget(group, webView, isFragmentVisible());
            }
        }
    }

    public void onBeforeLoad() {

    }

    @Override
    public final String registerFilePath(String filePath, String mimeType) {
        // Returns null until initWebView has created fileHandler; otherwise it returns the
        // handler's result for this path and MIME type.
        if (fileHandler == null) {
            return null;
        } else {
            LocalFileHandler.LocalFileInfo info =
                    new LocalFileHandler.LocalFileInfo(filePath, mimeType);
            return fileHandler.registerFilePath(filePath, info);
        }
    }

    /**
     * Sends only main-frame failures that have both a request and an error to the empty view:
     * network-error descriptions show the no-network state, unresolved-page descriptions show the
     * server-error state, and any other description gets only the base handling.
     */
    public class WebPageStatus extends OfflineWebPageStatus {
        @Override
        public void onLoadError(@Nullable WebRequest request,
                                @Nullable WebError error) {
            // The base status handling runs first for every error.
            super.onLoadError(request, error);
            if (error != null && request != null) {
                if (request.isForMainFrame()) {
                    if (WebHelper.isNetError(error.getDescription())) {
                        onPageLoadError(true);
                    } else if (WebHelper.isPageNotResolved(error.getDescription())) {
                        onPageLoadError(false);
                    }
                }
            }
        }
    }
}

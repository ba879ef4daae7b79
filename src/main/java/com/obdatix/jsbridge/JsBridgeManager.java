/*
 * Connects a BridgeWebView to native bridge handling and to app-wide broadcast events, and
 * forwards host lifecycle and permission results to the bridge objects. The constructor builds a
 * page cache, a handler host that reads that cache, and a message dispatcher over the host, then
 * hands the dispatcher back to the cache. A listener on the EventDispatcher singleton forwards
 * only those events whose names the page has stored under the "broadcastSubscribe" cache key. The
 * annotated lifecycle methods run only once the instance has been added as an observer to a
 * Lifecycle, and onContainerDestroy is what removes the singleton listener.
 */
package com.obdatix.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import b.e0.jsbridge.CanIUseInjector;
import b.e0.jsbridge.EventDispatcher;
import b.e0.jsbridge.UrlHelper;
import shared.lib.jsbridge.callback.BridgeCallback;
import b.e0.jsbridge.dispatch.BridgeDispatcher;
import b.e0.jsbridge.dispatch.BridgeHandlerHost;
import b.e0.jsbridge.dispatch.BridgeMessageDispatcher;
import shared.lib.jsbridge.dispatch.PageCacheManager;
import shared.lib.jsbridge.event.BroadcastNotifier;
import app.base.jsbridge.report.BridgeReporter;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obdatix.jsbridge.bean.ImplMethodInfo;
import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;

import java.util.Set;

public class JsBridgeManager implements LifecycleObserver {

    public final CallJsLifeCycleChanged lifeCycleNotifier;
    public final PageCacheManager pageCache;
    public final BridgeHandlerHost hostCallbacks;
    public final BridgeMessageDispatcher dispatcher;

    public EventDispatcher.EventListener eventListener;

    public JsBridgeManager(Context context, BridgeWebView webView, BridgeCallback callBackImpl) {
        this.pageCache = new PageCacheManager(callBackImpl);
        this.hostCallbacks = new BridgeHandlerHost(context, webView, pageCache);
        this.dispatcher = new BridgeMessageDispatcher(hostCallbacks, webView);
        // The dispatcher is linked into the cache at this point because it cannot exist when the
        // cache is built: it depends on hostCallbacks, which itself takes the cache.
        this.pageCache.setMessageDispatch(dispatcher);
        this.lifeCycleNotifier = new CallJsLifeCycleChanged(webView);
        registerBroadcastListener(webView);
    }

    // 将H5订阅过的广播事件转发到页面
    private void registerBroadcastListener(final BridgeWebView webView) {
        // Removes any listener from an earlier call before adding a new one, so the singleton
        // holds one listener per manager. When called from the constructor the field is still
        // null, so nothing is removed.
        if (eventListener != null) {
            EventDispatcher.getInstance().removeListener(eventListener);
        }
        eventListener = new EventDispatcher.EventListener() {
            @Override
            public boolean onPostEvent(String eventName, Object data) {
                Object cacheData = getCacheData("broadcastSubscribe");
                // The subscription set is read on every event, so names the page adds or removes
                // later take effect without re-registering. A missing entry, or a value that is
                // not a Set, makes the listener return false.
                if (cacheData instanceof Set && ((Set) cacheData).contains(eventName)) {
                    BroadcastNotifier.INSTANCE.post(webView, eventName, data);
                    if (BridgeReporter.canLog()) {
                        BridgeReporter.logD(null,eventName + "通知发送到h5："
                                + UrlHelper.getSampleUrl(webView.getUrl()));
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
        EventDispatcher.getInstance().addListener(eventListener);
    }

    public static ImplMethodInfo getJsBridgeMethods() {
        return CanIUseInjector.getNativeImplMethodInfo();
    }

    public static String getJsBridgeMethodsStr() {
        return CanIUseInjector.getNativeImplMethods();
    }

    public static String getTraceId(WebView webView) {
        if (webView == null) {
            return null;
        }
        // The trace id is whatever String was stored under this tag key; a tag of any other type,
        // or no tag, yields null.
        Object tag = webView.getTag(-241);
        if (tag instanceof String) {
            return (String) tag;
        }
        return null;
    }

    public static void init() {
        CanIUseInjector.init();
    }

    public static JsBridgeManager inject(Context context, BridgeWebView webView, BridgeCallback callBackImpl) {
        return new JsBridgeManager(context, webView, callBackImpl);
    }

    public Object getCacheData(String key) {
        return pageCache.getPageCacheData(key);
    }

    public BridgeDispatcher getMessageDispatcher() {
        return this.dispatcher;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onContainerDestroy() {
        // Removing the listener first stops broadcasts from being posted into a web view that is
        // being torn down. Without this step the singleton would keep referencing this manager and
        // its web view.
        EventDispatcher.getInstance().removeListener(eventListener);
        lifeCycleNotifier.onPageDestroy();
        pageCache.onHostDestroy();
        hostCallbacks.onHostDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPageHidden() {
        lifeCycleNotifier.onPageHidden();
        hostCallbacks.onHostVisibleChanged(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageShow() {
        lifeCycleNotifier.onPageShow();
        hostCallbacks.onHostVisibleChanged(true);
    }

    /**
     * This is not lifecycle-driven: the hosting Activity or Fragment must call it itself for
     * permission results to reach the handlers.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        hostCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Object removePageCacheData(String key) {
        return pageCache.removePageCacheData(key);
    }

    public void setCacheData(String key, Object value) {
        pageCache.setPageCacheData(key, value);
    }
}

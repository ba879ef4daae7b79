package shared.lib.jsbridge.dispatch;

import app.core.api.meta.Subscriber;

import b.e0.jsbridge.dispatch.BridgeDispatcher;
import b.e0.jsbridge.dispatch.BridgeHostCallback;
import shared.lib.jsbridge.callback.BridgeCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-page values the bridges leave for the container and each other, and the link from the
 * page's bridges to its container.
 */
public class PageCacheManager implements BridgeHostCallback {
    private final Map<String, Object> cache = new HashMap<>();
    private BridgeCallback callback;

    public PageCacheManager(BridgeCallback callback) {
        this.callback = callback;
    }

    /** The page's dispatcher is handed over, but nothing here reads it, so it is not kept. */
    public void setMessageDispatch(BridgeDispatcher messageDispatch) {
    }

    public BridgeCallback getCallback() {
        return callback;
    }

    public synchronized Object getPageCacheData(String key) {
        return cache.get(key);
    }

    public synchronized void setPageCacheData(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object removePageCacheData(String key) {
        return cache.remove(key);
    }

    @Override
    public void onSubscriberInit(Subscriber subscriber) {
        if (callback != null) {
            callback.onSubscriberInit(subscriber);
        }
    }

    public synchronized void onHostDestroy() {
        cache.clear();
        callback = null;
    }
}

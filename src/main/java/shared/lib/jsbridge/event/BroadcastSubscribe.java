package shared.lib.jsbridge.event;

import android.content.Context;

import app.base.jsbridge.handler.InitSubscriber;
import app.core.api.MethodResult;
import app.core.api.meta.Subscriber;
import b.e0.jsbridge.JsBridgeConstants;
import b.e0.jsbridge.dispatch.BridgeHostCallback;
import shared.lib.jsbridge.dispatch.PageCacheManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bridge a page calls with the names of the app events it wants (a JSON array); they join the
 * page's subscriptions, which BroadcastNotifier then posts to it. Answers the page's whole set.
 */
public class BroadcastSubscribe implements Subscriber<List<String>>, InitSubscriber {
    private PageCacheManager pageCache;

    @Override
    public void init(Context context, BridgeHostCallback host) {
        pageCache = host instanceof PageCacheManager ? (PageCacheManager) host : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCall(List<String> names, MethodResult result) {
        if (pageCache == null || names == null) {
            result.error("-1", "订阅失败", null);
            return;
        }
        synchronized (pageCache) {
            Object subscribed = pageCache.getPageCacheData(JsBridgeConstants.broadcastSubscribeName);
            Set<String> set = subscribed instanceof Set ? (Set<String>) subscribed : new HashSet<>();
            set.addAll(names);
            pageCache.setPageCacheData(JsBridgeConstants.broadcastSubscribeName, set);
            result.success(set);
        }
    }
}

package b.e0.jsbridge.dispatch;

import app.core.api.meta.Subscriber;

/**
 * Told of each bridge made for a page.
 */
public interface BridgeHostCallback {
    void onSubscriberInit(Subscriber subscriber);
}

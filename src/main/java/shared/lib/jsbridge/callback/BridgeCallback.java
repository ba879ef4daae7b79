package shared.lib.jsbridge.callback;

import app.core.api.meta.Subscriber;

/**
 * The page container's side of the bridge: told of each bridge made for the page.
 */
public interface BridgeCallback {
    void onSubscriberInit(Subscriber subscriber);
}

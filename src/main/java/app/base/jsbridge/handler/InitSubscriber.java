package app.base.jsbridge.handler;

import android.content.Context;

import b.e0.jsbridge.dispatch.BridgeHostCallback;

/**
 * A bridge that needs its page's context and host when it is made.
 */
public interface InitSubscriber {
    void init(Context context, BridgeHostCallback host);
}

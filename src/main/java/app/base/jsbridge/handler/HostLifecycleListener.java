package app.base.jsbridge.handler;

/**
 * A bridge told when its page is shown, hidden or destroyed.
 */
public interface HostLifecycleListener {
    void onHostDestroy();

    void onHostVisibleChanged(boolean visible);
}

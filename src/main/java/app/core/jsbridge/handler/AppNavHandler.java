package app.core.jsbridge.handler;

/**
 * A title bar that also has a share button.
 */
public interface AppNavHandler extends IAppNavHandler {
    void setShareBtnVisible(boolean visible);
}

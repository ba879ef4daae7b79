package app.core.jsbridge.handler;

/**
 * The page container's native title bar, as bridges drive it.
 */
public interface IAppNavHandler {
    void setNavTitle(String title);

    void setAppNavVisible(boolean visible);
}

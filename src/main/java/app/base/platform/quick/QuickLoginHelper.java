package app.base.platform.quick;

/**
 * Holds the app's one manager of carrier one-click login.
 */
public class QuickLoginHelper {
    public static final QuickLoginManager manager = new QuickLoginManager();

    public static QuickLoginManager getQuickLoginManager() {
        return manager;
    }
}

package app.device;

import app.config.ConfigManager;

/**
 * Features that the remote config turns on ("1") or off.
 */
public class FeatureSwitchUtil {
    /**
     * Whether the main page locates the user and offers to switch to the located city.
     */
    public static boolean isMainPageNeedLocation() {
        return "1".equals(ConfigManager.getValue("mainPageNeedLocation", "0"));
    }

    /**
     * Whether WeChat payments and jumps go through the WeChat mini program.
     */
    public static boolean isJumpToWXMiniSupport() {
        return "1".equals(ConfigManager.getValue("jumpToWXMini", "0"));
    }
}

package lib.support;

import app.config.AppConfig;

/**
 * Keeps the app's settings object for the support code that reads it.
 */
public class SupportLib {
    private static AppConfig config;

    public static void init(AppConfig appConfig) {
        config = appConfig;
    }

    public static AppConfig getConfig() {
        return config;
    }
}

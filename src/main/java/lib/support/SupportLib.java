package lib.support;

import app.config.AppConfig;

/**
 * The support library's start, which the app hands its settings object.
 */
public class SupportLib {
    public static void init(AppConfig appConfig) {
    }
}

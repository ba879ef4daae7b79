package app.config;

/**
 * Settings the router reads: the WeChat app id that mini-program jumps use. CONFIG is the settings
 * object handed to the support library at start (SupportLib).
 */
public class AppConfig {
    public static final AppConfig CONFIG = new AppConfig();

    public static String wxAppId = "";
}

package app.config;

/**
 * Settings the router reads: the WeChat app id that mini-program jumps use.
 */
public class AppConfig {
    public static String wxAppId = "";
}

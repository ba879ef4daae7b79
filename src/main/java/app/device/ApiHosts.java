package app.device;

/**
 * The hosts of the app's servers. The API host is a setting: the system property "app.api.host" points
 * every host at one server; without it the app's own hosts stand.
 */
public class ApiHosts {
    public static final String DEFAULT_API_HOST = "https://api.app.example/";
    public static final String API_HOST_PROPERTY = "app.api.host";
    /** The API gateway's signing secret: a placeholder, not a real key. */
    public static final String API_GATEWAY_SECRET = "API_GATEWAY_SECRET_PLACEHOLDER";

    public static String BASE_URL = host(DEFAULT_API_HOST);
    public static String webHost = host("https://m.app.example/");
    public static String OFFLINE_HOST = host("https://offline.app.example/");

    public static String envCode = "1";
    public static String CONFIG_ENV = "PRODUCE";
    public static String CHANNEL = "official";
    public static String channel = CHANNEL;
    public static String appVersion = "1.0.0";

    public static String host(String ownHost) {
        String setting = System.getProperty(API_HOST_PROPERTY);
        if (setting == null || setting.isEmpty()) {
            return ownHost;
        }
        return setting.endsWith("/") ? setting : setting + "/";
    }
}

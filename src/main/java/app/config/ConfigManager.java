package app.config;

import app.constants.AppConstants;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's remote configuration: values by key, optionally inside a group of an application. A key
 * that no config has delivered reads as its default.
 */
public class ConfigManager {
    public static final Map<String, String> values = new ConcurrentHashMap<>();
    /** Whether customer service starts with its robot ("1") or a person. */
    public static final String ROBOT_SHUNT_SWITCH_KEY = "robotShuntSwitch";
    /** The robot of customer service. */
    public static final String ROBOT_ID_KEY = "robotId";

    /** Key of the device-id SDK's certificate. */
    public static final String CONFIG_SF = "oaidCert";
    /** Key of the WeChat mini program path. */
    public static final String CONFIG_BASE = "miniAppPath";
    /** The default that stands when no mini program path is configured. */
    public static final String CONFIG_NAMESPACE = "";

    /** Keys of the WeChat mini program that shows an employer's contact, in the miniAPP config, and their defaults. */
    public static final String miniAppPath = CONFIG_BASE, miniAppPathDefault = CONFIG_NAMESPACE;
    public static final String miniAppId = "miniAppId", miniAppIdDefault = "<WECHAT_MINI_PROGRAM_ID>";
    public static final String miniAppKey = "miniAppKey", miniAppKeyDefault = "";

    /** Key of the host of the mini-program web pages (the H5 pay page), in the miniAPP config. */
    public static final String REMOTE_CONFIG = "miniAppWebHost";

    /** Whether any QQ number may be opened as a chat; else only those in qqChatWhitelist. */
    public static boolean allowAllQQChat = false;
    public static List<String> qqChatWhitelist;

    /** Whether requests with a body carry the API gateway's signature headers. */
    public static boolean signEnabled = false;

    /**
     * The key the config center knows this app by.
     */
    public static String getKey() {
        return AppConstants.APP_KEY;
    }

    public static String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getValue(String key, String defaultValue, String group, String app) {
        String value = values.get(app + "/" + group + "/" + key);
        return value == null ? defaultValue : value;
    }

    /**
     * The part-time jobs whose contact opens QQ, as the remote config lists them (comma-separated ids).
     */
    public static String getJumpQQPartJobIds() {
        return getValue("jumpQQPartJobIds", "");
    }

    /**
     * Whether a job's detail page shows its pictures: yes, unless the job's second class (c2) is
     * listed in hideDetailImgC2 (comma-separated).
     */
    public static boolean isShowDetailImg(String c2) {
        return !Arrays.asList(getValue("hideDetailImgC2", "").split(",")).contains(c2);
    }
}

package app.config;

import app.constants.AppConstants;

import com.obdatix.common.api.MiniAppApi;
import com.obdatix.http.ApiServiceFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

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

    /**
     * Fetches the remote config in the background and keeps its values; until it answers, and when it
     * fails, the values kept before stand.
     */
    public static void fetch() {
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", getKey());
        ApiServiceFactory.create(MiniAppApi.class).getRemoteConfig(params)
                .subscribeOn(Schedulers.io())
                .map(Response::body)
                .subscribe(response -> {
                    if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                        save(response.getData());
                    }
                }, error -> { });
    }

    /**
     * Keeps a config: a text value under its key, an object as an application's groups of values.
     */
    public static void save(Map<String, ?> config) {
        for (Map.Entry<String, ?> entry : config.entrySet()) {
            if (entry.getValue() instanceof Map) {
                for (Map.Entry<?, ?> group : ((Map<?, ?>) entry.getValue()).entrySet()) {
                    if (group.getValue() instanceof Map) {
                        for (Map.Entry<?, ?> value : ((Map<?, ?>) group.getValue()).entrySet()) {
                            values.put(entry.getKey() + "/" + group.getKey() + "/" + value.getKey(), String.valueOf(value.getValue()));
                        }
                    }
                }
            } else if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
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

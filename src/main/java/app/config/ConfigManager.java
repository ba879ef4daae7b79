package app.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's remote configuration: values by key, optionally inside a group of an application. A key
 * that no config has delivered reads as its default.
 */
public class ConfigManager {
    public static final Map<String, String> values = new ConcurrentHashMap<>();

    public static String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getValue(String key, String defaultValue, String group, String app) {
        String value = values.get(app + "/" + group + "/" + key);
        return value == null ? defaultValue : value;
    }
}

/*
 * Small string helpers for URLs: scheme checks, two ways of appending a query parameter, and a
 * lenient parse of the parameters after the first '?'.
 */
package app.offline.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @des url处理工具类
 */
public class UrlUtils {

    public static boolean isOnlineUrl(String url) {
        // Any string beginning with "http" matches; the https test is already covered by that
        // prefix.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    public static boolean isFileScheme(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.startsWith("file://");
    }

    /**
     * Leaves the URL unchanged when the key already has a non-empty value, or on any exception,
     * including a null value. Otherwise Uri's builder appends the parameter encoded.
     */
    public static String appendStandardParam(String url, String key, Object value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uriData = Uri.parse(url);
            String tempQuery = uriData.getQueryParameter(key);
            if (!TextUtils.isEmpty(tempQuery)) {
                return url;
            }
            url = uriData.buildUpon().appendQueryParameter(key, value.toString()).build().toString();
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Uses '&' if the URL contains any '=', else '?'. The value is appended unencoded via
     * String.valueOf, e.g. "a.html?x=1" with ("k", 2) gives "a.html?x=1&k=2".
     */
    public static String urlAppendParam(String url, String key, Object value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            StringBuilder urlBuilder = new StringBuilder(url);
            if (url.contains("=")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append(key).append("=").append(value);
            url = urlBuilder.toString();
        }
        return url;
    }

    /**
     * url must be non-null. Everything after the first '?' is split on '&'. Values are not
     * decoded, and later duplicate keys overwrite earlier ones.
     */
    public static Map<String, String> parseFragmentParams(String url) {
        Map<String, String> map = new HashMap<>();
        int paramIndex = url.indexOf("?");
        if (paramIndex >= 0) {
            String paramsPart = url.substring(1 + paramIndex);
            String[] items = paramsPart.split("&");
            for (String item : items) {
                int index = item.indexOf("=");
                // An item without '=' becomes the key with a null value, e.g. "#/p?a=1&b" gives
                // {a=1, b=null}. An item with nothing after '=' also maps to null.
                String key = index > 0 ? item.substring(0, index) : item;
                String value = index > 0 && item.length() > index + 1 ? item.substring(index + 1) : null;
                map.put(key, value);
            }
        }
        return map;
    }
}

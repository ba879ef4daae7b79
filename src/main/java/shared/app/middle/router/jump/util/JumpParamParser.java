/*
 * Each overload reads the bundle value under the key. It returns the given default when the bundle
 * or the value is null, or when the value cannot be read as the wanted type.
 */
package shared.app.middle.router.jump.util;

import android.os.Bundle;

/**
 * Reads a jump parameter that may arrive as a number or boolean, or as its text (from a push or a
 * link).
 */
public class JumpParamParser {
    public static int parse(Bundle bundle, String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        // Numbers are narrowed with intValue: a Double 3.9 gives 3, and a Long beyond int range
        // wraps around.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text is trimmed first, so " 42 " gives 42; "4.5" or "abc" fall through to the
                // default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static String parse(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any non-null value is converted to text, so an Integer 7 gives "7".
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean parse(Bundle bundle, String key, boolean defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Accepts true or false in any letter case, plus 1 and 0; other text such as "yes"
            // gives the default.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }
}

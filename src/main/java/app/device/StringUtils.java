package app.device;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class StringUtils {
    public static String stringToMD5(String s) {
        return ObjectUtils.stringToMD5(s);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text) || "null".contentEquals(text);
    }
}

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

    /**
     * The length of the number a text starts with, e.g. 3 for "150元/天" and 4 for "9.5/小时".
     */
    public static int splitNumberInString(String text) {
        int length = 0;
        while (length < text.length() && (Character.isDigit(text.charAt(length)) || text.charAt(length) == '.')) {
            length++;
        }
        return length;
    }
}

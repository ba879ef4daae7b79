/*
 * Null-tolerant string checks: a null or zero-length string counts as empty, and text that is only
 * whitespace does not.
 */
package com.solraren.sdk.basic.util;

public class BYStringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Null equals only null.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

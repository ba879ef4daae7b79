package app.device;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-and-empty checks and the MD5 text of a string.
 */
public class ObjectUtils {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String stringToMD5(String text) {
        return DigestUtils.md5Hex(text == null ? "" : text);
    }
}

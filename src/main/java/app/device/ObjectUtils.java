/*
 * Static helpers for null-safe string and object checks, the MD5 of a string as hex, and enlarging
 * the last occurrence of a keyword in a text through a size span.
 */
package app.device;

import android.text.style.AbsoluteSizeSpan;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.SpannableString;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Null-safe checks and the MD5 that passwords are sent as.
 */
public class ObjectUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 32 lower-case hex digits of the UTF-8 bytes' MD5.
     */
    public static String stringToMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest read as a positive number, and %032x pads with leading
            // zeros. The result therefore always has 32 digits, e.g. a digest whose first byte is
            // 0x0a still starts with "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String getNonNUllString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * The text with its last occurrence of keyword drawn at sizeSp.
     */
    public static CharSequence changeKeywordSize(String text, String keyword, int sizeSp) {
        // An empty text or keyword, or a keyword that does not occur, gives back the text
        // unchanged as a plain String.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Only the last occurrence gets the span. With text "5 of 5" and keyword "5", just the
        // second 5 is resized. The true flag makes AbsoluteSizeSpan read the size as
        // density-independent pixels.
        int start = text.lastIndexOf(keyword);
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

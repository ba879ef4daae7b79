/*
 * Encrypts strings with AES under a 16-character key and wraps the ciphertext in URL-safe Base64;
 * decryption reverses both steps. encrypt and decrypt use the shared instance's sKey and
 * ivParameter, and return the input unchanged when a step throws. The static helpers can also be
 * called on their own.
 */
package com.solraren.sdk.basic.util;

import androidx.annotation.Keep;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Keep
public class BYSecurityCore {
    /**
     * 默认密钥
     */
    public String sKey = "YOUR_AES_KEY_16B";

    /**
     * 初始向量（当前加解密未使用）
     */
    public String ivParameter = "YOUR_AES_KEY_16B";

    /**
     * Created lazily by getInstance on first use and shared afterwards.
     */
    public static BYSecurityCore instance;

    public static BYSecurityCore getInstance() {
        if (instance == null) {
            instance = new BYSecurityCore();
        }
        return instance;
    }

    /**
     * Description 解密数据
     */
    public String decrypt(String input) throws Exception {
        // If Base64 decoding throws, the input comes back unchanged. If the AES step fails, it
        // returns null without throwing, so the result can be null.
        String out = input;
        try {
            out = AES128CBCStringDecoding(webSafeBase64StringDecoding(input), sKey, ivParameter);
        } catch (Throwable ignore) {
        }
        return out;
    }

    /**
     * Description 根据键值进行加密
     */
    public String encrypt(String input) {
        // If any step throws, the plain input is returned as it is.
        String out = input;
        try {
            out = webSafeBase64StringEncoding(AES128CBCStringEncoding(input, sKey, ivParameter), true);
        } catch (Throwable ignore) {
        }
        return out;
    }

    /**
     * Decrypts a fixed sample string with the default key and prints the outcome to standard
     * output.
     */
    public static void main(String[] args) throws Exception {
        BYSecurityCore securityCore = getInstance();


        String out = securityCore.decrypt("8iqKlMZBKUh0zdXK0NPbf75TMdQir3mpBzqQROojc8xm8Bi6DdCDUC5jEZ6Pq_UrlkWAmUJEyMpqxKzqlewt73b-hY5aFazgHkjl92rMICQCXU5VyVLCGXmUvXVYN4QnPX8iRIAuUXjZCZnete4BzOBmySeGCZYb2uoLuumRix1gxY2_HeIbndymEoQiuQwo");

        System.out.println("解密后的字符串是：" + out);
    }


    /**
     * Description 根据键值进行解密
     */
    public static String AES128CBCStringDecoding(byte[] base64EncodedString, String key, String hexIV) throws Exception {
        String resultString = null;
        if (key == null) {
            return null;
        }
        try {
            // A 16-character key gives 16 ASCII bytes, which selects AES-128. Any other length
            // returns null before the cipher is built.
            if (key.length() != 16) {
                return null;
            }

            byte[] encrybytes = key.getBytes("ASCII");


            SecretKeySpec skeySpec = new SecretKeySpec(encrybytes, "AES");
            // The bare "AES" transformation uses the provider's default mode and padding, and the
            // encoding side uses the same transformation so the bytes round-trip.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // Any failure here, such as a wrong key or corrupted input, is swallowed and null is
            // returned.
            byte[] plainText = cipher.doFinal(base64EncodedString);
            resultString = new String(plainText, "utf-8");
        } catch (Throwable ignore) {
        }
        return resultString;
    }

    /**
     * Description 根据键值进行加密
     */
    public static byte[] AES128CBCStringEncoding(String text, String key, String iv) throws Exception {
        if (key == null) {
            return null;
        }
        // 判断Key是否为16位
        if (key.length() != 16) {
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES");
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(text.getBytes("utf-8"));
        return encrypted;
    }

    /**
     * Description 将字节流转化为字符串
     */
    public static String base64StringEncoding(byte[] content, boolean isPadding) throws Exception {
        // Without padding, up to two trailing '=' are stripped: one input byte encodes as AQ== and
        // comes back as AQ.
        String resultString = BYBase64.getEncoder().encodeToString(content);
        if (!isPadding && resultString.endsWith("=")) {
            resultString = resultString.substring(0, resultString.length() - 1);
            if (resultString.endsWith("=")) {
                resultString = resultString.substring(0, resultString.length() - 1);
            }
        }
        return resultString;
    }

    /**
     * Description 将字符串转化为字节流
     */
    public static byte[] base64StringDecoding(String inString) throws Exception {
        byte[] bytes = BYBase64.getDecoder().decode(inString.getBytes("utf-8"));
        return bytes;
    }

    /**
     * Description 将字节流转化为安全的字符串
     */
    public static String webSafeBase64StringEncoding(byte[] content, boolean isPadding) throws Exception {
        BYBase64.Encoder encoder = BYBase64.getUrlEncoder();
        if (!isPadding) {
            encoder.withoutPadding();
        }
        return encoder.encodeToString(content);
    }

    /**
     * Description 将安全字符串转化为字节流
     */
    public static byte[] webSafeBase64StringDecoding(String inString) throws Exception {
        // Decodes the URL-safe alphabet, with - and _ in place of + and /, as produced by
        // webSafeBase64StringEncoding.
        return BYBase64.getUrlDecoder().decode(inString.getBytes());
    }

}

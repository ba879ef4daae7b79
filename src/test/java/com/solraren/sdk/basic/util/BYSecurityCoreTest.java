/*
 * Round-trips a JSON string that holds non-ASCII text through BYSecurityCore's encrypt and
 * decrypt. It also checks that the cipher text uses only the URL-safe Base64 alphabet, with
 * optional trailing padding.
 */
package com.solraren.sdk.basic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BYSecurityCoreTest {

    @Test
    public void encryptsToWebSafeBase64ThatDecryptsBack() throws Exception {
        BYSecurityCore core = BYSecurityCore.getInstance();
        String secret = "{\"appid\":\"mry-app-1\",\"appkey\":\"密钥\"}";

        String encrypted = core.encrypt(secret);

        assertNotEquals(secret, encrypted);
        assertTrue(encrypted, encrypted.matches("[A-Za-z0-9_-]+=*"));
        assertEquals(secret, core.decrypt(encrypted));
    }
}

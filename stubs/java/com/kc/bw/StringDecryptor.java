// Stand-in for the bidding SDK's string decryptor (com.kc.bw, not served by any registry). The first
// commit's literals were removed before the call, so it hands the given text back as it is: no decoding.
package com.kc.bw;

public class StringDecryptor {
    public static String decrypt(String text) {
        return text;
    }
}

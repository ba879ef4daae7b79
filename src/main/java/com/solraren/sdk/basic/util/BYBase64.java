/*
 * Each factory call returns a new wrapper around the standard or URL-safe java.util.Base64 coder,
 * so changing one wrapper never affects another.
 */
package com.solraren.sdk.basic.util;

import java.util.Base64;

/**
 * Base64 coders, handing on to java.util.Base64. An encoder's withoutPadding() drops the padding of the
 * encoder it is called on.
 */
public class BYBase64 {

    public static Encoder getEncoder() {
        return new Encoder(Base64.getEncoder());
    }

    public static Encoder getUrlEncoder() {
        return new Encoder(Base64.getUrlEncoder());
    }

    public static Decoder getDecoder() {
        return new Decoder(Base64.getDecoder());
    }

    public static Decoder getUrlDecoder() {
        return new Decoder(Base64.getUrlDecoder());
    }

    public static class Encoder {
        private Base64.Encoder encoder;

        Encoder(Base64.Encoder encoder) {
            this.encoder = encoder;
        }

        public Encoder withoutPadding() {
            // The encoder is replaced in place rather than copied, so every later encodeToString
            // on this wrapper omits padding. For example, one byte encodes to four characters
            // ending in two '=' signs, or to two characters without them.
            encoder = encoder.withoutPadding();
            return this;
        }

        public String encodeToString(byte[] src) {
            return encoder.encodeToString(src);
        }
    }

    public static class Decoder {
        private final Base64.Decoder decoder;

        Decoder(Base64.Decoder decoder) {
            this.decoder = decoder;
        }

        public byte[] decode(byte[] src) {
            // Throws IllegalArgumentException on input that is not valid Base64 for this decoder's
            // alphabet.
            return decoder.decode(src);
        }
    }
}

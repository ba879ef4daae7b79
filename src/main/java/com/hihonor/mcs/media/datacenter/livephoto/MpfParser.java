/*
 * Recognizes an MPF segment by comparing its first four bytes with the MPF identifier, and wraps
 * the whole byte array in an MpfInfo.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import java.util.Arrays;

public class MpfParser {
    public static boolean isMpfSection(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        byte[] tag = new byte[4];
        System.arraycopy(data, 0, tag, 0, 4);
        return Arrays.equals(tag, Constants.IDENTIFIER_MPF_BYTE_ARRAY);
    }

    /**
     * Returns null for null input, input shorter than 4 bytes, or a tag mismatch. The whole array,
     * including the tag, is stored unparsed.
     */
    public static MpfInfo parseFromBuffer(byte[] mpfData) {
        if (!isMpfSection(mpfData)) {
            return null;
        }
        MpfInfo mpfInfo = new MpfInfo();
        mpfInfo.setData(mpfData);
        return mpfInfo;
    }
}

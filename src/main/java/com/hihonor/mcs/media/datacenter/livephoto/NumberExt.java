/*
 * Converts between byte arrays and int values in either byte order.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NumberExt {
    public static final String TAG = "MDC_NumberExt";

    /**
     * byte数组转换成int型
     *
     * @param value    byte数组
     * @param isBigEnd 大端或小端
     * @return int
     */
    public static int byteArrayToInt(byte[] value, boolean isBigEnd) {
        if (value == null || value.length > 4) {
            return 0;
        }
        int res = 0;
        if (!isBigEnd) {
            for (int index = value.length - 1; index >= 0; index--) {
                res = (res << 8) | (value[index] & 0xff);
            }
        } else {
            for (byte item : value) {
                res = (res << 8) | (item & 0xff);
            }
        }
        return res;
    }

    /**
     * 整型转byteArray
     *
     * @param length    整型数
     * @param byteOrder 大小端
     * @return byteArray
     */
    public static byte[] toByteArray(int length, ByteOrder byteOrder) {
        return ByteBuffer.allocate(4).order(byteOrder).putInt(length).array();
    }
}

// Stand-in for the aggregation SDK's action-type flags (com.kc): bit 0 of an ad's act_type makes its whole text block
// clickable, bit 1 lets a shake open it.
package com.kc.dw.core.utils;

public class ActTypeUtil {
    public static final int SHAKE = 2;

    public static boolean isShakeEnabled(int actType) {
        return (actType & SHAKE) == SHAKE;
    }
}

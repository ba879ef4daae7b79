// Stand-in for the GDT SDK's error (com.qq.e.comm.util.AdError).
package com.qq.e.comm.util;

public class AdError {
    public static final int NOT_STARTED = 2003;
    public static final int POS_ID = 4001;
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}

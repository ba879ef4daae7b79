// Stand-in for the aggregation SDK's error codes (com.kc).
package com.kc.dw.core.exception;

public class ExceptionCodes {
    public static final int TIMEOUT_CODE = 10001;
    public static final int NO_AD_CODE = 10002;
    public static final int NETWORK_CODE = 10003;
    public static final int NOT_INIT_CODE = 10004;
    public static final int BID_LOSS_CODE = 10005;
}

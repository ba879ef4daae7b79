// Stand-in for the Mercury ad SDK's error value (com.mercury.sdk.util.ADError).
package com.mercury.sdk.util;

public final class ADError {
    /** An ad asked for with no slot id. */
    public static final int EMPTY_SLOT_ID = 60001;
    /** An ad shown before it loaded, or after it was shown, lost its auction or was destroyed. */
    public static final int AD_NOT_VALID = 60002;

    public int code;
    public String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ADError{" + code + ", " + msg + "}";
    }
}

// Stand-in for the Windmill / Sigmob SDK's error value (com.windmill.sdk.WindMillError).
package com.windmill.sdk;

public final class WindMillError {
    /** A custom network's adapter that cannot be created or fails on its own. */
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600108, "ad adapter load error");

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{" + errorCode + ", " + message + "}";
    }
}

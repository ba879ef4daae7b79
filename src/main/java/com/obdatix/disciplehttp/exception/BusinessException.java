package com.obdatix.disciplehttp.exception;

/**
 * An answer whose code the response handler counts as an error.
 */
public class BusinessException extends RuntimeException {
    public int code;
    public String msg;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}

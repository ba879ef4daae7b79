package com.obdatix.disciplehttp.exception;

import java.io.IOException;

/**
 * A call that failed on the way: no answer, an HTTP error status or an unreadable body.
 */
public class BadNetException extends IOException {
    public int code;

    public BadNetException(int code, String message) {
        super(message);
        this.code = code;
    }
}

package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * The page's trace of one bridge call.
 */
public class LogParams implements Serializable {
    public String traceId;
}

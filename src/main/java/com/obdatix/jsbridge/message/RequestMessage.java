/*
 * Serializable holder for one bridge call: the function name, its parameters kept as a single
 * string, a queue index and logging parameters. It has no logic. Its fields are public and are
 * also exposed through getters and setters, and queueIndex is 0 until set.
 */
package com.obdatix.jsbridge.message;

import com.obdatix.jsbridge.bean.LogParams;

import java.io.Serializable;

public class RequestMessage implements Serializable {

    public String fnName;
    public String params;
    public int queueIndex;
    public LogParams logParams;

    public String getFnName() {
        return fnName;
    }

    public LogParams getLogParams() {
        return logParams;
    }

    public String getParams() {
        return params;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public void setFnName(String fnName) {
        this.fnName = fnName;
    }

    public void setLogParams(LogParams logParams) {
        this.logParams = logParams;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }
}

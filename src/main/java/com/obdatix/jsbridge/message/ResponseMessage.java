package com.obdatix.jsbridge.message;

import java.io.Serializable;

/**
 * A bridge's answer to a page: code 0 means success.
 */
public class ResponseMessage<T> implements Serializable {
    public int code = 0;
    public String msg;
    public T data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}

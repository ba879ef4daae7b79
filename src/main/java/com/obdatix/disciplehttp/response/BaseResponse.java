package com.obdatix.disciplehttp.response;

import java.io.Serializable;

/**
 * The envelope of every API answer: {"code": int, "msg": "...", "success": bool, "data": T}.
 */
public class BaseResponse<T> implements Serializable {
    public Integer code;
    public String msg;
    public Boolean success;
    public T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}

// Stand-in for the aggregation SDK's event-log state of a load result (com.kc).
package com.kc.dw.core.router.log.bean;

public class LoadResState {
    public String state;

    public LoadResState setSuccess(int type, int count, int code) {
        state = "success type=" + type + " count=" + count + " code=" + code;
        return this;
    }

    public LoadResState setFail(int type) {
        state = "fail type=" + type;
        return this;
    }

    @Override
    public String toString() {
        return state;
    }
}

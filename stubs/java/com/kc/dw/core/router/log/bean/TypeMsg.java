// Stand-in for the aggregation SDK's event-log state (com.kc): a type number.
package com.kc.dw.core.router.log.bean;

public class TypeMsg {
    public int type;

    public TypeMsg setData(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "type=" + type;
    }
}

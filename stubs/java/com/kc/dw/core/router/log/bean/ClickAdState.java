// Stand-in for the aggregation SDK's event-log state of a click (com.kc).
package com.kc.dw.core.router.log.bean;

public class ClickAdState {
    public int actType, power;

    public ClickAdState setData(int actType, int power) {
        this.actType = actType;
        this.power = power;
        return this;
    }

    @Override
    public String toString() {
        return "actType=" + actType + " power=" + power;
    }
}

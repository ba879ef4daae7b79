// Stand-in for the aggregation SDK's event-log state of an exposure (com.kc).
package com.kc.dw.core.router.log.bean;

public class ShowAdState {
    public boolean shown, ready;

    public ShowAdState setSuccess(boolean shown, boolean ready) {
        this.shown = shown;
        this.ready = ready;
        return this;
    }

    @Override
    public String toString() {
        return "shown=" + shown + " ready=" + ready;
    }
}

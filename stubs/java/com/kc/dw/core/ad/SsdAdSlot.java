// Stand-in for the aggregation SDK's host slot (com.kc): the slot id the host asks an ad for, and how.
package com.kc.dw.core.ad;

public class SsdAdSlot extends AdSlot {
    public final String pid;
    public boolean isMute = true;
    public boolean autoRender = true;

    public SsdAdSlot(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public boolean getIsMute() {
        return isMute;
    }

    public boolean isAutoRender() {
        return autoRender;
    }
}

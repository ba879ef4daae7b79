// Stand-in for the aggregation SDK's host slot (com.kc): the slot id the host asks an ad for, and how.
package com.kc.dw.core.ad;

public class SsdAdSlot extends AdSlot {
    public final String pid;
    public boolean isMute = true;
    public boolean autoRender = true;
    /** The size the host shows the ad in, in pixels (0: the screen's), how many feed ads it takes, and whether a splash
     * covers the whole screen. */
    public int width, height, fetchCount = 1;
    public boolean splashFullScreen;

    public SsdAdSlot(String pid) {
        this.pid = pid;
    }

    /** The same slot under another id. */
    public SsdAdSlot withPid(String pid) {
        SsdAdSlot slot = new SsdAdSlot(pid);
        slot.isMute = isMute;
        slot.autoRender = autoRender;
        slot.width = width;
        slot.height = height;
        slot.fetchCount = fetchCount;
        slot.splashFullScreen = splashFullScreen;
        return slot;
    }

    public String getPid() {
        return pid;
    }

    public boolean getIsMute() {
        return isMute;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public boolean isSplashFullScreen() {
        return splashFullScreen;
    }

    public boolean isAutoRender() {
        return autoRender;
    }
}

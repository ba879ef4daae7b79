package com.obdatix.component.student.bridge.event;

/**
 * A page's placed ad closed (by the user or the page); pages hear it as "ad_bannner_closed_msg".
 */
public class BannerClosedEvent {
    public final String viewId;

    public BannerClosedEvent(String viewId) {
        this.viewId = viewId;
    }
}

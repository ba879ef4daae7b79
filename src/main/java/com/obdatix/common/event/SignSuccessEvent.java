package com.obdatix.common.event;

/**
 * Posted when an application for a job went through; partJobId is the job's match id.
 */
public class SignSuccessEvent {
    public String partJobId;

    public SignSuccessEvent(String partJobId) {
        this.partJobId = partJobId;
    }
}

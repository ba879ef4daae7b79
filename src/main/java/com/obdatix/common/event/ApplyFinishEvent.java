package com.obdatix.common.event;

/**
 * Posted when an application flow was closed.
 */
public class ApplyFinishEvent {
}

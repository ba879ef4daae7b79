package com.core.common.event;

/**
 * Asks the launch page to close once the screen it handed over to is done.
 */
public class FinishEvent {
}

package app.tracker;

import app.device.EventTracker;

import com.quanovan.qtracker.entity.EventEntity;

/**
 * Reports prepared events (ad, job and resource exposures and clicks). Each report sends a copy,
 * so an event object that a screen keeps and reports again is not changed by the report. Callers
 * reach it statically or through INSTANCE, instance or Companion.
 */
public class AdTrackerHelper {
    public static final AdTrackerHelper INSTANCE = new AdTrackerHelper();
    public static final AdTrackerHelper instance = INSTANCE;
    public static final AdTrackerHelper Companion = INSTANCE;

    public static void trackerExposureEvent(EventEntity event) {
        report(event, EventEntity.EVENT_TYPE_SHOW, false);
    }

    public static void trackerClickEvent(EventEntity event) {
        trackerClickEvent(event, false);
    }

    /** isStart makes the click the start point that later events inherit from. */
    public static void trackerClickEvent(EventEntity event, boolean isStart) {
        report(event, EventEntity.EVENT_TYPE_CLICK, isStart);
    }

    static void report(EventEntity event, int eventType, boolean isStart) {
        if (event == null) {
            return;
        }
        EventEntity copy = event.copyEvent();
        copy.eventType = eventType;
        copy.markStart(isStart);
        EventTracker.addEvent(copy);
    }
}

package app.trace;

import app.device.EventTracker;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.quanovan.qtracker.entity.EventEntity;

/**
 * Reports exposures and clicks of a TraceData (built into an event by EventBuilder) or of a
 * prepared EventEntity (sent as a copy). Unlike EventTracker's statistic* methods there is no
 * throttle. Callers reach it statically or through INSTANCE or instance.
 */
public class TraceReporter {
    public static final TraceReporter INSTANCE = new TraceReporter();
    public static final TraceReporter instance = INSTANCE;

    public static void traceExposureEvent(TraceData traceData) {
        report(traceData, EventEntity.EVENT_TYPE_SHOW);
    }

    public static void traceClickEvent(TraceData traceData) {
        report(traceData, EventEntity.EVENT_TYPE_CLICK);
    }

    /** A click at the third position positionThi of the given first and second segments. */
    public static void traceClickEvent(TrackPositionIdEntity positionIdEntity, int positionThi) {
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData(positionIdEntity.positionFir, positionIdEntity.positionSec, positionThi);
            traceData.page_args = positionIdEntity.page_args;
            traceClickEvent(traceData);
        }
    }

    public static void traceExposureEvent(EventEntity event) {
        report(event, EventEntity.EVENT_TYPE_SHOW);
    }

    public static void traceClickEvent(EventEntity event) {
        report(event, EventEntity.EVENT_TYPE_CLICK);
    }

    private static void report(TraceData traceData, int eventType) {
        if (traceData != null) {
            EventEntity event = EventBuilder.getEventEntity(traceData);
            event.eventType = eventType;
            event.markStart(traceData.isStart());
            EventTracker.addEvent(event);
        }
    }

    private static void report(EventEntity event, int eventType) {
        if (event != null) {
            EventEntity copy = event.copyEvent();
            copy.eventType = eventType;
            copy.markStart(false);
            EventTracker.addEvent(copy);
        }
    }
}

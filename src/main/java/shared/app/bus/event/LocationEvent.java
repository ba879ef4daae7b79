package shared.app.bus.event;

/**
 * Posted when a location fix was stored; needTrace asks listeners to act on it.
 */
public class LocationEvent {
    public boolean needTrace;

    public LocationEvent(boolean needTrace) {
        this.needTrace = needTrace;
    }
}

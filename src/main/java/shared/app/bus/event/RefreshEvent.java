package shared.app.bus.event;

/**
 * Asks pages to reload; refreshMe asks for the user's own data.
 */
public class RefreshEvent {
    public boolean refreshMe;

    public RefreshEvent(boolean refreshMe) {
        this.refreshMe = refreshMe;
    }
}

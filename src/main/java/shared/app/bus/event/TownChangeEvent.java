package shared.app.bus.event;

/**
 * Carries the number of unread messages for the message tab badge.
 */
public class TownChangeEvent {
    public int unreadCount;

    public TownChangeEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}

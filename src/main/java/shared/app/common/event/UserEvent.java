package shared.app.common.event;

/**
 * Tells the screens that the logged-in user's data changed.
 */
public class UserEvent {
}

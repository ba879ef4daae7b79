package shared.app.common.event;

/**
 * Posted when the main screen has been built.
 */
public class AppReadyEvent {
}

package shared.app.common.event;

/**
 * Tells the main screen that a tab's content changed.
 */
public class TabEvent {
}

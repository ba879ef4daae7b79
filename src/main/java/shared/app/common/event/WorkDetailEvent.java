package shared.app.common.event;

/**
 * Asks an open job detail page to reload, e.g. after the user's profile was fetched again.
 */
public class WorkDetailEvent {
}

package app.base.common.event;

/**
 * Posted when a login has succeeded: the login screens close on it.
 */
public class FinishLoginEvent {
}

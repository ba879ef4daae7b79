package app.core.login.event;

/**
 * Posted when the user logged in or out.
 */
public class LoginStateEvent {
}

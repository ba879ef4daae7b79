package base.core.common.event;

/**
 * Posted when the server says the login is no longer valid (code 4004).
 */
public class LoginInvalidEvent {
}

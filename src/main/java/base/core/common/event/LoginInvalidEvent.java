package base.core.common.event;

/**
 * Posted when the server says the login is no longer valid (code 4004); show asks for a
 * "log in again" hint.
 */
public class LoginInvalidEvent {
    public boolean show = true;
}

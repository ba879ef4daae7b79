package base.core.common.util.agent;

/**
 * The user agent that requests send once the app has one of its own; until then the system's stands.
 */
public class UserAgentHolder {
    public static String userAgent;
}

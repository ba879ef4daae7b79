package shared.platform.lib.api.callback.login;

/**
 * Hears how a carrier one-click login ends.
 */
public interface QuickLoginListener {
}

package app.base.jsbridge.handler;

/**
 * A bridge with several methods, each marked with JsBridgeMethod.
 */
public interface JsBridgeApi {
}

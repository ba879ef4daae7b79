package app.core.api;

/**
 * The answer a bridge gives to one call from a page.
 */
public interface MethodResult {
    void success(Object data);

    void error(String code, String msg, Object data);

    void notImplemented();
}

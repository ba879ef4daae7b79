package app.core.api.meta;

import app.core.api.MethodResult;

/**
 * A bridge a page can call by name; the call's JSON params arrive converted to T.
 */
public interface Subscriber<T> {
    void onCall(T param, MethodResult result);
}

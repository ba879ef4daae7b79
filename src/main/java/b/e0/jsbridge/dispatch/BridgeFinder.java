/*
 * Maps a bridge function name to the Subscriber that should handle it.
 */
package b.e0.jsbridge.dispatch;

import app.core.api.meta.Subscriber;

public interface BridgeFinder {

  Subscriber find(String fnName);
}

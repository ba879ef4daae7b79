package app.core.jsbridge.handler;

import b.e0.jsbridge.dispatch.BridgeDispatcher;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The handler of messages a page sends without a handler name: read as a "callNative" call.
 */
public class DefaultBridgeHandler extends CallNativeHandler {
    public DefaultBridgeHandler(BridgeDispatcher dispatcher, BridgeWebView webView) {
        super(dispatcher, webView);
    }
}

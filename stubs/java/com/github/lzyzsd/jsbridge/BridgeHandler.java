// Stand-in for the JsBridge WebView library's handler type (com.github.lzyzsd:jsbridge, served by no
// registry): handles one message a page sends to native, answering through the callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

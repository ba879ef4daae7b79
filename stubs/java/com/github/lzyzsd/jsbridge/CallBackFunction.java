// Stand-in for the JsBridge WebView library's callback type (com.github.lzyzsd:jsbridge, served by no
// registry): receives the answer string of a native or page handler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

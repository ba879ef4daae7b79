/*
 * Turns the JSON a web page sends into a RequestMessage with the shared Gson. It then passes the
 * message, with the page's reply function, to the dispatcher.
 */
package app.core.jsbridge.handler;

import b.e0.jsbridge.JsBridgeConstants;
import b.e0.jsbridge.dispatch.BridgeDispatcher;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.google.gson.JsonSyntaxException;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * The page's "callNative" handler: its data is a RequestMessage ({fnName, params, queueIndex,
 * logParams}), handed to the dispatcher.
 */
public class CallNativeHandler implements BridgeHandler {
    public final BridgeDispatcher dispatcher;
    public final BridgeWebView webView;

    public CallNativeHandler(BridgeDispatcher dispatcher, BridgeWebView webView) {
        this.dispatcher = dispatcher;
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        RequestMessage message;
        // Malformed JSON is caught and treated like no message; Gson also returns null for null or
        // empty data.
        try {
            message = JsBridgeConstants.gson.fromJson(data, RequestMessage.class);
        } catch (JsonSyntaxException e) {
            message = null;
        }
        // The dispatcher never receives null, because a blank RequestMessage takes its place. The
        // reply function is passed on unchanged.
        dispatcher.dispatch(message == null ? new RequestMessage() : message, function);
    }
}

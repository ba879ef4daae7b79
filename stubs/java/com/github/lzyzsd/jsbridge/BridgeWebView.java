// Stand-in for the JsBridge WebView library's BridgeWebView (com.github.lzyzsd:jsbridge, served by no
// registry): a WebView whose page and native side send each other messages. A page's script queues its
// messages and hands them over by loading "yy://return/_fetchQueue/<url-encoded JSON array>", which the
// BridgeWebViewClient catches; each message is {handlerName, data, callbackId} (a call) or {responseId,
// responseData} (an answer). Native messages and answers reach the page as the argument of
// window.WebViewJavascriptBridge._handleMessageFromNative(json).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String FETCH_QUEUE_URL = "yy://return/_fetchQueue/";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pendingAnswers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Calls the page's handler of that name; the page's answer reaches the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++nextCallbackId);
                pendingAnswers.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        toPage(message);
    }

    /**
     * The page's queued messages: calls go to the handler of their name (none: the default handler),
     * answers to the callback that waits for them.
     */
    void handlePageMessages(String queue) {
        try {
            JSONArray messages = new JSONArray(queue);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String responseId = message.optString("responseId", "");
                if (!responseId.isEmpty()) {
                    CallBackFunction answer = pendingAnswers.remove(responseId);
                    if (answer != null) {
                        answer.onCallBack(message.optString("responseData", null));
                    }
                    continue;
                }
                String handlerName = message.optString("handlerName", "");
                BridgeHandler handler = handlerName.isEmpty() ? defaultHandler : handlers.get(handlerName);
                if (handler == null) {
                    continue;
                }
                String callbackId = message.optString("callbackId", "");
                handler.handler(message.optString("data", null), data -> {
                    if (!callbackId.isEmpty()) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        toPage(response);
                    }
                });
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad bridge queue: " + queue, e);
        }
    }

    private void toPage(JSONObject message) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }
}

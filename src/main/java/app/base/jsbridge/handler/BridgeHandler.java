/*
 * Base of the bridges: init stores the page context and host, onCall receives the raw params
 * string, and the helpers serialize ResponseMessage answers with the shared Gson. The page
 * container is reached through the host only when that host is a PageCacheManager whose callback
 * is a JsBridgeListener; otherwise every container helper returns null or does nothing. The
 * Subscriber entry point turns MethodResult into the CallBackFunction form, so one onCall serves
 * both routes.
 */
package app.base.jsbridge.handler;

import android.content.Context;

import app.core.api.MethodResult;
import app.core.api.meta.Subscriber;
import app.core.jsbridge.handler.IAppNavHandler;
import app.core.jsbridge.handler.JsBridgeListener;

import b.e0.jsbridge.JsBridgeConstants;
import b.e0.jsbridge.dispatch.BridgeHostCallback;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.ResponseMessage;

import shared.lib.jsbridge.dispatch.PageCacheManager;

/**
 * A bridge that takes the raw params string and answers the page itself through the callback.
 */
public abstract class BridgeHandler implements Subscriber<String>, InitSubscriber {
    /**
     * Null until init runs, as is host; webView stays null until setWebView is called.
     */
    protected Context context;
    protected BridgeHostCallback host;
    protected BridgeWebView webView;

    @Override
    public void init(Context context, BridgeHostCallback host) {
        this.context = context;
        this.host = host;
    }

    public void setWebView(BridgeWebView webView) {
        this.webView = webView;
    }

    public abstract void onCall(String params, CallBackFunction function);

    /**
     * The answer of a call that went well: code 0.
     */
    public String okResult() {
        return JsBridgeConstants.gson.toJson(new ResponseMessage<>());
    }

    /**
     * The answer with this code, message and data.
     */
    public String result(int code, String msg, Object data) {
        // Every answer builder below ends here or in okResult, so a change to this envelope
        // changes all of them; code, message and data are set exactly as given.
        ResponseMessage<Object> message = new ResponseMessage<>();
        message.setCode(code);
        message.setMsg(msg);
        message.setData(data);
        return JsBridgeConstants.gson.toJson(message);
    }

    public String successResult(Object data) {
        return result(0, null, data);
    }

    public String successResponse() {
        return okResult();
    }

    public String callbackResult() {
        return okResult();
    }

    public String failResponse(int code, String msg, Object data) {
        return result(code, msg, data);
    }

    public String buildErrorResult(int code, String msg, Object data) {
        return result(code, msg, data);
    }

    public String boolResponse(boolean value) {
        return successResult(value);
    }

    /**
     * The page container this bridge was made for, or null.
     */
    public JsBridgeListener getJsBridgeListener() {
        // instanceof is false for null, so before init, or under any other host type, this yields
        // null.
        Object callback = host instanceof PageCacheManager ? ((PageCacheManager) host).getCallback() : null;
        return callback instanceof JsBridgeListener ? (JsBridgeListener) callback : null;
    }

    public IAppNavHandler getIAppNavHandler() {
        JsBridgeListener listener = getJsBridgeListener();
        return listener == null ? null : listener.getIAppNavHandler();
    }

    /**
     * The URL the page reads a local file at, or null without a container.
     */
    public String registerFilePath(String filePath, String mimeType) {
        JsBridgeListener listener = getJsBridgeListener();
        return listener == null ? null : listener.registerFilePath(filePath, mimeType);
    }

    public void showLoading(String msg) {
        JsBridgeListener listener = getJsBridgeListener();
        // Loading calls are dropped silently when no container is reachable; dismissLoading does
        // the same.
        if (listener != null) {
            listener.showLoading(msg);
        }
    }

    public void dismissLoading() {
        JsBridgeListener listener = getJsBridgeListener();
        if (listener != null) {
            listener.dismissLoading();
        }
    }

    @Override
    public void onCall(String param, MethodResult result) {
        // result::success becomes the CallBackFunction, so whatever string the subclass answers
        // with is passed to result.success.
        onCall(param, result::success);
    }
}

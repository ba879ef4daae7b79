/*
 * Answers one page request: looks up the handler for its function name, converts the JSON
 * parameter string to what that handler expects, calls it, and turns its MethodResult outcome into
 * a JSON string for the page callback. A BridgeHandler skips conversion and receives the raw
 * string together with the callback itself. An empty name is answered with code 3001 and an
 * unknown name with 3002, and both are also reported.
 */
package b.e0.jsbridge.dispatch;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import b.e0.jsbridge.JsBridgeConstants;
import app.base.jsbridge.handler.BridgeHandler;
import app.base.jsbridge.report.BridgeReporter;
import app.core.api.MethodResult;
import app.core.api.meta.MapSubscriber;
import app.core.api.meta.Subscriber;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.reflect.TypeToken;
import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class BridgeMessageDispatcher implements BridgeDispatcher{
    public final BridgeFinder finder;

    public final WebView webView;

    public final String traceId;

    public BridgeMessageDispatcher(BridgeFinder finder, BridgeWebView webView) {
        this.finder = finder;
        this.webView = webView;
        this.traceId = JsBridgeManager.getTraceId(webView);
    }

    /**
     * On a parse failure the error is reported and null is returned, so a MapSubscriber then
     * receives null as its parameter.
     */
    private <T> Map<String,T> parseMap(String params){
        Map<String,T> p = null;
        try {
            p = JsBridgeConstants.gson.fromJson(params, new TypeToken<Map<String, T>>() {
            }.getType());
        }catch (Exception e){
            BridgeReporter.reportError(traceId,
                "桥接数据转换异常："+e.getMessage());
        }
        return p;
    }

    @Override
    public void dispatch(RequestMessage message, CallBackFunction function) {
        String fnName = message.getFnName();
        // This is checked before lookup, so the finder never sees an empty name.
        if (TextUtils.isEmpty(fnName)) {
            ResponseMessage<Object> responseMessage = new ResponseMessage<>();
            responseMessage.setCode(3001);
            responseMessage.setMsg("FnName为空");
            function.onCallBack(JsBridgeConstants.gson.toJson(responseMessage));
            BridgeReporter.reportError(traceId,
                "桥接方法名为空: " + message.getParams());
            return;
        }

        //1. 按名称查找
        Subscriber handler = finder.find(fnName);
        // Here the handler owns the reply format; nothing below wraps its answer.
        if (handler instanceof BridgeHandler) {
            //2.针对property模式，完全交由业务方处理
            ((BridgeHandler) handler).onCall(message.getParams(), function);
        } else if (handler != null) {
            //解析泛型，转换参数
            String json = message.getParams();
            // The param stays the raw JSON string unless a MapSubscriber or a type argument other
            // than String or Object converts it. A conversion failure is reported and the string is kept.
            Object param = json;
            if(handler instanceof MapSubscriber){
                //反序列化为map，让业务方获取
                param = parseMap(json);
            }else {
                try {
                    // Example: a handler declaring Subscriber<UserParam> gets gson.fromJson(json,
                    // UserParam.class), and Subscriber<List<UserParam>> is converted through its
                    // ParameterizedType. String, Object or a type variable keeps the raw string. A
                    // null type is reported and the string is kept.
                    Type type = getInterfaceParameterizedType(handler);
                    if(type != null){
                        //泛型接口才尝试转化
                        if(type instanceof ParameterizedType
                            || (type instanceof Class && type != String.class && type != Object.class)){
                            param = JsBridgeConstants.gson.fromJson(json,type);
                            BridgeReporter.logD(traceId,
                                fnName+"桥接参数转换，类型:"+type);
                        }else {
                            BridgeReporter.logD(traceId,
                                fnName+"桥接参数无需转换，类型:"+type);
                        }
                    }else {
                        BridgeReporter.reportError(traceId,"获取桥接泛型异常："+fnName);
                    }
                }catch (Exception e){
                    BridgeReporter.reportError(traceId,
                        fnName+"桥接泛型异常："+e.getMessage());
                }
            }
            handler.onCall(param, new MethodResult() {
                @Override
                public void error(String code, @Nullable String msg, @Nullable Object data) {
                    ResponseMessage responseMessage = new ResponseMessage();
                    try {
                        // A code of "500" becomes 500. A non-numeric code such as "E01" skips
                        // setCode, leaving whatever code ResponseMessage starts with.
                        int realCode = Integer.parseInt(code);
                        responseMessage.setCode(realCode);
                    } catch (Exception ignored) {

                    }
                    responseMessage.setMsg(msg);
                    responseMessage.setData(data);
                    function.onCallBack(JsBridgeConstants.gson.toJson(responseMessage));
                }

                @Override
                public void notImplemented() {
                    ResponseMessage responseMessage = new ResponseMessage();
                    responseMessage.setCode(-1);
                    responseMessage.setMsg(fnName + "方法未实现");
                    function.onCallBack(JsBridgeConstants.gson.toJson(responseMessage));
                }

                @Override
                public void success(@Nullable Object data) {
                    // A String is passed through unchanged, so a handler can return ready-made
                    // JSON. Other data, including null, goes through Gson, which writes null as
                    // the text null.
                    if (data instanceof String) {
                        //String类型特殊处理
                        function.onCallBack((String) data);
                    } else {
                        function.onCallBack(JsBridgeConstants.gson.toJson(data));
                    }
                }
            });
        } else {
            //字典与路由都未命中，提示方法未找到
            ResponseMessage<Object> responseMessage = new ResponseMessage<>();
            responseMessage.setCode(3002);
            responseMessage.setMsg(fnName + "方法没有找到");
            function.onCallBack(JSON.toJSONString(responseMessage));
            // Not-found lookups are reported through reportNotFoundBridge rather than reportError.
            BridgeReporter.reportNotFoundBridge(traceId,
                "桥接方法没有找到：" + fnName);
        }
    }

    /**
     * Accepts an instance or a Class and checks only the generic interfaces that class declares
     * directly. An entry matches when its raw type is Subscriber or a supertype of it, and its
     * first type argument is returned; for implements Subscriber<Foo> the result is Foo. A class
     * that gets Subscriber only through a parent interface yields null.
     */
    public Type findSubscriberParameterizedType(Object subscriber) {
        Class<?> subscriberClass = subscriber instanceof Class
            ? (Class<?>) subscriber : subscriber.getClass();
        Type[] types = subscriberClass.getGenericInterfaces();
        for (Type type : types) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                if (((Class<?>) parameterized.getRawType()).isAssignableFrom(Subscriber.class)) {
                    return parameterized.getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    /**
     * Tries the handler's own class first. If nothing matched and its superclass is not Object, it
     * then tries that superclass. In the recursive call the argument is a Class object, whose
     * getClass() is Class with superclass Object, so the search stops after that one level.
     */
    public Type getInterfaceParameterizedType(Object subscriber) {
        Type result = findSubscriberParameterizedType(subscriber);

        Class<?> superClass = subscriber.getClass().getSuperclass();
        if (superClass != null && !superClass.isAssignableFrom(Object.class)) {
            return result != null ? result : getInterfaceParameterizedType(superClass);
        } else {
            return result;
        }
    }
}

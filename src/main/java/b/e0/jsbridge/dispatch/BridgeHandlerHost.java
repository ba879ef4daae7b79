/*
 * Resolves a bridge function name to a Subscriber by checking its own cache, then the host route
 * table, then the normal route table. Each hit is built by reflection through a public no-arg
 * constructor and prepared with the context, dispatcher and WebView. Only host-table handlers are
 * cached and enrolled for the lifecycle and permission callbacks that this host forwards.
 * Normal-table handlers are rebuilt on every find and receive no forwarded callbacks.
 */
package b.e0.jsbridge.dispatch;

import android.content.Context;

import app.base.jsbridge.handler.BridgeHandler;
import app.base.jsbridge.handler.HostLifecycleListener;
import app.base.jsbridge.handler.InitSubscriber;
import app.base.jsbridge.handler.PermissionResultListener;
import app.base.jsbridge.report.BridgeReporter;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import app.core.api.meta.Subscriber;
import app.core.route.RouteRegistry;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obdatix.jsbridge.JsBridgeManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称查找并实例化桥接，host路由表中的桥接会被缓存
 */
public class BridgeHandlerHost implements BridgeFinder, HostLifecycleListener {

    public final Context context;

    public final BridgeHostCallback dispatcher;

    public final BridgeWebView webView;

    /**
     * Read from the WebView once at construction and used to tag every log this host writes.
     */
    public final String traceId;

    /**
     * Keyed by function name; holds only host-table handlers.
     */
    public final Map<String,Subscriber> handlersByName;

    public final List<HostLifecycleListener> hostListeners;

    public final List<PermissionResultListener> permissionListeners;

    public BridgeHandlerHost(Context context, BridgeWebView webView, BridgeHostCallback dispatcher) {
        this.webView = webView;
        this.context = context;
        this.dispatcher = dispatcher;
        this.handlersByName = new HashMap<>();
        this.hostListeners = new ArrayList<>();
        this.permissionListeners = new ArrayList<>();
        this.traceId = JsBridgeManager.getTraceId(webView);
    }

    /**
     * Handlers are prepared in a fixed order: init, then setWebView, then onSubscriberInit, all
     * before the handler is returned or cached. If instantiate failed, handler is null: the
     * instanceof checks skip it, but onSubscriberInit still receives null. With cache set, the
     * null is stored; findHandler reads it as a miss, so the next find tries again.
     */
    private Subscriber instantiateAndCache(String fnName, RouteMeta module, boolean cache){
        Subscriber handler = null;
        if(module != null){
            //进行类的初始化
            handler = instantiate(module);
            if(handler instanceof InitSubscriber){
                ((InitSubscriber) handler).init(context,dispatcher);
            }

            if(handler instanceof BridgeHandler){
                ((BridgeHandler) handler).setWebView(webView);
            }

            if(dispatcher != null){
                dispatcher.onSubscriberInit(handler);
            }

            if(cache){
                handlersByName.put(fnName,handler);

                if(handler instanceof HostLifecycleListener){
                    hostListeners.add((HostLifecycleListener) handler);
                }

                if(handler instanceof PermissionResultListener){
                    permissionListeners.add((PermissionResultListener) handler);
                }
            }
        }
        return handler;
    }

    /**
     * A name present in both tables resolves to the host entry, because the host table is checked
     * first.
     */
    private Subscriber findHandler(String fnName) {
        //先从缓存中查找
        Subscriber handler = handlersByName.get(fnName);
        if(handler != null){
            //匹配成功
            BridgeReporter.logD(traceId,"桥接在host缓存中命中:"+fnName);
            return handler;
        }else {
            //先从host路由表中查
            RouteMeta module = RouteRegistry.getHostMap().get(fnName);
            if(module != null){
                BridgeReporter.logD(traceId,"桥接在host路由表命中:"+fnName);
                return instantiateAndCache(fnName,module,true);
            }else {
                //普通路由表中的桥接不缓存
                module = RouteRegistry.getNormalMap().get(fnName);
                if(module != null){
                    BridgeReporter.logD(traceId,"桥接在路由表命中:"+fnName);
                    return instantiateAndCache(fnName,module,false);
                }
            }
        }
        return null;
    }

    private Subscriber instantiate(RouteMeta module) {
        Subscriber handler = null;
        // 从路由信息中获取目标Class。
        Class<?> destination = module.getDestination();
        try {
            //使用无参构造方法反射生成实例
            Constructor<?> constructor = destination.getConstructor();
            handler = (Subscriber) constructor.newInstance();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            BridgeReporter.reportError(JsBridgeManager.getTraceId(webView),
                "桥接实例化异常："+e.getMessage());
        }
        return handler;
    }

    @Override
    public Subscriber find(String fnName) {
        return findHandler(fnName);
    }

    @Override
    public void onHostDestroy() {
        // Listeners are called in the order their handlers were first cached.
        for (HostLifecycleListener listener : hostListeners) {
            listener.onHostDestroy();
        }
    }

    @Override
    public void onHostVisibleChanged(boolean visible) {
        for (HostLifecycleListener listener : hostListeners) {
            listener.onHostVisibleChanged(visible);
        }
    }

    /**
     * Every permission listener receives every result regardless of requestCode, so each listener
     * must filter by its own code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        for (PermissionResultListener listener : permissionListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        }
    }
}

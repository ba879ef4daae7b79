/*
 * Forwards RxBus events to registered listeners by name. The constructor registers one RxBus
 * listener. Each posted event is first offered to the optional interceptor, which may supply a
 * name and a replacement payload; otherwise the event is named by the FlutterEventName annotation
 * on its class. Named events then go to every listener.
 */
package b.e0.jsbridge;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArraySet;

import app.base.jsbridge.report.BridgeReporter;
import app.lib.bus.RxBus;

import com.obdatix.bus_annotation.FlutterEventName;

import java.util.Set;

/**
 * EventDispatcher
 * RxBus事件分发
 *
 */
public class EventDispatcher {

    public static EventDispatcher instance;

    /**
     * Because this is an ArraySet, adding the same listener twice returns false and keeps a single
     * entry.
     */
    public final Set<EventListener> listeners = new ArraySet<>();

    public EventInterceptor interceptor;

    public EventDispatcher() {
        init();
    }

    /**
     * The instance is created on the first call. Every construction, including a direct new,
     * registers another RxBus listener.
     */
    public static EventDispatcher getInstance() {
        if(instance == null) instance = new EventDispatcher();
        return instance;
    }

    public boolean addListener(EventListener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(EventListener listener) {
        return listeners.remove(listener);
    }

    public void setInterceptor(EventInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void init() {
        RxBus.getInstance().addEventListener(new RxBus.OnEventListener() {
            @Override
            public void onPostEvent(Object event) {
                String eventName = null;
                Pair<String,Object> pair = null;
                // A non-null pair takes priority over the annotation: an interceptor returning
                // (login, user) sends user under the name login. A null pair falls back to the
                // annotation, and with neither the name stays null and nothing is sent.
                if(interceptor != null){
                    pair = interceptor.intercept(event);
                }
                if(pair != null){
                    eventName = pair.first;
                    event = pair.second;
                    BridgeReporter.logD(null,"应用层拦截转换了该事件"+eventName);
                }else {
                    FlutterEventName flutterEventName = event.getClass().getAnnotation(FlutterEventName.class);
                    if(flutterEventName != null){
                        eventName = flutterEventName.value();
                        BridgeReporter.logD(null,"FlutterEventName注解解析的事件："+eventName);
                    }
                }
                postIfSubscribe(eventName,event);
            }

            @Override
            public void onObservable(Class... classes) {

            }

            @Override
            public void onObservableDispose(Class... classes) {

            }
        });
    }

    public void postIfSubscribe(String eventName,Object event) {
        if(TextUtils.isEmpty(eventName)) return;
        boolean havePost = false;
        // Every listener is called, even after one returns true; the true result only decides
        // whether the no-subscriber log is skipped.
        for (EventListener listener : listeners) {
            if(listener.onPostEvent(eventName,event)){
                havePost = true;
            }
        }
        if(!havePost){
            BridgeReporter.logD("NotSubscriberEvent","没有h5页面监听该事件"+eventName);
        }
    }

    public interface EventListener{
        boolean onPostEvent(String name,Object event);
    }

    public interface EventInterceptor{
        Pair<String,Object> intercept(Object event);
    }
}

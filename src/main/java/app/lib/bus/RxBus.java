/*
 * Fans events out to Rx subscribers and to plain listeners, and replays sticky events to each new
 * subscription. post pushes into one serialized subject and then calls every registered listener
 * on the posting thread. Subscriptions filter by class and deliver on the main thread, and a
 * lifecycle owner's subscription completes at ON_DESTROY.
 */
package app.lib.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus. Subscribers get events of the classes they ask for on the main thread; a sticky
 * event also reaches later subscribers until it is removed. A subscription of a lifecycle owner ends
 * when the owner is destroyed.
 */
public class RxBus {
    public static final RxBus instance = new RxBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time; a
     * PublishSubject keeps no history, so replay comes from stickyEvents.
     */
    public final Subject<Object> bus = PublishSubject.create().toSerialized();
    /**
     * Guarded by its own monitor. postSticky only appends, so the same event posted twice is
     * replayed twice until removeAllStickyEvents.
     */
    public final List<Object> stickyEvents = new ArrayList<>();
    public final List<OnEventListener> eventListeners = new CopyOnWriteArrayList<>();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
        for (OnEventListener listener : eventListeners) {
            listener.onPostEvent(event);
        }
    }

    public void addEventListener(OnEventListener listener) {
        eventListeners.add(listener);
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            stickyEvents.add(event);
        }
        post(event);
    }

    public void removeAllStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    public <T> Observable<T> toObservable(Object owner, Class<T> type) {
        return events(owner, type).cast(type);
    }

    public Observable<Object> toObservable(Object owner, Class<?>... types) {
        return events(owner, types);
    }

    private Observable<Object> events(Object owner, Class<?>... types) {
        List<Object> sticky;
        synchronized (stickyEvents) {
            // The copy is taken when the observable is built, not when it is subscribed, so sticky
            // events posted later arrive only through the live bus.
            sticky = new ArrayList<>(stickyEvents);
        }
        Observable<Object> events = Observable.fromIterable(sticky).concatWith(bus)
                .filter(event -> {
                    // An event passes when it is an instance of any requested class, subclasses
                    // included; when no classes are given, nothing passes.
                    for (Class<?> type : types) {
                        if (type.isInstance(event)) {
                            return true;
                        }
                    }
                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread());
        if (owner instanceof LifecycleOwner) {
            PublishSubject<Object> destroyed = PublishSubject.create();
            Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            // The observer is added on the main thread because Lifecycle.addObserver must be
            // called there; until that runs, a destroy of the owner is not seen.
            AndroidSchedulers.mainThread().scheduleDirect(() -> lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed.onNext(event);
                }
            }));
            events = events.takeUntil(destroyed);
        }
        return events;
    }

    /**
     * Told of every posted event. The subscription hooks are part of the listener's contract; this
     * bus does not call them.
     */
    public interface OnEventListener {
        void onPostEvent(Object event);

        void onObservable(Class... classes);

        void onObservableDispose(Class... classes);
    }
}

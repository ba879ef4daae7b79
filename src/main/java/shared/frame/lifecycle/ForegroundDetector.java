/*
 * Turns activity start and stop callbacks into app-wide foreground and background events by
 * counting activities that are started but not yet stopped. get creates the single detector and
 * registers it with the Application on the first call; listeners added afterwards hear each
 * transition. For example, A starts (1, foreground), B starts (2), A stops (1), B stops (0,
 * background).
 */
package shared.frame.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (its first screen starts) and goes to the
 * background (its last started screen stops).
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    public static ForegroundDetector instance;

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    public final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    public int startedCount;

    /**
     * Synchronized so concurrent first calls create and register only one detector.
     */
    public static synchronized ForegroundDetector get(Context context) {
        if (instance == null) {
            instance = new ForegroundDetector();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1) {
            for (ForegroundListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going below zero when a stop arrives without a
        // matching start seen here.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

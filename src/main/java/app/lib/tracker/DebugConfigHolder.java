package app.lib.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.lib.tracker.page.PageTraceManager;

import com.obdatix.common.dataengine.dev.window.FloatWindowManager;

import com.quanovan.qtracker.entity.EventEntity;

import java.util.UUID;

/**
 * Where tracking events end: each is uploaded to the tracking server (EventUploader), and in debug
 * mode they are listed in the floating event log. The page ids, start point and session id that events
 * are stamped with live here.
 */
public class DebugConfigHolder {
    /** Last known location, copied into events that have none. */
    public static String cachedLon;
    public static String cachedLat;

    private static final DebugConfigHolder INSTANCE = new DebugConfigHolder();
    private static final PageTraceManager PAGE_TRACE_MANAGER = new PageTraceManager();

    private final Builder builder = new Builder();
    private final EventUploader uploader = new EventUploader();
    private String sessionId;

    public static DebugConfigHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Follows resumed activities as pages; fragments report themselves through getTraceIdHelper(). In
     * debug mode the floating event log shows.
     */
    public static void init(Application application) {
        if (INSTANCE.builder.isDebug()) {
            FloatWindowManager.show(application);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                PAGE_TRACE_MANAGER.onPageResume(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static PageTraceManager getPageTraceManager() {
        return PAGE_TRACE_MANAGER;
    }

    public static PageTraceManager getTraceIdHelper() {
        return PAGE_TRACE_MANAGER;
    }

    public static String getCurrentPageId() {
        return PAGE_TRACE_MANAGER.getCurrentPageId();
    }

    public static String getCurrentPageReferId() {
        return PAGE_TRACE_MANAGER.getReferPageId();
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * A referable click becomes the refer node of the next page.
     */
    public void addEvent(EventEntity event, boolean referable) {
        if (event == null) {
            return;
        }
        if (referable && event.eventType == EventEntity.EVENT_TYPE_CLICK) {
            PAGE_TRACE_MANAGER.cacheClickEvent(event);
        }
        uploader.add(event);
        if (builder.isDebug()) {
            FloatWindowManager.addEvent(event);
        }
    }

    /** One id per process run. */
    public synchronized String getSessionId(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * The debug setting: the system property "tracker.debug" set to true turns debug mode on.
     */
    public static final String DEBUG_PROPERTY = "tracker.debug";

    public static class Builder {
        private volatile EventEntity startPosition;
        private boolean debug = Boolean.getBoolean(DEBUG_PROPERTY);

        /** The last start (foreground) event; later events inherit its segments and keywords. */
        public EventEntity getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(EventEntity startPosition) {
            this.startPosition = startPosition;
        }

        public boolean isDebug() {
            return debug;
        }
    }
}

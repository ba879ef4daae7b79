package app.offline;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds what the offline web engine runs on: the application, its settings, the preferences of the
 * package switches and marks, the registry of pages in use and one background thread on which the
 * package tasks run one after another.
 */
public class OfflineManager {
    public static final String PREFS_NAME = "offline_web";

    private static final OfflineManager instance = new OfflineManager();

    private Application context;
    private OfflineParams params;
    private final WebPageRegistry pageManager = new WebPageRegistry();
    private ExecutorService executor;

    public static OfflineManager getInstance() {
        return instance;
    }

    public synchronized void init(Application application, OfflineParams offlineParams) {
        context = application;
        params = offlineParams;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "offline-web"));
        }
    }

    public boolean isInit() {
        return context != null;
    }

    public Executor getExecutor() {
        return executor;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public OfflineParams getParams() {
        return params;
    }

    public WebPageRegistry getPageManager() {
        return pageManager;
    }

    public boolean isDebug() {
        return params != null && params.isDebug();
    }
}

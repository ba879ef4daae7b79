package app.common.base;

import android.app.Application;

/**
 * Keeps the application for the common web module.
 */
public class CommonModule {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}

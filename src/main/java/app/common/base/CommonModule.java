package app.common.base;

import android.app.Application;

/**
 * The common web module's start, which the app hands its application.
 */
public class CommonModule {
    public static void init(Application app) {
    }
}

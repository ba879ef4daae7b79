package com.solraren.sdk.basic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class BYUtil {

    /**
     * The application context of the running app, looked up from the process, since no caller hands one in.
     */
    public static Context getCtx() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Whether the host app is a debuggable build.
     */
    public static boolean isDebug() {
        Context ctx = getCtx();
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Development output follows the debug flag.
     */
    public static boolean isDev() {
        return isDebug();
    }
}

package app.offline.webview.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.device.ThreadUtils2;
import app.offline.util.FileCleaner;

import java.io.File;

/**
 * Clears the WebView's disk cache once each time the cache version the app passes changes, so
 * pages cached by an older app are not reused.
 */
public class WebViewCacheManager {
    public static final String PREFS_NAME = "webview_cache";
    public static final String KEY_VERSION = "cacheVersion";

    public static void init(Application app, int cacheVersion) {
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getInt(KEY_VERSION, 0) == cacheVersion) {
            return;
        }
        ThreadUtils2.INSTANCE.io(() -> {
            FileCleaner.deleteDir(new File(app.getCacheDir(), "WebView"));
            FileCleaner.deleteDir(new File(app.getCacheDir(), "org.chromium.android_webview"));
            prefs.edit().putInt(KEY_VERSION, cacheVersion).apply();
        });
    }
}

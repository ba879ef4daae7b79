package app.offline.webview;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;

import app.device.ThreadUtils2;
import app.offline.log.AdLogger;

import com.obdatix.offline.widget.EnhOfflineWebView;

/**
 * Creates one WebView when the main thread is first idle, so the WebView engine is loaded before
 * the first page opens; the first page then takes that view.
 */
public class WebViewPreloader {
    private static EnhOfflineWebView preloaded;

    public static void preloadWebView(Application app) {
        ThreadUtils2.INSTANCE.ui(() -> Looper.myQueue().addIdleHandler(() -> {
            if (preloaded == null) {
                try {
                    preloaded = new EnhOfflineWebView(new MutableContextWrapper(app));
                } catch (Exception e) {
                    // A device whose WebView package is missing or being updated has no engine.
                    AdLogger.e("WebViewPreloader", e);
                }
            }
            return false;
        }));
    }

    /**
     * The preloaded view, now on the given context, or a new one.
     */
    public static EnhOfflineWebView obtain(Context context) {
        EnhOfflineWebView view = preloaded;
        preloaded = null;
        if (view == null) {
            return new EnhOfflineWebView(context);
        }
        ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        return view;
    }
}

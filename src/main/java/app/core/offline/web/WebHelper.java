package app.core.offline.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.offline.OfflinePkgManager;
import app.offline.util.UrlUtils;

import com.obdatix.offline.widget.EnhOfflineWebView;
import com.obdatix.offline.widget.OfflineWebLogWidget;

import java.util.Map;

/**
 * The web container's helpers: web view settings, the page's start parameters, the status bar of
 * immersive pages, the offline web log panel, and how load errors read.
 */
public class WebHelper {
    public OfflineWebLogWidget logWidget;

    public void initSetting(WebSettings settings, EnhOfflineWebView webView, boolean debug) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * The parameters of the page's URL, those of the part after "#" included.
     */
    public static Map<String, String> getInitParams(Uri uri) {
        return UrlUtils.parseFragmentParams(uri.toString());
    }

    public void onResume() {
        if (logWidget != null) {
            logWidget.onResume();
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (logWidget != null) {
            OfflinePkgManager.setLogger(null);
            logWidget = null;
        }
    }

    /**
     * Puts the offline web log panel over the page, bound to its web view.
     */
    public void initLogWidget(ViewGroup group, WebView webView, boolean visible) {
        logWidget = new OfflineWebLogWidget(group.getContext());
        OfflineWebLogWidget.Companion.attach(group, logWidget);
        logWidget.bindWeb(webView, visible);
    }

    /**
     * An immersive page draws under the status bar: its window keeps the full-screen layout.
     */
    public void applyStatusBar(WebView webView, Activity activity) {
        if (activity == null || !(webView instanceof EnhOfflineWebView)
                || !((EnhOfflineWebView) webView).isImmersiveSticky()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The page failed for want of a network.
     */
    public static boolean isNetError(CharSequence description) {
        return !TextUtils.isEmpty(description) && (description.toString().contains("ERR_INTERNET_DISCONNECTED")
                || description.toString().contains("ERR_CONNECTION") || description.toString().contains("ERR_TIMED_OUT")
                || description.toString().contains("ERR_NETWORK_CHANGED"));
    }

    /**
     * The page's host or address could not be resolved.
     */
    public static boolean isPageNotResolved(CharSequence description) {
        return !TextUtils.isEmpty(description) && (description.toString().contains("ERR_NAME_NOT_RESOLVED")
                || description.toString().contains("ERR_ADDRESS_UNREACHABLE"));
    }
}

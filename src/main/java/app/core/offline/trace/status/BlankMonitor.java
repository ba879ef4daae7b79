package app.core.offline.trace.status;

import com.obdatix.offline.utils.BlankMonitorRunnable;
import com.obdatix.offline.widget.EnhOfflineWebView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Checks a web view for a blank page some time after each page finished loading, and tells its
 * listeners the outcome on the main thread.
 */
public class BlankMonitor {
    public static final long CHECK_DELAY_MS = 2000;

    public final EnhOfflineWebView webView;
    public final List<OnBlankListener> listeners = new ArrayList<>();
    public boolean enableBlankMonitor = true;
    public BlankMonitorRunnable check;

    public BlankMonitor(EnhOfflineWebView webView) {
        this.webView = webView;
    }

    public void setEnableBlankMonitor(boolean enable) {
        this.enableBlankMonitor = enable;
    }

    public void addListener(OnBlankListener listener) {
        listeners.add(listener);
    }

    /**
     * Checks the page that finished some time later; a load the monitor was turned off for (one made
     * while the page was hidden) is not checked, the loads after it are.
     */
    public void onPageFinished() {
        if (!enableBlankMonitor) {
            enableBlankMonitor = true;
            return;
        }
        stop();
        check = new BlankMonitorRunnable(webView, webView, (isBlank, isOffline) -> {
            webView.post(() -> {
                for (OnBlankListener listener : listeners) {
                    listener.onBlankChecked(isBlank);
                }
            });
            return Unit.INSTANCE;
        });
        webView.postDelayed(check, CHECK_DELAY_MS);
    }

    public void stop() {
        if (check != null) {
            webView.removeCallbacks(check);
            check.stop();
            check = null;
        }
    }

    public interface OnBlankListener {
        void onBlankChecked(boolean isBlank);
    }
}

package shared.lib.ui.kit.monitor;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Measures how long a page takes to show: each recorded step keeps the time since the page was
 * created, and report() logs them once.
 */
public class PageSpeedMeterTask {
    public static final String TAG = "PageSpeed";
    public final String page;
    public final long startTime = SystemClock.elapsedRealtime();
    public final Map<String, Long> steps = new LinkedHashMap<>();
    public boolean reported;

    public PageSpeedMeterTask(String page) {
        this.page = page;
    }

    public static PageSpeedMeterTask createPageSpeedMeterTask(Object page) {
        return new PageSpeedMeterTask(page.getClass().getSimpleName());
    }

    public synchronized PageSpeedMeterTask recordStep(String step) {
        if (!steps.containsKey(step)) {
            steps.put(step, SystemClock.elapsedRealtime() - startTime);
        }
        return this;
    }

    public synchronized void report() {
        if (!reported) {
            reported = true;
            Log.i(TAG, page + " " + steps);
        }
    }
}

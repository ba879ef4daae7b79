package app.device;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within the window after the last accepted one is in the threshold.
 */
public class ClickThrottle {
    public final long windowMillis;
    public long lastClickTime;

    public ClickThrottle(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    public boolean inThreshold() {
        return lastClickTime > 0 && SystemClock.elapsedRealtime() - lastClickTime < windowMillis;
    }

    public void onClick() {
        lastClickTime = SystemClock.elapsedRealtime();
    }
}

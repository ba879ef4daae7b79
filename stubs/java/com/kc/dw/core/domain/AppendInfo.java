// Stand-in for the aggregation SDK's per-ad local state (com.kc): whether the ad was exposed and its video
// started, and when its events were logged.
package com.kc.dw.core.domain;

import java.util.HashMap;
import java.util.Map;

public class AppendInfo {
    public boolean hasExposed, hasVideoStart;
    /** The time of each logged event, by event key, under each ad's log key (see LogEventKeys). */
    public final Map<String, Map<String, Long>> eventTimes = new HashMap<>();

    public Map<String, Long> getEventTimes(String logKey) {
        return eventTimes.computeIfAbsent(logKey, key -> new HashMap<>());
    }

    public boolean isHasExposed() {
        return hasExposed;
    }

    public void setHasExposed(boolean hasExposed) {
        this.hasExposed = hasExposed;
    }

    public boolean isHasVideoStart() {
        return hasVideoStart;
    }
}

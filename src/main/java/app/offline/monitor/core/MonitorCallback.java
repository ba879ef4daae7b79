package app.offline.monitor.core;

import com.obdatix.offline.info.ReportLog;

import java.util.HashMap;

/**
 * Receives the engine's measurements and report entries.
 */
public interface MonitorCallback {
    void monitorSummary(String name, float value, HashMap<String, Object> params, String extraMsg);

    void report(String monitorName, ReportLog reportLog);
}

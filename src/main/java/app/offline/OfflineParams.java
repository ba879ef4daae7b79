/*
 * Fluent settings object: each setter except setIgnoreCheckMd5 returns this so calls chain, and
 * the getters are read once OfflineManager.init stores it; a null logger or monitor makes AdLogger
 * fall back to logcat through DebugLogHelper.
 */
package app.offline;

import app.base.offline.params.WebSwitchParamsBuilder;
import app.offline.log.OfflineLogSink;
import app.offline.monitor.core.MonitorCallback;

/**
 * Settings of the offline web engine: the request parameters, debug mode, where logs and reports
 * go, and whether downloaded packages skip the md5 check.
 */
public class OfflineParams {
    /**
     * Starts as an empty builder, so getSwitchParams is non-null unless null is passed in;
     * WebEngine.init and WebErrorFilter.requestConfig read it without a null check.
     */
    private WebSwitchParamsBuilder switchParams = new WebSwitchParamsBuilder();
    private boolean debug;
    private OfflineLogSink logger;
    private MonitorCallback monitor;
    private boolean ignoreCheckMd5;

    public OfflineParams switchParams(WebSwitchParamsBuilder switchParams) {
        this.switchParams = switchParams;
        return this;
    }

    public OfflineParams isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public OfflineParams logger(OfflineLogSink logger) {
        this.logger = logger;
        return this;
    }

    public OfflineParams monitor(MonitorCallback monitor) {
        this.monitor = monitor;
        return this;
    }

    /**
     * Unlike the other setters it returns void, so it cannot sit inside a chain.
     */
    public void setIgnoreCheckMd5(boolean ignoreCheckMd5) {
        this.ignoreCheckMd5 = ignoreCheckMd5;
    }

    public WebSwitchParamsBuilder getSwitchParams() {
        return switchParams;
    }

    public boolean isDebug() {
        return debug;
    }

    public OfflineLogSink getLogger() {
        return logger;
    }

    public MonitorCallback getMonitor() {
        return monitor;
    }

    public boolean isIgnoreCheckMd5() {
        return ignoreCheckMd5;
    }
}

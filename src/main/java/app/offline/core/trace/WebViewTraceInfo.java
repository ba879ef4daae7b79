package app.offline.core.trace;

/**
 * The trace of one web view's page: its trace id and when its load started.
 */
public class WebViewTraceInfo {
    public String traceId;
    public long load_start_time;

    public WebViewTraceInfo(String traceId) {
        this.traceId = traceId;
    }
}

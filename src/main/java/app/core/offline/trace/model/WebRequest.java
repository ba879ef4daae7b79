package app.core.offline.trace.model;

/**
 * A request a page made that failed.
 */
public class WebRequest {
    public final String url;
    public final boolean forMainFrame;

    public WebRequest(String url, boolean forMainFrame) {
        this.url = url;
        this.forMainFrame = forMainFrame;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }
}

package app.offline.web;

/**
 * A web view that may show pages of an offline package: the package (project) it loads, and a
 * reload of its page.
 */
public interface OfflineWebView {
    String getBisName();

    void reLoadUrl(boolean force);
}

package app.core.offline.trace.status;

import app.core.offline.trace.model.WebError;
import app.core.offline.trace.model.WebRequest;
import app.offline.log.AdLogger;

/**
 * Told of the load errors of a web view's pages; reports each one.
 */
public class OfflineWebPageStatus {
    public void onLoadError(WebRequest request, WebError error) {
        AdLogger.report(AdLogger.newLog("WebLoadError")
                .appendUrl(request == null ? null : request.url)
                .appendMsg(error == null ? null : String.valueOf(error.getDescription())));
    }
}

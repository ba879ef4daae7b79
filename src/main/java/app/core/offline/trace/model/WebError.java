package app.core.offline.trace.model;

/**
 * Why a page's request failed, as the WebView tells it.
 */
public class WebError {
    public final int errorCode;
    public final CharSequence description;

    public WebError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public CharSequence getDescription() {
        return description;
    }
}

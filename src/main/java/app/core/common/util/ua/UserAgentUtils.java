package app.core.common.util.ua;

import android.webkit.WebSettings;

import app.constants.AppConstants;

/**
 * Tells the app's pages they run inside the app: the app's key and version end the user agent.
 */
public class UserAgentUtils {
    public static void appendUA(WebSettings settings) {
        String agent = settings.getUserAgentString();
        String mark = AppConstants.APP_KEY + "/" + AppConstants.VERSION_NAME;
        if (agent == null || !agent.contains(mark)) {
            settings.setUserAgentString((agent == null ? "" : agent + " ") + mark);
        }
    }
}

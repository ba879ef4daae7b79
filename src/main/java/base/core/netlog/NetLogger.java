package base.core.netlog;

import android.util.Log;

/**
 * The log of the app's requests and their answers.
 */
public class NetLogger {
    public static final String TAG = "NetLogger";

    public static void logUrl(String url) {
        Log.d(TAG, String.valueOf(url));
    }

    public static void logResponse(String body) {
        Log.d(TAG, String.valueOf(body));
    }
}
